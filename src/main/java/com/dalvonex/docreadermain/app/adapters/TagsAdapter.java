/*
 * Lists tags in one of two row styles chosen by the type string: TYPE_TAG_HOME rows show a name
 * and a file count and open the tag's files, and TYPE_TAG_MANAGE rows show a name with edit and
 * delete buttons. The type picks the layout in onCreateViewHolder and the views the holder looks
 * up, so the same value drives both, and each bind wires only the views that style has. Counting
 * and deleting query the database on a background thread and then update the views or the list on
 * the main thread.
 */
package com.dalvonex.docreadermain.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.arasthel.asyncjob.AsyncJob;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ViewTaggedFilesActivity;
import com.dalvonex.docreadermain.app.data.DaoManager;
import com.dalvonex.docreadermain.app.data.FileDatabase;
import com.dalvonex.docreadermain.app.data.TagsInstanceDB;
import com.dalvonex.docreadermain.utils.FileListClickInterface;

import java.util.List;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.ViewHolder> {
    private Context context;
    /**
     * The only two type values the adapter acts on; they are compared with equals.
     */
    public static final String TYPE_TAG_HOME = "home";
    public static final String TYPE_TAG_MANAGE = "manage";
    private String type;
    private FileListClickInterface clickInterface;
    /**
     * Inner rather than static, so the constructor can read the adapter's type and look up only
     * the views its layout holds; views of the other style stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTagName;
        private TextView tvCount;
        private ImageView ivEdit;
        private ImageView ivDelete;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTagName=itemView.findViewById(R.id.tv_item_tag_name);
            if(type.equals(TYPE_TAG_HOME)) {
                tvCount = itemView.findViewById(R.id.tv_item_tag_count);
            }
            else if(type.equals(TYPE_TAG_MANAGE)) {
                ivEdit=itemView.findViewById(R.id.iv_item_tag_edit);
                ivDelete=itemView.findViewById(R.id.iv_item_tag_delete);
            }

        }
    }

    /**
     * Held by reference, so deleting a tag removes it from the caller's list as well.
     */
    private List<TagsInstanceDB> tagList;
    /**
     * Leaves clickInterface null, which suits home mode only, because manage-mode edit taps call
     * it.
     */
    public TagsAdapter(Context context, List<TagsInstanceDB> tagList,String type)
    {
        this.context=context;
        this.tagList=tagList;
        this.type=type;
    }

    public TagsAdapter(Context context, List<TagsInstanceDB> tagList,String type,FileListClickInterface clickInterface)
    {
        this.context=context;
        this.tagList=tagList;
        this.type=type;
        this.clickInterface=clickInterface;
    }

    @NonNull
    @Override
    public TagsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if(type.equals(TYPE_TAG_HOME)) {
            view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tags,parent,false);
        }
        else if(type.equals(TYPE_TAG_MANAGE)) {
            view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tags_manage,parent,false);
        }

        return new TagsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TagsAdapter.ViewHolder holder, final int position) {
        holder.tvTagName.setText(tagList.get(position).tagName);
        // Home rows fetch their count on each bind, so a rebind after a change shows a fresh
        // number.
        if(type.equals(TYPE_TAG_HOME)) {
            //get count of files under this tag
            AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
                @Override
                public void doOnBackground() {
                    final long count = DaoManager.GetTagsCount(FileDatabase.getMainInstance(context),tagList.get(position).tagName );
                    AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                        @Override
                        public void doInUIThread() {
                            // A holder recycled for another row meanwhile keeps its new count.
                            if (holder.getAdapterPosition() == position) {
                                // Example: a count of 3 shows "3 Files".
                                holder.tvCount.setText(count + " Files");
                            }
                        }
                    });
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tag's name and id as the "tagName" and "tagId" extras to
                    // ViewTaggedFilesActivity.
                    context.startActivity(new Intent(context, ViewTaggedFilesActivity.class).putExtra("tagName",tagList.get(position).tagName).putExtra("tagId",tagList.get(position).id));
                }
            });

        }
        else if(type.equals(TYPE_TAG_MANAGE)){
holder.ivEdit.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // Forwards the tag's id and name to the host, which handles the editing.
        clickInterface.getEditClick(tagList.get(position).id,tagList.get(position).tagName);
    }


});
holder.ivDelete.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // The tag is taken at the tap, so a later tap cannot reach a shifted row.
        final TagsInstanceDB tag = tagList.get(position);
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {

                final FileDatabase database = FileDatabase.getMainInstance(context);
                // Deletes by tag name only; the id is not used here.
                DaoManager.DeleteTagEntry(database, tag.tagName);

                AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                    @Override
                    public void doInUIThread() {

                        // Removes the captured object, then rebinds every row so the positions
                        // line up again.
                        tagList.remove(tag);
                        notifyDataSetChanged();

                        Toast.makeText(context, R.string.tag_removed, Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });
    }

});

        }

    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so a deleted tag drops out of the count at once.
        return tagList.size();
    }
}
