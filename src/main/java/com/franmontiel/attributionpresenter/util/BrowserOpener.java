/*
 * Opens a URL in whichever app handles ACTION_VIEW. A scheme is added when the text lacks one, and
 * the activity starts as a new task so non-activity contexts can launch it. If no app can handle
 * the URL, the call does nothing.
 */
package com.franmontiel.attributionpresenter.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrowserOpener {

    /**
     * Private constructor; the class is used only through its static method.
     */
    private BrowserOpener() {
    }

    public static void open(Context context, String url) {
        String httpUrl = url.startsWith("http://") || url.startsWith("https://") ?
                url : "http://" + url;
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(httpUrl));
        // A new-task flag is needed when the context is not an activity, such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(context, intent);
    }

    private static void startIntent(Context context, Intent intent) {
        try {
            // A missing handler throws ActivityNotFoundException, which is caught and ignored, so
            // the caller gets no signal that nothing opened.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
