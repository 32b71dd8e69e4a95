/* Stand-in for the maker's Java-line utils library (com.utils.UtilsApp): the app's plain intents
 * (share the app, privacy policy, store listing, e-mail to support, open a link), the network
 * check and the file-extension helper. */
package com.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.ads.control.R;

public class UtilsApp {
    public static final String TAG = "UtilsApp";

    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Opens the e-mail app with the address, subject and body filled in. */
    public static void ContactUs(Activity activity, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.h1_send_email)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.h1_no_app_found, Toast.LENGTH_SHORT).show();
        }
    }

    /** Sends the app's name and store link to an app the user picks. */
    public static void shareApp(Context context) {
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, appName);
        send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.h1_share_app_text, appName)
                + "\n" + storeUrl(context.getPackageName()));
        Intent chooser = Intent.createChooser(send, context.getString(R.string.h1_share_via));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, chooser);
    }

    /** Opens R.string.privacy_policy_url in the browser. */
    public static void openPrivacyPolicy(Context context) {
        openURL(context, context.getString(R.string.privacy_policy_url), true);
    }

    /** Opens the store page of the package, in the store app if there is one, else the browser. */
    public static void openPlayStoreListing(Context context, String packageName) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            openURL(context, storeUrl(packageName), true);
        }
    }

    /**
     * Opens the link in the browser.
     *
     * @param newTask start it as a new task, needed when context is not an activity
     */
    public static void openURL(Context context, String url, boolean newTask) {
        if (url == null || url.isEmpty()) {
            Log.w(TAG, "openURL: no url");
            return;
        }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask || !(context instanceof Activity)) {
            view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        start(context, view);
    }

    /** The text after the last dot of the name, without the dot ("a.PDF" gives "PDF"); null if none. */
    public static String getFileExt(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return fileName.substring(dot + 1);
    }

    private static String storeUrl(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app for " + intent);
            Toast.makeText(context, R.string.h1_no_app_found, Toast.LENGTH_SHORT).show();
        }
    }
}
