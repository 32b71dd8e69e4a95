/* Stand-in for the ExFilePicker library (ru.bartwell.exfilepicker): the picker's result. */
package ru.bartwell.exfilepicker.data;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder the picked items are in (ending with "/") and their names inside it.
 */
public class ExFilePickerResult {

    public static final String EXTRA_PATH = "ru.bartwell.exfilepicker.RESULT_PATH";
    public static final String EXTRA_NAMES = "ru.bartwell.exfilepicker.RESULT_NAMES";

    private final String path;
    private final List<String> names;

    public ExFilePickerResult(String path, List<String> names) {
        this.path = path;
        this.names = names;
    }

    /** Null when the intent is missing or carries no pick (a cancelled chooser). */
    public static ExFilePickerResult getFromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_PATH)) {
            return null;
        }
        ArrayList<String> names = intent.getStringArrayListExtra(EXTRA_NAMES);
        if (names == null) {
            names = new ArrayList<>();
        }
        return new ExFilePickerResult(intent.getStringExtra(EXTRA_PATH), names);
    }

    public String getPath() {
        return path;
    }

    public List<String> getNames() {
        return names;
    }

    public int getCount() {
        return names.size();
    }
}
