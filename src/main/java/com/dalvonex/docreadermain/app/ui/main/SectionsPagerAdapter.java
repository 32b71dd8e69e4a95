/*
 * Builds the main pager's pages from the tabs_list string array, picking each page's fragment by
 * comparing the tab title with resource strings, ignoring case. It keeps references to the pages
 * it creates, so refreshRecents, refreshHome and the fragments' refresh callbacks can push new
 * data into them later. Recent files come from the file database in a background job and are
 * sorted and delivered on the main thread. The extension-specific page shows either the
 * application's pdfFiles or its xlsFiles list, depending on which tab title the array contains.
 * getCount and getPageTitle both read the same array, so its order decides the page order.
 */
package com.dalvonex.docreadermain.app.ui.main;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.analytics.AnalyticsHelp;
import com.arasthel.asyncjob.AsyncJob;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ActivityFileList;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.FileInstanceContent;
import com.dalvonex.docreadermain.app.MainActivity;
import com.dalvonex.docreadermain.app.data.FileDatabase;
import com.dalvonex.docreadermain.app.data.FileInstanceDB;
import com.dalvonex.docreadermain.app.storagedata.DataFetchListener;
import com.dalvonex.docreadermain.app.storagedata.StorageDataHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Used for resources and database access, and cast to Activity when a storage scan starts, so
     * callers must pass an Activity.
     */
    private final Context mContext;
    /**
     * Loaded once in the constructor; index i is the title of pager position i.
     */
    String[] tabsList;
    public static String TAG = "SectionsPagerAdapter";
    /**
     * These page references are set only when getItem builds that page and stay null until then,
     * which is why the refresh paths check them before use.
     */
    public DocsFragment docsFragment;
    public FileListFragment fileListFragment;
    public FileListFragment extSpecificFileListFragment;
    public FoldersFragment foldersFragment;
    boolean DEBUG = false;

    public SectionsPagerAdapter(Context context, FragmentManager fm, boolean debug) {
        super(fm);
        mContext = context;
        DEBUG = debug;
        tabsList = context.getResources().getStringArray(R.array.tabs_list);
    }

    /**
     * The first branch whose resource string matches the tab title decides the page.
     */
    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.

        String tabName = tabsList[position];

        if (tabName.equalsIgnoreCase(mContext.getResources().getString(R.string.tab_home))){
            docsFragment = DocsFragment.newInstance();
            return docsFragment;
        } else if (tabName.equalsIgnoreCase(mContext.getResources().getString(R.string.tab_recents))){
            // The recents page is loaded right away and gets a callback that reruns the same
            // database load on demand.
            fileListFragment = FileListFragment.newInstance(2, true);
            refereshRecentFiles(fileListFragment);
            fileListFragment.setRefreshCallback(new Callable() {
                @Override
                public Object call() throws Exception {
                    refereshRecentFiles(fileListFragment);
                    return null;
                }
            });
            return fileListFragment;
        } else if (tabName.equalsIgnoreCase(mContext.getResources().getString(R.string.tab_folders))){
            foldersFragment = FoldersFragment.newInstance();
            return foldersFragment;
        }else if (tabName.equalsIgnoreCase(mContext.getResources().getString(R.string.tab_tools))){
            return ToolsFragment.newInstance();
        }
        else if (tabName.equalsIgnoreCase(mContext.getResources().getString(R.string.tab_settings))){
            return SettingsFragment.newInstance();
        }
        else if (tabName.equalsIgnoreCase(mContext.getResources().getString(R.string.tab_all_pdf_files))) {
            // Unlike the other pages, the extension page is built once and reused, so a repeated
            // getItem call returns the same instance without starting another load.
            if (extSpecificFileListFragment == null) {
                Log.d(TAG, "extSpecificFileListFragment is null");
                extSpecificFileListFragment = FileListFragment.newInstance(1, true);
                refreshExtensionFiles();
                extSpecificFileListFragment.setRefreshCallback(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        refreshExtensionFilesFileListFragment();
                        return null;
                    }
                });
            }
            return extSpecificFileListFragment;
        }

        // A title that matches none of the known tab strings produces no page.
        return null;
    }


    /**
     * Rescans storage through StorageDataHelper and loads the chosen list into the extension page
     * when the scan reports completion. The listener is registered before findFiles starts, so the
     * completion callback is in place when the scan finishes.
     */
    public void refreshExtensionFilesFileListFragment() {
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                StorageDataHelper instance = StorageDataHelper.getInstance((Activity) mContext);
                instance.setDataFetchListeners(new DataFetchListener() {
                    @Override
                    public void onDataRefreshComplete() {
                        List<String> list = new ArrayList<>(Arrays.asList(tabsList));
                        final ArrayList<FileInstanceContent.FileInstance> finalData;
                        // The pdf list takes priority: if the array contains both the pdf and the
                        // xls titles, pdfFiles is used, and if it contains neither, nothing is
                        // loaded. Unlike getItem, this check is an exact, case-sensitive match.
                        if (list.contains(mContext.getResources().getString(R.string.tab_all_pdf_files))) {
                            finalData =  DocReaderApplication.getInstance().pdfFiles;
                        } else if (list.contains(mContext.getResources().getString(R.string.tab_all_xls_files))){
                            finalData =  DocReaderApplication.getInstance().xlsFiles;
                        } else {
                            finalData = null;
                        }

                        if (finalData != null) {
                            AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                                @Override
                                public void doInUIThread() {
                                    // finalData refers to the application's own list, so this sort
                                    // reorders that shared list in place.
                                    Collections.sort(finalData, ActivityFileList.getFileComparator());
                                    if (extSpecificFileListFragment != null) {
                                        extSpecificFileListFragment.loadData(finalData);
                                    } else {
                                        AnalyticsHelp.getInstance().logError("sections_pager", "file_tab_not_found");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onPermissionGranted(String src) {

                    }
                });
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // notifyDataSetChanged is posted to the UI thread because pager adapter
                        // changes must happen there.
                        notifyDataSetChanged();
                    }
                });
                instance.findFiles();
            }

        });
    }


    /**
     * Same list selection and delivery as the scan listener above, but it uses whatever the
     * application lists already hold, without scanning storage.
     */
    public void refreshExtensionFiles() {
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                List<String> list = new ArrayList<>(Arrays.asList(tabsList));
                final ArrayList<FileInstanceContent.FileInstance> finalData;
                if (list.contains(mContext.getResources().getString(R.string.tab_all_pdf_files))) {
                    finalData =  DocReaderApplication.getInstance().pdfFiles;
                } else if (list.contains(mContext.getResources().getString(R.string.tab_all_xls_files))){
                    finalData =  DocReaderApplication.getInstance().xlsFiles;
                } else {
                    finalData = null;
                }

                if (finalData != null) {
                    AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                        @Override
                        public void doInUIThread() {
                            Collections.sort(finalData, ActivityFileList.getFileComparator());
                            if (extSpecificFileListFragment != null) {
                                extSpecificFileListFragment.loadData(finalData);
                            } else {
                                AnalyticsHelp.getInstance().logError("sections_pager", "file_tab_not_found");
                            }
                        }
                    });
                }
            }

        });
    }

    /**
     * Shared by getItem, the recents refresh callback and refreshRecents; the parameter is
     * captured as final, so the job delivers into the fragment that was passed at call time.
     */
    public void refereshRecentFiles(final FileListFragment fileListFragment) {
        Log.d(TAG, "refereshRecentFiles");
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                Log.d(MainActivity.TAG, "fetch files from DB");
                List<FileInstanceDB> all = FileDatabase.getMainInstance(mContext).fileInstanceDao().getAll();
                if (all != null) {
                    Log.d(MainActivity.TAG, "size = "+all.size());
                }
                final ArrayList<FileInstanceContent.FileInstance>  data = new ArrayList<>();
                for (FileInstanceDB fileInstanceDB: all ) {
                    FileInstanceContent.FileInstance fileInstance = new FileInstanceContent.FileInstance(fileInstanceDB.fileName,fileInstanceDB.filePath,fileInstanceDB.fileSize,fileInstanceDB.timeAccessed);
                    Log.d(MainActivity.TAG, "      recent file = "+ fileInstance.title);
                    data.add(fileInstance);
                }
                AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                    @Override
                    public void doInUIThread() {
                        Collections.sort(data, ActivityFileList.getFileComparator());
                        // A null fragment, for example when refreshRecents runs before the recents
                        // page exists, is reported to analytics instead of being loaded.
                        if (fileListFragment != null) {
                            fileListFragment.loadData(data);
                        } else {
                            AnalyticsHelp.getInstance().logError("sections_pager", "file_tab_not_found");
                        }
                    }
                });
            }
        });
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return tabsList[position];
    }

    @Override
    public int getCount() {

        return tabsList.length;
    }

    public void refreshRecents() {
        // Reads the current fileListFragment field, which is null until getItem has built the
        // recents page.
        refereshRecentFiles(fileListFragment);
    }

    public void refreshHome() {
        // Does nothing until the home page has been created.
        if (docsFragment != null) {
            docsFragment.refreshEvent(TAG);
        }
    }
}
