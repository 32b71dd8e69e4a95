/*
 * Application subclass that sets up process-wide state when the app starts. onCreate loads the
 * dark-mode and notification flags from default preferences into static fields that activities
 * read directly. It then starts or stops FileSystemObserverService and configures the tracker,
 * analytics with an ANR dialog, the ad helper's fallback activities, a notification channel and
 * Cyanea. The new-UI choice lives in its own preferences file and decides which controls activity
 * the ad helper falls back to. The public per-type file lists are merged by getAllFiles, and
 * getFolders groups that result by parent folder.
 */
package com.dalvonex.docreadermain.app;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.multidex.MultiDex;
import androidx.preference.PreferenceManager;

import com.CommonsMultiDexApplication;
import com.ads.control.AdHelpMain;
import com.analytics.ANRListeners;
import com.analytics.AnalyticsHelp;
import com.jaredrummler.cyanea.Cyanea;
import com.kochava.base.Tracker;
import com.notifications.NotificationChannel;
import com.notifications.NotificationHelp;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.SplashActivity;
import com.dalvonex.docreadermain.app.FileInstanceContent.FileInstance;
import com.dalvonex.docreadermain.app.adapters.FolderInstance;
import com.dalvonex.docreadermain.app.adapters.FoldersAdapter;
import com.dalvonex.docreadermain.app.services.FileSystemObserverService;
import com.dalvonex.docreadermain.app.services.ServiceUtils;
import com.dalvonex.docreadermain.app.ui.main.DocsActivity;
import com.dalvonex.docreadermain.app.ui.main.FoldersActivity;
import com.dalvonex.docreadermain.app.ui.main.SettingsActivity;
import com.dalvonex.docreadermain.app.ui.main.ToolsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DocReaderApplication extends CommonsMultiDexApplication {

    public static String TAG = DocReaderApplication.class.getSimpleName();

    static {
        // Runs when the class loads, before onCreate and before any XML stream code in the process
        // reads these properties; each value names an Aalto factory class.
        System.setProperty("org.apache.poi.javax.xml.stream.XMLInputFactory", "com.fasterxml.aalto.stax.InputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLOutputFactory", "com.fasterxml.aalto.stax.OutputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLEventFactory", "com.fasterxml.aalto.stax.EventFactoryImpl");
    }

    public static final String SECTION_NATIVE_BANNER_AD = "native_banner_ad";
    public static final String SECTION_STORAGE_USED = "section_storage_used";
    public static final String SECTION_RECENT_FILES = "section_recent_files";
    public static final String SECTION_ALL_FORMATS = "section_all_formats";
    public static final String SECTION_TOP_FOLDERS = "section_top_folders";
    public static final String SECTION_DRIVE_FILES = "section_drive_files";
    public static final String SECTION_XPROMO = "section_xpromo";
    public static final String SECTION_FILES_TAGS = "section_file_tags";
    public static final String SECTION_CHOOSE_FROM_STORAGE_CARD = "choose_from_storage";

    /**
     * Static so activities can read it without the instance. It is loaded in onCreate and changed
     * through setIsDarkModeEnabled.
     */
    public static boolean isDark = false;
    public static boolean isNoty = true;
    /**
     * Holds true until onCreate, getNewUI or setNewUI replaces it with the stored or default
     * value.
     */
    public static boolean newUI = true;

    /**
     * Assigned in onCreate; getInstance returns null before then.
     */
    public static DocReaderApplication docReaderApplicationInstance;
    public ArrayList<FileInstanceContent.FileInstance> pdfFiles, txtFiles, xlsFiles, docxFiles, pptFiles, epubFiles, htmlFiles, jpgFiles;

    /**
     * The two recognised values of getFolders' mainOrAll argument.
     */
    public static final String FOLDERS_MAIN = "main folders";
    public static final String FOLDERS_ALL = "all folders";

    public ArrayList<String> fileNames;

    /**
     * When non-null, attached as a file to the ANR report email.
     */
    public static String lastFileAccessed;

    public static String EVENT_DOC_UNSUPPORTED = "unsupported_doc_opened";

    /**
     * Used as the channel's display name; the channel id passed in onCreate is the literal text
     * "CHANNEL_NOTIFIY_NEW_FILE".
     */
    public static String CHANNEL_NOTIFIY_NEW_FILE = "New File Notification Channel";

    public static DocReaderApplication getInstance() {
        return docReaderApplicationInstance;
    }


    /**
     * Serves both as the preferences file name and as the key inside it.
     */
    public String newUIPrefKey = "newUI";

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "onCreate");

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(DocReaderApplication.this);

        // If the keys are missing, dark mode defaults to off and notifications to on.
        isDark = pref.getBoolean("darkMode", false);
        isNoty = pref.getBoolean("noti", true);

        // Set before the service and SDK setup below, so anything started there that calls
        // getInstance gets this object.
        docReaderApplicationInstance = this;
        appContext = getApplicationContext();

        // With notifications off, the service is sent a stop action instead of simply not being
        // started, so an instance that is already running can end.
        if (isNoty) {
            ServiceUtils.startService(getApplicationContext(), FileSystemObserverService.class);
        } else {
            final Intent intent = new Intent(getApplicationContext(), FileSystemObserverService.class);
            intent.setAction("ACTION.STOPFOREGROUND_ACTION");
            // startService can throw at runtime, for example when background starts are not
            // allowed; the exception is printed and startup continues.
            try {
                startService(intent);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        setupKochava();

        AnalyticsHelp.getInstance().init(getApplicationContext(), SplashActivity.class, false);
        AnalyticsHelp.getInstance().setANRListenerForApp(new ANRListeners() {
            @Override
            public void onANRReceived() {
                // The dialog uses AnalyticsHelp's context rather than this Application. "Yes"
                // sends the report email, and "No" only dismisses.
                new AlertDialog.Builder(AnalyticsHelp.getInstance().context)
                        .setTitle(R.string.app_stopped_responding)
                        .setMessage(R.string.report_to_developer)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                sendANRReportViaEmail();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });


        AdHelpMain.getInstance().init(getApplicationContext(), false, TAG);


        // On the first run there is no stored choice. The resource default is saved, so later
        // starts take the else branch, and that default also picks the fallback activity.
        if (!newUIPrefExists()) {
            boolean defaultNewUI = getResources().getBoolean(R.bool.default_new_ui);
            setNewUI(defaultNewUI);
            // true maps to ControlsActivityTwo and false to ControlsActivityOne.
            AdHelpMain.getInstance().setFallBackActivity(getControlsClass(defaultNewUI));
        } else {
            AdHelpMain.getInstance().setFallBackActivity(getControlsClass(getNewUI()));
        }


        AdHelpMain.getInstance().setFallBackFolderActivity(FoldersActivity.class);
        AdHelpMain.getInstance().setFallBackDocsActivity(DocsActivity.class);
        AdHelpMain.getInstance().setFallBackToolsActivity(ToolsActivity.class);
        AdHelpMain.getInstance().setFallBackSearchActivity(SearchActivity.class);
        AdHelpMain.getInstance().setFallBackTagsActivity(ViewAllTagsActivity.class);
        AdHelpMain.getInstance().setFallBackSettingsActivity(SettingsActivity.class);
        AdHelpMain.getInstance().setBrandingInfo(getResources().getString(R.string.app_name), getResources().getDrawable(R.drawable.icon), getResources().getColor(R.color.colorPrimary));


        // Channels are added before NotificationHelp.init is called with the app context.
        NotificationHelp.getInstance().addNotificationChannel(new NotificationChannel("CHANNEL_NOTIFIY_NEW_FILE", CHANNEL_NOTIFIY_NEW_FILE));
        NotificationHelp.getInstance().init(getApplicationContext(), R.drawable.icon, false);

        Cyanea.init(this, getResources());

    }

    /**
     * The name of this process, for systems before Application.getProcessName (API 28).
     */
    public String getAppProcessName() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the name of the entry whose pid matches this process, or null if no entry
        // matches.
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == android.os.Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }

    void setAdOrdering() {

    }


    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs after the base context is attached and before onCreate, so classes
        // in secondary dex files can be loaded during startup.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Checks only whether the key is present, not its value; setNewUI is the only method here that
     * writes it.
     */
    public boolean newUIPrefExists() {
        SharedPreferences sf = getSharedPreferences(newUIPrefKey, Context.MODE_PRIVATE);
        return sf.contains(newUIPrefKey);
    }

    /**
     * Updates the static flag at once; apply writes to disk asynchronously.
     */
    public void setNewUI(boolean pNewUI) {
        newUI = pNewUI;
        SharedPreferences sp = getSharedPreferences(newUIPrefKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(newUIPrefKey, pNewUI);
        editor.apply();
    }

    /**
     * Reads the stored value, defaulting to true, and overwrites the static flag as a side effect.
     */
    public boolean getNewUI() {
        SharedPreferences sf = getSharedPreferences(newUIPrefKey, Context.MODE_PRIVATE);
        newUI = sf.getBoolean(newUIPrefKey, true);
        return newUI;
    }

    public Class getControlsClass(boolean newui) {
        if (newui) {
            return ControlsActivityTwo.class;
        } else {
            return ControlsActivityOne.class;
        }
    }

    /**
     * Uses the static flag as last set or read, without reading preferences.
     */
    public Class getControlsClass() {
        return getControlsClass(newUI);
    }


    private void setupKochava() {

        Log.d(TAG, "setup kochava");

        String kochavaID = getResources().getString(R.string.kochava_id);
        Log.d(TAG, "kochavaID = " + kochavaID);
        // Any case of "NA" in the resource, such as "na", skips tracker configuration entirely.
        if (!kochavaID.equalsIgnoreCase("NA")) {
            Tracker.Configuration configuration = new Tracker.Configuration(getApplicationContext())
                    .setAppGuid(kochavaID);
            Tracker.configure(configuration);
        }
    }

    /**
     * Maps each parent folder's full path to a FolderInstance whose count is the number of files
     * from getAllFiles in that folder. Two folders with the same name but different paths stay
     * separate.
     */
    public Map<String, FolderInstance> getFolders(String mainOrAll) {
        ArrayList<FileInstance> files = getAllFiles();
        Map<String, FolderInstance> folders = new HashMap<>();

        for (FileInstance file : files) {
            // Strips "/" + title to get the parent path, so "/sdcard/Docs/a.pdf" with title
            // "a.pdf" gives "/sdcard/Docs", and its last segment, "Docs", is the folder name.
            String folderPath = file.path.replace(File.separator + file.title, "");
            String foldersArr[] = folderPath.split("/");
            String folderName = foldersArr[foldersArr.length - 1];

            FolderInstance folderInstance;
            if (folders.containsKey(folderPath)) {
                folderInstance = folders.get(folderPath);
                // An existing entry is counted up in place, so the map already holds the updated
                // object.
                folderInstance.count++;
            } else {
                // A folder seen for the first time starts at count 1. With FOLDERS_MAIN, a folder
                // not in the list is never stored, so it is recreated with count 1 for each of its
                // files and then dropped.
                folderInstance = new FolderInstance(folderName, folderPath, 1, 0L);
            }

            // Only the main-folders filter restricts the result; every other type keeps all folders
            switch (mainOrAll) {
                case FOLDERS_MAIN:
                    // Compares the lower-cased folder name with FoldersAdapter.mainFolders, so
                    // "Download" matches an entry "download".
                    if (FoldersAdapter.mainFolders.contains(folderName.toLowerCase())) {
                        folders.put(folderPath, folderInstance);
                    }
                    break;
                case FOLDERS_ALL:
                default:
                    folders.put(folderPath, folderInstance);
                    break;
            }
        }

        return folders;
    }

    /**
     * Builds an email with the feedback address, the ANR text and lastFileAccessed (when a file
     * has been opened) as an attachment. If no email app exists, it only logs.
     */
    private void sendANRReportViaEmail() {

        Log.d(TAG, "Sending Report ...###### ");
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[" + getResources().getString(R.string.app_name) + ":ANR Support] - " + "ANR occured");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.email_feedback)});
        if (lastFileAccessed != null) {
            // The attachment Uri uses the authority formed from the package name plus ".provider",
            // and the read grant lets the email app open it.
            emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(lastFileAccessed)));
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.anr_fix_app));

        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because the chooser is started from the Application
            // context, not from an Activity.
            startActivity(Intent.createChooser(emailIntent, getString(R.string.select_email_provider)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ex) {
            Log.d(TAG, "No Intent matcher found");
        }
    }

    /**
     * Returns a new list in the order docx, pdf, txt, xls, ppt, html. Null lists are skipped.
     */
    public ArrayList<FileInstance> getAllFiles() {
        // A fresh list on each call, so callers can add or remove items without changing the
        // per-type lists; the FileInstance objects themselves are shared.
        ArrayList<FileInstance> files = new ArrayList<>();

        if (docxFiles != null) {
            files.addAll(docxFiles);
        }
        if (pdfFiles != null) {
            files.addAll(pdfFiles);
        }
        if (txtFiles != null) {
            files.addAll(txtFiles);
        }
        if (xlsFiles != null) {
            files.addAll(xlsFiles);
        }
        if (pptFiles != null) {
            files.addAll(pptFiles);
        }
        if (htmlFiles != null) {
            files.addAll(htmlFiles);
        }

        return files;
    }

    @Override
    public void onLowMemory() {
        Log.w(TAG, "Low memory!");
        // Any failure while logging is swallowed so super.onLowMemory still runs.
        try {
            AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.EVENT_LOW_MEMORY, null);
        } catch (Exception e) {
        }
        super.onLowMemory();
    }

    public boolean isDarktModeEnabled() {
        return isDark;
    }

    /**
     * Stored under "darkMode", the key onCreate reads. Activities pick up the new value the next
     * time they set their theme.
     */
    public void setIsDarkModeEnabled(boolean enabled) {
        isDark = enabled;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(DocReaderApplication.this);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("darkMode", isDark);
        editor.apply();
    }

    public boolean isNotify() {
        return isNoty;
    }

    /**
     * Stored under "noti". The observer service is started or stopped from this flag only in
     * onCreate, so the change takes effect on the next process start.
     */
    public void setIsNotify(boolean enabled) {
        isNoty = enabled;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(DocReaderApplication.this);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("noti", isNoty);
        editor.apply();
    }

    @Override
    public void onTerminate() {
        Log.d(TAG, "onTerminate");

        // Android calls onTerminate only in emulated process environments, so this cleanup cannot
        // be relied on for real devices.
        if (AdHelpMain.getInstance() != null) {
            AdHelpMain.getInstance().onAppTerminate();
        }

        super.onTerminate();
    }

}
