/* Stand-in for the document SDK's load listener (com.artifex.sonui.editor.DocumentListener). */
package com.artifex.sonui.editor;

import android.graphics.Rect;

public interface DocumentListener {
    void onPasswordRequired();

    void onPageLoaded(int pagesLoaded);

    void onViewChanged(float scale, int scrollX, int scrollY, Rect selectionRect);

    void onDocCompleted();
}
