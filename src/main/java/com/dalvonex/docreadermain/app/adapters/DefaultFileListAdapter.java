/*
 * Binds a list of File objects to rows inflated from item_default_file. Each file's name, length
 * and last-modified time are read from disk at bind time, not cached. The adapter keeps a
 * reference to the caller's list rather than a copy, so after changing that list the caller must
 * call the adapter's notify methods. On a tap, the row's current position is looked up, and that
 * index and the File at it go to the click interface.
 */
package com.dalvonex.docreadermain.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ui.main.FileInstanceRecyclerViewAdapter;
import com.dalvonex.docreadermain.utils.FileListClickInterface;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of plain files (a tool's output folder): icon by extension, name, size and date. A tap is
 * reported through FileListClickInterface.getPosition.
 */
public class DefaultFileListAdapter extends RecyclerView.Adapter<DefaultFileListAdapter.ViewHolder> {
    private Context context;
    private ArrayList<File> files;
    /**
     * Must be non-null: the click listener calls it without a check.
     */
    private FileListClickInterface fileListClickInterface;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvInfo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_default_file_icon);
            tvName = itemView.findViewById(R.id.tv_default_file_name);
            tvInfo = itemView.findViewById(R.id.tv_default_file_info);
        }
    }

    public DefaultFileListAdapter(Context context, ArrayList<File> files, FileListClickInterface fileListClickInterface) {
        this.context = context;
        this.files = files;
        this.fileListClickInterface = fileListClickInterface;
    }

    @NonNull
    @Override
    public DefaultFileListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_default_file, parent, false);
        return new DefaultFileListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DefaultFileListAdapter.ViewHolder holder, int position) {
        final File file = files.get(position);
        holder.tvName.setText(file.getName());
        // The drawable is chosen from the end of the name, ignoring case; see iconFor.
        holder.ivIcon.setImageDrawable(context.getResources().getDrawable(iconFor(file.getName())));

        // Sizes use decimal units, so bytes / 1000 gives KB. Below 700 KB two decimals are kept:
        // 123456 bytes shows "123.46 KB". From 700 KB on, whole megabytes are shown, rounded:
        // 1,500,000 bytes is 1500 KB, and round(1.5) = 2 gives "2 MB", while 700,000 bytes already
        // shows "1 MB".
        double size = file.length() / 1000.0;
        String sizeText = size < 700 ? String.format("%.2f", size) + " KB" : Math.round(size / 1000.0) + " MB";
        // The date text comes from FileInstanceRecyclerViewAdapter.getDate, so this list and the
        // main file list show dates the same way.
        holder.tvInfo.setText(sizeText + "  " + FileInstanceRecyclerViewAdapter.getDate(file.lastModified()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, because rows can
                // move after binding. NO_POSITION means the row no longer maps to the data, and
                // the tap is dropped.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    fileListClickInterface.getPosition(pos, files.get(pos));
                }
            }
        });
    }

    /**
     * Matches the lower-cased name, so "A.PDF" gets the PDF icon. Any name not listed, including
     * one with no extension, falls back to the folder icon.
     */
    private static int iconFor(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".pdf")) {
            return R.drawable.pdf_96;
        } else if (lower.endsWith(".doc") || lower.endsWith(".docx")) {
            return R.drawable.docx_96;
        } else if (lower.endsWith(".xls") || lower.endsWith(".xlsx") || lower.endsWith(".csv")) {
            return R.drawable.xls_96;
        } else if (lower.endsWith(".ppt") || lower.endsWith(".pptx")) {
            return R.drawable.ppt_96;
        } else if (lower.endsWith(".txt")) {
            return R.drawable.txt_96;
        } else if (lower.endsWith(".html")) {
            return R.drawable.html_96;
        } else if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return R.drawable.jpeg_96;
        }
        return R.drawable.folder_96;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
