/* Stand-in for the StorageChooser library (com.codekidlabs.storagechooser): a plain dialog that
   browses the device storage and returns the chosen folder (type "dir") or file. */
package com.codekidlabs.storagechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Environment;
import android.text.InputType;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Each list shows ".." (up) and the sub-folders of the folder being browsed, and, unless the type
 * is "dir", its files. Tapping a folder opens it; tapping a file selects it; the select button
 * selects the folder being browsed. With allowCustomPath the neutral button makes a new folder.
 */
public class StorageChooser {

    public interface OnSelectListener {
        void onSelect(String path);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnMultipleSelectListener {
        void onDone(ArrayList<String> selectedFilePaths);
    }

    private final Builder config;
    private OnSelectListener onSelectListener;
    private OnCancelListener onCancelListener;
    private OnMultipleSelectListener onMultipleSelectListener;

    private StorageChooser(Builder config) {
        this.config = config;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
    }

    public void setOnMultipleSelectListener(OnMultipleSelectListener listener) {
        onMultipleSelectListener = listener;
    }

    /** Opens the chooser on the primary external storage. */
    public void show() {
        showFolder(Environment.getExternalStorageDirectory());
    }

    private void showFolder(final File folder) {
        final Activity activity = config.activity;
        final Content content = config.content != null ? config.content : new Content();
        final boolean dirOnly = "dir".equals(config.type);

        final List<File> entries = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        File parent = folder.getParentFile();
        if (parent != null && parent.canRead()) {
            entries.add(parent);
            labels.add("..");
        }
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File child : children) {
                if (child.isHidden() || (dirOnly && !child.isDirectory())) {
                    continue;
                }
                entries.add(child);
                labels.add(child.isDirectory() ? child.getName() + "/" : child.getName());
            }
        }

        String title = folder.equals(Environment.getExternalStorageDirectory())
                ? content.internalStorageText : folder.getAbsolutePath();
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        File picked = entries.get(which);
                        if (picked.isDirectory()) {
                            showFolder(picked);
                        } else {
                            select(picked.getAbsolutePath());
                        }
                    }
                })
                .setNegativeButton(content.cancelLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (onCancelListener != null) {
                            onCancelListener.onCancel();
                        }
                    }
                });
        if (dirOnly) {
            dialog.setPositiveButton(content.selectLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    select(folder.getAbsolutePath());
                }
            });
        }
        if (config.allowCustomPath) {
            dialog.setNeutralButton(content.createLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    askNewFolder(folder, content);
                }
            });
        }
        AlertDialog shown = dialog.show();
        if (dirOnly && config.theme != null && config.theme.scheme != null && config.theme.scheme.length > 0) {
            shown.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(config.theme.scheme[0]);
        }
    }

    private void askNewFolder(final File folder, final Content content) {
        final EditText name = new EditText(config.activity);
        name.setInputType(InputType.TYPE_CLASS_TEXT);
        new AlertDialog.Builder(config.activity)
                .setTitle(content.createLabel)
                .setView(name)
                .setPositiveButton(content.createLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String text = name.getText().toString().trim();
                        File created = new File(folder, text);
                        showFolder(!text.isEmpty() && (created.isDirectory() || created.mkdirs()) ? created : folder);
                    }
                })
                .setNegativeButton(content.cancelLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        showFolder(folder);
                    }
                })
                .show();
    }

    private void select(String path) {
        if (config.multiSelect && onMultipleSelectListener != null) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(path);
            onMultipleSelectListener.onDone(paths);
        } else if (onSelectListener != null) {
            onSelectListener.onSelect(path);
        }
    }

    /** Colours of the chooser; the first colour of the scheme tints the select button. */
    public static class Theme {

        int[] scheme;

        public Theme(Context context) {
        }

        public void setScheme(int[] scheme) {
            this.scheme = scheme;
        }

        public int[] getDefaultScheme() {
            return new int[]{Color.parseColor("#009688")};
        }
    }

    public static class Builder {

        Activity activity;
        /**
         * Recorded but never read in this stub, which shows a plain AlertDialog on the activity,
         * unlike the library, which shows its chooser as a dialog fragment through this manager.
         */
        FragmentManager fragmentManager;
        /**
         * Never read in this stub, which has no storage overview or memory bars, unlike the
         * library, whose overview draws each drive's memory bar at this height.
         */
        float memoryBarHeight;
        boolean multiSelect = true;
        Content content;
        boolean skipOverview;
        boolean allowCustomPath;
        Theme theme;
        String type;

        public Builder() {
        }

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder withFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder setMemoryBarHeight(float height) {
            this.memoryBarHeight = height;
            return this;
        }

        public Builder disableMultiSelect() {
            this.multiSelect = false;
            return this;
        }

        public Builder withContent(Content content) {
            this.content = content;
            return this;
        }

        /** The chooser always opens straight on the primary storage, so this is only recorded. */
        public Builder skipOverview(boolean skip) {
            this.skipOverview = skip;
            return this;
        }

        public Builder allowCustomPath(boolean allow) {
            this.allowCustomPath = allow;
            return this;
        }

        public Builder setTheme(Theme theme) {
            this.theme = theme;
            return this;
        }

        /** "dir" chooses a folder; anything else chooses a file. */
        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public StorageChooser build() {
            return new StorageChooser(this);
        }
    }
}
