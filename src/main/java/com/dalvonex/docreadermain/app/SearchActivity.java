/*
 * Filters the app's list of all files by the typed query and shows the matches. Each text change
 * scans every file on a background thread into a fresh list. Back on the main thread, that list is
 * shown only if no newer change has replaced filteredFiles in the meantime. A mask covers the
 * results while a scan runs.
 */
package com.dalvonex.docreadermain.app;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arasthel.asyncjob.AsyncJob;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ui.main.FileInstanceRecyclerViewAdapter;

import java.io.File;
import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    RelativeLayout searchContainer;
    TextView docsHeading;
    FileInstanceRecyclerViewAdapter searchAdapter;
    public ArrayList<FileInstanceContent.FileInstance> filteredFiles;
    LinearLayout mask;
    public static String TAG = "SearchActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (DocReaderApplication.isDark) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }

        setContentView(R.layout.activity_search);
        SearchView searchView = findViewById(R.id.search_view);
        searchView.clearFocus();
        searchView.requestFocusFromTouch();

        searchContainer = findViewById(R.id.search_result_container);
        docsHeading = findViewById(R.id.docs_heading);
        RecyclerView recyclerView = findViewById(R.id.list_of_files);
        mask = findViewById(R.id.ll_mask);

        filteredFiles = new ArrayList<>();
        // The adapter starts on the empty filteredFiles list; when the application's file list is
        // empty, the adapter is asked to refresh its data.
        searchAdapter = new FileInstanceRecyclerViewAdapter(filteredFiles, this, 1, "default", false);
        if (DocReaderApplication.getInstance().getAllFiles().size() ==0){
            searchAdapter.refreshData();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        searchContainer = findViewById(R.id.search_result_container);

        recyclerView.setAdapter(searchAdapter);

        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(this);

        // Tapping the search view closes the screen.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit adds nothing; returning false leaves the default handling to the SearchView.
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        Log.d(TAG, "onQueryTextChange = " + newText);


        // Null, empty or whitespace-only text hides the results and heading and starts no scan.
        if (newText != null && !newText.equalsIgnoreCase("") && newText.trim().length() != 0) {
            searchContainer.setVisibility(View.VISIBLE);
            docsHeading.setVisibility(View.VISIBLE);
            // Each text change starts its own pass into a new list; only the latest pass is shown.
            filteredFiles = new ArrayList<>();
            final ArrayList<FileInstanceContent.FileInstance> matches = filteredFiles;
            mask.setVisibility(View.VISIBLE);
            AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
                @Override
                public void doOnBackground() {
                    String path = "";
                    for (FileInstanceContent.FileInstance file : DocReaderApplication.getInstance().getAllFiles()) {
                        if (file != null) {
                            // Matching joins the path to the lowercased title and checks it for
                            // the lowercased query. For example, path /storage/x, title Report.pdf
                            // and query REP give /storage/x/report.pdf, which contains rep.
                            path = file.path + File.separator + file.title.toLowerCase();
                            if (path.contains(newText.toLowerCase()))
                                matches.add(file);
                        }
                    }

                    AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                        @Override
                        public void doInUIThread() {
                            // A newer keystroke has swapped in another list, so this stale result
                            // is dropped and the mask stays up for the newer pass to hide.
                            if (matches != filteredFiles) {
                                return;
                            }
                            searchAdapter.setValues(filteredFiles);
                            searchAdapter.notifyDataSetChanged();
                            mask.setVisibility(View.GONE);
                        }
                    });
                }
            });
        } else {
            searchContainer.setVisibility(View.GONE);
            docsHeading.setVisibility(View.GONE);
        }
        return false;
    }
}
