/* Stand-in for the ExFilePicker library (ru.bartwell.exfilepicker): a plain file chooser screen
   (ExFilePickerActivity) that returns the picked file's folder and name. */
package ru.bartwell.exfilepicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Holds the picker settings and starts {@link ExFilePickerActivity} for a result. The result is
 * read back with {@link ru.bartwell.exfilepicker.data.ExFilePickerResult#getFromIntent}.
 */
public class ExFilePicker {

    static final String EXTRA_EXTENSIONS = "ru.bartwell.exfilepicker.EXTENSIONS";
    static final String EXTRA_ONLY_ONE = "ru.bartwell.exfilepicker.ONLY_ONE";
    static final String EXTRA_NEW_FOLDER_DISABLED = "ru.bartwell.exfilepicker.NEW_FOLDER_DISABLED";
    static final String EXTRA_QUIT_ENABLED = "ru.bartwell.exfilepicker.QUIT_ENABLED";
    static final String EXTRA_SORTING = "ru.bartwell.exfilepicker.SORTING";
    static final String EXTRA_START_DIRECTORY = "ru.bartwell.exfilepicker.START_DIRECTORY";
    static final String EXTRA_CHOICE_TYPE = "ru.bartwell.exfilepicker.CHOICE_TYPE";

    public enum SortingType {
        NAME_ASC, NAME_DESC, SIZE_ASC, SIZE_DESC, DATE_ASC, DATE_DESC
    }

    public enum ChoiceType {
        ALL, FILES, DIRECTORIES
    }

    private String[] showOnlyExtensions;
    private boolean canChooseOnlyOneItem;
    private boolean newFolderButtonDisabled;
    private boolean quitButtonEnabled;
    private SortingType sortingType = SortingType.NAME_ASC;
    private String startDirectory;
    private ChoiceType choiceType = ChoiceType.ALL;

    public void setShowOnlyExtensions(String... extensions) {
        showOnlyExtensions = extensions;
    }

    public void setCanChooseOnlyOneItem(boolean canChooseOnlyOneItem) {
        this.canChooseOnlyOneItem = canChooseOnlyOneItem;
    }

    public void setNewFolderButtonDisabled(boolean disabled) {
        newFolderButtonDisabled = disabled;
    }

    public void setQuitButtonEnabled(boolean enabled) {
        quitButtonEnabled = enabled;
    }

    public void setSortingType(SortingType sortingType) {
        this.sortingType = sortingType;
    }

    public void setStartDirectory(String startDirectory) {
        this.startDirectory = startDirectory;
    }

    public void setChoiceType(ChoiceType choiceType) {
        this.choiceType = choiceType;
    }

    /** Opens the chooser; the pick comes back to activity.onActivityResult under requestCode. */
    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ExFilePickerActivity.class);
        intent.putExtra(EXTRA_EXTENSIONS, showOnlyExtensions);
        intent.putExtra(EXTRA_ONLY_ONE, canChooseOnlyOneItem);
        intent.putExtra(EXTRA_NEW_FOLDER_DISABLED, newFolderButtonDisabled);
        intent.putExtra(EXTRA_QUIT_ENABLED, quitButtonEnabled);
        intent.putExtra(EXTRA_SORTING, sortingType.name());
        intent.putExtra(EXTRA_START_DIRECTORY, startDirectory);
        intent.putExtra(EXTRA_CHOICE_TYPE, choiceType.name());
        activity.startActivityForResult(intent, requestCode);
    }
}
