package com.dalvonex.app_docx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The part of the phone that Robolectric doesn't play: starts an activity, runs the main looper
 * (delays included), starts each activity that the app asks for, and reads the screen.
 */
public final class AppRunner {
  public final List<String> started = new ArrayList<>();
  private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
  /** Each activity started for a result that has not finished yet: who asked, and the request. */
  private final java.util.Map<Activity, Asked> awaited = new java.util.HashMap<>();

  private record Asked(Activity by, Intent request) { }

  /**
   * The phone before the app starts: a shared external storage volume, as every phone has (tests
   * that use it are @LazyApplication(LAZY), so the app starts here, after it is in place).
   */
  public static Application boot() {
    newProcess();
    ShadowEnvironment.addExternalDir("emulated/0");
    // the phone's internal storage: 4 GB, 1.5 GB of it free
    org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_048_576, 393_216, 393_216);
    try {
      // the A1 Pass server's loopback stand-in, fresh; its address goes to the a1pass.base_url setting
      com.a1pass.server.A1PassServer.start();
      // the share-link server's loopback stand-in; its address goes to the share.base_url setting
      com.sharelink.server.ShareLinkServer.start();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    Application app = RuntimeEnvironment.getApplication();
    // the system's media provider, which answers MediaStore from the files on external storage
    Robolectric.setupContentProvider(com.android.providers.media.MediaProvider.class, android.provider.MediaStore.AUTHORITY);
    return app;
  }

  /**
   * Each test is a new process of the app, but this JVM keeps the app's process-wide caches from
   * the tests before it: forget them, as a new process starts without them.
   */
  @SuppressWarnings("unchecked")
  private static void newProcess() {
    try {
      for (String[] delegate : new String[][] {
          {"com.selrivio.ads_module.utils.PreferenceKeeperKt", "languageDataStore$delegate"},
          {"com.selrivio.ads_module.utils.PreferenceKeeperKt", "billingDataStore$delegate"},
          {"com.example.a1pass.DataStoreHelper", "dataStore$delegate"}}) {
        setField(staticField(delegate[0], delegate[1]), "INSTANCE", null);
      }
      setStatic("com.selrivio.ads_module.utils.PreferenceKeeper", "appContext", null);
      // the analytics with its ANR watchdog, which ends with the process
      Object analytics = staticField("com.analytics.AnalyticsHelp", "instance");
      if (analytics != null) {
        Field watchdog = analytics.getClass().getDeclaredField("watchdog");
        watchdog.setAccessible(true);
        if (watchdog.get(analytics) != null) ((Thread) watchdog.get(analytics)).interrupt();
      }
      setStatic("com.analytics.AnalyticsHelp", "instance", null);
      setStatic("com.selrivio.subs_module.model.ProUserData", "isBillingInitialized", false);
      setStatic("com.dalvonex.a1officecloudmodule.share.ShareHelper", "user", null);
      setStatic("com.dalvonex.docreadermainV2.firebase.TemplateDatabase", "instance", null);
      setStatic("androidx.lifecycle.ViewModelProvider$AndroidViewModelFactory", "sInstance", null);
      setStatic("com.dalvonex.docreadermain.app.data.FileDatabase", "recentsDB", null);
      setStatic("com.dalvonex.docreadermain.app.data.FileDatabase", "downloadsDB", null);
      setStatic("com.dalvonex.docreadermain.app.data.FileDatabase", "tagsDB", null);
      setStatic("com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase", "mainInstance", null);
      // the documents found by the last scan, and a scan still running for the test before
      kotlinx.coroutines.Job scan = (kotlinx.coroutines.Job) staticField("com.example.commonutils.fileUtils.FindFileHelper", "scanJob");
      if (scan != null) scan.cancel(null);
      while (scan != null && !scan.isCompleted()) Thread.sleep(5);
      ((kotlinx.coroutines.flow.MutableStateFlow<Object>) staticField("com.example.commonutils.fileUtils.FindFileHelper", "allFiles")).setValue(java.util.Collections.emptyList());
      // the dashboard's last picked tab, which a new dashboard would act on
      com.dalvonex.docreadermainV2.fragment.bottombar.helper.DashboardViewHelper.INSTANCE.getBottomNavOptionSelected().setValue(null);
      // no ad requests made or pending
      ((java.util.Map<?, ?>) staticField("com.selrivio.ads_module.ads.control.AdHelpMain", "recentRequests")).clear();
      for (Field f : Class.forName("com.selrivio.ads_module.ads.control.vendor.google.GoogleAdHelp").getDeclaredFields()) {
        if (f.getType() == boolean.class && f.getName().endsWith("Loading")) {
          f.setAccessible(true);
          f.setBoolean(com.selrivio.ads_module.ads.control.vendor.google.AdmobAdHelp.INSTANCE, false);
        }
      }
      // AppCompat recreates every screen it knows of when the night mode changes
      ((java.util.Collection<?>) staticField("androidx.appcompat.app.AppCompatDelegate", "sActivityDelegates")).clear();
    } catch (ReflectiveOperationException | InterruptedException e) {
      throw new IllegalStateException(e);
    }
  }

  private static Object staticField(String cls, String name) throws ReflectiveOperationException {
    Field f = Class.forName(cls).getDeclaredField(name);
    f.setAccessible(true);
    return f.get(null);
  }

  private static void setStatic(String cls, String name, Object value) throws ReflectiveOperationException {
    Field f = Class.forName(cls).getDeclaredField(name);
    f.setAccessible(true);
    f.set(null, value);
  }

  private static void setField(Object target, String name, Object value) throws ReflectiveOperationException {
    Field f = target.getClass().getDeclaredField(name);
    f.setAccessible(true);
    f.set(target, value);
  }

  /** The launcher intent of the manifest, as the home screen sends it. */
  public static Intent launcherIntent() {
    Application app = RuntimeEnvironment.getApplication();
    return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
  }

  /** Starts the activity that the intent names and follows the app until it rests. */
  public Activity start(Intent intent) throws Exception {
    open(intent);
    return settle();
  }

  /** Runs the main looper in steps of simulated time, starting each activity the app starts. */
  public Activity settle() throws Exception {
    int quietSteps = 0;
    while (quietSteps < 20) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
      // an activity started for a result hands it to the screen that asked when it finishes
      Activity done = awaited.keySet().stream().filter(Activity::isFinishing).findFirst().orElse(null);
      if (done != null) {
        Asked asked = awaited.remove(done);
        if (!asked.by().isFinishing()) shadowOf(asked.by()).receiveResult(asked.request(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        quietSteps = 0;
        continue;
      }
      Intent next = nextStarted();
      if (next != null) {
        if (!answerPick(next)) {
          open(next);
          if (requestCode >= 0) awaited.put(controllers.get(controllers.size() - 1).get(), new Asked(requester, next));
        }
        quietSteps = 0;
      } else {
        quietSteps++;
      }
    }
    return top();
  }

  /** The topmost activity that has not finished. */
  public Activity top() {
    for (int i = controllers.size() - 1; i >= 0; i--) {
      Activity a = controllers.get(i).get();
      if (!a.isFinishing()) return a;
    }
    return controllers.get(controllers.size() - 1).get();
  }

  /** Back from the top screen: it finishes and the screen under it comes to the front again. */
  public Activity back() throws Exception {
    controllers.remove(controllers.size() - 1).pause().stop().destroy();
    controllers.get(controllers.size() - 1).pause().resume();
    return settle();
  }

  /** Clicks the view with this id name on the top screen, then follows the app again. */
  public Activity click(String idName) throws Exception {
    view(idName).performClick();
    return settle();
  }

  /** The view with this id name on the top screen. */
  private View view(String idName) {
    Activity a = top();
    View v = a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
    if (v == null) throw new AssertionError("no view " + idName + " on " + a.getClass().getName());
    return v;
  }

  /**
   * Drags a finger across the view with this id name on the top screen (down, a move, lift), for a
   * view that reads touches itself, such as a pad to draw on; then follows the app again.
   */
  public Activity swipe(String idName) throws Exception {
    View v = view(idName);
    float w = v.getWidth(), h = v.getHeight();
    v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w * 0.2f, h * 0.3f, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, w * 0.8f, h * 0.7f, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, w * 0.8f, h * 0.7f, 0));
    return settle();
  }

  private Activity requester;
  private int requestCode;
  private final java.util.ArrayDeque<String> picks = new java.util.ArrayDeque<>(
      System.getProperty("pick", "").isEmpty() ? List.of() : List.of(System.getProperty("pick").split(",")));

  /**
   * The system's document picker: answers a request for a file (GET_CONTENT or PICK, also inside a
   * chooser) with the next file of the setting "pick" (paths under external storage, e.g.
   * Download/a.pdf), as a user picking it would.
   */
  private boolean answerPick(Intent intent) {
    Intent asked = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    if (asked == null || requester == null || picks.isEmpty()
        || !(Intent.ACTION_GET_CONTENT.equals(asked.getAction()) || Intent.ACTION_PICK.equals(asked.getAction()))) return false;
    File file = new File(Environment.getExternalStorageDirectory(), picks.poll().trim());
    System.out.println("picked: " + file);
    shadowOf(requester).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
    return true;
  }

  /** The app keeps one record of started activities: the screen on top asked. */
  private Intent nextStarted() {
    requester = top();
    ShadowActivity.IntentForResult asked = shadowOf(requester).getNextStartedActivityForResult();
    Intent i = shadowOf(requester).getNextStartedActivity();
    requestCode = asked != null && asked.intent == i ? asked.requestCode : -1;
    return i;
  }

  private void open(Intent intent) throws Exception {
    Intent resolved = new Intent(intent);
    if (resolved.getComponent() == null) {
      resolved.setPackage(RuntimeEnvironment.getApplication().getPackageName());
      android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(resolved, 0);
      if (info == null) throw new AssertionError("no activity takes " + intent);
      resolved.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }
    String name = resolved.getComponent().getClassName();
    started.add(name);
    System.out.println("started: " + name);
    Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
    controllers.add(Robolectric.buildActivity(cls, resolved).setup());
  }

  /** Texts of all shown TextViews, in layout order. */
  public static List<String> visibleTexts(Activity activity) {
    List<String> out = new ArrayList<>();
    collect(activity.getWindow().getDecorView(), out);
    return out;
  }

  private static void collect(View v, List<String> out) {
    if (!v.isShown()) return;
    if (v instanceof TextView) {
      CharSequence t = ((TextView) v).getText();
      if (t != null && t.length() > 0) out.add(t.toString());
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
    }
  }

  /** Draws the window into a PNG under target/screenshots (needs GraphicsMode NATIVE). */
  public static File screenshot(Activity activity, String name) throws IOException {
    View root = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
    dir.mkdirs();
    File file = new File(dir, name + ".png");
    try (FileOutputStream os = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    return file;
  }

  /** Copies the given files into the external storage folder (Download/ unless a folder is named). */
  public static List<File> putFiles(String list) throws IOException {
    List<File> out = new ArrayList<>();
    if (list == null || list.isEmpty()) return out;
    File root = Environment.getExternalStorageDirectory();
    for (String path : list.split(",")) {
      File src = new File(path.trim());
      File dest = new File(new File(root, Environment.DIRECTORY_DOWNLOADS), src.getName());
      dest.getParentFile().mkdirs();
      Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
      out.add(dest);
    }
    return out;
  }

  /** The app's private data (preferences, databases, files), kept between runs of the start command. */
  public static void copyTree(Path from, Path to) throws IOException {
    if (!Files.isDirectory(from)) return;
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : (Iterable<Path>) s::iterator) {
        Path target = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(target);
        else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  public static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (Stream<Path> s = Files.walk(dir)) {
      for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
    }
  }
}
