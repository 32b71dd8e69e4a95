/*
 * Lets the user pick one or more files of the format named in the launching intent and returns
 * them to the caller. onCreate stores that format in a static field, fills a grid adapter from
 * getData and wires two buttons. getData builds the list from the application's shared file lists
 * and clears each file's isSelected flag on the way. getSelectedFiles scans the adapter for
 * flagged items, and onFileSelectEvent uses that count to switch the action button between proceed
 * and cancel. The action button returns the selection with result code 1001 only when at least one
 * file is flagged.
 */
package com.dalvonex.docreadermain.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ui.main.FileInstanceRecyclerViewAdapter;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectFileActivity extends AppCompatActivity {
    public static String TAG = SelectFileActivity.class.getSimpleName();
    Button action,clear;
    /**
     * Column count above 1 selects a GridLayoutManager with that many columns; 1 or less would
     * switch to a plain vertical list.
     */
    int mColumnCount=2;
    FileInstanceRecyclerViewAdapter fileInstanceRecyclerViewAdapter;
    /**
     * Static, so it is shared by every instance; getData switches on it, and a null value would
     * make that switch throw a NullPointerException.
     */
    public static String format;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // The launching intent must carry extras holding KEY_FORMAT. getData recognises ".pdf",
        // ".doc", ".docx" and "all"; any other value gives an empty list.
        format=getIntent().getExtras().getString(Consts.KEY_FORMAT);
        // The theme is applied before setContentView so the inflated layout picks it up.
        if (DocReaderApplication.isDark) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }
        setContentView(R.layout.activity_file_selector);

        RecyclerView recyclerView = findViewById(R.id.list_files);
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), mColumnCount));
        }

        // The adapter starts on FileInstanceContent.ITEMS, but that list is replaced straight away
        // by the getData result below.
        fileInstanceRecyclerViewAdapter=new FileInstanceRecyclerViewAdapter(FileInstanceContent.ITEMS, this,mColumnCount,"file selection");
        recyclerView.setAdapter(fileInstanceRecyclerViewAdapter);
        ArrayList<FileInstanceContent.FileInstance> fi=new ArrayList<>();
        fi.addAll(getData());
        fileInstanceRecyclerViewAdapter.setValues(fi);
        fileInstanceRecyclerViewAdapter.notifyDataSetChanged();

        action=findViewById(R.id.action);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick");
                List<FileInstanceContent.FileInstance> selectedFiles=getSelectedFiles();
                if(selectedFiles.size()>0) {
                    Intent intent = new Intent();
                    // getSelectedFiles builds an ArrayList, so the cast to Serializable holds.
                    intent.putExtra(Consts.KEY_SELECTED_FILES, (Serializable) selectedFiles);
                    // 1001 is the result code that ViewTaggedFilesActivity.onActivityResult checks
                    // before reading the selection.
                    setResult(1001, intent);
                    clearSelection();
                    finish();
                }else {
                    Toasty.error(SelectFileActivity.this,R.string.select_a_file).show();
                }
            }


        });

        clear=findViewById(R.id.clear_selection);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
            }
        });
    }

    /**
     * Calls getData to clear the isSelected flag on every shared file object, hands the fresh list
     * to the adapter, then refreshes the button label and colour.
     */
    private void clearSelection(){
        fileInstanceRecyclerViewAdapter.setValues(getData());
        fileInstanceRecyclerViewAdapter.notifyDataSetChanged();
        onFileSelectEvent();
    }

    /**
     * Adds the application's own file objects rather than copies, so resetting isSelected here
     * also resets it in the shared lists. For "all", files are ordered newest first: with
     * dateModified values 100 and 200, the file at 200 comes first.
     */
    ArrayList<FileInstanceContent.FileInstance> getData(){
        ArrayList<FileInstanceContent.FileInstance> docList=new ArrayList<>();

        switch (format){
            case ".pdf":{
                for(FileInstanceContent.FileInstance fi: DocReaderApplication.getInstance().pdfFiles){
                    fi.isSelected=false;
                    docList.add(fi);
                }
                break;
            }
            case ".doc":
            case ".docx":{
                for(FileInstanceContent.FileInstance fi: DocReaderApplication.getInstance().docxFiles){
                    fi.isSelected=false;
                    docList.add(fi);
                }
                break;
            }
            case "all":{
                for(FileInstanceContent.FileInstance fi: DocReaderApplication.getInstance().getAllFiles()){
                    fi.isSelected=false;
                    docList.add(fi);
                }
                Collections.sort(docList, new Comparator<FileInstanceContent.FileInstance>() {
                    @Override
                    public int compare(FileInstanceContent.FileInstance o1,FileInstanceContent.FileInstance o2) {
                        return Long.compare(o2.dateModified,o1.dateModified);
                    }
                });
            }
        }
        return docList;
    }

    /**
     * If any file is flagged, the button shows a green proceed label; otherwise it shows a red
     * cancel label.
     */
    public void onFileSelectEvent(){
        if(getSelectedFiles().size()>0){
            action.setText(R.string.proceed);
            action.setBackgroundColor(getResources().getColor(R.color.green));
        }else{
            action.setText(R.string.cancel);
            action.setBackgroundColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * Keeps only the values that are FileInstance objects with isSelected set, in adapter order.
     * Any other object is skipped.
     */
    List<FileInstanceContent.FileInstance> getSelectedFiles(){
        List<FileInstanceContent.FileInstance> selectedFiles=new ArrayList<>();
        for (Object object:fileInstanceRecyclerViewAdapter.getValues()){
            if(object instanceof FileInstanceContent.FileInstance){
                FileInstanceContent.FileInstance fi=(FileInstanceContent.FileInstance)object;
                if(fi.isSelected) {
                    selectedFiles.add(fi);
                }
            }
        }
        return selectedFiles;
    }

    /**
     * Going back never calls setResult, so the caller gets RESULT_CANCELED instead of 1001 and
     * adds nothing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
