/*
 * Runs as a foreground service that watches the external MediaStore files collection and reacts to
 * each new item URI. observe registers a ContentObserver whose callbacks run on a dedicated
 * HandlerThread. For each URI not seen before, the callback checks that the file extension is
 * supported and resolves a filesystem path through three fallbacks in turn. It then stores a
 * record in the downloads database and posts a notification that opens the file in MainActivity.
 * onCreate promotes the service to the foreground, onStartCommand either handles a stop request or
 * calls observe, and onDestroy unregisters the observer and ends the thread.
 */
package com.dalvonex.docreadermain.app.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.notifications.NotificationHelp;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.Consts;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.MainActivity;
import com.dalvonex.docreadermain.app.data.FileDatabase;
import com.dalvonex.docreadermain.app.data.FileInstanceDB;
import com.dalvonex.docreadermain.utils.CommonsWareFileUtils;
import com.dalvonex.docreadermain.utils.PathUtils;
import com.dalvonex.docreadermain.utils.RealPathUtils;
import com.utils.UtilsApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileSystemObserverService extends Service {
    String internalPath = "";
    String externalPath = "";
    String downloadPath = "";
    public static String TAG = "FileSystemObserverService";
    Notification notification;
    /**
     * Holds the paths resolved for supported files; onCreate recreates it empty, so it spans one
     * service instance.
     */
    List<String> filesObserved = new ArrayList<>();
    /**
     * Holds the string form of every URI already handled, and onChange returns early for any URI
     * found here.
     */
    List<String> urisObserved = new ArrayList<>();
    /**
     * onStartCommand treats an intent carrying this action as a stop request.
     */
    String ACTION_STOP_SERVICE = "ACTION.STOPFOREGROUND_ACTION";
    /**
     * Non-null once observe has run, which makes later observe calls return at once; onDestroy
     * unregisters it.
     */
    ContentObserver contentObserver;
    /**
     * Its looper runs the observer callbacks, so path lookups and the database insert stay off the
     * main thread.
     */
    HandlerThread handlerThread;

    @Override
    public void onCreate() {
        super.onCreate();

        filesObserved = new ArrayList<>();
        urisObserved = new ArrayList<>();

        try {
            Intent notificationIntent = new Intent(this, MainActivity.class);
            // Tapping the ongoing notification opens MainActivity.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);


            // The ongoing notification is the summary of the notification group, so alerts for
            // each found file are grouped under it.
            notification = new NotificationCompat.Builder(this, NotificationHelp.channelIdDefault)
                    .setSmallIcon(R.drawable.icon)

                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setStyle(new NotificationCompat.InboxStyle()
                            .setBigContentTitle(getString(R.string.notifieed_for_new_downloaded_file))
                            .setSummaryText(getString(R.string.downloaded_docs_can_be_seen_here)))
                    .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN) // only the child notifications alert, not this summary
                    .setGroupSummary(true)
                    .setContentText(getString(R.string.new_downloads_will_be_notified))
                    .setGroup(NotificationHelp.NOTIFICATION_GROUP)
                    .setContentIntent(pendingIntent)
                    .build();


            // Any exception while building or promoting is caught and dropped, so onCreate still
            // returns normally.
            startForeground(NotificationHelp.NOTIFICATION_ID_DEFAULT, notification);
        } catch (Exception e) {
        }

    }


    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        // The service can only be started; a bind request makes this throw.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStart");
        if (intent != null) {
            // On a stop request the service calls stopSelf and removes its foreground
            // notification, and registers no observer.
            if (intent.getAction() != null && ACTION_STOP_SERVICE.equals(intent.getAction())) {
                Log.d("Service Log", "called to cancel service");

                stopSelf();
                Intent installIntent = new Intent(this, FileSystemObserverService.class);
                installIntent.setAction(ACTION_STOP_SERVICE);
                PendingIntent pendingIntent = PendingIntent.getService(this,0,installIntent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);


                notification = new NotificationCompat.Builder(this, NotificationHelp.channelIdDefault)
                        .setSmallIcon(R.drawable.icon)
                        .setContentIntent(pendingIntent)
                        .setSound(null)
                        .build();
                // Passing true removes the ongoing notification along with the foreground state.
                stopForeground(true);
                // NOT_STICKY tells the system not to recreate the service for this command if its
                // process is killed.
                return START_NOT_STICKY;
            }

        }
        // The first start command registers the observer on its HandlerThread; later ones keep it.
        observe();
        // The default result from Service is sticky, so after a kill the system may restart the
        // service with a null intent, which skips the stop check and calls observe again.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Scans the siblings of the primary external storage directory and returns the last one in
     * listing order whose lower-cased name starts with "sdcard" and is not that directory. For
     * siblings sdcard0 and sdcard1, both match and the one listed later wins. It returns null when
     * none match or the parent cannot be listed.
     */
    public File getInternalStoragePath() {
        File rootPath = Environment.getExternalStorageDirectory().getParentFile();
        File externalFilesDir = Environment.getExternalStorageDirectory();
        File[] files = rootPath.listFiles();
        File internal = null;
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().toLowerCase().startsWith("sdcard") && !files[i].equals(externalFilesDir)) {
                    internal = files[i];
                }

            }
        }

        return internal;

    }

    /**
     * Returns the primary shared storage directory reported by Environment.
     */
    public File getExtenerStoragePath() {
        return Environment.getExternalStorageDirectory();
    }


    public void observe() {
        Log.d(TAG, "observe");
        if (contentObserver != null) {
            return;
        }
        try {
            handlerThread = new HandlerThread("content_observer");
            handlerThread.start();
            // The handler only logs the messages it receives; its role is to post observer
            // callbacks onto the thread's looper.
            final Handler handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Log.d(TAG, "handleMessage = " + msg);
                    super.handleMessage(msg);
                }
            };
            // Descendants are included, so a change to any single item under the files collection
            // reaches onChange with that item's URI.
            getContentResolver().registerContentObserver(MediaStore.Files.getContentUri("external"), true, contentObserver = new ContentObserver(handler) {
                @Override
                public boolean deliverSelfNotifications() {
                    Log.d(TAG, "deliverSelfNotifications");
                    return super.deliverSelfNotifications();
                }

                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                }

                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    Log.d(TAG, "onChange " + uri.toString());
                    Log.d(TAG, "selfChange = " + selfChange);

                    // The URI is recorded before it is processed, so one that is unsupported or
                    // fails later is not tried again while the service lives.
                    if (urisObserved.contains(uri.toString())) {
                        Log.d(TAG, "Uri already used");
                        return;
                    }

                    urisObserved.add(uri.toString());


                    try {
                        String fileName = PathUtils.getFileName(getApplicationContext(), uri);
                        Log.d(TAG, "fileName = " + fileName);
                        String ext = UtilsApp.getFileExt(fileName);
                        if (ext != null) {
                            // The extension is lower-cased before the lookup, so an upper-case
                            // extension such as PDF is checked as pdf.
                            ext = ext.toLowerCase();
                        }
                        Log.d(TAG, "fileExt = " + ext);
                        // If not supported format then nothing to do
                        if (!Consts.EXT_ARR.contains(ext)) {
                            Log.e(TAG, "file is not of supported type");
                            return;
                        }

                        // Three resolvers are tried in turn, and each later one runs only when the
                        // previous one returned null.
                        String filePath = PathUtils.getPath(getApplicationContext(), uri);
                        Log.d(TAG, "filePath 1= " + filePath);


                        // try 2
                        if (filePath == null) {
                            filePath = RealPathUtils.getRealPath(getApplicationContext(), uri);
                            Log.d(TAG, "filePath 2= " + filePath);
                        }
                        //try3
                        if (filePath == null) {
                            filePath = CommonsWareFileUtils.getFilePathFromURI(getApplicationContext(), uri, fileName);
                            Log.d(TAG, "filePath 3= " + filePath);
                        }

                        filesObserved.add(filePath);


                        // The notification reopens the app with action open_file and the content
                        // URI, not the resolved path.
                        final Intent launchIntent = new Intent(getApplicationContext(), MainActivity.class);
                        launchIntent.setAction("open_file");
                        launchIntent.setData(uri);
                        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                        // If every resolver returned null, this constructor throws
                        // NullPointerException, which the catch below logs, and the URI stays
                        // marked as handled.
                        File file = new File(filePath);

                        FileDatabase db = FileDatabase.getDownloads(getApplicationContext());
                        FileInstanceDB downloadedFile = new FileInstanceDB();
                        downloadedFile.fileName = fileName;
                        downloadedFile.filePath = filePath;
                        downloadedFile.timeAccessed = new Date().getTime();
                        // File.length returns 0 when the path does not exist or cannot be read, so
                        // the stored size can be 0.
                        downloadedFile.fileSize = file.length();

                        // The record's access time is the moment the change was seen, in
                        // milliseconds since the epoch.
                        db.fileInstanceDao().insertAll(downloadedFile);

                        NotificationHelp.getInstance().
                                createNotification(getString(R.string.new_file_found),
                                        fileName + getString(R.string.dash_click_to_open),
                                        launchIntent,
                                        DocReaderApplication.CHANNEL_NOTIFIY_NEW_FILE);

                    } catch (Exception e) {
                        Log.e(TAG, String.valueOf(e));
                    }
                    super.onChange(selfChange, uri);
                }
            });

        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e));
        }

    }

    @Override
    public void onDestroy() {
        // The observer is held by the content resolver, so it would keep posting after a stop.
        if (contentObserver != null) {
            getContentResolver().unregisterContentObserver(contentObserver);
        }
        if (handlerThread != null) {
            // quit stops the looper, and any callbacks still queued are dropped.
            handlerThread.quit();
        }
        super.onDestroy();
    }

}
