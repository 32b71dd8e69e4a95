/*
 * Shows one folder's documents as a live Firestore list and lets the user upload a new file, open
 * an existing one or delete it. The folder is named by the launching intent's "folder_name", and
 * only the signed-in user's non-deleted uploads are listed. onCreate seeds the shared folder
 * counters from the intent extras and builds the adapter in populateContent, and onStart and
 * onStop attach and detach the adapter's snapshot listener. A picked file leaves through the
 * system document chooser and comes back in onActivityResult, which hands its Uri to
 * CommonFunctions.uploadFile. Deletes go to CommonFunctions.deleteFromBucketAndStore, and both
 * calls receive the same folder object and the header's item-count text view.
 */
package com.dalvonex.a1officecloudmodule.firebasetest;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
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

public class FolderContentActivity extends AppCompatActivity {
    /**
     * Name of the folder being shown; it filters the Firestore query and is copied into the shared
     * folder object.
     */
    String folderName;
    RecyclerView docsList;
    DocsFirebaseAdapter docsAdapter;

    /**
     * Request code that links the chooser, started from either add action, to the upload branch of
     * onActivityResult.
     */
    public static int PICK_FILE_REQUEST_CODE = 1100;
    /** This folder's counters; CommonFunctions updates them with each upload or delete. */
    final FolderA1Doc folder = new FolderA1Doc();

    FirebaseStorage fStorage;
    public FirebaseFirestore fStore;
    FirebaseUser fUser;
    public static String TAG = "FolderContentActivity";
    /**
     * Item count from the intent, 0 when the extra is absent, and shown in the header as "N
     * items", e.g. "3 items".
     */
    int totalFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_content);

        fStore = FirebaseFirestore.getInstance();
        fUser = FirebaseAuth.getInstance().getCurrentUser();
        fStorage = FirebaseStorage.getInstance();

        docsList = findViewById(R.id.docsList);
        ImageView docIcon = findViewById(R.id.doc_icon);
        docIcon.setImageResource(R.drawable.ic_folder);

        TextView docNameText = findViewById(R.id.doc_name);
        folderName = getIntent().getStringExtra("folder_name");
        docNameText.setText(folderName);

        TextView docSizeText = findViewById(R.id.doc_size);
        totalFiles = getIntent().getIntExtra("number_of_files", 0);
        docSizeText.setText(totalFiles + " items");
        folder.folder_name = folderName;
        // total_size defaults to 0 when the extra is missing, so a folder opened without it starts
        // its running totals from zero.
        folder.total_size = getIntent().getDoubleExtra("total_size", 0);
        folder.number_of_files = totalFiles;

        // Add new files
        FloatingActionButton addNewAction = findViewById(R.id.add_new_action);
        addNewAction.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_baseline_insert_drive_file_24));
        addNewAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new Consts().supportedOpenMimeTypes);
                Intent chooser = Intent.createChooser(intent, "Choose a file");
                startActivityForResult(chooser, PICK_FILE_REQUEST_CODE);
            }
        });
        TextView createNewDocTV = findViewById(R.id.create_file_tv);
        createNewDocTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker and request code as the floating button, so both entry points end in
                // the same upload path.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new Consts().supportedOpenMimeTypes);
                Intent chooser = Intent.createChooser(intent, "Choose a file");
                startActivityForResult(chooser, PICK_FILE_REQUEST_CODE);
            }
        });

        // The adapter is built here, before onStart runs, so the first onStart finds it non-null
        // and starts listening.
        populateContent();
    }

    /**
     * Reads documents/{uid}/uploaded_documents filtered on this folder's name and on deleted ==
     * false, so soft-deleted entries drop out of the list while it is listening. fUser.getUid() is
     * called, so a signed-in user is required before this activity is created.
     */
    void populateContent() {
        // Query
        Query query =
                fStore
                        .collection("documents")
                        .document(fUser.getUid())
                        .collection("uploaded_documents")
                        .whereEqualTo("folder_name", folderName)
                        .whereEqualTo("deleted", false);

        // Recycler options
        FirestoreRecyclerOptions<A1Doc> options = new FirestoreRecyclerOptions.Builder<A1Doc>()
                .setQuery(query, A1Doc.class)
                .build();

        // Set adapter
        docsAdapter = new DocsFirebaseAdapter(options, FolderContentActivity.this, findViewById(R.id.no_file_img), findViewById(R.id.shimmerDocsList));

        // Vertical scrolling is turned off on the list's own layout manager, so the list does not
        // scroll by itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        docsList.setLayoutManager(linearLayoutManager);

        docsList.setAdapter(docsAdapter);

        // Set event listeners
        docsAdapter.setOnFileClickListener(new DocsFirebaseAdapter.OnFileClickListener() {
            @Override
            public void onFileItemClick(A1Doc a1Doc) {
                // A tap opens the file, either from the local cache or after a download.
                downloadAndShowFile(a1Doc);
            }
        });
        docsAdapter.setOnDeleteListener(new DocsFirebaseAdapter.OnDeleteListener() {
            @Override
            public void onDelete(DocumentSnapshot documentSnapshot) {
                // The snapshot is mapped back to the A1Doc model so that the delete call works
                // with the model rather than with the raw snapshot.
                A1Doc a1Doc = documentSnapshot.toObject(A1Doc.class);
                TextView docSize = findViewById(R.id.doc_size);
                // The folder totals as last written by this screen (at first, the launching intent's).
                // doc_size is passed so the item count shown in the header can change after the
                // delete.
                new CommonFunctions().deleteFromBucketAndStore(a1Doc, FolderContentActivity.this, null, null, null, folder, docSize);
            }
        });

    }

    /**
     * Files are cached in getFilesDir() under their title; a copy not older than the upload is
     * opened without downloading again. Example: "report.pdf" gives index 6, and the extension
     * "pdf" picks the MIME type.
     */
    private void downloadAndShowFile(A1Doc a1Doc) {
        StorageReference sRef = fStorage.getReferenceFromUrl(a1Doc.downloadURL);
        // With no dot in the title, index is -1 and substring(index + 1) returns the whole title,
        // e.g. "notes" gives the type "notes".
        int index = a1Doc.title.lastIndexOf(".");
        File localFile = new File(getFilesDir(), a1Doc.title);
        // A missing copy, or one whose modification time is earlier than time_modified, falls
        // through to the download branch; otherwise the copy opens at once.
        if (localFile.exists() && localFile.lastModified() >= a1Doc.time_modified) {
            Intent openIntent = new Intent(Intent.ACTION_VIEW);
            openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // getUriForFile needs a provider declared with the authority package name +
            // ".provider" that covers getFilesDir(), or it throws. The read grant lets the viewer
            // app open the content Uri.
            openIntent.setDataAndType(FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", localFile), new Consts().viewMimeType(a1Doc.title.substring(index + 1)));
            try {
                // If no installed app handles the MIME type, startActivity throws, and a toast is
                // shown instead of a viewer.
                startActivity(openIntent);
            } catch (Exception e) {
                Toasty.error(FolderContentActivity.this, "You don't have any app to open this file").show();
            }
        } else {
            // The download reuses the upload card and its progress bar, filled with the file's
            // name, type icon and a "Downloading" note.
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

            // The download is started only when the app's files directory is available.
            if (getApplicationContext().getFilesDir() != null) {
                // getFile writes straight to the cache path, so a finished download becomes the
                // copy that the check above finds on the next tap.
                sRef.getFile(localFile).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(@NonNull FileDownloadTask.TaskSnapshot snapshot) {
                        // Percent of bytes received; e.g. 512 of 2048 bytes gives 25.0, which is
                        // cast down to 25 for the bar.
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

                                openIntent.setDataAndType(FileProvider.getUriForFile(FolderContentActivity.this, getApplicationContext().getPackageName() + ".provider", localFile), new Consts().viewMimeType(a1Doc.title.substring(index + 1)));

                                // The bar is set to full, and the runnable waits 1000 ms so that
                                // state stays visible before the card is hidden and the viewer
                                // opens.
                                progressBar.setProgressCompat(100, true);
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.hide();
                                        card.setVisibility(View.GONE);
                                        try {
                                            startActivity(openIntent);
                                        } catch (Exception e) {
                                            Toasty.error(FolderContentActivity.this, "You don't have any app to open this file").show();
                                        }
                                    }
                                };
                                progressBar.postDelayed(runnable, 1000);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressBar.hide();
                        card.setVisibility(View.GONE);
                        // The partial file is removed because its fresh modification time would
                        // otherwise pass the cache check, and the broken copy would be opened next
                        // time.
                        localFile.delete();
                        Toasty.error(FolderContentActivity.this, "Could not download the file").show();
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here, before the result data is read.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == PICK_FILE_REQUEST_CODE) {
            Uri returnUri = data.getData();
            Log.d(TAG, "returnUri = " + returnUri.toString());
            final LinearProgressIndicator progressBar = findViewById(R.id.upload_progress_bar_card);
            final CardView cardView = findViewById(R.id.upload_card);
            final TextView docSizeTextView = findViewById(R.id.doc_size);
            // The size extra is read under "totalSizeBytes" and defaults to 0. The same card and
            // bar used for downloads show the upload, and the header text view and folder object
            // are passed as they are on delete.
            new CommonFunctions().uploadFile(returnUri, FolderContentActivity.this, getIntent().getDoubleExtra("totalSizeBytes", 0), progressBar, cardView, null, null, null, folder, docSizeTextView);

        } else
            Log.d(TAG, "unknown code");
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        if (docsAdapter != null) {
            Log.d(TAG, "start listening");
            // startListening attaches the Firestore query listener. It is paired with
            // stopListening in onStop, so no updates reach the list while the screen is hidden.
            docsAdapter.startListening();
            docsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        if (docsAdapter != null) {
            Log.d(TAG, "stop listening");
            docsAdapter.stopListening();
        }
    }
}
