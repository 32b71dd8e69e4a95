/* Stand-in for the maker's Java-line ads library (com.ads.control.AdHelpMain): no ad network is
 * reachable here, so no ad ever fills. Loads report no fill in the log, banner slots collapse, and
 * showInterstitial goes straight on to the caller's next step. */
package com.ads.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class AdHelpMain {
    public static final String TAG = "AdHelpMain";

    public static final String REASON_APP_OPEN = "app_open";

    /** Debug mode: set by init(.., true, ..) or by the app before it. */
    public static boolean DEBUG = false;

    /** The ad networks in the order they are tried. */
    public static List<String> ordering = new ArrayList<>();

    /**
     * Hashed ids of the devices that get test ads and the debug consent geography. Always three
     * slots; init puts this device's id into the first one.
     */
    public static List<String> testDeviceIds = new ArrayList<>(Arrays.asList("", "", ""));

    private static AdHelpMain instance;

    public Context context;

    /** True only while an interstitial covers the screen; none is ever shown here. */
    public boolean isInterOnScreen = false;

    private Class<?> fallBackActivity, fallBackFolderActivity, fallBackDocsActivity,
            fallBackToolsActivity, fallBackSearchActivity, fallBackTagsActivity,
            fallBackSettingsActivity;

    public String brandingName;
    public Drawable brandingIcon;
    public int brandingColor;

    public static synchronized AdHelpMain getInstance() {
        if (instance == null) {
            instance = new AdHelpMain();
        }
        return instance;
    }

    public void init(Context context, boolean debug, String caller) {
        this.context = context.getApplicationContext();
        if (debug) {
            DEBUG = true;
        }
        String id = hashedDeviceId(this.context);
        if (id != null) {
            testDeviceIds.set(0, id);
        }
        Log.d(TAG, "init from " + caller + ", order = " + ordering);
    }

    /** MD5 of the device's ANDROID_ID in upper case, the form test-device lists use. */
    private static String hashedDeviceId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId == null) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public void preloadNativeBanner(int index, Activity activity) {
        Log.d(TAG, "preloadNativeBanner " + index + ": no fill");
    }

    public void preloadBanner(int index, Activity activity) {
        Log.d(TAG, "preloadBanner " + index + ": no fill");
    }

    public void preloadNative(int index, Activity activity) {
        Log.d(TAG, "preloadNative " + index + ": no fill");
    }

    public void loadInter(int index, String reason) {
        Log.d(TAG, "loadInter " + index + " (" + reason + "): no fill");
    }

    /** No banner was preloaded, so the slot is collapsed. */
    public void renderPreloadedBanner(int index, Activity activity, View container) {
        Log.d(TAG, "renderPreloadedBanner " + index + ": nothing to show");
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /** No interstitial is loaded, so the caller's next step runs at once. */
    public void showInterstitial(Callable<Void> next, boolean countClick, String reason) {
        Log.d(TAG, "showInterstitial (" + reason + "): none loaded, continuing");
        if (next == null) {
            return;
        }
        try {
            next.call();
        } catch (Exception e) {
            Log.e(TAG, "next step failed: " + e.getMessage(), e);
        }
    }

    public void setFallBackActivity(Class fallBackActivity) {
        this.fallBackActivity = fallBackActivity;
    }

    public Class<?> getFallBackActivity() {
        return fallBackActivity;
    }

    public void setFallBackFolderActivity(Class activity) {
        this.fallBackFolderActivity = activity;
    }

    public void setFallBackDocsActivity(Class activity) {
        this.fallBackDocsActivity = activity;
    }

    public void setFallBackToolsActivity(Class activity) {
        this.fallBackToolsActivity = activity;
    }

    public void setFallBackSearchActivity(Class activity) {
        this.fallBackSearchActivity = activity;
    }

    public void setFallBackTagsActivity(Class activity) {
        this.fallBackTagsActivity = activity;
    }

    public void setFallBackSettingsActivity(Class activity) {
        this.fallBackSettingsActivity = activity;
    }

    public void setBrandingInfo(String name, Drawable icon, int color) {
        this.brandingName = name;
        this.brandingIcon = icon;
        this.brandingColor = color;
    }

    /** Describes the current state, for the debug screen. */
    public String describe() {
        return "DEBUG = " + DEBUG
                + "\nordering = " + ordering
                + "\ntestDeviceIds = " + testDeviceIds
                + "\nbranding = " + brandingName
                + "\nfallback = " + name(fallBackActivity)
                + "\nfallback folders = " + name(fallBackFolderActivity)
                + "\nfallback docs = " + name(fallBackDocsActivity)
                + "\nfallback tools = " + name(fallBackToolsActivity)
                + "\nfallback search = " + name(fallBackSearchActivity)
                + "\nfallback tags = " + name(fallBackTagsActivity)
                + "\nfallback settings = " + name(fallBackSettingsActivity)
                + "\nads served = none (no fill)";
    }

    private static String name(Class<?> c) {
        return c == null ? "-" : c.getSimpleName();
    }

    public void onAppTerminate() {
        Log.d(TAG, "onAppTerminate");
        isInterOnScreen = false;
        context = null;
    }
}
