/* Stand-in for the Multimager library (com.vlk.multimager): a plain multi-select list of the
   device's images. Needs an <activity> entry in the app manifest. */
package com.vlk.multimager.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.vlk.multimager.utils.Image;
import com.vlk.multimager.utils.Params;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the images in the shared image store, newest first. The user ticks up to the picker
 * limit and taps the done button; the ticked images come back, in list order, as a parcelable
 * list under "BUNDLE_LIST" with RESULT_OK. Back returns RESULT_CANCELED.
 */
public class GalleryActivity extends Activity {

    private final List<Image> images = new ArrayList<>();
    private ListView listView;
    private int pickerLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Params params = (Params) getIntent().getSerializableExtra("PARAMS");
        if (params == null) {
            params = new Params();
        }
        pickerLimit = params.getPickerLimit();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Button done = new Button(this);
        done.setText(android.R.string.ok);
        if (params.getActionButtonColor() != 0) {
            done.setBackgroundColor(ContextCompat.getColor(this, params.getActionButtonColor()));
        }
        if (params.getButtonTextColor() != 0) {
            done.setTextColor(ContextCompat.getColor(this, params.getButtonTextColor()));
        }
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnPicked();
            }
        });
        // There is no toolbar here, so the toolbar colour tints the page background instead.
        if (params.getToolbarColor() != 0) {
            root.setBackgroundColor(ContextCompat.getColor(this, params.getToolbarColor()));
        }

        // A plain list of file names, unlike Multimager's gallery, which shows the images as a
        // grid of thumbnails.
        listView = new ListView(this);
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        loadImages();
        List<String> names = new ArrayList<>();
        for (Image image : images) {
            names.add(new File(image.imagePath).getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pickerLimit > 0 && listView.getCheckedItemCount() > pickerLimit) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(GalleryActivity.this, "You can pick up to " + pickerLimit + " images",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path != null && new File(path).exists()) {
                    images.add(new Image(cursor.getLong(0), path));
                }
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "No permission to read images", Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void returnPicked() {
        ArrayList<Image> picked = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < images.size(); i++) {
            if (checked != null && checked.get(i)) {
                picked.add(images.get(i));
            }
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("BUNDLE_LIST", picked);
        setResult(RESULT_OK, data);
        finish();
    }
}
