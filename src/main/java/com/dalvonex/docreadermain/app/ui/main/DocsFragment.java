/*
 * Builds and drives the home tab of the document reader. It stacks the section layouts named in
 * `sections` into one container. It fills the category grid and the folder grid from file lists
 * held by the application object. It runs the storage-permission flow and starts file scans
 * through `StorageDataHelper`. It also acts on the activity's launch intent, either switching tabs
 * or opening a file. Picked or shared files are resolved to paths through `PickiT` callbacks and
 * handed to `ActivityFileList.handleFile`. `onCreate` must run before `onCreateView`, because the
 * view setup already uses `app` and `storageDataHelper`. State is shared through two static flags,
 * the static `instance`, and the `app` file lists, which every refresh replaces.
 */
package com.dalvonex.docreadermain.app.ui.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ads.control.AdHelpMain;
import com.analytics.AnalyticsHelp;
import com.arasthel.asyncjob.AsyncJob;
import com.billing.BillingHelp;
import com.debug.DebugActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;
import com.obbetra.utils.StringUtils;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ActivityFileList;
import com.dalvonex.docreadermain.app.Consts;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.FileInstanceContent;
import com.dalvonex.docreadermain.app.MainActivity;
import com.dalvonex.docreadermain.app.ViewAllTagsActivity;
import com.dalvonex.docreadermain.app.adapters.CategoryItem;
import com.dalvonex.docreadermain.app.adapters.CatetgoryAdapter;
import com.dalvonex.docreadermain.app.adapters.FolderInstance;
import com.dalvonex.docreadermain.app.adapters.FoldersAdapter;
import com.dalvonex.docreadermain.app.adapters.TagsAdapter;
import com.dalvonex.docreadermain.app.data.DaoManager;
import com.dalvonex.docreadermain.app.data.FileDatabase;
import com.dalvonex.docreadermain.app.data.FileInstanceDB;
import com.dalvonex.docreadermain.app.data.TagsInstanceDB;
import com.dalvonex.docreadermain.app.storagedata.DataFetchListener;
import com.dalvonex.docreadermain.app.storagedata.StorageDataHelper;
import com.dalvonex.docreadermain.app.tools.utils.StorageUtils;
import com.dalvonex.docreadermain.utils.CircleProgressBar;
import com.dalvonex.docreadermain.utils.CommonsWareFileUtils;
import com.dalvonex.docreadermain.utils.FileUtils;
import com.dalvonex.docreadermain.utils.PathUtils;
import com.dalvonex.docreadermain.utils.PermissionUtils;
import com.dalvonex.docreadermain.utils.RealPathUtils;
import com.utils.MsgHandler;
import com.utils.UtilsApp;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class DocsFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, PickiTCallbacks {
    private static final String TAG = DocsFragment.class.getSimpleName();
    /**
     * Static, so it is shared by every instance for the life of the process. `refreshCategoryView`
     * sets it to true, and `onResume` reads it to decide whether the views still need one refresh.
     */
    public static boolean category_view_refreshed = false;
    /**
     * Set to true at the start of every `refreshFiles` call. `onResume` combines it with a zero
     * file count to decide whether a first scan is still needed.
     */
    public static boolean fetched_files_once = false;
    private PageViewModel pageViewModel;
    /**
     * Order matters: each name is inflated and appended to the container in this order, so it sets
     * the vertical order of the home screen. A name the `renderSection` switch does not know adds
     * nothing. Because "section_file_tags" is not listed, `SetupTagsView` returns at once.
     */
    public static List<String> sections = Arrays.asList(
            "section_all_formats",
            "native_banner_ad",
            "choose_from_storage",
            "section_storage_used",
            "section_recent_files",
            "section_top_folders",
            "section_drive_files"
    );
    ShimmerFrameLayout recentsContainerShimmer;
    SwipeRefreshLayout swipeRefreshLayout;
    ScrollView scrollView;
    DocReaderApplication app;
    CatetgoryAdapter catetgoryAdapter;
    FoldersAdapter foldersAdapter;
    GridView foldersGridView, categoryGridView;
    ArrayList<CategoryItem> categoryItems;
    private ImageView ivManageFilesHelp;
    /**
     * Root of the inflated fragment layout, assigned in `onCreateView`. Every view lookup in this
     * class goes through it, so those methods need `onCreateView` to have run first.
     */
    View root;
    ProgressDialog dialog;

    /**
     * Holds the most recently created fragment from `newInstance`, which is what `getInstance`
     * hands back.
     */
    private static DocsFragment instance;
    /**
     * Created in `onCreateView` with this fragment as its callback target. `checkIntent` recreates
     * it if it is still null when a content URI arrives.
     */
    PickiT pickiT;
    /**
     * Created in `PickiTonUriReturned` and dismissed in `PickiTonStartListener`, so that pair of
     * callbacks must arrive in that order.
     */
    private ProgressDialog progressBar;
    /**
     * Request code for picker results. It keeps them apart from the app-settings screen, which is
     * started with code 0, in `onActivityResult`.
     */
    private int INTENT_REQUEST_PICK_FILE_CODE = 101;

    /**
     * Scan engine, created in `onCreate`. `refreshFiles`, `refreshCategoryView` and `onResume`
     * read its file count.
     */
    StorageDataHelper storageDataHelper;

    /**
     * Set to true by `onPermisisonGarnted` and by the scan listener, and set to false on denial.
     * `onResume` re-checks permission while it is false.
     */
    private boolean permissionGranted = false;
    private ImageView ivHelp;
    private TextView tvViewAllTags;
    private RecyclerView rvTags;
    private List<TagsInstanceDB> tagList;

    /**
     * Attaches an empty argument bundle and records the new fragment in the static `instance`, so
     * a later `getInstance` returns this object.
     */
    public static DocsFragment newInstance() {
        DocsFragment fragment = new DocsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        instance = fragment;
        return fragment;
    }

    /**
     * Lazy accessor: it creates a fragment through `newInstance` only when none has been recorded
     * yet.
     */
    public static DocsFragment getInstance() {
        if (instance == null) {
            instance = newInstance();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // `app` and `storageDataHelper` are set here because `onCreateView` immediately calls
        // `refreshFilesRelatedViews` and `refreshEvent`, which dereference both.
        super.onCreate(savedInstanceState);
        app = DocReaderApplication.getInstance();
        storageDataHelper = new StorageDataHelper(getActivity());
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated with `attachToRoot` false, because the fragment manager attaches the returned
        // view itself.
        root = inflater.inflate(R.layout.fragment_docs, container, false);

        // Each section view is appended to `internal_container` in list order, before any of the
        // lookups below run.
        for (String section : sections) {
            Log.d(TAG, "rendering section = " + section);
            renderSection(section);
        }

        // The adapters must exist before `refreshFilesRelatedViews(true)`, which writes their data
        // and calls `notifyDataSetChanged` on them.
        catetgoryAdapter = new CatetgoryAdapter(getContext());
        foldersAdapter = new FoldersAdapter(getContext(), "full");


        SetupTagsView(root);

        // `findViewById` searches the whole tree under `root`, including the section views
        // appended above.
        foldersGridView = root.findViewById(R.id.foldersGridView);
        foldersGridView.setAdapter(foldersAdapter);

        ivManageFilesHelp = root.findViewById(R.id.iv_manage_files_help);

        categoryGridView = root.findViewById(R.id.categoryGridView);
        categoryGridView.setAdapter(catetgoryAdapter);


        // With `initial` true, every category count is a placeholder zero until a scan finishes.
        // The folder grid still loads from the application's cached folder map.
        refreshFilesRelatedViews(true);

        refreshStorageCard();

        // Same handler as the storage card in `refreshStorageCard`: both open the directory
        // chooser in `MainActivity`.
        root.findViewById(R.id.choose_file_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.chooseFromDir(getActivity());
            }
        });

        ivManageFilesHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtils.OpenHelpFile(getActivity(), "howto.pdf");
            }
        });

        // Offers the file picker of one installed app. The installed check comes first, so
        // `startActivityForResult` is never sent to a missing package.
        root.findViewById(R.id.card_drive_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appInstalledOrNot("com.google.android.apps.docs")) {
                    Intent intent;
                    // The URI chosen here does not survive: `setType` clears data already set on
                    // an Intent, and `setAction` swaps `ACTION_PICK` for `ACTION_GET_CONTENT`. The
                    // request sent is a GET_CONTENT for any MIME type, limited to one package by
                    // `setPackage`.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    } else {
                        intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Video.Media.INTERNAL_CONTENT_URI);
                    }
                    intent.setType("*/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.putExtra("return-data", true);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setPackage("com.google.android.apps.docs");
                    // The result comes back to `onActivityResult` under
                    // `INTENT_REQUEST_PICK_FILE_CODE`, and `PickiT` turns the returned URI into a
                    // path.
                    startActivityForResult(intent, INTENT_REQUEST_PICK_FILE_CODE);
                } else {
                    StringUtils.getInstance().showSnackbar(getActivity(), getString(R.string.gdrive_not_installed));
                }
            }
        });

        // Same flow as the card above, aimed at a different package and with its own not-installed
        // message.
        root.findViewById(R.id.card_dropbox_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appInstalledOrNot("com.dropbox.android")) {
                    Intent intent;
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    } else {
                        intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Video.Media.INTERNAL_CONTENT_URI);
                    }
                    intent.setType("*/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.putExtra("return-data", true);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setPackage("com.dropbox.android");
                    startActivityForResult(intent, INTENT_REQUEST_PICK_FILE_CODE);
                } else {
                    StringUtils.getInstance().showSnackbar(getActivity(), getString(R.string.dropbox_not_installed));
                }
            }
        });

        // This must be assigned before `refreshEvent` below, which calls `setRefreshing` on it
        // right away.
        swipeRefreshLayout = root.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);

        pickiT = new PickiT(getContext(), this, getActivity());

        // With permission already held, any pending launch intent is handled now. Otherwise the
        // request is made with the success and failure callables from `getCallable`, and success
        // later reaches `onPermisisonGarnted`.
        if (PermissionUtils.checkPermission(getActivity())) {
            permissionGranted = true;
            checkIntent();
        } else {
            PermissionUtils.requestPermission("onCreateView", getActivity(), getCallable("success"), getCallable("failure"));
        }
        // Starts a non-brute scan whichever way the permission branch went.
        refreshEvent("onCreateView");


        /**
         * pro features screen
         */
        if (getResources().getBoolean(R.bool.pro_new_screen)) {
        }

        /**
         * if user purchased pro features, show the pro user message
         */

        if (BillingHelp.getInstance().isPremium()) {
            // Shown only to premium users. Tapping it opens the feature explainer.
            View proUserMsg = root.findViewById(R.id.pro_user_msg);
            proUserMsg.setVisibility(View.VISIBLE);
            proUserMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //log event
                    try {
                        // Analytics errors are swallowed, so a logging failure cannot stop the
                        // explainer from opening.
                        Map<String, String> params = new HashMap<>();
                        params.put("location", "top_menu");
                        AnalyticsHelp.getInstance().logEvent("tap_crown", params);
                    } catch (Exception e) {

                    }
                    BillingHelp.getInstance().openFeatureExplainer(getActivity());
                }
            });
        }

        // The debug entry is shown when `AdHelpMain.DEBUG` is set, or when the signed-in Firebase
        // user's email is in the fixed list. A null user or null email never matches.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        final ArrayList<String> adminUserEmails = new ArrayList<>(Arrays.asList("admin.one@mail.example", "admin.two@mail.example"));

        if (AdHelpMain.DEBUG || (user != null && user.getEmail() != null && adminUserEmails.contains(user.getEmail()))) {
            View debugView = root.findViewById(R.id.is_debug);
            // The null check covers layouts that have no `is_debug` view.
            if (debugView != null) {
                debugView.setVisibility(View.VISIBLE);
                root.findViewById(R.id.is_debug).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().startActivity(new Intent(getActivity(), DebugActivity.class));
                    }
                });
            }
        }

        return root;
    }

    /**
     * `getPackageInfo` throws `NameNotFoundException` when the package is not found, and that
     * exception is the only signal used for "not installed".
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Counts banner sections rendered by this instance. The count selects `ad1`, `ad2` or `ad3` as
     * the banner's id. A fourth banner or later falls through the switch and keeps its inflated
     * id.
     */
    int adsRendered = 0;

    /**
     * Inflates the layout for one section name and appends it to `internal_container`. With the
     * current list, "native_banner_ad" appears once, so `adsRendered` goes from 0 to 1 and the
     * banner gets id `ad1`.
     */
    private void renderSection(String section_name) {

        LinearLayout container = root.findViewById(R.id.internal_container);

        View convertView = null;
        switch (section_name) {
            case "choose_from_storage":
                // Inflating with a null parent drops the layout attributes of the section's root
                // element. `addView` then gives the view the container's default parameters.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.section_choose_from_storage, null);
                break;
            case "section_top_folders":
                convertView = getActivity().getLayoutInflater().inflate(R.layout.section_top_folders, null);
                break;
            case "section_file_tags":
                convertView = getActivity().getLayoutInflater().inflate(R.layout.section_file_tags, null);
                break;
            case "section_drive_files":
                convertView = getActivity().getLayoutInflater().inflate(R.layout.section_drive_browse, null);
                break;
            case "native_banner_ad":
                convertView = getActivity().getLayoutInflater().inflate(R.layout.section_native_banner, null);
                // The id is set before the banner is rendered, so each banner slot can be found by
                // a distinct id.
                switch (adsRendered) {
                    case 0:
                        convertView.setId(R.id.ad1);
                        break;
                    case 1:
                        convertView.setId(R.id.ad2);
                        break;
                    case 2:
                        convertView.setId(R.id.ad3);
                        break;
                }
                adsRendered++;
                // Loads the preloaded banner at index 0 into the `rootAdView` child of the section
                // just inflated.
                AdHelpMain.getInstance().renderPreloadedBanner(0, getActivity(), convertView.findViewById(R.id.rootAdView));
                break;
            case "section_xpromo":
                convertView = getActivity().getLayoutInflater().inflate(R.layout.section_xpromo, null);
                break;
            case "section_storage_used":
                convertView = getActivity().getLayoutInflater().inflate(R.layout.section_storage_used, null);
                break;
            case "section_all_formats":
                convertView = getActivity().getLayoutInflater().inflate(R.layout.section_all_formats, null);
                break;
            case "section_recent_files":
                convertView = getActivity().getLayoutInflater().inflate(R.layout.section_recent_items, null);
                break;
        }


        // `convertView` stays null only for a name with no case, and then nothing is added.
        if (convertView != null) {
            //layout params with margins are built but not applied to the section view
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(10, 0, 10, 0);
            container.addView(convertView);
        }


    }

    /**
     * Builds the callbacks passed to `PermissionUtils.requestPermission`. "success" runs
     * `onPermisisonGarnted`. "failed" and "failure" show an error message whose Allow button
     * requests again with fresh callables, so refusals keep offering a retry. Any other type
     * returns null.
     */
    Callable<Void> getCallable(String type) {
        Callable callable = null;
        switch (type) {
            case "success":
                callable = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        onPermisisonGarnted("PermissionUtils.requestPermission");
                        return null;
                    }
                };
                break;
            case "failed":
            case "failure":
                callable = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        MsgHandler.showMessage(
                                getString(R.string.storage_permission_list_all_files), "error",
                                getActivity(), "Allow",
                                new Callable() {
                                    @Override
                                    public Object call() throws Exception {
                                        // The retry requests a fresh pair of callables, so the
                                        // same success and failure handling applies to every
                                        // further attempt.
                                        PermissionUtils.requestPermission("retryFailedAccessRequest", getActivity(), getCallable("success"), getCallable("failure"));
                                        return null;
                                    }
                                }, false);
                        return null;
                    }
                };
                break;
        }
        return callable;
    }


    /**
     * Fills the storage card with free and total internal space and a used-space percentage. The
     * whole body sits in one try, so any exception is logged and the remaining steps are skipped.
     */
    private void refreshStorageCard() {
        try {
            root.findViewById(R.id.card_storage_home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.chooseFromDir(getActivity());
                }
            });

            // The formatted strings come from `StorageUtils`, while the raw byte counts used for
            // the percentage are read separately below.
            String strAvailSizeInternal = StorageUtils.getAvailableInternalMemorySizeFormatted();
            String strTotalSizeInternal = StorageUtils.getTotalInternalMemorySizeFormatted();

            ((TextView) root.findViewById(R.id.storage_avail)).setText(strAvailSizeInternal);
            ((TextView) root.findViewById(R.id.storage_total)).setText(strTotalSizeInternal);

            CircleProgressBar horizontalProgressBar = root.findViewById(R.id.line_progress);

            MyProgressFormatter progressFormatter = new MyProgressFormatter();

            horizontalProgressBar.setProgressFormatter(progressFormatter);

            final int currentProgress = 100;
            final int maxProgress = 100;

            progressFormatter.format(currentProgress, maxProgress);

            long totalSizeInternal = StorageUtils.getTotalInternalMemorySize();
            long availSizeInternal = StorageUtils.getAvailableInternalMemorySize();

            // `diff` is the used space. The percentage uses long integer division, which
            // truncates. Example: total 64,000,000,000 and available 16,000,000,000 give diff
            // 48,000,000,000; times 100 divided by the total is 75. A total of zero throws
            // `ArithmeticException`, which the catch logs.
            long diff = totalSizeInternal - availSizeInternal;
            long space_percent_f = (diff * 100) / totalSizeInternal;
            int percentage = (int) Math.floor(space_percent_f);
            horizontalProgressBar.setProgress(percentage);
        } catch (Exception e) {
            Log.e(TAG, "e = " + e.getMessage());
        }

    }


    /**
     * Label formatter for the circular bar: it turns progress and max into a whole-number percent.
     * Example: progress 75 with max 100 gives 75/100 × 100 = 75, shown as "75%".
     */
    private static final class MyProgressFormatter implements CircleProgressBar.ProgressFormatter {
        /**
         * `%d` takes the integer, and `%%` prints a literal percent sign.
         */
        private static final String DEFAULT_PATTERN = "%d%%";

        @Override
        public CharSequence format(int progress, int max) {
            return String.format(DEFAULT_PATTERN, (int) ((float) progress / (float) max * 100));
        }
    }


    /**
     * Called on every `onResume`. It shows the shimmer placeholder, binds an adapter over
     * `FileInstanceContent.ITEMS`, then loads the recent files from the database off the main
     * thread and swaps them into the adapter on the main thread.
     */
    void setupRecents(final View root) {
        recentsContainerShimmer = root.findViewById(R.id.recents_container_shimmer);
        recentsContainerShimmer.setVisibility(View.VISIBLE);
        recentsContainerShimmer.startShimmer();
        RecyclerView recentFilesRecycler = root.findViewById(R.id.recent_files);
        // Set the adapter

        recentFilesRecycler.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 1));
        final FileInstanceRecyclerViewAdapter fileInstanceRecyclerViewAdapter = new FileInstanceRecyclerViewAdapter(FileInstanceContent.ITEMS, getActivity(), 1, "default");
        recentFilesRecycler.setAdapter(fileInstanceRecyclerViewAdapter);

        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                Log.d(MainActivity.TAG, "fetch files from DB");
                // `getTop` runs on the background thread, because Room-style DAO queries are not
                // allowed on the main thread.
                List<FileInstanceDB> result = FileDatabase.getMainInstance(getActivity().getApplicationContext()).fileInstanceDao().getTop();
                if (result != null)
                    Log.d(MainActivity.TAG, "size = " + result.size());
                final ArrayList data = new ArrayList();
                for (FileInstanceDB fileDB : result) {

                    // Each database row is copied into a `FileInstance` carrying name, path, size
                    // and access time, which is the type the adapter shows.
                    FileInstanceContent.FileInstance instance = new FileInstanceContent.FileInstance(fileDB.fileName, fileDB.filePath, fileDB.fileSize, fileDB.timeAccessed);
                    Log.d(MainActivity.TAG, "      recent file = " + instance.title);
                    data.add(instance);
                }

                // Sorted with the comparator `ActivityFileList` provides, so this list is ordered
                // the same way as that screen.
                Collections.sort(data, ActivityFileList.getFileComparator());

                AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                    @Override
                    public void doInUIThread() {
                        // A non-empty list replaces the adapter's values and stops the shimmer
                        // effect while keeping its container. An empty list hides the whole
                        // recents container.
                        if (data != null && data.size() > 0) {
                            fileInstanceRecyclerViewAdapter.setValues(data);
                            fileInstanceRecyclerViewAdapter.notifyDataSetChanged();
                            recentsContainerShimmer.hideShimmer();
                        } else {
                            recentsContainerShimmer.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        // Both "view all" links are wired on each call, so they work even before the background
        // load finishes.
        root.findViewById(R.id.view_all_recents).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getActivity(), RecentsActivity.class));
            }
        });


        root.findViewById(R.id.view_all_folders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getActivity(), FoldersActivity.class));
            }
        });
    }

    /**
     * Handles only `PERMISSION_STORAGE_CODE`, and only the first grant result decides success. On
     * denial, if Android says to show a rationale, the user gets an Allow prompt that asks again.
     * Otherwise, for example after "don't ask again", the user is sent to the app's system
     * settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);

        Log.d(TAG, "onRequestPermissionsResult, requestCode = " + requestCode);

        if (requestCode == PermissionUtils.PERMISSION_STORAGE_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Log.e(TAG, "Permission Granted, Now you can use local drive .");
                onPermisisonGarnted("onRequestPermissionsResult");
            } else {
                permissionGranted = false;
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    MsgHandler.showMessage(
                            getString(R.string.storage_permission_list_all_files), "error",
                            getActivity(), "Allow",
                            new Callable() {
                                @Override
                                public Object call() throws Exception {
                                    // Asks again only if permission is still missing when the user
                                    // taps Allow.
                                    if (!PermissionUtils.checkPermission(getActivity()))
                                        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                                                "android.permission.READ_EXTERNAL_STORAGE"}, PermissionUtils.PERMISSION_STORAGE_CODE);
                                    return null;
                                }
                            }, false);
                } else {
                    MsgHandler.showMessage(
                            getString(R.string.storage_persmission_required_all_files_open_settings), "error",
                            getActivity(), "Open",
                            new Callable() {
                                @Override
                                public Object call() throws Exception {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                    intent.setData(uri);
                                    // Request code 0 routes the return from settings into the
                                    // permission re-check branch of `onActivityResult`.
                                    startActivityForResult(intent, 0);
                                    return null;
                                }
                            }, false);
                }
                Log.e(TAG, "Permission Denied, You cannot use local drive .");
            }
        }
    }


    /**
     * Common success path, reached from the permission callable, the permission result, the
     * settings return and `onResume`. It records the grant, shows a message, rescans through
     * `refreshEvent`, and then handles any pending launch intent.
     */
    private void onPermisisonGarnted(String src) {
        Log.d(TAG, "onPermisisonGarnted, src = " + src);
        permissionGranted = true;
        MsgHandler.showMessage(
                getString(R.string.storage_access_granted), "success",
                getActivity(), null, null, true);


        refreshEvent("onPermisisonGarnted");

        checkIntent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);

        // Code 0 is the return from the app-settings screen. Permission is re-checked there
        // because the user may or may not have enabled it.
        if (requestCode == 0) {
            if (PermissionUtils.checkPermission(getActivity())) {
                onPermisisonGarnted("onActivityResult");
            } else {
                PermissionUtils.requestPermission("onActivityResult", getActivity(), getCallable("success"), getCallable("failure"));
            }
        } else if (requestCode == INTENT_REQUEST_PICK_FILE_CODE && resultCode == Activity.RESULT_OK) {
            // Only a successful pick is passed on. `PickiT` answers asynchronously through the
            // `PickiTon...` callbacks below.
            pickiT.getPath(data.getData(), Build.VERSION.SDK_INT);
        }
    }

    /**
     * Rebuilds the folder grid from the application's "main folders" map, sorted by file count
     * from highest to lowest. A null or empty map leaves the adapter list empty and shows the "no
     * folder" text instead of the heading. The visibility changes are wrapped in try because those
     * views may be missing.
     */
    private void refreshFolderView(boolean initial) {
        foldersAdapter.folderItems = new ArrayList<>();
        Map<String, FolderInstance> foldersMain = DocReaderApplication.getInstance().getFolders("main folders");
        if (foldersMain != null && foldersMain.size() > 0) {
            try {
                root.findViewById(R.id.no_folder_tv).setVisibility(View.GONE);
                root.findViewById(R.id.folders_heading).setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
            // The map is keyed by path, so each folder appears once before sorting.
            for (String path : foldersMain.keySet()) {
                foldersAdapter.folderItems.add(foldersMain.get(path));
            }
            Collections.sort(foldersAdapter.folderItems, getFolderComparator());
            foldersAdapter.notifyDataSetChanged();
        } else {
            foldersAdapter.notifyDataSetChanged();
            try {
                root.findViewById(R.id.folders_heading).setVisibility(View.GONE);
                root.findViewById(R.id.no_folder_tv).setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Example: counts 3, 12 and 7 compare `f2` against `f1`, giving the order 12, 7, 3.
     * `Long.compare` avoids the overflow a subtraction could cause.
     */
    public static Comparator<FolderInstance> getFolderComparator() {
        return new Comparator<FolderInstance>() {
            @Override
            public int compare(final FolderInstance f1, final FolderInstance f2) {

                //NOTE: reversing f2 and f1, will sort in descending order
                return Long.compare(f2.count, f1.count);
            }
        };
    }

    /**
     * Rebuilds seven category tiles: all, pdf, doc, xls, ppt, txt and html. With `initial` true,
     * every count is 0. Otherwise "all" uses `storageDataHelper.getAllFilesCount()` and each
     * format uses the size of its list in `app`, so those lists must be non-null before a
     * non-initial call.
     */
    private void refreshCategoryView(boolean initial) {
        category_view_refreshed = true;
        categoryItems = new ArrayList<>();

        // The second argument is the key for the tile: "all" for every document, and a file
        // extension for each single-format tile.
        categoryItems.add(new CategoryItem(
                getResources().getString(R.string.all_documents),
                "all",
                getResources().getDrawable(R.drawable.all_96),
                initial ? 0 : storageDataHelper.getAllFilesCount()));
        categoryItems.add(new CategoryItem(getResources().getString(R.string.pdf_documents),
                ".pdf", getResources().getDrawable(R.drawable.pdf_96), initial ? 0 : app.pdfFiles.size()));
        categoryItems.add(new CategoryItem(getResources().getString(R.string.doc_documents),
                ".doc", getResources().getDrawable(R.drawable.docx_96), initial ? 0 : app.docxFiles.size()));
        categoryItems.add(new CategoryItem(getResources().getString(R.string.xls_documents),
                ".xls", getResources().getDrawable(R.drawable.xls_96), initial ? 0 : app.xlsFiles.size()));
        categoryItems.add(new CategoryItem(getResources().getString(R.string.ppt_documents),
                ".ppt", getResources().getDrawable(R.drawable.ppt_96), initial ? 0 : app.pptFiles.size()));
        categoryItems.add(new CategoryItem(getResources().getString(R.string.txt_documents),
                ".txt", getResources().getDrawable(R.drawable.txt_96), initial ? 0 : app.txtFiles.size()));
        // The condition is written inverted, but it gives the same result as the other lines: 0
        // when `initial` is true, and the list size otherwise.
        categoryItems.add(new CategoryItem(getResources().getString(R.string.html_documents),
                ".html", getResources().getDrawable(R.drawable.html_96), !initial ? app.htmlFiles.size() : 0));

        catetgoryAdapter.setData(categoryItems);
        catetgoryAdapter.notifyDataSetChanged();
    }

    /**
     * Acts on the host activity's launch intent once, then marks it with an "expired" extra so
     * later calls from `onResume` or permission grants skip it. Actions are compared ignoring
     * case. Tab actions look up the tab title's index in `tabsList` and move the view pager to it,
     * and they do so only when the host is `MainActivity`.
     */
    public void checkIntent() {
        Intent mLaunchIntent = getActivity().getIntent();
        if (mLaunchIntent == null) {
            return;
        }

        String intentAction = mLaunchIntent.getAction();

        Log.d(TAG, "check intent, intentAction = " + intentAction);

        if (intentAction != null && !mLaunchIntent.hasExtra("expired")) {
            if (intentAction != null && !mLaunchIntent.hasExtra("expired")) {

                if (intentAction.equalsIgnoreCase("show_tools")) {
                    if (getActivity() instanceof MainActivity) {
                        int position = Arrays.asList(((MainActivity) getActivity()).sectionsPagerAdapter.tabsList).indexOf(getString(R.string.tab_tools));
                        ((MainActivity) getActivity()).viewPager.setCurrentItem(position);
                    }
                } else if (intentAction.equalsIgnoreCase("show_settings")) {
                    if (getActivity() instanceof MainActivity) {
                        MainActivity activity = ((MainActivity) getActivity());
                        int position = Arrays.asList(activity.sectionsPagerAdapter.tabsList).indexOf(getString(R.string.tab_settings));
                        activity.viewPager.setCurrentItem(position);
                    }
                } else if (intentAction.equalsIgnoreCase("show_folders")) {
                    if (getActivity() instanceof MainActivity) {
                        MainActivity activity = ((MainActivity) getActivity());
                        int position = Arrays.asList(activity.sectionsPagerAdapter.tabsList).indexOf(getString(R.string.tab_folders));
                        activity.viewPager.setCurrentItem(position);
                    }
                } else if (intentAction.equalsIgnoreCase("open-url")) {
                    // Opens the "url" extra. This assumes the intent carries extras.
                    UtilsApp.openURL(getContext(), mLaunchIntent.getExtras().getString("url"), true);
                } else if (intentAction.equalsIgnoreCase("show_files")) {
                    Log.d(TAG, "ACTION_SHOW_FILES");
                    // Forwards to the file list screen with the same action, plus the optional
                    // "type" extra. `FLAG_ACTIVITY_NEW_TASK` is set on the new intent.
                    Intent intent = new Intent(getContext(), ActivityFileList.class);
                    intent.setAction("show_files");

                    if (mLaunchIntent.hasExtra("type")) {
                        String type = getActivity().getIntent().getExtras().getString("type");
                        Log.d(TAG, "type = " + type);
                        intent.putExtra("type", type);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);

                } else if (intentAction.equalsIgnoreCase("show_format_files")) {
                    if (getActivity() instanceof MainActivity) {
                        int position = Arrays.asList(((MainActivity) getActivity()).sectionsPagerAdapter.tabsList).indexOf(getString(R.string.tab_all_pdf_files));
                        ((MainActivity) getActivity()).viewPager.setCurrentItem(position);
                    }
                } else if (intentAction.equalsIgnoreCase("show_recents")) {
                    if (getActivity() instanceof MainActivity) {
                        int position = Arrays.asList(((MainActivity) getActivity()).sectionsPagerAdapter.tabsList).indexOf(getString(R.string.tab_recents));
                        ((MainActivity) getActivity()).viewPager.setCurrentItem(position);
                    }
                } else if (intentAction.equalsIgnoreCase("show_tools")) {
                    if (getActivity() instanceof MainActivity) {
                        int position = Arrays.asList(((MainActivity) getActivity()).sectionsPagerAdapter.tabsList).indexOf(getString(R.string.tab_tools));
                        ((MainActivity) getActivity()).viewPager.setCurrentItem(position);
                    }
                } else if (intentAction.equalsIgnoreCase("show_settings")) {
                    if (getActivity() instanceof MainActivity) {
                        MainActivity activity = ((MainActivity) getActivity());
                        int position = Arrays.asList(activity.sectionsPagerAdapter.tabsList).indexOf(getString(R.string.tab_settings));
                        activity.viewPager.setCurrentItem(position);
                    }
                } else if (intentAction.equalsIgnoreCase("show_folders")) {
                    if (getActivity() instanceof MainActivity) {
                        MainActivity activity = ((MainActivity) getActivity());
                        int position = Arrays.asList(activity.sectionsPagerAdapter.tabsList).indexOf(getString(R.string.tab_folders));
                        activity.viewPager.setCurrentItem(position);
                    }
                } else if (intentAction.equalsIgnoreCase("show_home")) {
                    if (getActivity() instanceof MainActivity) {
                        int position = Arrays.asList(((MainActivity) getActivity()).sectionsPagerAdapter.tabsList).indexOf(getString(R.string.tab_home));
                        ((MainActivity) getActivity()).viewPager.setCurrentItem(position);
                    }
                } else if (intentAction.equalsIgnoreCase("open_file")) {
                    Log.d(TAG, intentAction);
                    if (!getActivity().getIntent().hasExtra("expired")) {
                        final Uri data = getActivity().getIntent().getData();

                        if (data != null && data.getScheme() != null && data.getScheme().equalsIgnoreCase("content")) {

                            //initialized PickiT with context, the class implementing PickiTsCallbacks and our Activity for the loader
                            if (pickiT == null) pickiT = new PickiT(getContext(), this, getActivity());
                            pickiT.getPath(data, Build.VERSION.SDK_INT);
                        } else {
                            Log.d(Consts.TAG_INTENT_FILE_OPEN, "starting the background process for getting file path");


                            // The display name is read first, because it is passed to the first
                            // resolver and is also the key for the name search in the final
                            // fallback.
                            final String fileName = PathUtils.getFileName(getActivity().getApplicationContext(), data);
                            Log.d(Consts.TAG_INTENT_FILE_OPEN, "fileName  = " + fileName);

                            String filePath = CommonsWareFileUtils.getFilePathFromURI(getActivity().getApplicationContext(), data, fileName);
                            Log.d(TAG, "filePath one = " + filePath);

                            //show reader UI
                            if (filePath != null) {
                                final File fileObj = new File(filePath);

                                // `handleFile` takes the directory with a trailing slash and the
                                // bare file name as separate arguments.
                                ActivityFileList.handleFile(getActivity(), fileObj.getParent() + "/", fileObj.getName());
                                return;
                            } else {


                                try {
                                    filePath = PathUtils.getPath(getActivity().getApplicationContext(), data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (filePath != null) {
                                    Log.d(Consts.TAG_INTENT_FILE_OPEN, "path approach 1 = " + filePath);
                                    final File fileObj = new File(filePath);

                                    ActivityFileList.handleFile(getActivity(), fileObj.getParent() + "/", fileObj.getName());
                                    return;
                                } else {
                                    try {
                                        filePath = RealPathUtils.getRealPath(getActivity().getApplicationContext(), data);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (filePath != null) {
                                        Log.d(Consts.TAG_INTENT_FILE_OPEN, "path approach 2  = " + filePath);
                                        final File fileObj = new File(filePath);

                                        ActivityFileList.handleFile(getActivity(), fileObj.getParent() + "/", fileObj.getName());
                                        return;
                                    } else {
                                        //lets refresh the files, may be the file has been added recently.
                                        refreshFiles(new Callable() {
                                            @Override
                                            public Object call() throws Exception {
                                                ArrayList<FileInstanceContent.FileInstance> files = app.getAllFiles();

                                                if (app.fileNames != null && app.fileNames.contains(fileName)) {
                                                    Log.d(Consts.TAG_INTENT_FILE_OPEN, "file exists in filenames");

                                                }

                                                for (FileInstanceContent.FileInstance fileInstance : files) {
                                                    Log.d(TAG, "title = " + fileInstance.title);
                                                    // The first case-insensitive title match wins. If
                                                    // nothing matches, the loop falls through to a "file
                                                    // not found" toast.
                                                    if (fileInstance.title.equalsIgnoreCase(fileName)) {

                                                        String path = fileInstance.path;
                                                        Log.d(Consts.TAG_INTENT_FILE_OPEN, "path approach 3 = " + path);
                                                        // Example: "/storage/emulated/0/Download/a.pdf"
                                                        // becomes "/storage/emulated/0/Download/", while a
                                                        // path already ending in "/" is used as given.
                                                        if (!path.endsWith("/")) {
                                                            //path is the path to file. Strip it off to keep only the parent dir.
                                                            path = new File(path).getParent() + "/";
                                                        }
                                                        Log.i(Consts.TAG_INTENT_FILE_OPEN, "parent path = " + path);
                                                        Log.i(Consts.TAG_INTENT_FILE_OPEN, "title = " + fileInstance.title);

                                                        ActivityFileList.handleFile(getActivity(), path, fileInstance.title);
                                                        return null;
                                                    }
                                                }
                                                Toasty.error(getActivity(), R.string.file_not_found).show();
                                                return null;

                                            }
                                        }, true);
                                    }
                                }
                            }
                        }
                    } else {
                        Log.e(TAG, "open file intent expired");

                        // Rescans without `brute`, then refreshes the category and folder views
                        // from the new lists.
                        refreshFiles(new Callable() {
                            @Override
                            public Object call() throws Exception {
                                refreshFilesRelatedViews(false);
                                return null;
                            }
                        }, false);
                        Log.e(Consts.TAG_INTENT_FILE_OPEN, "intent expired");

                    }
                } else {
                    Log.d(TAG, "nothing found in check intent");
                }

                // Marks the intent so a later `checkIntent` call logs "is expired" instead of
                // handling it again.
                mLaunchIntent.putExtra("expired", true);
            }
        } else {
            Log.w(TAG, "is expired");
        }
    }

    /**
     * Skips all work when the fragment has no context, for example when it is detached. The host
     * is cast to `MainActivity`, so this needs that activity. Format lists are refreshed before
     * the category counts that read them.
     */
    void refreshFilesRelatedViews(boolean initial) {
        Log.d(TAG, "refreshFilesRelatedViews, initial = " + initial);
        if (getContext() != null) {
            ((MainActivity) getActivity()).refreshExtSpecificFiles();
            refreshCategoryView(initial);
            refreshFolderView(initial);
        }
    }

    /**
     * Shows a non-cancelable waiting dialog, which `PickiTonStartListener` later dismisses.
     */
    @Override
    public void PickiTonUriReturned() {
        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage(getString(R.string.waiting_to_receive_file));
        progressBar.setCancelable(false);
        progressBar.show();
    }

    @Override
    public void PickiTonStartListener() {
        // Dereferences `progressBar` without a null check, so it relies on `PickiTonUriReturned`
        // having created it first.
        if (progressBar.isShowing()) {
            progressBar.cancel();
        }
    }

    @Override
    public void PickiTonProgressUpdate(int progress) {

    }

    /**
     * Opens the resolved path. For a drive file, the directory is taken by removing the file name
     * from the path, so "/x/Temp/report.pdf" becomes "/x/Temp/". Other non-null paths are split
     * with `File`. A null path for a non-drive file does nothing here.
     */
    @Override
    public void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String Reason) {


        if (wasDriveFile) {
            String fileName = new File(path).getName();
            Log.e("file selected", path);

            ActivityFileList.handleFile(getActivity(), path.replace(fileName, ""), fileName);

        } else if (path != null) {

            try {
                File file = new File(path);
                // Opens only while an activity is attached. Otherwise, or on any exception, an
                // error toast is shown if a context is still available.
                if (getActivity() != null)
                    ActivityFileList.handleFile(getActivity(), file.getParent() + "/", file.getName());
                else if (getContext() != null)
                    Toasty.error(getContext(), R.string.something_went_wrong_try_again).show();
            } catch (Exception e) {
                if (getContext() != null)
                    Toasty.error(getContext(), R.string.something_went_wrong_try_again).show();
            }
        }


    }

    /**
     * Rescans storage. It sets `fetched_files_once`, shows the spinner and, on a background job,
     * replaces every `app` format list with an empty one before calling `findFiles()`. The
     * listener reacts when the helper reports completion. The finish action stops the spinner and
     * runs `cb` once `findFiles()` has returned. `brute` forces the older directory walk.
     */
    public void refreshFiles(final Callable cb, final boolean brute) {
        fetched_files_once = true;
        try {
            // In try because `swipeRefreshLayout` is null when this runs before `onCreateView`.
            swipeRefreshLayout.setRefreshing(true);
        } catch (Exception e) {
            Log.e(TAG, "unable to show dialog");
        }
        AsyncJob.AsyncJobBuilder<Boolean> job = new AsyncJob.AsyncJobBuilder<Boolean>()
                .doInBackground(new AsyncJob.AsyncAction<Boolean>() {
                    @Override
                    public Boolean doAsync() {
                        // The lists are replaced with new empty ones, so each rescan starts from
                        // zero instead of adding to the previous results.
                        app.pdfFiles = new ArrayList<>();
                        app.docxFiles = new ArrayList<>();
                        app.txtFiles = new ArrayList<>();
                        app.xlsFiles = new ArrayList<>();
                        app.htmlFiles = new ArrayList<>();
                        app.epubFiles = new ArrayList<>();
                        app.fileNames = new ArrayList<>();
                        app.pptFiles = new ArrayList<>();


                        storageDataHelper.setDataFetchListeners(new DataFetchListener() {
                            @Override
                            public void onPermissionGranted(String src) {
                                // Repeats the steps of `onPermisisonGarnted` for permission grants
                                // reported through the storage helper.
                                Log.d(TAG, "onPermisisonGarnted, src = " + src);
                                permissionGranted = true;
                                MsgHandler.showMessage(
                                        getString(R.string.storage_access_granted), "success",
                                        getActivity(), null, null, true);

                                refreshEvent("storageDataHelper > onPermissionGranted");

                                checkIntent();
                            }

                            @Override
                            public void onDataRefreshComplete() {

                                // With no files found, or when `brute` is set, `findFilesOld`
                                // walks the external storage root, and this branch then returns
                                // without refreshing any views itself.
                                if (storageDataHelper.getAllFilesCount() == 0 || brute) {
                                    //trying the old way
                                    Log.d(TAG, "trying the old way");
                                    storageDataHelper.findFilesOld(Environment.getExternalStorageDirectory());
                                    return;
                                } else {
                                    //valid data is found
                                    //now just update the view.
                                    Log.d(TAG, "on refresh complete with > 0 files");
                                    // The completion can arrive after the fragment is detached, so
                                    // there is no activity on which to post UI work.
                                    if (getActivity() == null) return;
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshFilesRelatedViews(false);
                                            // The `Handler` is created inside `runOnUiThread`, so
                                            // it binds to the main looper. The 1000 ms delay keeps
                                            // the spinner visible briefly after the views update.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    swipeRefreshLayout.setRefreshing(false);
                                                }
                                            }, 1000);
                                        }
                                    });

                                }

                            }
                        });

                        storageDataHelper.findFiles();
                        return true;
                    }
                });
        // Define the action when task finished
        job.doWhenFinished(new AsyncJob.AsyncResultAction<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                Log.d(TAG, "found " + app.pdfFiles.size() + " PDFs");
                Log.d(TAG, "found " + app.docxFiles.size() + " DOCs");
                Log.d(TAG, "found " + app.xlsFiles.size() + " XLSs");

                // A scan that finds nothing is reported to analytics as an error.
                if (storageDataHelper.getAllFilesCount() == 0) {


                    AnalyticsHelp.getInstance().logError("docs", "files_not_found");


                }

                swipeRefreshLayout.setRefreshing(false);
                if (cb != null) {
                    try {
                        // Exceptions from the callback are printed and not rethrown, so one
                        // failing caller cannot affect the job.
                        cb.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).create().start();

    }

    /**
     * Re-checks permission while it has not been recorded, which covers returns from dialogs and
     * settings. It scans only if nothing was ever fetched and the count is zero, or else refreshes
     * the views once. The tags and recents sections are rebuilt on every resume.
     */
    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        if (!permissionGranted) {

            if (PermissionUtils.checkPermission(getActivity())) {
                onPermisisonGarnted("onActivityResult");
            } else {
                PermissionUtils.requestPermission("onActivityResult", getActivity(), getCallable("success"), getCallable("failure"));
            }
        }

        // After `onCreateView`, `refreshEvent` has already set `fetched_files_once`, so the first
        // resume goes to the else branch instead of starting a second scan.
        if (storageDataHelper.getAllFilesCount() == 0 && !fetched_files_once) {
            refreshEvent("onResume");
        } else {
            if (!category_view_refreshed) {
                refreshFilesRelatedViews(false);
            }
        }

        SetupTagsView(root);
        setupRecents(root);

        super.onResume();
    }

    /**
     * Swipe-to-refresh gesture. Without storage permission it shows an error and stops the spinner
     * the gesture started.
     */
    @Override
    public void onRefresh() {
        if (!PermissionUtils.checkPermission(getActivity())) {
            Toasty.error(getActivity(), R.string.storage_access_required).show();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        refreshEvent("onRefresh");
    }

    /**
     * Standard non-brute refresh. Its callback redraws the file-related views and turns off the
     * spinner 1000 ms later.
     */
    public void refreshEvent(String src) {
        Log.d(TAG, "refreshEvent, src = " + src);
        swipeRefreshLayout.setRefreshing(true);
        refreshFiles(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                refreshFilesRelatedViews(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
                return null;
            }
        }, false);
    }

    /**
     * Runs only when "section_file_tags" is in `sections`. It loads all tags from the database off
     * the main thread, then shows at most the first two in `rvTags`. For example, five tags show
     * the first two, one tag shows one, and none shows an empty list.
     */
    private void SetupTagsView(View view) {
        //check if we have to show the tags section or not
        if (!sections.contains("section_file_tags")) {
            return;
        }
        //Initialize the Fragment View elements
        ivHelp = view.findViewById(R.id.iv_tagged_help);
        tvViewAllTags = view.findViewById(R.id.tv_home_view_all);
        rvTags = view.findViewById(R.id.rv_home_file_tags);

        //Tags from DB

        tagList = new ArrayList<>();
        tagList.clear();

        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                FileDatabase mainInstance = FileDatabase.getMainInstance(getActivity().getApplicationContext());
                tagList = DaoManager.GetAllTags(mainInstance);
                final List<TagsInstanceDB> tempList = new ArrayList<>();
                // Takes indexes 0 and 1 only when they exist, so fewer than two tags never throws.
                if (!tagList.isEmpty()) {
                    tempList.add(tagList.get(0));
                    if (tagList.size() > 1) {
                        tempList.add(tagList.get(1));
                    }
                }

                AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                    @Override
                    public void doInUIThread() {
                        TagsAdapter mAdapter = new TagsAdapter(getActivity(), tempList, "home");
                        rvTags.setAdapter(mAdapter);
                    }
                });
            }
        });


        //Click listeners
        //tap on help icon open 'how to use tags' page
        if (ivHelp != null) {
            ivHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileUtils.OpenHelpFile(getActivity(), "managetags.pdf");
                }
            });
        }

        //tap on view all, opens all tags view
        if (tvViewAllTags != null) {
            tvViewAllTags.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), ViewAllTagsActivity.class));
                }
            });
        }


    }
}
