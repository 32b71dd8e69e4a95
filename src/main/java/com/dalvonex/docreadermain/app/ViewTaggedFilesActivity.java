/*
 * Lists the files linked to one tag, which is identified by the "tagName" and "tagId" intent
 * extras, and lets the user add more. GetAllTagsData loads the tag's entries in the background and
 * then shows either the list or an empty-state layout. The floating button opens
 * SelectFileActivity with format "all". onActivityResult links each returned file that is not
 * already linked, shows a toast per file, then reloads. Tapping a file goes through getPosition:
 * images open in an external viewer through FileProvider, and other files go to
 * ActivityFileList.handleFile.
 */
package com.dalvonex.docreadermain.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.arasthel.asyncjob.AsyncJob;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obbetra.utils.StringUtils;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.adapters.TaggedFilesAdapter;
import com.dalvonex.docreadermain.app.data.DaoManager;
import com.dalvonex.docreadermain.app.data.FileDatabase;
import com.dalvonex.docreadermain.app.data.TagsFileInstanceDB;
import com.dalvonex.docreadermain.utils.FileListClickInterface;
import com.dalvonex.docreadermain.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ViewTaggedFilesActivity extends AppCompatActivity implements FileListClickInterface {

    private ImageView ivHelp;
    private RecyclerView rvFiles;
    private List<TagsFileInstanceDB> list;
    private TaggedFilesAdapter adapter;
    private LinearLayout llNoTags;
    private String tagName;
    private Long tagId;
    private FloatingActionButton fabAddFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DocReaderApplication.isDark) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }

        setContentView(R.layout.activity_view_tagged_files);

        Bundle extras = getIntent().getExtras();
        tagName = extras.getString("tagName");
        // getLong returns 0 when the extra is missing; the value is boxed into the Long field.
        tagId = extras.getLong("tagId");

        Toolbar toolbar = findViewById(com.obbetra.R.id.toolbar);
        rvFiles = findViewById(R.id.rv_tagged_files);
        llNoTags = findViewById(R.id.ll_no_tags);
        ivHelp = findViewById(R.id.iv_tagged_help);
        fabAddFiles = findViewById(R.id.fab_tagged_new_files);
        // For a tag named Work, the title reads "Work" Files, with the quotes included.
        toolbar.setTitle("\""+tagName+"\" Files");

        if (getIntent().getBooleanExtra("isDark", false)) {
            toolbar.setBackgroundColor(getResources().getColor(com.obbetra.R.color.window_background_dark));
            toolbar.setTitleTextColor(getResources().getColor(com.obbetra.R.color.colorWhite));
            ivHelp.setImageDrawable(getResources().getDrawable(R.drawable.ic_question_white));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background));
            toolbar.setTitleTextColor(getResources().getColor(R.color.black));
            ivHelp.setImageDrawable(getResources().getDrawable(R.drawable.ic_question_black));
        }
        list = new ArrayList<>();

        GetAllTagsData();

        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtils.OpenHelpFile(ViewTaggedFilesActivity.this, "managetags.pdf");
            }
        });
        rvFiles.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down (dy > 0) hides the button and scrolling up shows it; the
                // visibility checks keep hide and show from being called again and again during a
                // scroll.
                if (dy > 0 &&
                        fabAddFiles.getVisibility() == View.VISIBLE) {
                    fabAddFiles.hide();
                } else if (dy < 0 && fabAddFiles.getVisibility() != View.VISIBLE) {
                    fabAddFiles.show();
                }
            }
        });

        fabAddFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ViewTaggedFilesActivity.this,SelectFileActivity.class)
                        .putExtra(Consts.KEY_FORMAT,"all"),1000);
            }
        });
    }

    /**
     * Reassigns list to the query result for tagId. The adapter is only rebuilt when that result
     * is non-empty; when it is empty, the old adapter stays attached but the RecyclerView is
     * hidden.
     */
    private void GetAllTagsData() {
        list.clear();
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                FileDatabase db = FileDatabase.getMainInstance(ViewTaggedFilesActivity.this);
                list = DaoManager.GetSelectedFiles(db, tagId);
                AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                    @Override
                    public void doInUIThread() {
                        if (list.isEmpty()) {
                            rvFiles.setVisibility(View.GONE);
                            llNoTags.setVisibility(View.VISIBLE);
                        } else {
                            rvFiles.setVisibility(View.VISIBLE);
                            llNoTags.setVisibility(View.GONE);
                            adapter = new TaggedFilesAdapter(ViewTaggedFilesActivity.this, list,ViewTaggedFilesActivity.this);
                            rvFiles.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is tested, not the request code 1000. SelectFileActivity sets 1001
        // together with a data intent whenever it returns a selection.
        if(resultCode==1001){
            List<FileInstanceContent.FileInstance> selectedFiles=(List<FileInstanceContent.FileInstance>)data.getSerializableExtra(Consts.KEY_SELECTED_FILES);
            AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
                @Override
                public void doOnBackground() {
                    FileDatabase db=FileDatabase.getMainInstance(ViewTaggedFilesActivity.this);

                    // A file counts as already linked when its title and path match an entry for
                    // tagId; such files are not inserted again.
                    for(int i=0;i<selectedFiles.size();i++){
                        boolean isExist = DaoManager.isFileEntryExist(db,selectedFiles.get(i).title,selectedFiles.get(i).path,tagId);
                        if(!isExist){
                            DaoManager.InsertTagFileEntry(db, tagId, tagName, selectedFiles.get(i).title, selectedFiles.get(i).path,true);
                        }


                        // One toast is posted per file, saying either that it was linked or that
                        // it was already in the tag.
                        AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                            @Override
                            public void doInUIThread() {
                                if (!isExist){
                                    Toast.makeText(ViewTaggedFilesActivity.this,R.string.tag_with_file_success,Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(ViewTaggedFilesActivity.this,R.string.doc_exists_in_selected_tag,Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                    // This is queued after the loop on the same background thread, so the reload
                    // starts only once every insert has finished.
                    AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                        @Override
                        public void doInUIThread() {
                            GetAllTagsData();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void getPosition(int position, File file) {
        // The directory is the path minus the file name. For example, "/sdcard/Docs/a.pdf" with
        // name "a.pdf" gives "/sdcard/Docs/", trailing slash included, and that is passed to
        // handleFile.
        String path = file.getAbsolutePath();
        String fileName = file.getName();
        Log.d(Consts.TAG_INTENT_FILE_OPEN_NATIVE, "path = " + path);

        // endsWith is case-sensitive, so ".PNG" or ".jpeg" files take the handleFile branch
        // instead.
        if (path.endsWith(".png") || path.endsWith(".jpg")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // The content URI uses the authority stored in the file_provider_package string, which
            // must match the FileProvider declared for the app. The read-permission flag lets the
            // chosen viewer open that URI.
            intent.setDataAndType(FileProvider.getUriForFile(this, getResources().getString(R.string.file_provider_package), file), "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            openIntent(Intent.createChooser(intent, getString(com.obbetra.R.string.open_file)));
        } else {
            ActivityFileList.handleFile(this, path.substring(0, path.length() - fileName.length()), fileName);
        }
    }

    /**
     * If no app can handle the intent, a snackbar is shown instead of the crash that
     * ActivityNotFoundException would cause.
     */
    private void openIntent(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException exp) {
            StringUtils.getInstance().showSnackbar(this, getString(R.string.no_app_img));
        }
    }

    @Override
    public void getEditClick(Long id, String name) {

    }
}
