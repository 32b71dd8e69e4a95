/*
 * Checks the download watcher, FileSystemObserverService. Once started it runs in the foreground,
 * and when MediaStore announces a new supported file in Downloads, it stores the path in the
 * downloads database and posts a "New file found" notification whose tap opens the file.
 * Robolectric only records service start and stop requests, so the Services helper plays the
 * system's part. It must be run after every such request for the service to be created, started or
 * destroyed. download writes a real file and scan raises the MediaStore change the service listens
 * for. awaitNotification and downloadedPaths then pick up results that arrive on other threads.
 */
package com.dalvonex.app_docx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.data.FileDatabase;
import com.dalvonex.docreadermain.app.data.FileInstanceDB;
import com.dalvonex.docreadermain.app.services.FileSystemObserverService;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** J15: the new-file notification service. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ServiceTest {

  @Test
  public void newDocumentIsStoredAndNotifiedAndTheTapOpensIt() throws Exception {
    Application app = AppRunner.boot();
    Services services = new Services();
    services.run(); // the app starts it at launch, the switch being on by default

    FileSystemObserverService service = (FileSystemObserverService) services.get(FileSystemObserverService.class);
    // A non-null last foreground notification shows the service called startForeground on its
    // first start.
    Notification foreground = shadowOf(service).getLastForegroundNotification();
    assertNotNull(foreground);
    // Android 12+ refuses a PendingIntent that does not say whether it is mutable
    assertTrue(shadowOf(foreground.contentIntent).isImmutable());

    File file = download("notes.txt", "meeting notes");
    scan(app, file);
    // The observer handles the change on another thread, so the notification appears some time
    // after scan returns.
    Notification posted = awaitNotification(app, "New file found");
    // The text is the file name followed by " - click to open".
    assertEquals("notes.txt - click to open", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    assertTrue(downloadedPaths(app).contains(file.getPath()));

    AppRunner runner = new AppRunner();
    // The intent saved in the notification's PendingIntent is started as if tapped. MainActivity
    // must be the first screen, and it must record the file's path as lastFileAccessed.
    runner.start(shadowOf(posted.contentIntent).getSavedIntent());
    assertEquals(com.dalvonex.docreadermain.app.MainActivity.class.getName(), runner.started.get(0));
    assertEquals(file.getPath(), DocReaderApplication.lastFileAccessed);
  }

  @Test
  public void unsupportedFilesAreIgnoredAndTheStopActionStopsWatching() throws Exception {
    Application app = AppRunner.boot();
    Services services = new Services();
    services.run();
    app.startService(new Intent(app, FileSystemObserverService.class)); // a second start watches with the same observer
    // run handles both recorded starts. The second reuses the live controller and calls
    // onStartCommand again instead of creating a second service.
    services.run();

    File song = download("song.mp3", "la la");
    scan(app, song);
    // The extension is upper-case, and the sheet must still be stored, so the type check cannot
    // depend on case.
    File sheet = download("Budget.XLSX", "1,2,3");
    scan(app, sheet);
    awaitNotification(app, "New file found");
    // the observer handles changes in order, so the mp3 was handled before the sheet
    assertEquals(1, postedWithTitle(app, "New file found"));
    List<String> stored = downloadedPaths(app);
    assertTrue(stored.contains(sheet.getPath()));
    // The mp3 never gets a row in the downloads table.
    assertFalse(stored.contains(song.getPath()));

    // the settings switch sends this action to stop the service
    app.startService(new Intent(app, FileSystemObserverService.class).setAction("ACTION.STOPFOREGROUND_ACTION"));
    // This run delivers the stop action through onStartCommand; the service stopping itself makes
    // run destroy it and drop it from the running list.
    services.run();
    assertFalse(services.isRunning(FileSystemObserverService.class));
    // Once destroyed, the service has no content observer left on the Files URI.
    assertTrue(shadowOf(app.getContentResolver()).getContentObservers(MediaStore.Files.getContentUri("external")).isEmpty());
    scan(app, download("late.pdf", "%PDF-1.4"));
    // A fixed wait, because when nothing should happen there is no event to poll for; the count
    // must stay at one.
    Thread.sleep(300);
    assertEquals(1, postedWithTitle(app, "New file found"));
  }

  /**
   * Writes the text as UTF-8 into the external Downloads folder, creating the folder when needed
   * and replacing any file of that name.
   */
  static File download(String name, String text) throws Exception {
    File file = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS), name);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  /** What the media scanner does once a download is complete: the file gets its row, and MediaStore announces it. */
  static void scan(Context context, File file) {
    Uri files = MediaStore.Files.getContentUri("external");
    // Finds the Files row whose DATA column is the file's absolute path.
    try (Cursor c = context.getContentResolver().query(files, new String[] {MediaStore.MediaColumns._ID},
        MediaStore.MediaColumns.DATA + "=?", new String[] {file.getAbsolutePath()}, null)) {
      // The file must already have a row, because the cursor is read at its first position without
      // a check.
      c.moveToFirst();
      // Announces the single item. For example, row 42 gives the Files URI with "/42" appended,
      // which is the change the service's observer receives.
      context.getContentResolver().notifyChange(ContentUris.withAppendedId(files, c.getLong(0)), null);
    }
  }

  static Notification awaitNotification(Context context, String title) throws InterruptedException {
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Polls up to 200 times at 50 ms, about ten seconds. Each notification's EXTRA_TITLE is
    // compared by content, untitled ones are skipped, and the first match is returned.
    for (int i = 0; i < 200; i++) {
      for (Notification n : shadowOf(manager).getAllNotifications()) {
        CharSequence t = n.extras.getCharSequence(Notification.EXTRA_TITLE);
        if (t != null && title.contentEquals(t)) return n;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no notification " + title);
  }

  /**
   * Counts, at this moment and without waiting, each posted notification whose title equals the
   * given one.
   */
  static int postedWithTitle(Context context, String title) {
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    int count = 0;
    for (Notification n : shadowOf(manager).getAllNotifications()) {
      CharSequence t = n.extras.getCharSequence(Notification.EXTRA_TITLE);
      if (t != null && title.contentEquals(t)) count++;
    }
    return count;
  }

  /** The "downloadedfiles" rows, read off the main thread as Room requires. */
  static List<String> downloadedPaths(Context context) throws InterruptedException {
    List<String> paths = new ArrayList<>();
    // Room rejects queries on the main thread, so a new thread reads the rows. join both waits for
    // it and makes the filled list visible to the caller.
    Thread reader = new Thread(() -> {
      for (FileInstanceDB row : FileDatabase.getDownloads(context).fileInstanceDao().getAll()) paths.add(row.filePath);
    });
    reader.start();
    reader.join();
    return paths;
  }

  /**
   * The part of the phone that runs services (Robolectric only records the requests): creates and
   * starts each service the app asks for, destroys it once it stops, and lists the running ones
   * for ActivityManager.getRunningServices.
   */
  static final class Services {
    /**
     * Keeps one controller per component, so a repeated start reaches the live instance; an entry
     * leaves the map when its service is destroyed.
     */
    private final Map<ComponentName, ServiceController<? extends Service>> running = new HashMap<>();
    /**
     * Start ids grow across all starts this instance handles; for example, the first start gets 1
     * and the next gets 2.
     */
    private int startId;

    /**
     * Drains recorded starts first, then recorded stops, then publishes what is still running. It
     * must be called after each startService or stopService for the request to take effect.
     */
    void run() throws Exception {
      Application app = RuntimeEnvironment.getApplication();
      Intent intent;
      while ((intent = shadowOf(app).getNextStartedService()) != null) {
        ServiceController<? extends Service> c = running.get(intent.getComponent());
        if (c == null) {
          // Loads the class named by the component; asSubclass throws if it is not a Service.
          Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
          c = Robolectric.buildService(cls, intent).create();
          running.put(intent.getComponent(), c);
        }
        // withIntent hands this start's intent to onStartCommand, so actions such as the stop
        // action reach the service.
        c.withIntent(intent).startCommand(0, ++startId);
        // A service that called stopSelf during this start is destroyed at once and forgotten.
        if (shadowOf(c.get()).isStoppedBySelf()) running.remove(intent.getComponent()).destroy();
      }
      while ((intent = shadowOf(app).getNextStoppedService()) != null) {
        ServiceController<? extends Service> c = running.remove(intent.getComponent());
        // Stop requests for services this helper is not running are ignored.
        if (c != null) c.destroy();
      }
      List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
      for (ComponentName name : running.keySet()) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = name;
        infos.add(info);
      }
      // App code that asks ActivityManager for running services then sees exactly the services
      // still in the map.
      shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }

    /**
     * Looks the service up by a ComponentName built from the application and the class, and gives
     * null when it is not running.
     */
    Service get(Class<? extends Service> cls) {
      ServiceController<? extends Service> c = running.get(new ComponentName(RuntimeEnvironment.getApplication(), cls));
      return c == null ? null : c.get();
    }

    boolean isRunning(Class<? extends Service> cls) {
      return get(cls) != null;
    }
  }
}
