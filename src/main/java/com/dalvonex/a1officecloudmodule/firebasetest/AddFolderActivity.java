/*
 * Lets the signed-in user create a named folder record in Firestore, stored under their own user
 * document in the "created_folders" collection. onCreate looks up the Firestore instance and
 * current user, then wires the create button to check the typed name and pass it to addFolder.
 * addFolder reads any existing document of that name first and writes a fresh one with zero counts
 * only when no listed folder holds the name. The activity closes itself only after the write
 * succeeds.
 */
package com.dalvonex.a1officecloudmodule.firebasetest;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.dalvonex.a1officecloudmodule.R;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

public class AddFolderActivity extends
        AppCompatActivity {
    /**
     * Log tag for this screen's debug messages.
     */
    public static String TAG = "AddFolderActivity";
    /**
     * Set in onCreate; addFolder reads this and fUser, so it must run after onCreate.
     */
    public FirebaseFirestore fStore;
    /**
     * The signed-in user whose uid forms the Firestore path; it is read once when the screen is
     * created.
     */
    FirebaseUser fUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_folder);
        fStore = FirebaseFirestore.getInstance();
        fUser = FirebaseAuth.getInstance().getCurrentUser();


        Button createFolderBtn = findViewById(R.id.create_folder_btn);
        createFolderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView folderNameTv = findViewById(R.id.folder_name);
                String folderName = folderNameTv.getText().toString();
                // Only an exactly empty name is stopped here; a name made only of spaces passes to
                // addFolder.
                if (folderName.equals("")) {
                    Toasty.error(AddFolderActivity.this, "Folder Name can't be empty").show();
                } else if (folderName.contains("/")) {
                    // The name is the folder's document ID, and a slash would make it a path.
                    Toasty.error(AddFolderActivity.this, "Folder Name can't contain /").show();
                } else {
                    // The accepted name becomes the folder's document ID as typed.
                    addFolder(folderName);
                }

            }
        });

        // The cross button behaves exactly like the system back button.
        View closeCrossButton = findViewById(R.id.close_cross_btn);
        closeCrossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so the title and
        // colour are set only when one exists.
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.app_short_name));
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.light_grey)));
        }
    }

    public void addFolder(String folder_name) {
        // The folder name is the document ID. A name that is already listed is refused, so that
        // folder keeps its counts; a deleted one's document is written anew.
        final DocumentReference folderRef = fStore.collection("documents").document(fUser.getUid()).
                collection("created_folders").document(folder_name);
        // Starting values for a new or re-created folder: no files, zero total size, and deleted
        // false so the folder counts as listed.
        Map<String, Object> folder = new HashMap<>();
        folder.put("number_of_files", 0);
        folder.put("folder_name", folder_name);
        folder.put("total_size", 0.0);
        folder.put("deleted", false);

        // The read and the write are chained. If the read fails, getResult throws inside the
        // continuation, the chain fails and the failure listener shows the error toast.
        folderRef.get().continueWithTask(new Continuation<DocumentSnapshot, Task<Void>>() {
            @Override
            public Task<Void> then(@NonNull Task<DocumentSnapshot> task) {
                // Boolean.FALSE.equals is true only when the field holds false. A missing document
                // returns null from get, and a folder marked deleted holds true, so both go on to
                // the write.
                if (Boolean.FALSE.equals(task.getResult().get("deleted"))) {
                    Toasty.error(AddFolderActivity.this, "A folder with this name already exists").show();
                    // A canceled task runs neither the success nor the failure listener, so the
                    // user sees only this toast and the screen stays open.
                    return Tasks.forCanceled();
                }
                // set replaces every field, so a re-created folder starts again from the zero
                // counts above.
                return folderRef.set(folder);
            }
        }).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                Log.d(TAG, "event message" + "Added new folder on fireStore");
                Toasty.success(AddFolderActivity.this, "new folder created successfully").show();
                // Closing here, after the write has succeeded, returns the user to the previous
                // screen.
                finish();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
                Log.d(TAG, "event message" + "could not add a new folder on fireStore" + e);
                Toasty.error(AddFolderActivity.this, "could not add a new folder").show();
            }
        });
    }
}
