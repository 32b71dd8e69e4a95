/*
 * Shows the rendered page images as a RecyclerView list, with one row for each file path. Each
 * row's bitmap is decoded from its path by ImageUtils.getRoundBitmapFromPath every time the row is
 * bound. The adapter keeps a reference to the caller's list, so callers must notify the adapter
 * after changing that list.
 */
package com.obbetra.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.R;
import com.obbetra.utils.ImageUtils;

import java.util.ArrayList;

public class SignFilesAdapter extends RecyclerView.Adapter<SignFilesAdapter.ViewHolder> {

    private Context context;
    private ArrayList<String> imagePaths;

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView ivFile;

        public ViewHolder(View itemView) {
            super(itemView);
            ivFile = itemView.findViewById(R.id.iv_item_signature_file);
        }
    }

    public SignFilesAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public SignFilesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View photoView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_signature_files, parent, false);
        return new ViewHolder(photoView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // When decoding returns null the image is cleared, so a recycled view shows no earlier one.
        Bitmap bitmap = ImageUtils.getInstance().getRoundBitmapFromPath(imagePaths.get(position));
        if (bitmap != null) {
            holder.ivFile.setImageBitmap(bitmap);
        } else {
            holder.ivFile.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return imagePaths.size();
    }
}
