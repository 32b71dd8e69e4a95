/*
 * Holds one category row's display name, type key, icon and count, which CatetgoryAdapter renders
 * and passes on when tapped.
 */
package com.dalvonex.docreadermain.app.adapters;

import android.graphics.drawable.Drawable;

public class CategoryItem {
    public String type;
    public String name;
    int size;

    public Drawable icon;

    public CategoryItem(String name, String type, Drawable icon, int size) {
        this.type = type;
        this.name = name;
        this.size = size;
        this.icon = icon;
    }

}
