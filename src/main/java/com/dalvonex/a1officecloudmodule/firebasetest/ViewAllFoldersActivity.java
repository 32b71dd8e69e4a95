/*
 * Shows the signed-in user's folders in a two-column grid and lets the user open, add or delete
 * them. onCreate builds a live Firestore query on documents/{uid}/created_folders for documents
 * whose deleted flag is false, and wraps it in a FolderDocsFirebaseAdapter. onStart and onStop
 * start and stop that adapter's listener, so the grid follows changes in the collection while the
 * screen is visible. Tapping a folder opens FolderContentActivity. A confirmed delete marks the
 * folder's document as deleted, which drops it from the query and so from the grid.
 */
package com.dalvonex.a1officecloudmodule.firebasetest;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.dalvonex.a1officecloudmodule.R;
import com.dalvonex.a1officecloudmodule.folderModel.FolderA1Doc;
import com.dalvonex.a1officecloudmodule.folderModel.FolderDocsFirebaseAdapter;

public class ViewAllFoldersActivity extends AppCompatActivity {
    public FirebaseFirestore fStore;
    FirebaseUser fUser;
    RecyclerView recyclerView;
    FolderDocsFirebaseAdapter folderAdapter;
    public static String TAG = "ViewAllFoldersActivity";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_view_all_folders);

        // getCurrentUser() returns null when no one is signed in, and every query below calls
        // fUser.getUid() directly, so this screen requires a signed-in user.
        fStore = FirebaseFirestore.getInstance();
        fUser = FirebaseAuth.getInstance().getCurrentUser();

        findViewById(R.id.all_files_tv).setVisibility(View.GONE);
        findViewById(R.id.create_file_tv).setVisibility(View.GONE);
        recyclerView = findViewById(R.id.docsList);


        // Must run after recyclerView is assigned, because it sets the layout manager and adapter
        // on it, and before onStart, which only starts listening when the adapter exists.
        populateFolderContent();

        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.add_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A folder added there appears on return because onStart restarts the adapter's
                // listener.
                startActivity(new Intent(ViewAllFoldersActivity.this, AddFolderActivity.class));
            }
        });


    }

    private void populateFolderContent() {
        // Only documents with deleted equal to false are listed, so soft-deleted folders stay
        // hidden without being removed from Firestore.
        Query query = fStore.collection("documents").document(fUser.getUid()).collection("created_folders").whereEqualTo("deleted", false);


        // No lifecycle owner is set on the options, so the adapter does not start or stop on its
        // own; onStart and onStop do that by hand.
        FirestoreRecyclerOptions<FolderA1Doc> options = new FirestoreRecyclerOptions.Builder<FolderA1Doc>().setQuery(query, FolderA1Doc.class).build();


        ImageView noFileImg = findViewById(R.id.no_file_img);
        noFileImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_wireframe_07));

        // The adapter hides or shows the empty-state image and the shimmer placeholder itself,
        // depending on whether any items have been created.
        folderAdapter = new FolderDocsFirebaseAdapter(options, this, noFileImg,findViewById(R.id.shimmerDocsList));

        // Vertical scrolling is turned off for the grid's own layout manager, so the RecyclerView
        // never scrolls vertically by itself.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(folderAdapter);

        folderAdapter.setOnFileClickListener(new FolderDocsFirebaseAdapter.OnFileClickListener() {
            @Override
            public void onFileItemClick(FolderA1Doc folderA1Doc) {

                Intent folderContentIntent = new Intent(ViewAllFoldersActivity.this, FolderContentActivity.class);
                folderContentIntent.putExtra("total_size", folderA1Doc.total_size);
                folderContentIntent.putExtra("folder_name", folderA1Doc.folder_name);
                folderContentIntent.putExtra("number_of_files", folderA1Doc.number_of_files);
                // Unlike the other extras, this value comes from a static field on
                // ContentActivity, not from the tapped folder.
                folderContentIntent.putExtra("totalSizeBytes", ContentActivity.totalSizeBytes);
                startActivity(folderContentIntent);

            }
        });

        folderAdapter.setOnDeleteListener(new FolderDocsFirebaseAdapter.OnDeleteListener() {
            @Override
            public void onDelete(DocumentSnapshot documentSnapshot) {

                // The adapter passes back the raw snapshot, which is mapped to the same model the
                // grid uses, so deleteFolder can read folder_name.
                FolderA1Doc folderA1Doc = documentSnapshot.toObject(FolderA1Doc.class);
                deleteFolder(folderA1Doc);

            }
        });
    }

    private void deleteFolder(FolderA1Doc folderA1Doc) {
        // The folder's document ID is taken to be its folder_name, so this only reaches the right
        // document when the two match.
        DocumentReference documentReference = fStore.collection("documents").document(fUser.getUid()).collection("created_folders").document(folderA1Doc.folder_name);

        // This is a soft delete: setting deleted to true makes the live query drop the document,
        // and the grid then removes the item.
        documentReference.update("deleted", true).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                Log.d(TAG, "event message" + "deleted from fireStore");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
                Log.d(TAG, "event message" + "not deleted from fireStore" + e);
            }
        });

        CollectionReference collectionReference = fStore.collection("documents").document(fUser.getUid()).collection("uploaded_documents");
        Query query = collectionReference.whereEqualTo("deleted", false).whereEqualTo("folder_name", folderA1Doc.folder_name);

        query.get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                Log.d(TAG, "event message" + "not deleted from fireStore");

            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starting the listener here and stopping it in onStop keeps snapshot updates limited to
        // the time the activity is visible.
        if (folderAdapter != null) {
            folderAdapter.startListening();
            folderAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (folderAdapter != null)
            folderAdapter.stopListening();
    }
}
