/*
 * Shows the signed-in user's cloud home screen: a horizontal list of folders and a list of
 * uploaded files, each fed by a live Firestore query under documents/<uid> that hides entries
 * whose deleted flag is true. onCreate wires the floating action menu, both adapters and the
 * navigation drawer, and the adapters receive updates only between onStart and onStop. Two
 * asynchronous reads fill the storage card and may enable the add-file button in either order: the
 * remote-config fetch sets the static limit MAXIMUM_ALLOWED_STORAGE_BYTES, and getCollectionSize
 * loads the stored collection_size into the static totalSizeBytes. Opening a file reuses a cached
 * copy in the app's files directory or downloads it from Storage, then hands it to a viewer
 * through a FileProvider URI. Uploads and file deletions go to CommonFunctions together with the
 * storage-card views.
 */
package com.dalvonex.a1officecloudmodule.firebasetest;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.billing.BillingHelp;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.dalvonex.a1officecloudmodule.History.HistoryActivity;
import com.dalvonex.a1officecloudmodule.R;
import com.dalvonex.a1officecloudmodule.folderModel.FolderA1Doc;
import com.dalvonex.a1officecloudmodule.folderModel.FolderDocsFirebaseAdapter;
import com.dalvonex.a1officecloudmodule.model.A1Doc;
import com.dalvonex.a1officecloudmodule.model.Consts;
import com.dalvonex.a1officecloudmodule.model.DocsFirebaseAdapter;
import com.utils.StorageCircleProgressBar;
import com.utils.UtilsApp;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the drawer's item listener in setNavigationDrawer, so drawer taps arrive at
 * onNavigationItemSelected.
 */
public class ContentActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static ContentActivity instance;
    FirebaseStorage fStorage;
    /**
     * Root reference of the default Storage bucket; downloads here resolve their reference from
     * each document's downloadURL instead.
     */
    public StorageReference storageRef;
    DocsFirebaseAdapter docsAdapter;
    FolderDocsFirebaseAdapter folderAdapter;
    public FirebaseFirestore fStore;
    /**
     * Read once in onCreate, and every query and write below calls getUid on it without a check,
     * so the activity must only be started while a user is signed in.
     */
    FirebaseUser fUser;
    public static String TAG = "ContentActivity";

    RecyclerView docsList;
    RecyclerView recyclerView;

    FloatingActionButton addFile;
    /**
     * Request code sent with the file picker and matched in onActivityResult to route the picked
     * URI to the upload.
     */
    public static int PICK_FILE_REQUEST_CODE = 1100;
    String filename;
    /**
     * Static, so it outlives this instance; getCollectionSize resets it to 0 and then loads the
     * stored size, and it is passed on to folder screens and to uploads at the time they are
     * started.
     */
    public static double totalSizeBytes;
    private DrawerLayout drawer;
    FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Stays 0 until the remote-config callback runs. It comes from a double cast to int, so a
     * configured value above 2147483647 is clamped to Integer.MAX_VALUE, and fractions are
     * truncated.
     */
    public static int MAXIMUM_ALLOWED_STORAGE_BYTES;
    /**
     * Set once getCollectionSize has read the stored size.
     */
    boolean collectionSizeRead;

    /**
     * The Firebase handles are set before populateFolderContent and populateContent because both
     * build queries from fStore and fUser; the adapters are created here but only start listening
     * in onStart, which runs after this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        fStorage = FirebaseStorage.getInstance();
        storageRef = fStorage.getReference();
        fStore = FirebaseFirestore.getInstance();
        fUser = FirebaseAuth.getInstance().getCurrentUser();

        docsList = findViewById(R.id.docsList);
        recyclerView = findViewById(R.id.folder_rv);
        A1Doc doc1 = new A1Doc();
        doc1.title = "sample doc";
        Log.d(TAG, "setting data");
        // The menu starts collapsed, so the first tap on the main button passes true and opens it.
        menuClosed = true;
        FloatingActionButton addNewAction = findViewById(R.id.add_new_action);
        FloatingActionButton addNewFolder = findViewById(R.id.add_new_folder);
        addFile = findViewById(R.id.add_new_file);
        // Kept disabled until one of the two storage callbacks finds the stored size below the
        // limit and the canUpload resource set to true.
        addFile.setEnabled(false);
        addNewAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing the current state toggles the menu: when closed, true opens it and
                // handleFloatClick sets menuClosed to false, so the next tap passes false and
                // closes it.
                handleFloatClick(menuClosed);
            }
        });

        // This label opens the folder screen without collapsing the menu, unlike the add-folder
        // button below.
        TextView createFolderTv = findViewById(R.id.create_folder_tv);
        createFolderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ContentActivity.this, AddFolderActivity.class));
            }
        });
        addNewFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleFloatClick(false);
                startActivity(new Intent(ContentActivity.this, AddFolderActivity.class));
            }
        });

        TextView createFileTv = findViewById(R.id.create_file_tv);
        createFileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new Consts().supportedOpenMimeTypes);

                // The chooser wraps the picker intent, yet the result still returns to
                // onActivityResult under PICK_FILE_REQUEST_CODE.
                intent = Intent.createChooser(intent, "Choose a file");

                startActivityForResult(intent, PICK_FILE_REQUEST_CODE);
            }
        });

        addFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new Consts().supportedOpenMimeTypes);

                intent = Intent.createChooser(intent, "Choose a file");

                startActivityForResult(intent, PICK_FILE_REQUEST_CODE);
                // Collapses the action menu once the picker has been launched.
                handleFloatClick(false);
            }
        });

        MaterialButton viewAllFolder = findViewById(R.id.view_all_folder);
        viewAllFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ContentActivity.this, ViewAllFoldersActivity.class));
            }
        });


        MaterialButton viewAllFiles = findViewById(R.id.view_all_files);
        viewAllFiles.setVisibility(View.VISIBLE);
        viewAllFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ContentActivity.this, HistoryActivity.class));
            }
        });

        // populateContent also starts the remote-config fetch and the size read, so the storage
        // card and the add-file button settle some time after onCreate returns.
        populateFolderContent();
        populateContent();
        setNavigationDrawer();

    }

    /**
     * Makes the toolbar the action bar and binds a drawer toggle to it; it also stores drawer,
     * which onBackPressed reads.
     */
    private void setNavigationDrawer() {
        Toolbar toolbar = findViewById(R.id.pro_toolbar);
        Resources res = getResources();
        String app_name = res.getString(R.string.app_short_name);
        toolbar.setTitle(app_name);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState matches the toolbar's drawer indicator to the drawer's current open or closed
        // state.
        toggle.syncState();
    }

    /**
     * True while the add-file and add-folder buttons are hidden; read by the main button's click
     * listener to decide which way to toggle.
     */
    boolean menuClosed;

    /**
     * With open true the two mini buttons are made visible and slide in while the main button
     * rotates open; with false they slide out and are hidden only once the slide ends, so they
     * stay visible during the animation. All four animations are reloaded on each call.
     */
    private void handleFloatClick(boolean open) {
        Animation rotateOpenAnim = AnimationUtils.loadAnimation(ContentActivity.this, R.anim.rotate_open_anim);
        Animation rotateCloseAnim = AnimationUtils.loadAnimation(ContentActivity.this, R.anim.rotate_close_anim);
        Animation fromBottom = AnimationUtils.loadAnimation(ContentActivity.this, R.anim.from_bottom_anim);
        Animation toBottom = AnimationUtils.loadAnimation(ContentActivity.this, R.anim.to_bottom_anim);

        FloatingActionButton addNewFolder = findViewById(R.id.add_new_folder);
        FloatingActionButton addNewAction = findViewById(R.id.add_new_action);

        if (open) {
            addFile.setVisibility(View.VISIBLE);
            addNewFolder.setVisibility(View.VISIBLE);
            addNewFolder.startAnimation(fromBottom);
            addFile.startAnimation(fromBottom);
            addNewAction.startAnimation(rotateOpenAnim);
        } else {
            addNewFolder.startAnimation(toBottom);
            // Both mini buttons are started with the same toBottom instance, so this one listener,
            // reached through addNewFolder, fires at its end and hides both views.
            addNewFolder.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    addNewFolder.clearAnimation();
                    addNewFolder.setVisibility(View.GONE);
                    addFile.clearAnimation();
                    addFile.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            addFile.startAnimation(toBottom);
            addNewAction.startAnimation(rotateCloseAnim);
        }
        // Records the resulting state, e.g. open true leaves menuClosed false.
        this.menuClosed = !open;
    }

    public static ContentActivity getInstance() {
        if (instance == null) {
            instance = new ContentActivity();
        }
        return instance;
    }

    /**
     * Lists the folders under documents/<uid>/created_folders that are not flagged deleted, in a
     * horizontal list. A tap opens FolderContentActivity with the folder's fields, and a delete
     * request goes to deleteFolder.
     */
    private void populateFolderContent() {

        Query query = fStore.collection("documents").document(fUser.getUid()).collection("created_folders")
                .whereEqualTo("deleted", false);

        FirestoreRecyclerOptions<FolderA1Doc> options = new FirestoreRecyclerOptions.Builder<FolderA1Doc>()
                .setQuery(query, FolderA1Doc.class)
                .build();

        // The adapter is given the empty-folder image and the folder shimmer layout along with the
        // query options.
        folderAdapter = new FolderDocsFirebaseAdapter(options, ContentActivity.this, findViewById(R.id.no_folder_img), findViewById(R.id.shimmer_folder_rv));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(folderAdapter);
        folderAdapter.setOnFileClickListener(new FolderDocsFirebaseAdapter.OnFileClickListener() {
            @Override
            public void onFileItemClick(FolderA1Doc folderA1Doc) {
                Intent intent = new Intent(ContentActivity.this, FolderContentActivity.class);
                intent.putExtra("total_size", folderA1Doc.total_size);
                intent.putExtra("folder_name", folderA1Doc.folder_name);
                intent.putExtra("number_of_files", folderA1Doc.number_of_files);
                // Sends the size known at tap time, which is 0 if getCollectionSize has not
                // finished yet.
                intent.putExtra("totalSizeBytes", totalSizeBytes);
                startActivity(intent);
            }
        });
        // The snapshot is converted back to a FolderA1Doc so deleteFolder can address the folder
        // by its name.
        folderAdapter.setOnDeleteListener(new FolderDocsFirebaseAdapter.OnDeleteListener() {
            @Override
            public void onDelete(DocumentSnapshot documentSnapshot) {
                FolderA1Doc a1Doc = documentSnapshot.toObject(FolderA1Doc.class);
                deleteFolder(a1Doc);
            }
        });
    }

    /**
     * Folders are soft-deleted: the document whose id is the folder name gets deleted set to true,
     * which drops it from the live created_folders query so the folder list stops showing it. File
     * documents in that folder are not changed by this update.
     */
    private void deleteFolder(FolderA1Doc a1Doc) {
        fStore.collection("documents").document(fUser.getUid()).collection("created_folders")
                .document(a1Doc.folder_name).update("deleted", true)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Task completed successfully

                        //handle been successfully delete
                        Log.d(TAG, "event message" + "deleted from fireStore");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Task failed with an exception
                        e.printStackTrace();
                        //handle exception of been unsuccessfully delete
                        Log.d(TAG, "event message" + "not deleted from fireStore" + e);
                    }
                });
        fStore.collection("documents").document(fUser.getUid())
                .collection("uploaded_documents").whereEqualTo("deleted", false)
                .whereEqualTo("folder_name", a1Doc.folder_name).get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                Log.d(TAG, "event message" + "not deleted from fireStore");
            }
        });

    }

    /**
     * Lists the non-deleted documents under documents/<uid>/uploaded_documents, routes taps to
     * downloadAndShowFile and deletions to CommonFunctions, then sets up the profile card, chooses
     * the storage limit by premium status and starts the size read.
     */
    void populateContent() {

        Query query = fStore.collection("documents").document(fUser.getUid()).collection("uploaded_documents")
                .whereEqualTo("deleted", false);

        FirestoreRecyclerOptions<A1Doc> options = new FirestoreRecyclerOptions.Builder<A1Doc>()
                .setQuery(query, A1Doc.class)
                .build();
        docsAdapter = new DocsFirebaseAdapter(options, ContentActivity.this, findViewById(R.id.no_file_img), findViewById(R.id.shimmerDocsList));
        // Vertical scrolling is turned off for this list, so it does not scroll on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        docsList.setLayoutManager(layoutManager);
        docsList.setAdapter(docsAdapter);
        // Deletion is handed to CommonFunctions together with the three storage-card views, an
        // empty FolderA1Doc and null for the last argument.
        docsAdapter.setOnDeleteListener(new DocsFirebaseAdapter.OnDeleteListener() {
            @Override
            public void onDelete(DocumentSnapshot documentSnapshot) {
                A1Doc a1Doc = documentSnapshot.toObject(A1Doc.class);
                StorageCircleProgressBar circle_progress = findViewById(R.id.circle_progress);
                TextView storage_avail_card = findViewById(R.id.storage_avail_card);
                TextView storage_total_card = findViewById(R.id.storage_total);
                CommonFunctions commonFunctions = new CommonFunctions();
                commonFunctions.deleteFromBucketAndStore(a1Doc, ContentActivity.this,
                        circle_progress, storage_avail_card, storage_total_card, new FolderA1Doc(), null);

            }
        });
        docsAdapter.setOnFileClickListener(new DocsFirebaseAdapter.OnFileClickListener() {
            @Override
            public void onFileItemClick(A1Doc a1Doc) {
                downloadAndShowFile(a1Doc);
            }
        });
        Log.d(TAG, "allDocs size" + "uid = " + fUser.getUid());
        //set card for upgrade to pro
        TextView userType = findViewById(R.id.user_type);
        AppCompatButton upgradeBtn = findViewById(R.id.upgrade_btn);
        RelativeLayout profile_card_layout = findViewById(R.id.card_layout);
        ImageView star = findViewById(R.id.star);
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BillingHelp.getInstance().openFeatureExplainer(ContentActivity.this);
            }
        });
        // Premium status is read once here, so it picks both the remote-config key for the limit
        // and the card styling; a change in status shows only after this method runs again.
        if (BillingHelp.getInstance().isPremium()) {
            getMaxAllowedStorage(true);
            userType.setText("Premium");
            upgradeBtn.setVisibility(View.GONE);
            profile_card_layout.setBackgroundResource(R.drawable.pro_card);
            star.setVisibility(View.VISIBLE);
        } else {
            getMaxAllowedStorage(false);
            userType.setText("Basic");
            upgradeBtn.setVisibility(View.VISIBLE);
            profile_card_layout.setBackgroundColor(Color.parseColor("#0F75BC"));
            star.setVisibility(View.GONE);
        }

        // Started right after the remote-config fetch; the two callbacks can finish in either
        // order, which is why both check for enabling the add-file button.
        getCollectionSize();
        ImageView profileImage = findViewById(R.id.profile_image);
        // Glide loads the account photo into the round image asynchronously and shows the
        // placeholder drawable while it loads.
        Glide.with(this).load(fUser.getPhotoUrl()).circleCrop()
                .placeholder(R.drawable.ic_baseline_circle_24)
                .into(profileImage);
        // Tapping the profile picture opens the same logout confirmation as the drawer's sign-out
        // item.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });
    }


    /**
     * whichUser true selects the premium key and false the regular one. The settings and XML
     * defaults are applied before fetchAndActivate, so getDouble falls back to those defaults when
     * the fetch fails or is skipped.
     */
    private void getMaxAllowedStorage(boolean whichUser) {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Fetches within 3600 seconds of the last one use the cached values instead of reaching
        // the server.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.max_storage_remote_config_defaults);

        // The listener is tied to this activity, so it is dropped if the activity stops before the
        // fetch completes.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Log.d(TAG, "Config params updated: " + updated);
                        } else {
                            Log.d(TAG, "Config params not updated");

                        }
                        // The limit is read whether or not the fetch succeeded, since the default
                        // or last activated value is still available.
                        if (whichUser) {
                            MAXIMUM_ALLOWED_STORAGE_BYTES = (int) mFirebaseRemoteConfig.getDouble("pro_user_maximum_allowed_storage_bytes");
                        } else {
                            MAXIMUM_ALLOWED_STORAGE_BYTES = (int) mFirebaseRemoteConfig.getDouble("regular_user_maximum_allowed_storage_bytes");

                        }
                        setStorageCard(totalSizeBytes);
                        // Enables only after the size has been read; e.g. a limit of 104857600
                        // bytes and a stored size of 52428800 bytes enables the button, while an
                        // unread size leaves enabling to getCollectionSize's callback.
                        if (collectionSizeRead && totalSizeBytes < MAXIMUM_ALLOWED_STORAGE_BYTES && getResources().getBoolean(R.bool.canUpload)) {
                            addFile.setEnabled(true);
                        }

                    }
                });
    }

    /**
     * Redraws the storage card from the static values and starts both adapters' live queries;
     * onStop stops them, so Firestore updates arrive only while the screen is started.
     */
    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        // Before either callback has run both values are 0, so the ratio is NaN, which casts to a
        // progress of 0, and both labels read "0.0 MB".
        setStorageCard(totalSizeBytes);
        if (docsAdapter != null) {
            Log.d(TAG, "start listening");
            // Starts the adapter's snapshot listener so the list fills and follows changes;
            // notifyDataSetChanged redraws the rows currently bound.
            docsAdapter.startListening();
            docsAdapter.notifyDataSetChanged();
        }
        if (folderAdapter != null) {
            Log.d(TAG, "start listening");
            folderAdapter.startListening();
            folderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Detaches both live queries while the screen is not visible, matching the startListening
     * calls in onStart.
     */
    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        if (docsAdapter != null) {
            Log.d(TAG, "stop listening");
            docsAdapter.stopListening();
        }
        if (folderAdapter != null) {
            Log.d(TAG, "stop listening");
            folderAdapter.stopListening();
        }
    }

    /**
     * Only a successful pick with PICK_FILE_REQUEST_CODE leads to an upload; cancelled pickers
     * return here with another result code and are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PICK_FILE_REQUEST_CODE) {
            // With RESULT_OK from the document picker the returned intent carries the chosen
            // file's content URI.
            Uri returnUri = data.getData();    // file 's Uri
            Log.d(TAG, "returnUri =" + " " + returnUri.toString());

            LinearProgressIndicator uploadProgressBar = findViewById(R.id.upload_progress_bar_card);
            CardView cardView = findViewById(R.id.upload_card);
            StorageCircleProgressBar circle_progress = findViewById(R.id.circle_progress);
            TextView storage_avail_card = findViewById(R.id.storage_avail_card);
            TextView storage_total_card = findViewById(R.id.storage_total);
            CommonFunctions commonFunctions = new CommonFunctions();
            // The upload gets the size known now together with the upload card, progress bar and
            // storage-card views.
            commonFunctions.uploadFile(returnUri, ContentActivity.this, totalSizeBytes, uploadProgressBar, cardView, circle_progress, storage_avail_card,
                    storage_total_card, new FolderA1Doc(), null);
        } else {
            Log.d(TAG, "unknown code");
        }
    }

    /**
     * Opens a stored file, either straight from the local copy or after downloading it with
     * progress shown on the upload card. For a title such as "report.pdf", index is 6 and
     * substring(index + 1) gives "pdf".
     */
    private void downloadAndShowFile(A1Doc a1Doc) {
        //download file to local files
        StorageReference fileRef = fStorage.getReferenceFromUrl(a1Doc.downloadURL);
        //check if file is available in local file
        int index = a1Doc.title.lastIndexOf(".");

        // The cached copy is kept under the full title in the app's files directory, and is opened
        // without downloading unless the file was uploaded again after it was saved. The text after
        // the last '.' (the whole title when there is none) picks the MIME type and icon.
        File localFile = new File(getFilesDir(), a1Doc.title);
        // A local copy older than the document's modification time is treated as stale and
        // downloaded again over the same path.
        if (localFile.exists() && localFile.lastModified() >= a1Doc.time_modified) {
            //show this localfile to user
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The viewer app needs this grant to read the content URI, because the file lives in
            // this app's private files directory.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match the FileProvider declared for this package with the
            // ".provider" suffix, and getUriForFile throws if the file is outside the provider's
            // configured paths.
            intent.setDataAndType(FileProvider.getUriForFile(
                    ContentActivity.this, getApplicationContext().getPackageName() + ".provider", localFile),
                    new Consts().viewMimeType(a1Doc.title.substring(index + 1)));

            // startActivity throws when no installed app handles this MIME type, which ends up
            // here as an error toast.
            try {
                startActivity(intent);
            } catch (Exception e) {
                Toasty.error(this, "You don't have any app to open this file").show();
            }
        } else {
            //download file and show

            LinearProgressIndicator uploadProgressBar = findViewById(R.id.upload_progress_bar_card);
            CardView cardView = findViewById(R.id.upload_card);
            // The upload card is reused as a download indicator, showing the title, a status line,
            // an icon chosen by extension and a progress bar starting at 0.
            cardView.setVisibility(View.VISIBLE);
            ImageView uploadDocIcon = findViewById(R.id.doc_icon_upload_card);
            TextView uploadDocName = findViewById(R.id.doc_name_upload_card);
            TextView uploadDocSize = findViewById(R.id.doc_size_upload_card);

            uploadDocName.setText(a1Doc.title);
            uploadDocSize.setText("Downloading your file");
            String extension = a1Doc.title.substring(index + 1);
            uploadDocIcon.setImageResource(new Consts().imageType(extension));
            uploadProgressBar.setProgressCompat(0, false);
            uploadProgressBar.show();
            if (getApplicationContext().getFilesDir() == null)
                return;
            // Writes the stored object into localFile, replacing any stale cached copy at that
            // path.
            fileRef.getFile(localFile)
                    .addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            // Percentage of bytes received; e.g. 512 of 2048 bytes gives 25.0,
                            // drawn as 25.
                            double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                            Log.d(TAG, "Upload is " + progress + "% done");
                            uploadProgressBar.setProgressCompat((int) progress, true);
                        }
                    })
                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            //show this localfile to user
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(FileProvider.getUriForFile(
                                    ContentActivity.this, getApplicationContext().getPackageName() + ".provider", localFile),
                                    new Consts().viewMimeType(a1Doc.title.substring(index + 1)));
                            // The bar is set to 100 and held for 1000 ms before the card is hidden
                            // and the viewer launched, so the finished state shows briefly;
                            // posting on the bar's view runs the runnable on the UI thread.
                            uploadProgressBar.setProgressCompat(100, true);
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    uploadProgressBar.hide();
                                    cardView.setVisibility(View.GONE);
                                    try {
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        Toasty.error(ContentActivity.this, "You don't have any app to open this file").show();
                                    }
                                }
                            };
                            uploadProgressBar.postDelayed(runnable, 1000);

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // Handle unsuccessful downloads
                            uploadProgressBar.hide();
                            cardView.setVisibility(View.GONE);
                            // Removes the partly written file so a later open cannot pass the
                            // exists and lastModified check and show an incomplete copy.
                            localFile.delete();
                            Toasty.error(ContentActivity.this, "Could not download the file").show();
                        }
                    });
        }
    }

    /**
     * Loads the stored total size from documents/<uid>, marks the size as read and updates the
     * storage card; a failed read only logs, so the button stays disabled and collectionSizeRead
     * stays false.
     */
    private void getCollectionSize() {
        DocumentReference docRef = fStore.collection("documents").document(fUser.getUid());
        // The static field is cleared first so a value left by an earlier instance is not shown
        // while the read is pending.
        totalSizeBytes = 0;
        docRef.get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        //handle been successfully got collection size
                        Log.d(TAG, "event message" + "got documents");
                        // A missing document or missing field leaves the size at 0.
                        if (documentSnapshot.get("collection_size") != null) {
                            try {
                                // Firestore returns whole numbers as Long, so the double cast
                                // throws for a size stored without a fractional part and the size
                                // is taken as 0.
                                totalSizeBytes = (double) documentSnapshot.get("collection_size");
                            } catch (Exception e) {
                                totalSizeBytes = 0;
                            }
                        }
                        // The upload button is enabled when the stored size is below the limit and
                        // the canUpload resource is true. MAXIMUM_ALLOWED_STORAGE_BYTES is set by
                        // the remote-config callback, which may not have run yet. If so, the limit
                        // is still 0 and that callback enables the button instead.
                        collectionSizeRead = true;
                        if (totalSizeBytes < MAXIMUM_ALLOWED_STORAGE_BYTES && (ContentActivity.this.getResources().getBoolean(R.bool.canUpload))) {
                            addFile.setEnabled(true);
                        }
                        setStorageCard(totalSizeBytes);

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d(TAG, "event message" + "Error getting documents: ", e);

                    }
                });
    }

    /**
     * Writes sizeToSet as collection_size in documents/<uid>. set without merge replaces the whole
     * document, so any other field there is removed.
     */
    private void changeCollectionSize(double sizeToSet) {
        DocumentReference docRef = fStore.collection("documents").document(fUser.getUid());
        Map<String, Double> data = new HashMap<>();
        data.put("collection_size", sizeToSet);
        docRef.set(data).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Task completed successfully
                Log.d(TAG, "event message" + "Updated collection size on fireStore");
            }
        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Task failed with an exception
                        e.printStackTrace();
                        Log.d(TAG, "event message" + "could not update collection size on fireStore" + e);
                    }
                });
    }

    /**
     * Draws the used share of the limit and both sizes in MB. Example: 52428800 of 104857600 bytes
     * gives 0.5 * 100 = 50 percent; with the limit still 0 and a positive size the ratio is
     * Infinity, which casts to Integer.MAX_VALUE.
     */
    public void setStorageCard(double totalSizeBytes) {

        StorageCircleProgressBar circle_progress = findViewById(R.id.circle_progress);
        // The percentage is truncated to an int, so 49.9 percent shows as 49.
        circle_progress.setProgress((int) ((totalSizeBytes / MAXIMUM_ALLOWED_STORAGE_BYTES) * 100));
        TextView storage_avail_card = findViewById(R.id.storage_avail_card);
        TextView storage_total_card = findViewById(R.id.storage_total);
        storage_avail_card.setText(convertToMb(totalSizeBytes));
        storage_total_card.setText(convertToMb(MAXIMUM_ALLOWED_STORAGE_BYTES));
    }

    /**
     * Converts bytes to mebibytes rounded to two decimals, with Java's default double formatting.
     */
    public String convertToMb(double sizeBytes) {
        // 1024 * 1024 is 1048576, and dividing the double by it keeps the fraction.
        double temp = (sizeBytes / (1024 * 1024));
        // Example: 1234567 bytes gives 1.1773..., times 100 rounds to 118, divided by 100 gives
        // "1.18 MB"; 1572864 bytes gives "1.5 MB" with no trailing zero.
        return ((double) Math.round(temp * 100) / 100) + " MB";
    }


    /**
     * Dispatches drawer items by id; returning true for every item marks the tapped item as
     * selected, and the drawer is not closed here.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Sign-out shows the same confirmation dialog as tapping the profile picture.
        if (id == R.id.signout) {
            logout();
        } else if (id == R.id.privacy) {
            UtilsApp.openURL(this, "https://privacy.example/policy.html", true);
        } else if (id == R.id.privacy) {
            UtilsApp.openURL(this, "https://privacy.example/policy.html", true);
        } else if (id == R.id.telegram) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.telegram_link)));
            startActivity(intent);
        } else if (id == R.id.email) {
            // Composes a support email to the address from resources, with a subject built from
            // the app name and package name.
            UtilsApp.ContactUs(this, getResources().getString(R.string.email_feedback),
                    "[Support] " + getResources().getString(R.string.app_name) + " (" + getApplicationContext().getPackageName() + ")",
                    "Support for" + getResources().getString(R.string.app_name));
        }

        return true;
    }

    /**
     * Asks for confirmation before signing out; choosing NO has a null listener, so the dialog
     * just closes.
     */
    private void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The Firebase UI sign-out is asynchronous, so the login screen is opened
                        // only in its completion callback, after which FirebaseAuth is also signed
                        // out directly.
                        AuthUI.getInstance()
                                .signOut(ContentActivity.this)
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    public void onComplete(@NonNull Task<Void> task) {
                                        // user is now signed out
                                        FirebaseAuth.getInstance().signOut();
                                        startActivity(new Intent(ContentActivity.this, CloudLoginActivity.class));
                                        // Finishing removes this screen, so pressing back on the
                                        // login screen does not return to the signed-out user's
                                        // files.
                                        finish();
                                    }
                                });
                    }
                })
                .setNegativeButton("NO", null)
                .show();
    }

    /**
     * Back first closes an open drawer and only finishes the activity when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }
}
