/*
 * Checks and requests storage access along two paths. On Android 11 and later, when the
 * manage_ext_storage_enabled resource is true, access means all-files access, which is asked for
 * through a bottom sheet whose proceed button starts the XXPermissions request. Otherwise the
 * storage permission group is requested directly. Every call shares the static sheet field, so a
 * second request while the sheet is showing is ignored until access has been granted. The caller's
 * success and failed callables run from the permission callbacks, and any exception they throw is
 * only logged.
 */
package com.dalvonex.docreadermain.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.MainActivity;
import com.utils.MsgHandler;

import es.dmoral.toasty.Toasty;

import java.util.List;
import java.util.concurrent.Callable;

public class PermissionUtils {

    public static final String TAG = PermissionUtils.class.getSimpleName();
    /**
     * Holds the most recently created sheet. It stays assigned after the sheet is dismissed, so
     * the guards test isShowing.
     */
    public static BottomSheetDialog bottomSheetDialogPermission;

    public static boolean checkPermission(Activity activity) {
        // Same condition as the branch in requestPermission. With the flag off, Android 11 devices
        // are judged by WRITE_EXTERNAL_STORAGE instead.
        if (isAndroid11() && activity.getResources().getBoolean(R.bool.manage_ext_storage_enabled)) {
            if (Environment.isExternalStorageManager()) {
                return true;
            } else {
                return false;
            }
        }
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request code for the ActivityCompat call below. Its result goes to the activity's
     * onRequestPermissionsResult, not to these callbacks.
     */
    public static final int PERMISSION_STORAGE_CODE = 99;

    /**
     * src is used only in the log line.
     */
    public static void requestPermission(String src, Activity activity, Callable<Void> success, Callable<Void> failed) {
        Log.d(TAG, "requestPermission, src = " + src);

        // If the sheet is already up and access is still missing, this call returns without doing
        // anything. Once access is granted, the old sheet is dismissed and the request goes on.
        if (bottomSheetDialogPermission != null && bottomSheetDialogPermission.isShowing()) {
            if (!checkPermission(activity)) {
                Log.d(TAG, "permission sheet already showing");
                return;
            } else {
                bottomSheetDialogPermission.dismiss();
            }
        }

        if (isAndroid11() && activity.getResources().getBoolean(R.bool.manage_ext_storage_enabled)) {
            // When all-files access is already granted, no sheet is shown and neither callback
            // runs.
            if (!checkPermission(activity)) {
                bottomSheetDialogPermission = new BottomSheetDialog(activity);
                bottomSheetDialogPermission.setContentView(R.layout.bottom_sheet_dialog_permission);
                // Touching outside the sheet does not close it; the close button or a grant does.
                bottomSheetDialogPermission.setCanceledOnTouchOutside(false);
                TextView proceed = bottomSheetDialogPermission.findViewById(R.id.proceed);
                ImageView close = bottomSheetDialogPermission.findViewById(R.id.close_btn);
                proceed.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close button acts only when the activity is a MainActivity.
                        // Elsewhere, the tap leaves the sheet open and failed is not called.
                        if (activity instanceof MainActivity) {
                            try {
                                if (bottomSheetDialogPermission != null && bottomSheetDialogPermission.isShowing()) {
                                    bottomSheetDialogPermission.dismiss();
                                }
                                if (failed != null) {
                                    try {
                                        failed.call();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });

                proceed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        XXPermissions.with(activity).permission(Permission.MANAGE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // Only a complete grant dismisses the sheet and runs success; a
                                // partial grant does nothing here.
                                if (all) {
                                    MsgHandler.showMessage((activity.getString(R.string.storage_access_granted)), "success", activity, null, null, true);
                                    Log.d(TAG, "onGranted");
                                    if (bottomSheetDialogPermission != null && bottomSheetDialogPermission.isShowing()) {
                                        bottomSheetDialogPermission.dismiss();
                                    }
                                    Toasty.info(activity, R.string.success_storage_permission).show();

                                    if (success != null) {
                                        try {
                                            success.call();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                Log.d(TAG, "onDenied, never = " + never);
                                Toasty.error(activity, R.string.failed_storage_permission).show();
                                if (failed != null) {
                                    try {
                                        failed.call();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                });

                bottomSheetDialogPermission.show();
            }
        } else {
            XXPermissions.setScopedStorage(true);
            XXPermissions.with(activity)
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            Log.d(TAG, "onGranted");
                            // success runs only when all permissions were granted and more than
                            // one permission came back. A one-item list, for example, does not run
                            // it.
                            if (all && permissions != null && permissions.size() > 1) {
                                Log.d(TAG, "onGranted - all");
                                for (String permission : permissions) {
                                    Log.d(TAG, "permission granted = " + permission);
                                }
                                if (success != null) {
                                    try {
                                        success.call();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // A permanent denial opens the system page for granting the
                            // permissions by hand and does not run failed.
                            if (never) {
                                Log.d(TAG, "onDenied - never");
                                Toasty.error(activity, R.string.permanently_denied_permission_grant_manually).show();
                                // If you are permanently denied permission authorization,
                                // you need to guide the user to manually turn on the permission
                                XXPermissions.startPermissionActivity(activity, permissions);
                            } else {
                                Log.d(TAG, "onDenied");
                                Toasty.error(activity, R.string.failed_storage_permission).show();
                                if (failed != null) {
                                    try {
                                        failed.call();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
            // This request is made right after the XXPermissions one, for write and read storage,
            // with PERMISSION_STORAGE_CODE.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_STORAGE_CODE);
        }
    }

    /**
     * True for API 30 and above; each call writes a log line.
     */
    public static boolean isAndroid11() {
        boolean res = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        Log.d(TAG, "isandroid11 = " + res);
        return res;//Android 11 (API 30)
    }
}
