/* Stand-in for the maker's common utilities library (com.example.commonutils): the dialogs that put
   a file under labels and rename a label, working on the labels database. */
package com.example.commonutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagData;
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagsDao;
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagsFileInstanceDB;
import com.dalvonex.docreadermainV2.utilities.LabelsIOHelper;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Database work runs on a background thread; dialogs and callbacks run on the main thread.
 * The listener hears onMLSuccess after a change has been written.
 */
public class ManageLabelDialog {

    public interface OnManageLabelCallback {
        void onMLSuccess();
    }

    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    private final Context context;
    private final String filePath;
    private final int source;
    private final TagData tagData;
    private final OnManageLabelCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** For putting the file at filePath under labels. source tells which screen asked. */
    public ManageLabelDialog(Context context, String filePath, int source, OnManageLabelCallback callback) {
        this.context = context;
        this.filePath = filePath;
        this.source = source;
        this.tagData = null;
        this.callback = callback;
    }

    /** For renaming one label. */
    public ManageLabelDialog(Context context, TagData tagData, OnManageLabelCallback callback) {
        this.context = context;
        this.filePath = null;
        this.source = 0;
        this.tagData = tagData;
        this.callback = callback;
    }

    private TagsDao dao() {
        return FileDatabase.getMainInstance(context).tagsDao();
    }

    /**
     * Lists every label with a tick where the file already is under it. OK writes the ticks back;
     * "New label" asks for a name and puts the file under that label.
     */
    public void showAssignLabelDialog() {
        if (filePath == null) {
            return;
        }
        IO.execute(new Runnable() {
            @Override
            public void run() {
                final List<TagData> tags = dao().getAllTags();
                final boolean[] checked = new boolean[tags.size()];
                final String[] names = new String[tags.size()];
                for (int i = 0; i < tags.size(); i++) {
                    names[i] = tags.get(i).tagName;
                    checked[i] = dao().getFileInTag(tags.get(i).id, filePath) != null;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        showChoices(tags, names, checked);
                    }
                });
            }
        });
    }

    private void showChoices(final List<TagData> tags, String[] names, final boolean[] checked) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final boolean[] before = checked.clone();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Add to label")
                .setNeutralButton("New label", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        askNewLabel();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        if (names.length == 0) {
            builder.setMessage("No labels yet. Make one with \"New label\".");
        } else {
            builder.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    checked[which] = isChecked;
                }
            });
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    IO.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < tags.size(); i++) {
                                if (checked[i] == before[i]) {
                                    continue;
                                }
                                TagData tag = tags.get(i);
                                if (checked[i]) {
                                    dao().insertTagFile(new TagsFileInstanceDB(null, tag.id, tag.tagName,
                                            new File(filePath).getName(), filePath));
                                } else {
                                    dao().deleteFileFromTag(tag.id, filePath);
                                }
                            }
                            done("Labels updated");
                        }
                    });
                }
            });
        }
        builder.show();
    }

    private void askNewLabel() {
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        new AlertDialog.Builder(context)
                .setTitle("New label")
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String name = input.getText().toString().trim();
                        if (name.isEmpty()) {
                            Toast.makeText(context, "Label name can't be empty", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        IO.execute(new Runnable() {
                            @Override
                            public void run() {
                                TagsDao dao = dao();
                                TagData tag = dao.getTagByName(name);
                                Long id;
                                if (tag == null) {
                                    id = dao.insertTag(new TagData(null, name, LabelsIOHelper.DEFAULT_TAG_HEX,
                                            LabelsIOHelper.DEFAULT_TAG_TEXT_HEX));
                                } else {
                                    id = tag.id;
                                }
                                if (dao.getFileInTag(id, filePath) == null) {
                                    dao.insertTagFile(new TagsFileInstanceDB(null, id, name,
                                            new File(filePath).getName(), filePath));
                                }
                                done("Added to " + name);
                            }
                        });
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Asks for the label's new name and writes it. Without a label it only says so. */
    public void showRenameLabelDialog() {
        if (tagData == null || tagData.id == null) {
            Toast.makeText(context, "No label selected", Toast.LENGTH_SHORT).show();
            return;
        }
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setText(tagData.tagName);
        input.selectAll();
        new AlertDialog.Builder(context)
                .setTitle("Rename label")
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String name = input.getText().toString().trim();
                        if (name.isEmpty()) {
                            Toast.makeText(context, "Label name can't be empty", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        IO.execute(new Runnable() {
                            @Override
                            public void run() {
                                TagData existing = dao().getTagByName(name);
                                if (existing != null && !existing.id.equals(tagData.id)) {
                                    main.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context, "A label with this name already exists",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    return;
                                }
                                dao().renameTag(name, tagData.id);
                                tagData.tagName = name;
                                done(null);
                            }
                        });
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** On the main thread: shows message (when given) and tells the listener. */
    private void done(final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (message != null) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
                if (callback != null) {
                    callback.onMLSuccess();
                }
            }
        });
    }
}
