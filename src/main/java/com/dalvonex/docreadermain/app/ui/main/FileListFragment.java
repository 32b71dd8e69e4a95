/*
 * Shows a list of file entries in a RecyclerView inside a swipe-to-refresh container, along with a
 * button that opens the directory chooser through MainActivity. The column count and the
 * pull-to-refresh flag are stored as arguments by newInstance and read back in onCreate, before
 * onCreateView builds the views from them. The adapter starts out on FileInstanceContent.ITEMS. A
 * caller later pushes a new list through loadData, which also shows or hides an empty-list
 * message. A pull to refresh runs the callback given to setRefreshCallback.
 */
package com.dalvonex.docreadermain.app.ui.main;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.FileInstanceContent;
import com.dalvonex.docreadermain.app.MainActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * A fragment representing a list of Items.
 */
public class FileListFragment extends Fragment{

    String TAG = "FileListFragment";
    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String ARG_REFRESH_ENABLED = "refresh-enabled";

    public static FileListFragment fileListFragmentInstance;
    SwipeRefreshLayout swipeRefreshLayout;
    View rootView;

    private int mColumnCount = 1;
    private boolean refreshEnabled = false;
    Callable refereshCallback;
    public FileInstanceRecyclerViewAdapter fileInstanceRecyclerViewAdapter;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FileListFragment() {
        Log.d( TAG ,"init");
    }

    /**
     * This callback runs on each pull to refresh. If none is set, the call throws, onRefresh
     * catches and prints the exception, and the spinner is still stopped.
     */
    public void setRefreshCallback(Callable callback){
        refereshCallback = callback;
    }

    @SuppressWarnings("unused")
    public static FileListFragment newInstance(int columnCount , boolean refreshEnabled) {
        FileListFragment fragment = new FileListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putBoolean(ARG_REFRESH_ENABLED, refreshEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d( TAG ,"onCreate");
        super.onCreate(savedInstanceState);
        // When there are no arguments, the defaults stay: one column and refresh off.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            refreshEnabled = getArguments().getBoolean(ARG_REFRESH_ENABLED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d( TAG ,"onCreateView");
            View view = inflater.inflate(R.layout.fragment_file_list, container, false);
            swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
            if(refreshEnabled){
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Exceptions from the callback are only printed, so the refresh indicator
                        // is switched off afterwards in every case. The callback runs
                        // synchronously on the UI thread.
                        try {
                            refereshCallback.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
            else{
                // Disabling the layout turns off the pull gesture entirely when refresh is not
                // wanted.
                swipeRefreshLayout.setEnabled(false);
            }
            view.findViewById(R.id.choose_file).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.chooseFromDir(getActivity());
                }
            });
            RecyclerView recyclerView = view.findViewById(R.id.list_files);
            // A count of 1 or less, including 0 or negative values, gives a vertical list; a count
            // of 3 gives a three-column grid.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), mColumnCount));
            }
            this.fileInstanceRecyclerViewAdapter = new FileInstanceRecyclerViewAdapter(FileInstanceContent.ITEMS, getActivity() , mColumnCount , "default");
            recyclerView.setAdapter(fileInstanceRecyclerViewAdapter);

        rootView = view;
        return view;
    }
    /**
     * Uses rootView and the adapter, which are set in onCreateView, so it must be called only
     * after the view exists. A null list throws on size().
     */
    public void loadData(ArrayList<FileInstanceContent.FileInstance> fileInstances){
        Log.d( TAG ,"loadData");

        // An empty list shows the no-files message and makes it tappable to open the directory
        // chooser; any other size hides the message.
        if(fileInstances.size() == 0){
            rootView.findViewById(R.id.no_files_message).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.chooseFromDir(getActivity());
                }
            });
            rootView.findViewById(R.id.no_files_message).setVisibility(View.VISIBLE);
        }
        else{
            rootView.findViewById(R.id.no_files_message).setVisibility(View.GONE);
        }

        // The adapter's list is replaced as a whole and redrawn with notifyDataSetChanged, since
        // no per-item changes are tracked.
        fileInstanceRecyclerViewAdapter.setValues(fileInstances);
        fileInstanceRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        Log.d( TAG ,"onResume");

        super.onResume();
    }
}
