/*
 * Uploads a user's files to Firebase Storage and deletes them again, keeping Firestore in step: a
 * record per file under "uploaded_documents", per-folder counts under "created_folders", and
 * "collection_size" on the user's document. The static ContentActivity.totalSizeBytes and the
 * storage card views are updated as well. uploadFile and deleteFromBucketAndStore each copy their
 * arguments into fields first, because the asynchronous callbacks that follow read those fields.
 * An instance therefore carries the state of its latest call. An upload runs getA1DocFromURI,
 * putFile, getDownloadUrl and then addDocToFirestore, which adjusts the totals and folder counts.
 */
package com.dalvonex.a1officecloudmodule.firebasetest;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.dalvonex.a1officecloudmodule.R;
import com.dalvonex.a1officecloudmodule.folderModel.FolderA1Doc;
import com.dalvonex.a1officecloudmodule.model.A1Doc;
import com.dalvonex.a1officecloudmodule.model.Consts;
import com.utils.StorageCircleProgressBar;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

public class CommonFunctions {
    /**
     * Context of the latest call; used for toasts, resources and as a log tag.
     */
    Context mContext;
    public FirebaseFirestore fStore;
    FirebaseStorage fStorage;
    FirebaseUser fUser;
    public StorageReference storageRef;
    /**
     * filename is set by getA1DocFromURI and used as the Firestore document ID in
     * addDocToFirestore. A null folderName means the file belongs to no folder, so folder fields
     * and counts are skipped.
     */
    String filename, folderName;
    FolderA1Doc folderDoc;
    /**
     * initialSize and initialFileNumber are the folder's counts at the start of a call. They are
     * the base for the plus-one and minus-one writes to the folder.
     */
    Double initialSize = 0.0;
    int initialFileNumber;
    /**
     * When progressBar is null, setStorageCard does nothing.
     */
    StorageCircleProgressBar progressBar;
    TextView usedTv, totalTv, totalContentTv;
    /**
     * The listed record of the same name that an upload replaces, read just before the write; null
     * when there is none.
     */
    DocumentSnapshot replaced;

    /**
     * folderA1Doc must not be null because its fields are read at once. Its folder_name may be
     * null, which means a file outside any folder. Nothing is uploaded until the file has passed
     * the three checks below.
     */
    public void uploadFile(Uri uri, Context mContext, double collection_size, LinearProgressIndicator indicator,
                           CardView card, StorageCircleProgressBar storageProgressBar, TextView usedTextView, TextView totalTextView,
                           FolderA1Doc folderA1Doc, TextView folderContentTv) {
        this.mContext = mContext;
        progressBar = storageProgressBar;
        usedTv = usedTextView;
        totalTv = totalTextView;
        totalContentTv = folderContentTv;
        folderName = folderA1Doc.folder_name;
        folderDoc = folderA1Doc;
        initialSize = folderA1Doc.total_size;
        initialFileNumber = folderA1Doc.number_of_files;
        // Points to the root reference
        fStorage = FirebaseStorage.getInstance();
        storageRef = fStorage.getReference();
        fStore = FirebaseFirestore.getInstance();
        fUser = FirebaseAuth.getInstance().getCurrentUser();
        A1Doc doc = getA1DocFromURI(uri);
        // No title means the provider gave no row for the URI, so there is nothing to upload.
        if (doc.title == null) {
            Toasty.error(mContext, "Can't upload! The file could not be read").show();
        } else if (doc.size > mContext.getResources().getInteger(R.integer.MAXIMUM_FILE_SIZE_BYTES)) {
            Toasty.error(mContext, "File size cannot be more than " + convertToMb(mContext.getResources().getInteger(R.integer.MAXIMUM_FILE_SIZE_BYTES))).show();
        } else if (doc.size + collection_size > ContentActivity.MAXIMUM_ALLOWED_STORAGE_BYTES) {
            Toasty.error(mContext, "Can't upload! Maximum Storage Exceeded " + convertToMb(ContentActivity.MAXIMUM_ALLOWED_STORAGE_BYTES)).show();
        } else {
            indicator.setProgressCompat(0, false);
            indicator.show();
            card.setVisibility(View.VISIBLE);
            // Relies on the card's layout: a row whose child 0 is the icon and child 1 a column
            // whose first child is the title text.
            LinearLayout cardRow = (LinearLayout) card.getChildAt(0);
            ImageView icon = (ImageView) cardRow.getChildAt(0);
            LinearLayout textColumn = (LinearLayout) cardRow.getChildAt(1);
            TextView cardTitle = (TextView) textColumn.getChildAt(0);
            cardTitle.setText(doc.title);
            int idxOFDot = doc.title.lastIndexOf(".");
            // For "report.pdf" the dot is at index 6 and ext is "pdf". A title without a dot gives
            // -1, so substring(0) returns the whole title.
            String ext = doc.title.substring(idxOFDot + 1);
            icon.setImageResource(new Consts().imageType(ext));
            // Create a reference to the user's copy of the file
            StorageReference fileRef = storageRef.child("documents" + "/" + fUser.getUid() + "/" + doc.title);
            fileRef.putFile(uri)
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(@NonNull UploadTask.TaskSnapshot taskSnapshot) {
                            // Percentage of bytes sent, for example 512 of 2048 gives 25.0. The
                            // cast to int truncates it for the bar.
                            double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                            Log.d(mContext.toString(), "Upload is " + progress + "% done");
                            indicator.setProgressCompat((int) progress, true);

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            Log.e(mContext.toString(), "error uploading file...");
                            indicator.hide();
                            card.setVisibility(View.GONE);
                        }
                    })
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            Log.d(mContext.toString(), "file uploaded");
                            indicator.setProgressCompat(100, true);
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    indicator.hide();
                                    card.setVisibility(View.GONE);
                                }
                            };
                            // The bar stays at 100 for one second before the bar and card are
                            // hidden.
                            indicator.postDelayed(runnable, 1000);
                        }
                    })
                    .continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                        @Override
                        public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                            if (!task.isSuccessful()) {
                                throw task.getException();
                            }

                            // Continue with the task to get the download URL
                            return fileRef.getDownloadUrl();
                        }
                    }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                @Override
                public void onComplete(@NonNull Task<Uri> task) {
                    // A failed upload or a failed URL lookup writes no Firestore record.
                    if (task.isSuccessful()) {
                        Uri downloadUri = task.getResult();
                        Log.d(mContext.toString(), "onComplete, downloadUri" + downloadUri);
                        addDocToFirestore(downloadUri, doc);
                    }
                }
            });
        }
    }

    /**
     * The document ID is the filename field set by the preceding getA1DocFromURI, which equals
     * a1Doc.title.
     */
    public void addDocToFirestore(Uri downloadUri, A1Doc a1Doc) {
        Log.d(mContext.toString(), "addDocToFirestore");
        final DocumentReference docRef = fStore.collection("documents").document(fUser.getUid()).
                collection("uploaded_documents").document(filename);
        Map<String, Object> fields = new HashMap<>();
        fields.put("owner", fUser.getEmail());
        fields.put("title", a1Doc.title);
        fields.put("downloadURL", downloadUri.toString());
        fields.put("time_modified", System.currentTimeMillis());
        fields.put("size", a1Doc.size);
        // deleted false marks the record as listed. deleteFromBucketAndStore sets it to true
        // instead of removing the record.
        fields.put("deleted", false);
        if (folderName != null) {
            fields.put("folder_name", folderName);
        }
        // A listed record of the same name is replaced: its size and its place in a folder come off
        // the totals before this file's are added.
        docRef.get().continueWithTask(new Continuation<DocumentSnapshot, Task<Void>>() {
            @Override
            public Task<Void> then(@NonNull Task<DocumentSnapshot> task) {
                // The old record counts as replaced only when its deleted field is exactly false.
                // A missing record or a deleted one gives null.
                replaced = Boolean.FALSE.equals(task.getResult().get("deleted")) ? task.getResult() : null;
                // set writes the whole field map, so an old folder_name is dropped when the new
                // upload has no folder.
                return docRef.set(fields);
            }
        }).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                // A replaced record's size and folder are read only after the write succeeds.
                double replacedSize = replaced == null ? 0 : ((Number) replaced.get("size")).doubleValue();
                String replacedFolder = replaced == null ? null : (String) replaced.get("folder_name");
                // Net change to the user's total. Replacing a 3000-byte record with a 5000-byte
                // file adds 2000.
                ContentActivity.totalSizeBytes += a1Doc.size - replacedSize;
                changeCollectionSize(ContentActivity.totalSizeBytes);
                Toasty.success(mContext, "File Uploaded").show();
                setStorageCard(ContentActivity.totalSizeBytes);
                // Same folder: the base counts are lowered first, so addFileToFolder's plus one
                // nets to zero. For a folder of 4 files and 10000 bytes, replacing 3000 with 5000
                // gives 4 files and 12000 bytes.
                if (replacedFolder != null && replacedFolder.equals(folderName)) {
                    initialFileNumber -= 1;
                    initialSize -= replacedSize;
                } else if (replacedFolder != null) {
                    final DocumentReference other = fStore.collection("documents").document(fUser.getUid()).
                            collection("created_folders").document(replacedFolder);
                    other.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                        @Override
                        public void onSuccess(DocumentSnapshot otherFolder) {
                            if (otherFolder.exists()) {
                                other.update("number_of_files", ((Number) otherFolder.get("number_of_files")).intValue() - 1,
                                        "total_size", ((Number) otherFolder.get("total_size")).doubleValue() - replacedSize);
                            }
                        }
                    });
                }
                // Only an upload into a folder adds to that folder's counts.
                if (folderName != null) {
                    addFileToFolder(a1Doc.size);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
                Toasty.error(mContext, "Error uploading file").show();
            }
        });
    }


    /**
     * Fills an A1Doc with the display name and size from the content resolver and sets filename as
     * a side effect. When there is no cursor or no row, the doc is returned as created and
     * filename stays "".
     */
    A1Doc getA1DocFromURI(Uri insertedUri) {
        // The query only applies to a single document, so it returns at most one row.
        A1Doc doc = new A1Doc();
        String[] projection = {
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.MediaColumns.MIME_TYPE
        };
        //here projection is the columns we need in our output


        Cursor cursor = mContext.getContentResolver().query(insertedUri, projection, null, null, null
        );
        // filename is reset so that an earlier call's name is not reused when this lookup finds no
        // row.
        filename = "";
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the provider leaves out the column. The
                // ImageColumns constants name the same columns as the MediaColumns ones in the
                // projection.
                int idxDisplayName = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                filename = cursor.getString(idxDisplayName);
                doc.title = filename;
                int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);
                doc.size = cursor.getDouble(sizeIndex);
            }
        } finally {
            // The finally block closes the cursor even when reading a column throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return doc;

    }

    /**
     * Writes the user's running total as "collection_size". set without merge leaves the user
     * document holding only this field; its subcollections are separate and stay untouched.
     */
    private void changeCollectionSize(double totalSize) {
        final DocumentReference docRef = fStore.collection("documents").document(fUser.getUid());
        Map<String, Object> fields = new HashMap<>();
        fields.put("collection_size", totalSize);
        docRef.set(fields).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                Log.d(mContext.toString(), "event message" + "Updated collection size on fireStore");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
                Log.d(mContext.toString(), "event message" + "could not update collection size on fireStore" + e);
            }
        });
    }

    /**
     * Writes the folder's counts reduced by one file and the given size. It also updates the
     * in-memory folderDoc and the item label at once, without waiting for the server. update
     * fails, and only logs, if the folder document does not exist.
     */
    private void deleteFileFromFolder(Double deletingSize) {
        final DocumentReference folderRef = fStore.collection("documents").document(fUser.getUid()).
                collection("created_folders").document(folderName);
        Map<String, Object> folder = new HashMap<>();
        folder.put("number_of_files", initialFileNumber - 1);
        folder.put("total_size", initialSize - deletingSize);
        folderDoc.number_of_files = initialFileNumber - 1;
        folderDoc.total_size = initialSize - deletingSize;
        if (totalContentTv != null) {
            // Java evaluates left to right, so the subtraction comes first: 4 files gives "3
            // items".
            String content = (initialFileNumber - 1 + " items");
            totalContentTv.setText(content);
        }
        folderRef.update(folder).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                Log.d(mContext.toString(), "event message" + "Added new folder on fireStore");

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
                Log.d(mContext.toString(), "event message" + "could not add a new folder on fireStore" + e);
            }
        });
    }

    /**
     * Mirror of deleteFileFromFolder: one more file and fileSize more bytes, applied to the stored
     * folder, folderDoc and the label. For example 4 files and 10000 bytes plus a 5000-byte file
     * gives 5 and 15000.
     */
    private void addFileToFolder(Double fileSize) {
        final DocumentReference folderRef = fStore.collection("documents").document(fUser.getUid()).
                collection("created_folders").document(folderName);
        Map<String, Object> folder = new HashMap<>();
        folder.put("number_of_files", initialFileNumber + 1);
        folder.put("total_size", initialSize + fileSize);
        folderDoc.number_of_files = initialFileNumber + 1;
        folderDoc.total_size = initialSize + fileSize;
        if (totalContentTv != null) {
            // initialFileNumber + 1 is added as numbers before the text is appended, so 4 gives "5
            // items", not "41 items".
            String content = (initialFileNumber + 1 + " items");
            totalContentTv.setText(content);
        }
        folderRef.update(folder).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                Log.d(mContext.toString(), "event message" + "Added new folder on fireStore");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
                Log.d(mContext.toString(), "event message" + "could not add a new folder on fireStore" + e);
            }
        });
    }

    /**
     * Deletes the Storage object at the same path uploadFile uses. Only after that succeeds are
     * the totals and folder counts lowered and the record marked deleted, so a failed delete
     * changes nothing. The record is kept with deleted true, so a later upload with the same name
     * does not count it as replaced.
     */
    public void deleteFromBucketAndStore(A1Doc a1Doc, Context context, StorageCircleProgressBar storageProgressBar,
                                         TextView usedTextView, TextView totTextView, FolderA1Doc folderA1Doc, TextView folderContentTv) {
        progressBar = storageProgressBar;
        usedTv = usedTextView;
        totalTv = totTextView;
        this.mContext = context;
        totalContentTv = folderContentTv;
        folderName = folderA1Doc.folder_name;
        folderDoc = folderA1Doc;
        initialSize = folderA1Doc.total_size;
        initialFileNumber = folderA1Doc.number_of_files;
        // Points to the root reference
        fStorage = FirebaseStorage.getInstance();
        storageRef = fStorage.getReference();
        fStore = FirebaseFirestore.getInstance();
        fUser = FirebaseAuth.getInstance().getCurrentUser();

        // Create a reference to the file to delete
        StorageReference fileRef = storageRef.child("documents" + "/" + fUser.getUid() + "/" + a1Doc.title);

        // Delete the file
        fileRef.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // File deleted successfully
                Log.d(context.toString(), "event message" + "deleted from bucket");
                // Lowers the static running total by the file's size before it is stored and
                // shown.
                ContentActivity.totalSizeBytes -= a1Doc.size;
                changeCollectionSize(ContentActivity.totalSizeBytes);
                setStorageCard(ContentActivity.totalSizeBytes);
                if (folderName != null) {
                    deleteFileFromFolder(a1Doc.size);
                }
                // Soft delete: the record, keyed by title, stays in place with deleted set to
                // true.
                fStore.collection("documents").document(fUser.getUid()).
                        collection("uploaded_documents").document(a1Doc.title).update("deleted", true)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Log.d(context.toString(), "event message" + "deleted from fireStore");
                                Toasty.success(context, "File Deleted Successfully").show();
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        e.printStackTrace();
                        Log.d(context.toString(), "event message" + "not deleted from fireStore" + e);
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // Uh-oh, an error occurred!
                Log.d(context.toString(), "event message" + "not deleted from bucket" + exception);
            }
        });

    }

    /**
     * Turns bytes used into a percentage of the cap, for example 25 MB of a 100 MB cap gives 0.25
     * and a progress of 25. usedTv and totalTv are expected to be set together with progressBar.
     */
    public void setStorageCard(double progress) {
        if (progressBar != null) {
            double set = progress / ContentActivity.MAXIMUM_ALLOWED_STORAGE_BYTES;
            progressBar.setProgress((int) (set * 100));
            usedTv.setText(convertToMb(progress));
            totalTv.setText(convertToMb(ContentActivity.MAXIMUM_ALLOWED_STORAGE_BYTES));
        }
    }

    public String convertToMb(double value) {
        double inMb = value / (1024 * 1024);
        // Rounds to two decimal places. The cast to double comes before the division by 100, so
        // 1000000 bytes gives 0.953..., then 95, then "0.95 MB".
        inMb = (double) Math.round((inMb) * 100) / 100;
        return inMb + " MB";
    }
}
