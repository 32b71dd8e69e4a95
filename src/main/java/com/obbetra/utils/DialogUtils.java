/*
 * Hands out one shared instance, created lazily under a lock, so concurrent first calls get the
 * same object. The two prompt methods return unbuilt builders, so callers can add callbacks before
 * showing them, while the progress dialog comes back already built.
 */
package com.obbetra.utils;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obbetra.R;

/**
 * Builds the dialogs the tools share: a titled prompt, the overwrite question and the
 * indeterminate progress shown while a background job runs.
 */
public class DialogUtils {
    private static DialogUtils sInstance;

    public static synchronized DialogUtils getInstance() {
        if (sInstance == null) {
            sInstance = new DialogUtils();
        }
        return sInstance;
    }

    public MaterialDialog.Builder createCustomDialog(Activity activity, int title, int content) {
        return new MaterialDialog.Builder(activity)
                .title(title)
                .content(content)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel);
    }

    public MaterialDialog.Builder createOverwriteDialog(Activity activity) {
        return new MaterialDialog.Builder(activity)
                .title(R.string.warning)
                .content(R.string.overwrite_message)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel);
    }

    /**
     * cancelable(false) blocks the back key and outside taps, so the caller must dismiss this
     * dialog when its job ends.
     */
    public MaterialDialog createAnimationDialog(Activity activity) {
        return new MaterialDialog.Builder(activity)
                .content(R.string.please_wait)
                .progress(true, 0)
                .cancelable(false)
                .build();
    }
}
