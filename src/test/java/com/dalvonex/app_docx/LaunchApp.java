package com.dalvonex.app_docx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The README's start command: `mvn -q test -Dtest=LaunchApp [options]`. Not named *Test, so a plain
 * `mvn test` skips it. Options (system properties):
 *   -Dactivity=CLASS       start this activity instead of the manifest's launcher
 *   -Daction=ACTION        the intent's action (with -Ddata, e.g. android.intent.action.VIEW)
 *   -Ddata=URI             the intent's data, e.g. file:///sdcard/Download/a.pdf (/sdcard is the
 *                          phone's external storage, where -Dfiles puts files)
 *   -Dfiles=A,B            copy these files into the external storage's Download folder first
 *   -Dclick=ID,ID          click the views with these id names, in turn, on the screen then on top;
 *                          swipe:ID drags a finger across that view instead (a pad to draw on)
 *   -Dkeep=true            keep the app's data from the last run (default: start as a new install)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GpuHost.class) // the phone's GPU
public class LaunchApp {
  private static final Path SAVED = Paths.get("target/appdata");

  @Test
  public void launch() throws Exception {
    Path dataDir = AppRunner.boot().getDataDir().toPath();
    if (Boolean.getBoolean("keep")) AppRunner.copyTree(SAVED, dataDir);
    for (File f : AppRunner.putFiles(System.getProperty("files"))) System.out.println("file: " + f);

    Intent intent = AppRunner.launcherIntent();
    String activity = System.getProperty("activity");
    if (activity != null) intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), activity);
    String action = System.getProperty("action");
    if (action != null) intent.setAction(action);
    String data = System.getProperty("data");
    // file:///sdcard/... names the phone's external storage, as on a device
    String external = android.os.Environment.getExternalStorageDirectory().getPath();
    if (data != null) intent.setData(Uri.parse(data.replace("file:///sdcard/", "file://" + external + "/")));

    AppRunner runner = new AppRunner();
    Activity screen = runner.start(intent);
    String clicks = System.getProperty("click");
    if (clicks == null) screen = rest(runner);
    else for (String entry : clicks.split(",")) {
      String id = entry.trim();
      if (id.startsWith("swipe:")) runner.swipe(id.substring(6));
      else runner.click(id);
      screen = rest(runner);
    }

    System.out.println("=== on screen: " + screen.getClass().getName());
    for (String line : AppRunner.visibleTexts(screen)) System.out.println("  " + line);
    System.out.println("=== screenshot: " + AppRunner.screenshot(screen, "launch").getAbsolutePath());

    AppRunner.deleteTree(SAVED);
    AppRunner.copyTree(dataDir, SAVED);
  }

  /** Work on other threads (downloads, databases, servers, tools) gets 2 s to end, as on a phone. */
  private static Activity rest(AppRunner runner) throws Exception {
    for (int i = 0; i < 40; i++) {
      Thread.sleep(50);
      org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
    return runner.settle();
  }
}
