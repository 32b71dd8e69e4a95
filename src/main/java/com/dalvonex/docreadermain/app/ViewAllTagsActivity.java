/*
 * Shows every stored tag in a list. A help icon opens a help PDF, and a text link opens
 * ManageTagsActivity. The theme follows DocReaderApplication.isDark, while the toolbar colours
 * follow the "isDark" intent extra. onResume reloads the tags from FileDatabase on a background
 * thread and builds a new TagsAdapter on the main thread, so changes made in ManageTagsActivity
 * appear on return.
 */
package com.dalvonex.docreadermain.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.arasthel.asyncjob.AsyncJob;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.adapters.TagsAdapter;
import com.dalvonex.docreadermain.app.data.DaoManager;
import com.dalvonex.docreadermain.app.data.FileDatabase;
import com.dalvonex.docreadermain.app.data.TagsInstanceDB;
import com.dalvonex.docreadermain.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewAllTagsActivity extends AppCompatActivity {

    private TextView tvViewAllTags;
    private RecyclerView rvTags;
    /**
     * The background load replaces this with the list returned by DaoManager.GetAllTags instead of
     * filling it.
     */
    private List<TagsInstanceDB> tagList;
    private ImageView ivHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (DocReaderApplication.isDark) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }
        setContentView(R.layout.activity_view_all_tags);
        Toolbar toolbar = findViewById(com.obbetra.R.id.toolbar);
        ivHelp = findViewById(R.id.iv_view_all_help);
        tvViewAllTags = findViewById(R.id.tv_home_tag_manage);
        rvTags = findViewById(R.id.rv_home_file_tags);
        toolbar.setTitle(R.string.all_tags);
        // Toolbar colours and the help icon come from this intent extra, which is separate from
        // the global flag used for the theme. A missing extra defaults to false, which gives the
        // light styling.
        if (getIntent().getBooleanExtra("isDark", false)){
            toolbar.setBackgroundColor(getResources().getColor(com.obbetra.R.color.window_background_dark));
            toolbar.setTitleTextColor(getResources().getColor(com.obbetra.R.color.colorWhite));
            ivHelp.setImageDrawable(getResources().getDrawable(R.drawable.ic_question_white));
        }else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background));
            toolbar.setTitleTextColor(getResources().getColor(R.color.black));
            ivHelp.setImageDrawable(getResources().getDrawable(R.drawable.ic_question_black));
        }
        // An empty placeholder, so tagList is never null before the first load finishes.
        tagList = new ArrayList<>();

        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtils.OpenHelpFile(ViewAllTagsActivity.this,"managetags.pdf");
            }
        });


        tvViewAllTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ViewAllTagsActivity.this, ManageTagsActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing only empties the previous list; the background job then assigns a new list
        // object to tagList.
        tagList.clear();
        // The database query runs off the main thread. The adapter is attached inside
        // doOnMainThread because views may only be changed on the UI thread.
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                FileDatabase db = FileDatabase.getMainInstance(ViewAllTagsActivity.this);
                tagList = DaoManager.GetAllTags(db);
                AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                    @Override
                    public void doInUIThread() {

                        // A fresh adapter is built on every resume, in TYPE_TAG_HOME mode, from
                        // the list just loaded.
                        TagsAdapter adapter = new TagsAdapter(ViewAllTagsActivity.this, tagList,TagsAdapter.TYPE_TAG_HOME);
                        rvTags.setAdapter(adapter);

                    }
                });

            }
        });
    }
}
