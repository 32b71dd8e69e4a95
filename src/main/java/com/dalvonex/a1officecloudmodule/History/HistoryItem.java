/*
 * An A1Doc with an upload percent (set by HistoryAdapter in the 0–100 range) and a status text.
 */
package com.dalvonex.a1officecloudmodule.History;

import com.dalvonex.a1officecloudmodule.model.A1Doc;

public class HistoryItem extends A1Doc {
    public int mProgress;
    public String mStatus;

    public HistoryItem() {
    }
}
