/*
 * Shows a RecyclerView list of files filed under a tag, with one row per TagsFileInstanceDB entry
 * showing a type icon, a title and a delete button. The adapter keeps the list it is given by
 * reference, so removals made here change the caller's list too. Tapping delete logs an analytics
 * event and deletes the entry's database row on a background thread, then drops the entry from the
 * list and refreshes on the main thread. Tapping a row rebuilds the file's full path and hands it,
 * with the row position, to the FileListClickInterface.
 */
package com.dalvonex.docreadermain.app.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.analytics.AnalyticsHelp;
import com.arasthel.asyncjob.AsyncJob;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ManageTagsActivity;
import com.dalvonex.docreadermain.app.data.DaoManager;
import com.dalvonex.docreadermain.app.data.FileDatabase;
import com.dalvonex.docreadermain.app.data.TagsFileInstanceDB;
import com.dalvonex.docreadermain.utils.FileListClickInterface;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaggedFilesAdapter extends RecyclerView.Adapter<TaggedFilesAdapter.ViewHolder> {
    private Context context;
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivFileIcon;
        private TextView tvFileName;
        private ImageView ivDelete;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivFileIcon=itemView.findViewById(R.id.iv_file_icon);
            tvFileName=itemView.findViewById(R.id.tv_fileName);
            ivDelete=itemView.findViewById(R.id.iv_item_delete);
        }
    }

    /**
     * Entries shown, in display order; the row count and every removal act on this one list.
     */
    private List<TagsFileInstanceDB> list;
    /**
     * Receives row taps with the position and the resolved File.
     */
    private FileListClickInterface fileListClickInterface;
    public TaggedFilesAdapter(Context context, List<TagsFileInstanceDB> list,FileListClickInterface fileListClickInterface)
    {
        this.context=context;
        this.list=list;
        this.fileListClickInterface=fileListClickInterface;
    }

    @NonNull
    @Override
    public TaggedFilesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_file_view,parent,false);
        return new TaggedFilesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TaggedFilesAdapter.ViewHolder holder, int position)
    {
try {
    holder.tvFileName.setText(list.get(position).fileTitle);
    String ext;
    // From Android Q on, filePath is taken as the full path; on older versions the full name is
    // filePath followed by fileTitle, the same rule the row click listener uses.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        ext = list.get(position).filePath.substring(list.get(position).filePath.lastIndexOf("."));

    }
    else
    {
        // Example: filePath "/docs/" and fileTitle "report.PDF" give "/docs/report.PDF", and the
        // text from the last dot is ".PDF". With no dot, lastIndexOf returns -1, substring throws,
        // and the catch below leaves the icon as it was.
        ext = (list.get(position).filePath+list.get(position).fileTitle).substring((list.get(position).filePath+list.get(position).fileTitle).lastIndexOf("."));

    }

    // Matching ignores case, so ".PDF" and ".pdf" both pick the PDF icon.
    if (ext.equalsIgnoreCase(".pdf"))
    {
        holder.ivFileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.pdf_96));
    }
    else if(ext.equalsIgnoreCase(".doc") || ext.equalsIgnoreCase(".docx"))
    {
        holder.ivFileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.docx_96));
    }
    else if(ext.equalsIgnoreCase(".xls") || ext.equalsIgnoreCase(".xlsx") ||ext.equalsIgnoreCase(".csv") )
    {
        holder.ivFileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.xls_96));
    }
    else if(ext.equalsIgnoreCase(".ppt") || ext.equalsIgnoreCase(".pptx") )
    {
        holder.ivFileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ppt_96));
    }
    else if(ext.equalsIgnoreCase(".html") )
    {
        holder.ivFileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.html_96));
    }
    else if(ext.equalsIgnoreCase(".txt") )
    {
        holder.ivFileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.txt_96));
    }
    else
    {
        // Any extension not matched above falls back to this icon.
        holder.ivFileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.jpeg_96));
    }

}catch (Exception e){
    e.printStackTrace();
}
        // Database work runs off the main thread, and the list is touched only back on the main
        // thread because it backs the RecyclerView.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's entry is taken at the tap, so a later tap cannot reach a shifted row.
                final TagsFileInstanceDB entry = list.get(position);
                AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
                    @Override
                    public void doOnBackground() {

                        final FileDatabase database = FileDatabase.getMainInstance(context);
                        // Analytics failures are swallowed so they never stop the deletion that
                        // follows.
                        try{ Map<String, String> params = new HashMap<String, String>();
                            params.put("name", entry.tagName);
                            AnalyticsHelp.getInstance().logEvent(ManageTagsActivity.EVENT_REMOVE_FILE_FROM_TAG,params);
                        }catch (Exception e){}
                        // Removes the stored row matched by the entry's path and id.
                        DaoManager.DeleteFileEntry(database,entry.filePath, entry.id);

                        AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                            @Override
                            public void doInUIThread() {
                                // Removes the captured entry rather than an index, so rows deleted
                                // meanwhile do not change which one goes; notifyDataSetChanged
                                // then rebinds every row so the positions match the shorter list.
                                list.remove(entry);
                                notifyDataSetChanged();

                                Toast.makeText(context, R.string.file_removed_from_selected_tag, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the File with the same version rule as the icon lookup: the full filePath
                // on Q and later, filePath plus fileTitle before that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                {  fileListClickInterface.getPosition(position,new File(list.get(position).filePath)); }
                else
                {  fileListClickInterface.getPosition(position,new File(list.get(position).filePath+list.get(position).fileTitle)); }

            }
        });





    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so it reflects removals at once.
        return list.size();
    }
}
