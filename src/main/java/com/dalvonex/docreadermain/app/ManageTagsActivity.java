/*
 * Lets the user create and rename tags on one screen. GetAllTags loads every tag on a background
 * thread and binds a new TagsAdapter on the main thread. Pressing done on the keyboard or tapping
 * the add icon passes the trimmed name to SaveOrUpdateTag. That method either renames the tag
 * chosen through getEditClick or inserts a new one, then resets the field and reloads the list.
 * isEdit and tagId are shared state: getEditClick sets both, and each save's main-thread step
 * clears isEdit.
 */
package com.dalvonex.docreadermain.app;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.analytics.AnalyticsHelp;
import com.arasthel.asyncjob.AsyncJob;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.adapters.TagsAdapter;
import com.dalvonex.docreadermain.app.data.DaoManager;
import com.dalvonex.docreadermain.app.data.FileDatabase;
import com.dalvonex.docreadermain.app.data.TagsInstanceDB;
import com.dalvonex.docreadermain.utils.FileListClickInterface;
import com.dalvonex.docreadermain.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageTagsActivity extends AppCompatActivity implements FileListClickInterface {

    private EditText etTagName;
    private ImageView ivHelp, ivAdd;
    private RecyclerView rvAllTags;
    /**
     * Replaced by the list each background load returns rather than filled in place, so the
     * adapter built afterwards receives the fresh list.
     */
    private List<TagsInstanceDB> tagList;
    /**
     * Id of the tag being renamed; it only matters while isEdit is true.
     */
    private long tagId;
    /**
     * Makes SaveOrUpdateTag rename instead of insert; set by getEditClick and cleared after each
     * save.
     */
    private boolean isEdit = false;

    /**
     * Analytics event names; of these, only EVENT_ADD_TAG is sent from this class.
     */
    public static String EVENT_ADD_FILE_TO_TAG = "event_add_file_to_tag";
    public static String EVENT_REMOVE_FILE_FROM_TAG = "event_remove_file_from_tag";
    public static String EVENT_ADD_TAG = "event_add_tag";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (DocReaderApplication.isDark) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }

        setContentView(R.layout.activity_manage_tags);
        // The toolbar id comes from com.obbetra.R, so the layout must contain that id.
        Toolbar toolbar = findViewById(com.obbetra.R.id.toolbar);
        etTagName = findViewById(R.id.et_manage_tag_name);
        ivHelp = findViewById(R.id.iv_manage_tag_help);
        ivAdd = findViewById(R.id.iv_manage_add);
        rvAllTags = findViewById(R.id.rv_manage_tags);

        toolbar.setTitle(R.string.manage_tags_text);

        // Toolbar colours follow the isDark intent extra, defaulting to false. It is read
        // separately from the DocReaderApplication.isDark flag used for the theme above, so the
        // two can differ.
        boolean isDark = getIntent().getBooleanExtra("isDark", false);

        if (isDark) {
            toolbar.setBackgroundColor(getResources().getColor(com.obbetra.R.color.window_background_dark));
            toolbar.setTitleTextColor(getResources().getColor(com.obbetra.R.color.colorWhite));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background));
            toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        }

        //Initialize the tag list
        tagList = new ArrayList<>();

        //Get all tags from the db
        GetAllTags();

        // Done runs the same save as the add icon. Returning true for every action consumes them
        // all, so the keyboard gets no default handling here.
        etTagName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    String newTagName = etTagName.getText().toString().trim();

                    SaveOrUpdateTag(newTagName);


                }

                return true;
            }
        });

        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileUtils.OpenHelpFile(ManageTagsActivity.this, "managetags.pdf");
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newTagName = etTagName.getText().toString().trim();

                SaveOrUpdateTag(newTagName);

            }
        });

    }

    /**
     * Clears the list at once, then fetches every tag from the main database on a background
     * thread. Back on the main thread it binds a new TagsAdapter in manage mode, with this
     * activity as the click listener. Each call builds a new adapter rather than updating the old
     * one.
     */
    private void GetAllTags() {

        tagList.clear();

        AsyncJob.OnBackgroundJob getTagsJob = new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {

                // Get the database instance
                FileDatabase db = FileDatabase.getMainInstance(getApplicationContext());

                //Fetch all tags from the db
                tagList = DaoManager.GetAllTags(db);

                AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                    @Override
                    public void doInUIThread() {

                        //Bind the tag list with adapter
                        TagsAdapter adapter = new TagsAdapter(ManageTagsActivity.this, tagList,
                                TagsAdapter.TYPE_TAG_MANAGE, ManageTagsActivity.this);

                        // Attach the adapter to the recyclerview to populate items
                        rvAllTags.setAdapter(adapter);

                    }
                });
            }
        };

        // Run the job
        AsyncJob.doInBackground(getTagsJob);

    }

    private void SaveOrUpdateTag(final String tag) {
        // Both callers trim the name first, so input made only of spaces arrives here empty and
        // shows the error without touching the database.
        if (tag.equals("")) {
            etTagName.setError(getString(R.string.tag_name_cannot_be_empty));
        } else {
                // In edit mode the stored tagId is renamed to the new text; otherwise a new tag is
                // inserted. Both paths then, on the main thread, hide the keyboard, clear isEdit
                // and the field, and reload the list.
                if (isEdit) {
                    AsyncJob.OnBackgroundJob editTagJob = new AsyncJob.OnBackgroundJob() {
                        @Override
                        public void doOnBackground() {

                            //Get the database instance
                            FileDatabase db = FileDatabase.getMainInstance(ManageTagsActivity.this);

                            //Edit the tag details for given id
                            DaoManager.EditTagEntry(db, tagId, tag);

                            AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                                @Override
                                public void doInUIThread() {

                                    //close the keyboard
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(etTagName.getWindowToken(), 0);

                                    //Clear the edit text field
                                    isEdit = false;
                                    etTagName.setText("");
                                    etTagName.clearFocus();

                                    //Update the tag list
                                    GetAllTags();

                                }
                            });
                        }
                    };

                    AsyncJob.doInBackground(editTagJob);
                } else {


                    // Logging the new tag's name is wrapped so an analytics failure does not stop
                    // the insert.
                    try {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("name", tag);
                        AnalyticsHelp.getInstance().logEvent(EVENT_ADD_TAG, params);
                    } catch (Exception ex) {

                    }

                    AsyncJob.OnBackgroundJob insertTagJob = new AsyncJob.OnBackgroundJob() {
                        @Override
                        public void doOnBackground() {

                            //Get the database instance
                            FileDatabase db = FileDatabase.getMainInstance(ManageTagsActivity.this);

                            //Create a new tag entry
                            TagsInstanceDB newTag = new TagsInstanceDB(null, tag, "", false);

                            //Insert the new tag entry in DB
                            DaoManager.InsertNewTag(db, newTag);

                            AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                                @Override
                                public void doInUIThread() {

                                    //close the keyboard
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(etTagName.getWindowToken(), 0);

                                    //Clear the edit text field
                                    isEdit = false;
                                    etTagName.setText("");
                                    etTagName.clearFocus();

                                    //Update the tag list
                                    GetAllTags();

                                }
                            });
                        }
                    };

                    AsyncJob.doInBackground(insertTagJob);
                }
        }
    }

    @Override
    public void getPosition(int position, File file) {


    }

    @Override
    public void getEditClick(Long id, String tagName) {
        tagId = id;

        isEdit = true;

        etTagName.setText(tagName);

        // To show soft keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the soft keyboard so the prefilled name can be edited at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
    }
}
