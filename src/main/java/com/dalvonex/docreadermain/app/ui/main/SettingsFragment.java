/*
 * Builds the settings screen from root_preferences and wires each entry in onViewCreated, once the
 * preference views exist. The dark-mode and new-UI switches flip application-wide flags in
 * DocReaderApplication and then relaunch the controls activity, so the change applies to a freshly
 * built screen. The download-notification switch starts or stops FileSystemObserverService
 * depending on whether it is currently running. The remaining entries share the app, show the
 * version and open the store listing, open the about-us page, and sign out of Firebase after a
 * confirmation dialog.
 */
package com.dalvonex.docreadermain.app.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.ads.control.AdHelpMain;
import com.analytics.AnalyticsHelp;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.services.FileSystemObserverService;
import com.dalvonex.docreadermain.app.services.ServiceUtils;
import com.utils.UtilsApp;

public class SettingsFragment extends PreferenceFragmentCompat {

    public static Fragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This entry and the dark-mode, new-UI, download-notification, share, version and about-us
        // entries are used without a null check, so their keys must exist in root_preferences;
        // only the logout entry is checked.
        SwitchPreferenceCompat darkModePreference = getPreferenceManager().findPreference(getResources().getString(R.string.setting_dark_mode));
        // The switch state comes from the application's flag rather than the stored preference
        // value.
        boolean isDark = DocReaderApplication.isDark;
        if (isDark) {
            darkModePreference.setChecked(true);
        } else {
            darkModePreference.setChecked(false);
        }
        darkModePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The new mode is the opposite of the current flag, and newValue is not read: with
                // isDark true, night mode is turned off and false is saved. The controls activity
                // is then started and this one finished, so the screen is rebuilt in the new mode.
                if (DocReaderApplication.isDark){
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    DocReaderApplication.getInstance().setIsDarkModeEnabled(false);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    DocReaderApplication.getInstance().setIsDarkModeEnabled(true);
                }
                Intent intent = new Intent(getActivity(), DocReaderApplication.getInstance().getControlsClass());
                startActivity(intent);
                getActivity().finish();

                return true;
            }
        });

        SwitchPreferenceCompat newUIPreference = getPreferenceManager().findPreference(getResources().getString(R.string.setting_new_ui));
        newUIPreference.setChecked(DocReaderApplication.newUI);
        newUIPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                try {
                    // The analytics event is named after the direction of the switch, and any
                    // failure is ignored so the toggle still goes ahead.
                    if (!DocReaderApplication.newUI){
                        AnalyticsHelp.getInstance().logEvent("event_ui_toggle_to_new_ui", null);
                    } else {
                        AnalyticsHelp.getInstance().logEvent("event_ui_toggle_to_old_ui", null);
                    }
                } catch (Exception e) {
                    // We do not care about errors. We must not crash.
                }

                // Switching UI restarts the stored launch_count in the apprating preferences from
                // zero.
                SharedPreferences pref = getActivity().getSharedPreferences("apprating", Context.MODE_PRIVATE); // 0 - for private mode
                SharedPreferences.Editor editor = pref.edit();

                // reset the rating launch count
                editor.putLong("launch_count", 0);
                editor.apply();

                // The controls class is resolved for the new state before the flag is saved, and
                // the same class becomes the ad helper's fallback activity.
                boolean newStatus = !DocReaderApplication.newUI;
                Class controlsClass = DocReaderApplication.getInstance().getControlsClass(newStatus);
                DocReaderApplication.getInstance().setNewUI(newStatus);
                AdHelpMain.getInstance().setFallBackActivity(controlsClass);
                Intent intent = new Intent(getActivity(), controlsClass);
                // NEW_TASK together with CLEAR_TASK drops the existing back stack, so no screen of
                // the previous UI remains to return to.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();

                return true;
            }
        });

        SwitchPreferenceCompat downloadNotificationPreference = getPreferenceManager().findPreference("setting_download_notification");
        // The switch reflects whether the service is actually running, not a stored setting.
        boolean myServiceRunning = ServiceUtils.isMyServiceRunning(getContext(), FileSystemObserverService.class);
        if (myServiceRunning) {
            downloadNotificationPreference.setChecked(true);
        } else {
            downloadNotificationPreference.setChecked(false);
        }
        downloadNotificationPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                DocReaderApplication docReaderApplication = DocReaderApplication.getInstance();
                // The running state is checked again when the switch changes: if the service is
                // stopped, the notify flags are set and it is started; otherwise the flags are
                // cleared and a stop action is sent to it.
                if (!ServiceUtils.isMyServiceRunning(getActivity(), FileSystemObserverService.class)) {
                    DocReaderApplication.isNoty = true;
                    docReaderApplication.setIsNotify(true);
                    ServiceUtils.startService(getActivity(), FileSystemObserverService.class);
                } else {
                    DocReaderApplication.isNoty = false;
                    docReaderApplication.setIsNotify(false);
                    Intent intent = new Intent(getActivity(), FileSystemObserverService.class);
                    intent.setAction("ACTION.STOPFOREGROUND_ACTION");
                    // From API 26 the stop intent goes through startForegroundService; if that
                    // throws, it falls back to startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            getActivity().startForegroundService(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            getActivity().startService(intent);
                        }
                    } else {
                        getActivity().startService(intent);
                    }
                }
                return true;
            }
        });

        Preference shareAppPreference = getPreferenceManager().findPreference(getResources().getString(R.string.setting_share_app));
        shareAppPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                UtilsApp.shareApp(getActivity());
                return false;
            }
        });

        Preference versionPreference = getPreferenceManager().findPreference(getResources().getString(R.string.setting_app_version));
        try {
            // If the package info can't be found, the version summary and the store-listing click
            // handler are both left unset.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = pInfo.versionName;
            versionPreference.setSummary(version);
            versionPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    UtilsApp.openPlayStoreListing(SettingsFragment.this.getContext(), getActivity().getPackageName());
                    return false;
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Preference aboutUsPreference = getPreferenceManager().findPreference(getResources().getString(R.string.setting_about_us));
        aboutUsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                UtilsApp.openURL(getActivity(), getResources().getString(R.string.about_us_url), true);
                return false;
            }
        });

        Preference logoutPref = getPreferenceManager().findPreference(getResources().getString(R.string.setting_logout));
        if (logoutPref != null) {
            // Logout is shown only while a Firebase user is signed in.
            logoutPref.setVisible(FirebaseAuth.getInstance().getCurrentUser() != null);
            logoutPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    logout();
                    return false;
                }
            });
        }
    }

    private void logout() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.logout)
                .setMessage(R.string.confirm_logout)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After the AuthUI sign-out completes, whether or not it succeeded,
                        // FirebaseAuth is also signed out and the controls activity is opened with
                        // the show_profile action.
                        AuthUI.getInstance()
                                .signOut(getActivity())
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        FirebaseAuth.getInstance().signOut();
                                        Intent intent = new Intent(getActivity(), DocReaderApplication.getInstance().getControlsClass());
                                        intent.setAction("show_profile");
                                        startActivity(intent);
                                    }
                                });
                    }
                })
                .setNegativeButton("NO", null)
                .show();
    }
}
