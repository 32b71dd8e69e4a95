/*
 * Shows document folders in a grid with pull-to-refresh. For users who are offered premium but do
 * not have it, it also shows a promo image whose URL comes from remote config. Folders are read
 * from the application's folder map on create, on each resume and on each refresh, then sorted by
 * file count with the largest first. When the map is empty, the first attempt starts a storage
 * scan through StorageDataHelper, and the scan's completion calls refreshEvent again;
 * noFileChecked limits this to one scan until the flag is cleared. The fragment also receives
 * PickiT callbacks and opens a returned file path through ActivityFileList.
 */
package com.dalvonex.docreadermain.app.ui.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.analytics.AnalyticsHelp;
import com.billing.BillingHelp;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ActivityFileList;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.adapters.FolderInstance;
import com.dalvonex.docreadermain.app.adapters.FoldersAdapter;
import com.dalvonex.docreadermain.app.storagedata.DataFetchListener;
import com.dalvonex.docreadermain.app.storagedata.StorageDataHelper;
import com.dalvonex.docreadermain.utils.PermissionUtils;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FoldersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, PickiTCallbacks {
    private static final String TAG = "FoldersFragment";
    DocReaderApplication app;
    SwipeRefreshLayout swipeRefreshLayout;
    FoldersAdapter foldersAdapter;
    View root;
    StorageDataHelper storageDataHelper;
    GridView foldersGridView;
    ProgressDialog dialog;
    /**
     * Set once the empty-folder scan has started. FoldersActivity clears it after a permission
     * grant so another scan can run.
     */
    boolean noFileChecked = false;
    ScrollView scrollView;
    PickiT pickiT;

    public static FoldersFragment newInstance() {
        FoldersFragment fragment = new FoldersFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = DocReaderApplication.getInstance();

        // Created here, before onCreateView, because the first refreshFolderView call there may
        // already start a scan with it.
        storageDataHelper = new StorageDataHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        root = inflater.inflate(R.layout.fragment_folders, container, false);

        foldersAdapter = new FoldersAdapter(getContext(), "grid");
        foldersGridView = root.findViewById(R.id.foldersGridView);
        foldersGridView.setAdapter(foldersAdapter);


        /*
         *  Swipe Refresh Layout
         */
        swipeRefreshLayout = root.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);


        // Loads folders before the view is returned; onResume reloads them again soon afterwards.
        refreshFilesRelatedViews(true);
        ImageView folder_pro_img = (ImageView) root.findViewById(R.id.folder_pro_img);

        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Applies whatever config value is already active, before any fetch.
        setProImage(folder_pro_img, mFirebaseRemoteConfig);
        // The promo appears only when premium features are enabled for this context and the user
        // is not already premium; both other branches hide the image.
        if (BillingHelp.getInstance().isPremiumEnabled(getContext())) {
            if (!BillingHelp.getInstance().isPremium()) {
                // Remote config is fetched from the server at most once per 3600 seconds; between
                // fetches, the cached values are used.
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();
                mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            // The image is reloaded only when activation changed the values; a
                            // failed fetch or an unchanged config keeps the current picture.
                            if (updated) {
                                setProImage(folder_pro_img, mFirebaseRemoteConfig);
                            }
                        }
                    }
                });
                folder_pro_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Analytics failures are swallowed so the tap still opens the feature
                        // explainer.
                        try {
                            AnalyticsHelp.getInstance().logEvent("tap_see_benefits" , null);
                        }catch (Exception ex){}
                        BillingHelp.getInstance().openFeatureExplainer(getActivity());
                    }
                });
            } else {
                folder_pro_img.setVisibility(View.GONE);
            }
        } else {
            folder_pro_img.setVisibility(View.GONE);
        }
        return root;
    }

    /**
     * Reads the pro_card_conf JSON and loads its img URL with Glide, showing the placeholder
     * drawable while the image loads. Invalid JSON or a missing img key throws JSONException,
     * which is printed and leaves the image unchanged.
     */
    private void setProImage(ImageView folder_pro_img, FirebaseRemoteConfig mFirebaseRemoteConfig) {
        String json = mFirebaseRemoteConfig.getString("pro_card_conf");
        JSONObject ob = null;
        try {
            ob = new JSONObject(json);
            String imgUrl = String.valueOf(ob.get("img"));
            Log.d(TAG, "glide activity = " + getActivity());
            // Loading is skipped when the URL equals that fixed address, or when no activity is
            // attached, which can happen if the fetch completes after the fragment has left its
            // activity.
            if (!imgUrl.equals("https://assets.example/media/images/inapp/docx-ui-procard.png") && getActivity() != null) {
                Glide.with(getActivity())
                        .load(imgUrl)
                        .placeholder(R.drawable.a1office_docx_ui_procard)
                        .into(folder_pro_img);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(TAG, "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);
    }

    private void refreshFolderView(boolean fromCreate) {
        // Each call gives the adapter a fresh list, so folders from an earlier load do not remain.
        // The list is filled from the map's values and then sorted.
        foldersAdapter.folderItems = new ArrayList<>();
        Map<String, FolderInstance> folders = DocReaderApplication.getInstance().getFolders("all folders");

        // A null map and an empty map are both treated as no folders.
        if (folders != null && folders.size() > 0) {
            for (String key : folders.keySet()) {
                foldersAdapter.folderItems.add(folders.get(key));
            }
            Collections.sort(foldersAdapter.folderItems, getFolderComparator());
            foldersAdapter.notifyDataSetChanged();
        } else {
            foldersAdapter.notifyDataSetChanged();
            // Only the first empty result calls findFiles, and its listener calls refreshEvent,
            // which comes back here. Because the flag is then set, a result that is still empty
            // hides the heading instead of scanning again, so the scan does not repeat endlessly.
            if (!noFileChecked) {
                Log.d(TAG, "folder no file");
                noFileChecked = true;
                storageDataHelper.setDataFetchListeners(new DataFetchListener() {
                    @Override
                    public void onPermissionGranted(String message) {
                    }

                    @Override
                    public void onDataRefreshComplete() {
                        refreshEvent();
                        Log.d(TAG, "folder Refreshed from findFiles");
                    }
                });
                storageDataHelper.findFiles();
            } else {
                try {
                    // Errors are ignored, for example when the layout has no heading view.
                    root.findViewById(R.id.folders_heading).setVisibility(View.GONE);
                } catch (Exception ex) {
                }
            }
        }
    }

    public static Comparator<FolderInstance> getFolderComparator() {
        return new Comparator<FolderInstance>() {
            @Override
            public int compare(FolderInstance f1, FolderInstance f2) {
                // Sorts by count in descending order: a folder with 12 files comes before one with
                // 3. Long.compare avoids the overflow that subtracting the counts could cause.
                return Long.compare(f2.count, f1.count);
            }
        };
    }

    void refreshFilesRelatedViews(boolean fromCreate) {
        refreshFolderView(fromCreate);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        // Reloads folders on every return to this screen, so changes made elsewhere show up.
        refreshFilesRelatedViews(false);
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Without storage permission, the refresh is cancelled with an error toast and the spinner
        // stops at once.
        if (!PermissionUtils.checkPermission(getActivity())) {
            Toasty.error(getActivity(), R.string.storage_access_required).show();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        refreshEvent();
    }

    /**
     * Shows the spinner, reloads synchronously, then hides the spinner one second later through a
     * Handler on the current thread's looper. This keeps the indicator visible briefly even when
     * the reload is instant.
     */
    public void refreshEvent() {
        Log.d(TAG, "refreshEvent");
        swipeRefreshLayout.setRefreshing(true);
        refreshFolderView(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void PickiTonUriReturned() {

    }

    @Override
    public void PickiTonStartListener() {
    }

    @Override
    public void PickiTonProgressUpdate(int progress) {
    }

    @Override
    public void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String Reason) {
        // A null path is ignored without any message.
        if (path != null) {
            try {
                File f = new File(path);
                FragmentActivity activity = getActivity();

                if (activity != null) {
                    // The parent directory is passed with a trailing slash and the file name
                    // separately; for example, /sdcard/Docs/a.pdf becomes /sdcard/Docs/ and a.pdf.
                    ActivityFileList.handleFile(activity, f.getParent() + "/", f.getName());
                } else {
                    // When no activity is attached, only an error toast is shown, and only if a
                    // context is still available.
                    if (getContext() != null) {
                        Toasty.error(getContext(), R.string.something_went_wrong_try_again).show();
                    }
                }
            } catch (Exception ex) {
                if (getContext() != null) {
                    Toasty.error(getContext(), R.string.something_went_wrong_try_again).show();
                }
            }
        }
    }
}
