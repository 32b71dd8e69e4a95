/*
 * Shows recently opened files, read from the local FileDatabase, in a two-column grid, with
 * swipe-to-refresh and a button that opens a directory chooser. refreshRecentFiles loads every
 * stored row on a background thread and turns each row into a FileInstance. It then sorts the list
 * on the main thread and passes it to loadData, which shows or hides the empty-list message and
 * hands the list to the adapter. The adapter field is created in onCreate before the first
 * refresh, because loadData writes into it.
 */
package com.dalvonex.docreadermain.app.ui.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.arasthel.asyncjob.AsyncJob;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ActivityFileList;
import com.dalvonex.docreadermain.app.FileInstanceContent;
import com.dalvonex.docreadermain.app.MainActivity;
import com.dalvonex.docreadermain.app.data.FileDatabase;
import com.dalvonex.docreadermain.app.data.FileInstanceDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecentsActivity extends MainActivity {

    public static String TAG = "RecentsActivity";
    /**
     * Created once in onCreate and reused by every loadData call; it starts out backed by
     * FileInstanceContent.ITEMS until the first loaded list is passed to setValues.
     */
    FileInstanceRecyclerViewAdapter fileInstanceRecyclerViewAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // screenLayout is assigned before super.onCreate, so the value is already in place when the
        // base class's onCreate runs.
        screenLayout = R.layout.activity_recents;
        super.onCreate(savedInstanceState);

        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    refreshRecentFiles();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // refreshRecentFiles only posts a background job and returns, so the spinner is
                // cleared right away and can disappear before the list itself is updated.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        findViewById(R.id.choose_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFromDir(RecentsActivity.this);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.list_files);
        // Grid with two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        recyclerView.setAdapter(
                fileInstanceRecyclerViewAdapter = new FileInstanceRecyclerViewAdapter(FileInstanceContent.ITEMS,
                        RecentsActivity.this, 2, "default"));

        // Initial load; it must come after the adapter assignment above, since loadData calls into
        // fileInstanceRecyclerViewAdapter.
        refreshRecentFiles();
    }



    public void refreshRecentFiles() {
        Log.d(TAG, "refereshRecentFiles");
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                Log.d(TAG, "fetch files from DB");
                // The database query runs off the main thread and returns every stored file row.
                List<FileInstanceDB> all = FileDatabase.getMainInstance(RecentsActivity.this).fileInstanceDao().getAll();
                if (all != null) {
                    Log.d(TAG, "size = "+all.size());
                }
                final ArrayList<FileInstanceContent.FileInstance>  data = new ArrayList<>();
                // Each row becomes exactly one FileInstance built from its name, path, size and
                // access time; three stored rows give a three-element list.
                for (FileInstanceDB fileInstanceDB: all ) {
                    FileInstanceContent.FileInstance fileInstance = new FileInstanceContent.FileInstance(fileInstanceDB.fileName,fileInstanceDB.filePath,fileInstanceDB.fileSize,fileInstanceDB.timeAccessed);
                    Log.d(TAG, "      recent file = "+ fileInstance.title);
                    data.add(fileInstance);
                }
                // Sorting and loadData run on the main thread because loadData changes views and
                // the adapter.
                AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                    @Override
                    public void doInUIThread() {
                        // Uses the same comparator as SectionsPagerAdapter, so both recent-file
                        // views order files the same way.
                        Collections.sort(data, ActivityFileList.getFileComparator());
                        loadData(data);
                    }
                });
            }
        });
    }

    public void loadData(ArrayList<FileInstanceContent.FileInstance> data) {
        Log.d(TAG, "loadData");
        // An empty result shows the no-files message and makes it clickable to open the directory
        // chooser; the listener is set again on each empty load and replaces the previous one.
        if (data.size() == 0) {
            findViewById(R.id.no_files_message).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseFromDir(RecentsActivity.this);

                }
            });
            findViewById(R.id.no_files_message).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.no_files_message).setVisibility(View.GONE);
        }

        // The whole list is replaced, so every item is redrawn rather than tracking single
        // changes.
        fileInstanceRecyclerViewAdapter.setValues(data);
        fileInstanceRecyclerViewAdapter.notifyDataSetChanged();
    }


}
