/*
 * Lists the uploads that are active under the root Firebase Storage reference when the screen
 * opens. It reuses the all-files layout, hides its header and shimmer views, and titles the screen
 * "History". onCreate gets the Storage, Firestore and current-user handles. populateContent then
 * makes one HistoryItem per active upload task, named after the upload's object, and hands the
 * list to HistoryAdapter, which tracks each row's progress. The list is built once, so uploads
 * started afterwards appear only when the activity is created again.
 */
package com.dalvonex.a1officecloudmodule.History;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.dalvonex.a1officecloudmodule.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {
    FirebaseStorage fStorage;
    public FirebaseFirestore fStore;
    FirebaseUser fUser;
    StorageReference storageRef;
    HistoryAdapter historyAdapter;
    RecyclerView docsList;

    public static String TAG = "ViewAllFilesActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the all-files screen layout, so the views hidden below belong to that screen and
        // have no role in the history list.
        setContentView(R.layout.activity_view_all_files);

        fStorage = FirebaseStorage.getInstance();
        storageRef = fStorage.getReference();
        fStore = FirebaseFirestore.getInstance();
        fUser = FirebaseAuth.getInstance().getCurrentUser();

        findViewById(R.id.all_files_tv).setVisibility(View.GONE);
        findViewById(R.id.create_file_tv).setVisibility(View.GONE);
        findViewById(R.id.shimmerDocsList).setVisibility(View.GONE);
        docsList = findViewById(R.id.docsList);

        ((TextView)findViewById(R.id.files_title_tv)).setText("History");

        populateContent();

        // The toolbar back icon behaves the same as the system back action.
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Takes a snapshot of the tasks active at this moment. With none, the adapter gets an empty
     * list and no rows are shown.
     */
    private void populateContent() {
        ArrayList<HistoryItem> historyItems = new ArrayList<>();
        List<UploadTask> tasks = storageRef.getActiveUploadTasks();
        for (int j=0; j<tasks.size(); j++) {
            HistoryItem item = new HistoryItem();
            item.title = tasks.get(j).getSnapshot().getStorage().getName();
            historyItems.add(item);
            tasks.get(j).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onProgress(UploadTask.TaskSnapshot snapshot) {
                    snapshot.getBytesTransferred();
                    snapshot.getTotalByteCount();
                }

            });
        }

        historyAdapter = new HistoryAdapter(this, historyItems);
        // Vertical scrolling is turned off here, so the list lays out as one fixed block and any
        // scrolling has to come from its container.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        docsList.setLayoutManager(layoutManager);
        docsList.setAdapter(historyAdapter);
    }


}
