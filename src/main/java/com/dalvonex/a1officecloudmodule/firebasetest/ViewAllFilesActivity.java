/*
 * Lists every non-deleted document the signed-in user has uploaded, across all folders, as a live
 * Firestore list where a tap opens a file and a delete action removes one. onCreate hides two of
 * the layout's text views, builds the adapter through populateContent and wires the back icon.
 * onStart and onStop then start and stop the adapter's snapshot listener. Opening a file follows a
 * cache-or-download path. Deletes go to CommonFunctions.deleteFromBucketAndStore without folder
 * counters or a header view from this screen.
 */
package com.dalvonex.a1officecloudmodule.firebasetest;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.dalvonex.a1officecloudmodule.R;
import com.dalvonex.a1officecloudmodule.folderModel.FolderA1Doc;
import com.dalvonex.a1officecloudmodule.model.A1Doc;
import com.dalvonex.a1officecloudmodule.model.Consts;
import com.dalvonex.a1officecloudmodule.model.DocsFirebaseAdapter;

import es.dmoral.toasty.Toasty;

import java.io.File;

public class ViewAllFilesActivity extends AppCompatActivity {
    public static String TAG = "ViewAllFilesActivity";
    /**
     * List of all uploads; it receives its layout manager and adapter in populateContent.
     */
    RecyclerView docsList;
    DocsFirebaseAdapter docsAdapter;

    FirebaseStorage fStorage;

    public FirebaseFirestore fStore;
    FirebaseUser fUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_files);

        fStorage = FirebaseStorage.getInstance();
        fStore = FirebaseFirestore.getInstance();
        fUser = FirebaseAuth.getInstance().getCurrentUser();

        // Both of these views are hidden here; this screen registers no picker and has no upload
        // handling.
        findViewById(R.id.all_files_tv).setVisibility(View.GONE);
        findViewById(R.id.create_file_tv).setVisibility(View.GONE);

        docsList = findViewById(R.id.docsList);
        // The adapter is built before onStart runs, so the first onStart begins listening.
        populateContent();

        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Reads documents/{uid}/uploaded_documents filtered only on deleted == false, so documents
     * from every folder appear. fUser.getUid() is called, so a signed-in user is required.
     */
    void populateContent() {
        // Query
        Query query = fStore
                .collection("documents")
                .document(fUser.getUid())
                .collection("uploaded_documents")
                .whereEqualTo("deleted", false);


        // Recycler options
        FirestoreRecyclerOptions<A1Doc> options = new FirestoreRecyclerOptions.Builder<A1Doc>()
                .setQuery(query, A1Doc.class)
                .build();

        // Set adapter
        docsAdapter = new DocsFirebaseAdapter(options, ViewAllFilesActivity.this, findViewById(R.id.no_file_img), findViewById(R.id.shimmerDocsList));

        // Vertical scrolling is disabled on the list's own layout manager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        docsList.setLayoutManager(linearLayoutManager);

        docsList.setAdapter(docsAdapter);

        // Set event listeners
        docsAdapter.setOnDeleteListener(new DocsFirebaseAdapter.OnDeleteListener() {
            @Override
            public void onDelete(DocumentSnapshot documentSnapshot) {
                A1Doc a1Doc = documentSnapshot.toObject(A1Doc.class);
                // A new, empty FolderA1Doc and a null header view are passed, since this screen
                // shows no folder header or counts.
                new CommonFunctions().deleteFromBucketAndStore(a1Doc, ViewAllFilesActivity.this, null, null, null, new FolderA1Doc(), null);
            }
        });
        docsAdapter.setOnFileClickListener(new DocsFirebaseAdapter.OnFileClickListener() {
            @Override
            public void onFileItemClick(A1Doc a1Doc) {
                downloadAndShowFile(a1Doc);
            }
        });
    }

    /**
     * Opens the cached copy in getFilesDir() when one exists that is not older than the upload,
     * and otherwise downloads it first.
     */
    private void downloadAndShowFile(A1Doc a1Doc) {
        StorageReference sRef = fStorage.getReferenceFromUrl(a1Doc.downloadURL);
        // lastIndexOf gives -1 for a title without a dot, and substring(0) then uses the whole
        // title as the type, e.g. "readme" gives "readme".
        int index = a1Doc.title.lastIndexOf(".");
        File localFile = new File(getFilesDir(), a1Doc.title);
        // Compares the cached file's modification time with the document's time_modified; an
        // absent or older copy is downloaded first.
        if (localFile.exists() && localFile.lastModified() >= a1Doc.time_modified) {
            Intent openIntent = new Intent(Intent.ACTION_VIEW);
            openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a declared FileProvider that covers getFilesDir(), or
            // getUriForFile throws. The read grant lets the chosen viewer open the Uri.
            openIntent.setDataAndType(FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", localFile), new Consts().viewMimeType(a1Doc.title.substring(index + 1)));
            try {
                // When no app handles the type, the exception is caught and a toast is shown in
                // place of a viewer.
                startActivity(openIntent);
            } catch (Exception e) {
                Toasty.error(ViewAllFilesActivity.this, "You don't have any app to open this file").show();
            }
        } else {
            // The progress card's views are reused for the download and show the title, type icon
            // and a status line.
            LinearProgressIndicator progressBar = findViewById(R.id.upload_progress_bar_card);
            CardView card = findViewById(R.id.upload_card);
            card.setVisibility(View.VISIBLE);
            ImageView docIcon = findViewById(R.id.doc_icon_upload_card);
            TextView docName = findViewById(R.id.doc_name_upload_card);
            TextView docSize = findViewById(R.id.doc_size_upload_card);

            docName.setText(a1Doc.title);
            docSize.setText("Downloading your file");

            String type = a1Doc.title.substring(index + 1);
            docIcon.setImageResource(new Consts().imageType(type));

            progressBar.setProgressCompat(0, false);
            progressBar.show();

            if (getApplicationContext().getFilesDir() != null) {
                // The download lands directly on the cache path, so the check above finds it on
                // the next tap.
                sRef.getFile(localFile).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(@NonNull FileDownloadTask.TaskSnapshot snapshot) {
                        // Bytes received over total bytes as a percentage: 1,048,576 of 4,194,304
                        // bytes gives 25.0, which is shown as 25.
                        double progress = (100.0 * snapshot.getBytesTransferred()) / snapshot.getTotalByteCount();
                        Log.d(TAG, "Upload is " + progress + "% done");
                        progressBar.setProgressCompat((int) progress, true);
                    }
                })
                        .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                Intent openIntent = new Intent(Intent.ACTION_VIEW);
                                openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                int index = a1Doc.title.lastIndexOf(".");
                                openIntent.setDataAndType(FileProvider.getUriForFile(ViewAllFilesActivity.this, getApplicationContext().getPackageName() + ".provider", localFile), new Consts().viewMimeType(a1Doc.title.substring(index + 1)));
                                // The bar shows full first, and a 1000 ms delay follows before the
                                // card is hidden and the viewer launched.
                                progressBar.setProgressCompat(100, true);
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.hide();
                                        card.setVisibility(View.GONE);
                                        try {
                                            startActivity(openIntent);
                                        } catch (Exception e) {
                                            Toasty.error(ViewAllFilesActivity.this, "You don't have any app to open this file").show();
                                        }
                                    }
                                };
                                progressBar.postDelayed(runnable, 1000);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // On failure the progress card and any partial copy are removed, and no
                        // viewer is opened.
                        progressBar.hide();
                        card.setVisibility(View.GONE);
                        // Deleting the partial file matters because it would carry a new
                        // modification time and pass the cache check on the next tap.
                        localFile.delete();
                        Toasty.error(ViewAllFilesActivity.this, "Could not download the file").show();
                    }
                });
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (docsAdapter != null) {
            // startListening attaches the query listener and stopListening in onStop detaches it,
            // so the list is updated only between those two calls.
            docsAdapter.startListening();
            docsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (docsAdapter != null) {
            docsAdapter.stopListening();
        }
    }
}
