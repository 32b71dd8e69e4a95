/*
 * Plain record of one cloud file's fields, filled from Firestore documents by the adapter.
 */
package com.dalvonex.a1officecloudmodule.model;

public class A1Doc {
    public String title;
    public String downloadURL;
    public String extension;
    public String path;
    public double size;
    public long time_modified;

    public A1Doc() {
    }

}
