/*
 * Hosts a FileListFragment that shows the app's scanned documents, filtered by file type or by
 * folder and sorted in a user-chosen order, and opens a chosen file in a matching viewer. onCreate
 * applies the theme before inflating the layout, then creates or recovers the fragment. onResume
 * reads the type or folder extra of a "show_files" intent and makes sure storage permission is
 * held; process() then takes a list from DocReaderApplication, sorts it in place and hands it to
 * the fragment. The sort order lives in a static field read by every comparator, and handleFile is
 * a static entry point that records recents and routes by extension.
 */
package com.dalvonex.docreadermain.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.analytics.AnalyticsHelp;
import com.arasthel.asyncjob.AsyncJob;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.FileInstanceContent.FileInstance;
import com.dalvonex.docreadermain.app.data.FileDatabase;
import com.dalvonex.docreadermain.app.data.FileInstanceDB;
import com.dalvonex.docreadermain.app.ui.main.FileListFragment;
import com.dalvonex.docreadermain.formats.html.HTMLViewActivity;
import com.dalvonex.docreadermain.utils.PermissionUtils;
import com.dalvonex.pdfviewer.MainActivityPdfviewer_;
import com.wxiwei.office.officereader.AppActivity;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.Callable;

public class ActivityFileList extends AppCompatActivity {

    public static String TAG = ActivityFileList.class.getName();

    FileListFragment fileListFragment;

    int mColumnCount = 1;

    DocReaderApplication app;

    BottomNavigationView bottomNavigationView;

    /**
     * SHOW_TYPE holds an extension with its leading dot (such as ".pdf") or "all", and FOLDER_NAME
     * holds a directory path. clearIntent does not reset them, so a later process() call, for
     * example after a permission grant, still uses the last values read.
     */
    public String SHOW_TYPE = null;
    public String FOLDER_NAME = null;

    /**
     * Uses add, not replace, so each call stacks another fragment in frame_layout; onCreate calls
     * it only on a fresh start.
     */
    void loadFragment(Fragment fragment) {
        Log.d(TAG, "loadFragment");
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.frame_layout, fragment).commit();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");

        super.onCreate(savedInstanceState);
        app = DocReaderApplication.getInstance();

        // The theme must be set before setContentView, or the inflated views would not take its
        // attributes.
        if (DocReaderApplication.isDark) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }
        setContentView(R.layout.activity_list_files);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was called on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (DocReaderApplication.isDark) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background_dark));
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background));
            toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        }

        // A recreated activity gets its list fragment back from the saved state.
        fileListFragment = savedInstanceState == null ? FileListFragment.newInstance(1, true)
                : (FileListFragment) getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // Set on both a new and a recovered fragment, so a refresh request always reaches the
        // adapter of the fragment now shown.
        fileListFragment.setRefreshCallback(new Callable() {
            @Override
            public Object call() throws Exception {
                fileListFragment.fileInstanceRecyclerViewAdapter.refreshData();
                return null;
            }
        });

        // After recreation the fragment manager already holds the fragment; adding it again would
        // put a second copy on screen.
        if (savedInstanceState == null) {
            loadFragment(fileListFragment);
        }
    }

    @Override
    protected void onResume() {
        String action = getIntent().getAction();

        // Only an intent with action "show_files" (any letter case) loads data; a cleared or
        // unrelated intent leaves the list as it is.
        if (action != null && action.equalsIgnoreCase("show_files")) {
            // When both extras are present, only "type" is read, so the folder filter is never
            // applied.
            if (getIntent().hasExtra("type")) {
                try {
                    SHOW_TYPE = getIntent().getExtras().getString("type");
                } catch (Exception e) {
                    Log.e(TAG, "error getting the type = " + e.getMessage());
                }
            } else if (getIntent().hasExtra("folder")) {
                FOLDER_NAME = getIntent().getExtras().getString("folder");
            }

            // Without permission, the callback passed here refreshes the adapter and runs
            // process() once access is granted; onRequestPermissionsResult also calls process() on
            // a grant.
            if (PermissionUtils.checkPermission(this)) {
                process();

            } else {
                PermissionUtils.requestPermission("onResume",this, new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        fileListFragment.fileInstanceRecyclerViewAdapter.refreshData();
                        process();
                        return null;
                    }
                }, null);
            }
        }

        // The intent is emptied after it is read, so coming back to the activity does not run the
        // same request again; the "expired" extra marks it as used.
        clearIntent();
        super.onResume();
    }

    void clearIntent() {
        getIntent().replaceExtras(new Bundle());
        getIntent().setAction("");
        getIntent().setData(null);
        getIntent().setFlags(0);
        getIntent().putExtra("expired", true);
    }

    void process() {
        if (SHOW_TYPE != null) {
            Log.d(TAG, "process, SHOW_TYPE = " + SHOW_TYPE);
            // Builds the title from the type, e.g. ".pdf" becomes "PDF", giving the showing
            // string, a space, "PDF" and the file_s string.
            getSupportActionBar().setTitle(getString(R.string.showing) + " " + SHOW_TYPE.replace(".", "").toUpperCase() + getString(R.string.file_s));
        } else if (FOLDER_NAME != null) {
            Log.d(TAG, "process, FOLDER = " + FOLDER_NAME);

            getSupportActionBar().setTitle(FOLDER_NAME);
        }

        // A folder filter overrides the type filter. It matches the files whose own folder is the
        // given one, as the folder counts do.
        if (FOLDER_NAME != null) {
            ArrayList<FileInstance> all_files = DocReaderApplication.getInstance().getAllFiles();
            ArrayList<FileInstance> filtered_files = new ArrayList<>();
            for (FileInstance fi : all_files) {
                // The parent folder comes from cutting "/" plus the title out of the path:
                // "/sdcard/Docs/a.pdf" with title "a.pdf" gives "/sdcard/Docs", which must equal
                // FOLDER_NAME exactly.
                if (fi.path.replace(File.separator + fi.title, "").equals(FOLDER_NAME)) {
                    filtered_files.add(fi);
                }
            }

            // Only this new list is reordered, so the application's full list keeps its order.
            sort(filtered_files, getFileComparator());

            fileListFragment.loadData(filtered_files);

        } else {
            // With neither filter set, nothing is loaded and the fragment keeps its current data.
            if (SHOW_TYPE != null) {
                // Several extensions share one list, so ".doc" and ".dotm" both show
                // app.docxFiles, and ".png" shows app.jpgFiles. A null list leaves the fragment
                // unchanged, and any unlisted type falls to showAllFiles.
                switch (SHOW_TYPE) {
                    case ".txt":
                        if (app.txtFiles != null) {
                            // Sorting here reorders the application's own list in place, so every
                            // other user of app.txtFiles sees the new order too.
                            sort(app.txtFiles, getFileComparator());
                            fileListFragment.loadData(app.txtFiles);
                        }
                        break;
                    case ".docx":
                    case ".doc":
                    case ".docm":
                    case ".dotx":
                    case ".dotm":
                    case ".dot":
                        if (app.docxFiles != null) {
                            sort(app.docxFiles, getFileComparator());
                            fileListFragment.loadData(app.docxFiles);
                        }
                        break;
                    case ".xls":
                    case ".xlsx":
                    case ".csv":
                    case ".xlsm":
                    case ".xltm":
                    case ".xltx":
                        if (app.xlsFiles != null) {
                            sort(app.xlsFiles, getFileComparator());
                            fileListFragment.loadData(app.xlsFiles);
                        }
                        break;
                    case ".ppt":
                    case ".pptx":
                        if (app.pptFiles != null) {
                            sort(app.pptFiles, getFileComparator());
                            fileListFragment.loadData(app.pptFiles);
                        }
                        break;
                    case ".pdf":
                        if (app.pdfFiles != null) {
                            sort(app.pdfFiles, getFileComparator());
                            fileListFragment.loadData(app.pdfFiles);
                        }
                        break;
                    case ".epub":
                        if (app.epubFiles != null) {
                            sort(app.epubFiles, getFileComparator());
                            fileListFragment.loadData(app.epubFiles);
                        }
                        break;
                    case ".html":
                        if (app.htmlFiles != null) {
                            sort(app.htmlFiles, getFileComparator());
                            fileListFragment.loadData(app.htmlFiles);
                        }
                        break;
                    case ".png":
                        if (app.jpgFiles != null) {
                            sort(app.jpgFiles, getFileComparator());
                            fileListFragment.loadData(app.jpgFiles);
                        }
                        break;
                    case "all":
                    default:
                        showAllFiles();
                        break;
                }
            }
        }
    }

    /**
     * Copies the list to an array, sorts it with Arrays.sort (stable for objects), then writes the
     * items back one by one through a ListIterator. The same list object is reordered rather than
     * replaced. The raw Comparator cast is needed because the array is Object[].
     */
    private static void sort(ArrayList<FileInstance> files, Comparator<FileInstance> c) {
        Object[] objects = files.toArray();
        Arrays.sort(objects, (Comparator) c);

        ListIterator<FileInstance> it = files.listIterator();
        for (Object o : objects) {
            it.next();
            it.set((FileInstance) o);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionUtils.PERMISSION_STORAGE_CODE: {
                // An empty grantResults, as from a cancelled request, counts as a denial and only
                // shows the error toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "Permission Granted, Now you can use local drive .");
                    process();
                } else {
                    Toasty.error(this, R.string.storage_permission_required).show();
                    Log.e(TAG, getString(R.string.permission_denied_local_drive));
                }

                break;
            }
        }
    }

    void showAllFiles() {

        // Sorts the list returned by getAllFiles in place before loading it.
        ArrayList<FileInstance> listFiles = app.getAllFiles();
        Log.d(TAG, "listFiles size = " + listFiles.size());

        sort(listFiles, getFileComparator());
        fileListFragment.loadData(listFiles);

    }

    /**
     * The order of sortItems matches the dialog positions 0 to 2 and the comparator branches.
     * comparatorType is static, so the choice outlives this activity for the life of the process
     * and starts as "Recent".
     */
    private final static String[] sortItems = {"Recent", "Alphabetical", "size"};
    private static String comparatorType = sortItems[0];

    /**
     * The returned comparator reads comparatorType on every compare, not when it is created, so a
     * new choice also applies to comparators already handed out.
     */
    public static Comparator<FileInstance> getFileComparator() {
        return new Comparator<FileInstance>() {
            @Override
            public int compare(FileInstance f1, FileInstance f2) {

                // sort by comparator type chosen by user, by recent otherwise

                if (comparatorType.equals(sortItems[1])) {
                    // Case-insensitive A to Z. Positive results are capped at 1 and the sign is
                    // kept, so "d" against "a" (3) gives 1 and the order is the same.
                    return Math.min(f1.title.toLowerCase().compareTo(f2.title.toLowerCase()), 1);
                } else if (comparatorType.equals(sortItems[2])) {
                    // Size sorts largest first and date sorts newest first, because f2 is compared
                    // before f1.
                    return Double.compare(f2.size, f1.size);
                } else
                    return Long.compare(f2.dateModified, f1.dateModified);
            }
        };
    }

    /**
     * fullPath is a plain concatenation, so path must end with a separator: "/sdcard/Docs/" plus
     * "a.pdf". lastFileAccessed is set before the file is known to exist.
     */
    public static void handleFile(Activity activity, String path, String name) {

        String fullPath = path + name;
        DocReaderApplication.lastFileAccessed = fullPath;
        Log.d(Consts.TAG_INTENT_FILE_OPEN_NATIVE, "handleFile : fullPath = " + fullPath);

        File file = new File(fullPath);

        // The recents entry is written off the main thread even for a missing file, whose
        // File.length() is 0. Any failure is only logged.
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                try {
                    Log.d(TAG, "add file to recents");
                    FileDatabase db = FileDatabase.getMainInstance(activity);
                    FileInstanceDB recentFile = new FileInstanceDB();

                    recentFile.fileName = name;
                    recentFile.filePath = path + name;
                    recentFile.timeAccessed = new Date().getTime();
                    recentFile.fileSize = file.length();

                    db.fileInstanceDao().insertAll(recentFile);

                } catch (Exception e) {
                    Log.e(TAG, "error adding file to recents");
                }
            }
        });

        // Matching is done on the lower-cased name, so "REPORT.PDF" is routed as a PDF.
        String lower_case_name = name.toLowerCase();
        Log.d(Consts.TAG_INTENT_FILE_OPEN_NATIVE, "lower_case_name = " + lower_case_name);

        if (!file.exists()) {
            Toasty.error(activity, R.string.file_does_not_exist).show();

        } else {
            try {

                if (lower_case_name.endsWith(".pdf")) {
                    AnalyticsHelp.getInstance().logEvent("open_doc_type_pdf", null);

                    File pdfFile = new File(fullPath);
                    Intent intent = new Intent(activity, MainActivityPdfviewer_.class);
                    Uri fileUri = Uri.fromFile(pdfFile);

                    intent.setData(fileUri);
                    intent.putExtra("isDark", DocReaderApplication.isDark);
                    activity.startActivity(intent);

                } else if (
                        lower_case_name.endsWith(".docx")
                                || lower_case_name.endsWith(".doc")
                                || lower_case_name.endsWith(".docm")
                                || lower_case_name.endsWith(".dot")
                                || lower_case_name.endsWith(".dotx")
                                || lower_case_name.endsWith(".txt")
                                || lower_case_name.endsWith(".ppt")
                                || lower_case_name.endsWith(".pptx")
                                || lower_case_name.endsWith(".ppa")
                                || lower_case_name.endsWith(".pps")
                                || lower_case_name.endsWith(".xlsx")
                                || lower_case_name.endsWith(".xlsm")
                                || lower_case_name.endsWith(".xlsb")
                                || lower_case_name.endsWith(".xlam")
                                || lower_case_name.endsWith(".xltm")
                                || lower_case_name.endsWith(".xltx")
                                || lower_case_name.endsWith(".csv")
                                || lower_case_name.endsWith(".xls")
                ) {
                    Intent mainActivityIntent = new Intent();
                    mainActivityIntent.setClass(activity, AppActivity.class);
                    mainActivityIntent.putExtra("isDark", DocReaderApplication.isDark);
                    mainActivityIntent.putExtra("filePath", fullPath);
                    activity.startActivityForResult(mainActivityIntent, 1);
                } else if (lower_case_name.endsWith(".html")) {
                    AnalyticsHelp.getInstance().logEvent("open_doc_type_html", null);

                    Intent intent = new Intent(activity, HTMLViewActivity.class);
                    // The same full path is passed under both keys.
                    intent.putExtra(Consts.KEY_VIEW_FILE_PATH, fullPath);
                    intent.putExtra(Consts.KEY_ORIGINAL_FILE_PATH, fullPath);
                    intent.putExtra("isDark", DocReaderApplication.isDark);
                    activity.startActivity(intent);
                } else {
                    // Any other extension shows an error toast and logs the lower-cased name; a
                    // failure while logging is ignored.
                    Toasty.error(activity, R.string.doc_not_supported).show();

                    try {
                        Map<String, String> params = new HashMap<>();
                        params.put("file_name", lower_case_name);
                        AnalyticsHelp.getInstance().logEvent(DocReaderApplication.EVENT_DOC_UNSUPPORTED, params);

                    } catch (Exception e) {

                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(TAG, "onCreateOptionsMenu");

        MenuInflater menu_inflater = getMenuInflater();
        menu_inflater.inflate(R.menu.file_list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int itemId = menuItem.getItemId();
        if (itemId == R.id.sort_files) {
            showSortingDialog();
        } else if (itemId == android.R.id.home) {
            onBackPressed();
        }

        // Returns true for every item, so the menu event is marked as handled even for unknown
        // ids.
        return true;
    }

    private void showSortingDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.sort_by);
        // The preselected position follows the current comparatorType, so the dialog opens on the
        // active order.
        int checkedItem = 0;
        if (comparatorType.equals(ActivityFileList.sortItems[1])) {
            checkedItem = 1;
        } else if (comparatorType.equals(sortItems[2])) {
            checkedItem = 2;
        }

        // Each choice stores the new order in the static field, asks the adapter to refresh and
        // closes the dialog; a tap on the already checked item does the same.
        adb.setSingleChoiceItems(ActivityFileList.sortItems, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        ActivityFileList.comparatorType = ActivityFileList.sortItems[0];
                        fileListFragment.fileInstanceRecyclerViewAdapter.refreshData();
                        dialog.dismiss();
                        break;

                    case 1:
                        ActivityFileList.comparatorType = ActivityFileList.sortItems[1];
                        fileListFragment.fileInstanceRecyclerViewAdapter.refreshData();
                        dialog.dismiss();
                        break;

                    case 2:
                        ActivityFileList.comparatorType = ActivityFileList.sortItems[2];
                        fileListFragment.fileInstanceRecyclerViewAdapter.refreshData();
                        dialog.dismiss();
                        break;
                }
            }
        });
        AlertDialog alertDialog = adb.create();
        alertDialog.show();
    }
}
