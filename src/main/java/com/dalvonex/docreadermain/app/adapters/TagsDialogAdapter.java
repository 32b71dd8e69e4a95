package com.dalvonex.docreadermain.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.data.TagsInstanceDB;

import java.util.List;

/**
 * One checkbox row per tag in the "add to tag" dialog. Ticking a row sets the tag's selected flag
 * on the list item itself, which the dialog's Select button reads afterwards.
 */
public class TagsDialogAdapter extends RecyclerView.Adapter<TagsDialogAdapter.ViewHolder> {
    private Context context;
    private List<TagsInstanceDB> tagList;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cbTag;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cbTag = itemView.findViewById(R.id.cb_dialog_tag);
        }
    }

    public TagsDialogAdapter(Context context, List<TagsInstanceDB> tagList) {
        this.context = context;
        this.tagList = tagList;
    }

    @NonNull
    @Override
    public TagsDialogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_tag, parent, false);
        return new TagsDialogAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TagsDialogAdapter.ViewHolder holder, int position) {
        final TagsInstanceDB tag = tagList.get(position);
        // The old listener is removed first, so setting the recycled row's state does not write
        // into the previous tag.
        holder.cbTag.setOnCheckedChangeListener(null);
        holder.cbTag.setText(tag.tagName);
        holder.cbTag.setChecked(tag.isSelcted());
        holder.cbTag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tag.setSelcted(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }
}
