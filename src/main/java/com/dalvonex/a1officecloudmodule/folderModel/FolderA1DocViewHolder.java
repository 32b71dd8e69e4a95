/*
 * Caches the views of a single folder grid item, so the adapter's bind step can set the title,
 * size and icon tint without repeated lookups. The view field keeps the whole item root, so a
 * click anywhere on the item opens the folder. The fields are package-private, so the adapter in
 * the same package reads them directly.
 */
package com.dalvonex.a1officecloudmodule.folderModel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.a1officecloudmodule.R;

public class FolderA1DocViewHolder extends RecyclerView.ViewHolder {

    ImageView imageView;
    ImageView optionsMenu;
    TextView sizeView;
    TextView titleView;
    View view;

    public FolderA1DocViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.doc_name);
        sizeView = itemView.findViewById(R.id.doc_size);
        imageView = itemView.findViewById(R.id.doc_icon);
        optionsMenu = itemView.findViewById(R.id.more_icon);
        view = itemView;
    }
}
