/*
 * Binds HistoryItem rows to the history_item layout. Each row shows the upload name, an icon
 * chosen from the file extension through Consts.imageType, and a progress bar. On a row's first
 * bind, the adapter finds the active upload tasks whose object name equals the row title and
 * attaches a listener to each. That listener stores the percent in the item and asks the
 * RecyclerView to rebind the row. listenedItems lasts as long as the adapter, so later rebinds,
 * including those the listeners trigger, attach no more listeners.
 */
package com.dalvonex.a1officecloudmodule.History;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.dalvonex.a1officecloudmodule.R;
import com.dalvonex.a1officecloudmodule.model.Consts;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder>{

    private final Context mContext;
    /**
     * This is the same list HistoryActivity built. Progress callbacks find their row in it again
     * with indexOf.
     */
    ArrayList<HistoryItem> mArrayList;
    StorageReference storageRef;
    /** The rows whose uploads already have this adapter's progress listeners. */
    private final Set<HistoryItem> listenedItems = new HashSet<>();

    public HistoryAdapter(Context mContext, ArrayList<HistoryItem> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
        storageRef = FirebaseStorage.getInstance().getReference();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Rows with a null title are left unbound, so they keep whatever a recycled holder showed
        // before.
        HistoryItem dInfo = mArrayList.get(position);
        if(dInfo.title != null) {
            holder.titleView.setText(dInfo.title);
            String documentName = dInfo.title;
            // For "report.pdf", lastIndexOf gives 6 and the extension is "pdf". With no dot the
            // index is -1, so the whole title, such as "README", is passed as the extension.
            int i = documentName.lastIndexOf(".");
            String sExtension = documentName.substring(i + 1);
            holder.imageView.setImageResource(new Consts().imageType(sExtension));
            // Shows the last stored percent without animation, so a rebind from a callback jumps
            // straight to the new value. New items start at 0.
            holder.linearProgressIndicator.setProgressCompat(dInfo.mProgress, false);

            // Fetched on every bind, but only used when firstBind is true.
            List<UploadTask> tasks = storageRef.getActiveUploadTasks();
            boolean firstBind = listenedItems.add(dInfo);
            int taskIndex;
            for (taskIndex=0; taskIndex<tasks.size();taskIndex++) {
                // Tasks are matched by object name only, so uploads sharing a name all update the
                // same row. Listeners are added on a row's first bind only; each keeps the row's
                // progress in its item and rebinds the row.
                if(firstBind && dInfo.title.equals(tasks.get(taskIndex).getSnapshot().getStorage().getName())) {
                    tasks.get(taskIndex).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(@NonNull UploadTask.TaskSnapshot snapshot) {
                            // Percent is computed as a double and then truncated. For example, 512
                            // of 2048 bytes gives 25.0, which becomes 25. With a total of 0 bytes,
                            // 0/0 is NaN, which casts to 0.
                            double progress = (100.0 * snapshot.getBytesTransferred()) / snapshot.getTotalByteCount();
                            dInfo.mProgress = (int)progress;
                            // The position is looked up on each callback rather than taken from
                            // bind time, which could be stale after the list changes.
                            notifyItemChanged(mArrayList.indexOf(dInfo));
                        }

                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * Caches the title, icon and progress views once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView imageView;
        private LinearProgressIndicator  linearProgressIndicator;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.doc_name_upload_card);
            imageView = itemView.findViewById(R.id.doc_icon_upload_card);
            linearProgressIndicator = itemView.findViewById(R.id.upload_progress_bar_card);

        }
    }
    
}
