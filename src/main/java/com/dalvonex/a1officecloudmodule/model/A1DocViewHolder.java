/*
 * Caches the child views of one file row so the adapter can set title, size and icon without
 * repeating lookups.
 */
package com.dalvonex.a1officecloudmodule.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.a1officecloudmodule.R;

public class A1DocViewHolder extends RecyclerView.ViewHolder{

    TextView titleView;
    TextView sizeView;
    ImageView imageView;
    ImageView optionsMenu;
    View view;

    /**
     * Each lookup assumes the inflated row layout contains that id; a missing id leaves the field
     * null and binding it would then throw.
     */
    public A1DocViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.doc_name);
        sizeView = itemView.findViewById(R.id.doc_size);
        imageView = itemView.findViewById(R.id.doc_icon);
        optionsMenu = itemView.findViewById(R.id.more_icon);
        view = itemView;
    }
}
