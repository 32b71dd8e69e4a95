package com.obbetra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;

/**
 * Text helpers shared by the tools: snackbars, and the tool's output folder kept in preferences.
 * The constructor form reads and writes the preferences of its context; getInstance() gives the
 * context-free helpers.
 */
public class StringUtils {
    public static final String FOLDER_LOCATION = "folder_location";
    private static final String PREFERENCES_NAME = "obbetra_tools";
    private static StringUtils sInstance;
    private SharedPreferences mSharedPreferences;

    public StringUtils(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private StringUtils() {
    }

    public static synchronized StringUtils getInstance() {
        if (sInstance == null) {
            sInstance = new StringUtils();
        }
        return sInstance;
    }

    public void savePreferences(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public String getPreferences(String key) {
        return mSharedPreferences.getString(key, "");
    }

    /**
     * The folder a tool last saved as its output location, or the app's documents folder when no
     * tool has saved one yet.
     */
    public String getDefaultStorageLocation(Context context) {
        String saved = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString(FOLDER_LOCATION, "");
        if (!isEmpty(saved)) {
            return saved;
        }
        File documents = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (documents == null) {
            documents = context.getFilesDir();
        }
        return documents.getAbsolutePath();
    }

    public boolean isEmpty(CharSequence s) {
        return s == null || s.toString().trim().equals("");
    }

    public void showSnackbar(Activity context, int resID) {
        Snackbar.make(context.findViewById(android.R.id.content), resID, Snackbar.LENGTH_LONG).show();
    }

    public void showSnackbar(Activity context, String message) {
        Snackbar.make(context.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    public Snackbar getSnackbarWithAction(Activity context, int resID) {
        return Snackbar.make(context.findViewById(android.R.id.content), resID, Snackbar.LENGTH_LONG);
    }
}
