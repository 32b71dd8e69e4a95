/*
 * Lists document files from the device's external MediaStore and sorts them into shared
 * per-category lists held on the DocReaderApplication singleton. findFiles first checks storage
 * permission and, when it is missing, asks for it on the main thread and returns without scanning;
 * the success callback then tells the listener through onPermissionGranted. With permission held
 * it replaces every category list with an empty one, queries for a fixed set of MIME types, passes
 * each row whose file still exists to addFile, and ends with onDataRefreshComplete on the listener
 * given to setDataFetchListeners. addFile drops repeats by full path through the shared fileNames
 * list, then picks a category by the lowercased name's suffix. findFilesOld walks a directory tree
 * and feeds the same addFile path.
 */
package com.dalvonex.docreadermain.app.storagedata;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.analytics.AnalyticsHelp;
import com.arasthel.asyncjob.AsyncJob;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.FileInstanceContent;
import com.dalvonex.docreadermain.utils.PermissionUtils;
import com.utils.MsgHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class StorageDataHelper {

    public static String TAG = "StorageDataHelper";

    Activity activity;
    DataFetchListener dataFetchListener;
    static StorageDataHelper instance;

    public StorageDataHelper(Activity activity){
        this.activity = activity;
    }

    /**
     * Builds a new helper on every call and overwrites the static field, so no earlier helper or
     * its listener is reused.
     */
    public static StorageDataHelper getInstance(Activity activity){
        instance = new StorageDataHelper(activity);
        return instance;
    }

    /**
     * Depth-first walk of parentDir: directories recurse and every other entry goes to
     * addFile(File). listFiles returns null for a non-directory or unreadable directory, and that
     * level is then skipped.
     */
    public void findFilesOld(File parentDir) {

        File[] files = parentDir.listFiles();

        if (files != null) {
            for (int i = 0; i < files.length; ++i) {
                if (files[i].isDirectory()) {
                    findFilesOld(files[i]);
                } else {
                    addFile(files[i]);
                }
            }
        }
    }

    public void findFiles(){

        Log.d(TAG, "findFiles");
        // Without permission nothing is scanned and the previous lists stay as they were; a
        // granted request reaches the listener through onPermissionGranted rather than starting a
        // scan here.
        if(!PermissionUtils.checkPermission(activity)){
            AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                @Override
                public void doInUIThread() {
                    PermissionUtils.requestPermission("FindFiles", activity, getStoragePermissionCallback("success"), getStoragePermissionCallback("failure"));
                }
            });
            return;
        }

        DocReaderApplication docReaderApplication = DocReaderApplication.getInstance();
        Log.d(TAG, "findFiles > resetFileArrays");
        // New list objects are assigned rather than old ones cleared, so addFile's synchronized
        // blocks lock the new lists, and any caller still holding an old list keeps its old
        // contents.
        docReaderApplication.pdfFiles = new ArrayList<FileInstanceContent.FileInstance>();
        docReaderApplication.docxFiles = new ArrayList<FileInstanceContent.FileInstance>();
        docReaderApplication.txtFiles = new ArrayList<FileInstanceContent.FileInstance>();
        docReaderApplication.xlsFiles = new ArrayList<FileInstanceContent.FileInstance>();
        docReaderApplication.htmlFiles = new ArrayList<FileInstanceContent.FileInstance>();
        docReaderApplication.epubFiles = new ArrayList<FileInstanceContent.FileInstance>();
        docReaderApplication.fileNames = new ArrayList<String>();
        docReaderApplication.pptFiles = new ArrayList<FileInstanceContent.FileInstance>();

        // getMimeTypeFromExtension takes an extension without the dot, hence the replace; it
        // returns null for an extension it does not know, and such entries are skipped when the
        // selection is built.
        String mime_pdf = MimeTypeMap.getSingleton().getMimeTypeFromExtension(".pdf".replace(".", ""));
        String mime_epub = MimeTypeMap.getSingleton().getMimeTypeFromExtension(".epub".replace(".", ""));

        String mime_doc = MimeTypeMap.getSingleton().getMimeTypeFromExtension(".doc".replace(".", ""));
        String mime_docx = MimeTypeMap.getSingleton().getMimeTypeFromExtension(".docx".replace(".", ""));
        String mime_docm = MimeTypeMap.getSingleton().getMimeTypeFromExtension(".docm".replace(".", ""));
        String mime_dot = MimeTypeMap.getSingleton().getMimeTypeFromExtension(".dot".replace(".", ""));
        String mime_dotx = MimeTypeMap.getSingleton().getMimeTypeFromExtension(".dotx".replace(".", ""));

        String mime_xls = MimeTypeMap.getSingleton().getMimeTypeFromExtension(".xls".replace(".", ""));
        String mime_xlsx = MimeTypeMap.getSingleton().getMimeTypeFromExtension(".xlsx".replace(".", ""));
        String mime_xlsm = MimeTypeMap.getSingleton().getMimeTypeFromExtension(".xlsm".replace(".", ""));
        String mime_xlsb = MimeTypeMap.getSingleton().getMimeTypeFromExtension(".xlsb".replace(".", ""));
        String mime_xltm = MimeTypeMap.getSingleton().getMimeTypeFromExtension(".xltm".replace(".", ""));
        String mime_xltx = MimeTypeMap.getSingleton().getMimeTypeFromExtension(".xltx".replace(".", ""));
        String mime_csv = MimeTypeMap.getSingleton().getMimeTypeFromExtension(".csv".replace(".", ""));

        String mime_ppt = MimeTypeMap.getSingleton().getMimeTypeFromExtension(".ppt".replace(".", ""));
        String mime_pptx = MimeTypeMap.getSingleton().getMimeTypeFromExtension(".pptx".replace(".", ""));
        String mime_potx= MimeTypeMap.getSingleton().getMimeTypeFromExtension(".potm".replace(".", ""));
        mime_potx = MimeTypeMap.getSingleton().getMimeTypeFromExtension("potx");
        String mime_pptm = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptm");

        String mime_txt = MimeTypeMap.getSingleton().getMimeTypeFromExtension(".txt".replace(".", ""));
        String mime_rtx = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rtx");
        String mime_rtf = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rtf");
        String mime_html = MimeTypeMap.getSingleton().getMimeTypeFromExtension("html");

        // Rows come from the "external" volume's Files table, which lists documents as well as
        // media.
        Uri externalUri = MediaStore.Files.getContentUri("external");
        Log.d(TAG, "authority = " + externalUri.getAuthority());
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MIME_TYPE};

        String mimeTypes[] = {mime_pdf,

                mime_epub,

                mime_doc,
                mime_docx,
                mime_docm,
                mime_dot,
                mime_dotx,

                mime_xls,
                mime_xlsx,
                mime_xlsm,
                mime_xlsb,
                mime_xltm,
                mime_xltx,
                mime_csv,

                mime_ppt,
                mime_pptx,
                mime_potx,
                mime_potx,
                mime_pptm,

                mime_txt,
                mime_rtx,
                mime_rtf,
                mime_html,
        };
        List<String> listofMimes = Arrays.asList(mimeTypes);
        List<String> queryArgs= new ArrayList<String>();

        // Build an OR-ed selection with one placeholder per known mime type
        int i = 0;
        String SELECTION = "";
        for(String mimeType: listofMimes){
            // Skipping a null type before adding its argument keeps the placeholder count equal to
            // the argument count.
            if(mimeType == null) {
                continue;
            }

            queryArgs.add(mimeType);
            i++;

            // i counts only non-null types, so the first one opens the clause without " OR ". With
            // only the PDF and text types known, SELECTION becomes "mime_type=? OR mime_type=?"
            // and ARGS holds those two types in that order; with none known, SELECTION stays the
            // empty string and ARGS is empty.
            if(i == 1){
                SELECTION = MediaStore.Files.FileColumns.MIME_TYPE + "=?";
            } else{
                SELECTION = SELECTION + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?";
            }
        }

        String ARGS[] = new String[queryArgs.size()];
        queryArgs.toArray(ARGS);

        try {
            // The last two arguments are the sort order and a cancellation signal; both are null,
            // so rows arrive in the provider's default order.
            Cursor fileCursor = activity.getContentResolver().query(externalUri, projection, SELECTION, ARGS, null, null) ;
            // With no cursor the method logs an analytics error and returns without calling the
            // listener, leaving the freshly emptied lists empty.
            if(fileCursor == null){
                AnalyticsHelp.getInstance().logError("find_files", "cursor_is_null");
                return;
            }
            // getColumnIndexOrThrow throws IllegalArgumentException for a missing column; the
            // catch below absorbs it and the listener is not called.
            int dataColIndex = fileCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            int displayNameColumn = fileCursor.
                    getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
            int sizeColIndex = fileCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
            int msColIndex = fileCursor
                    .getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);

            Log.d(TAG, "findFiles > fileCursor iterator");

            if (fileCursor.moveToFirst()) {
                do {

                    String filePath = fileCursor.getString(dataColIndex);
                    String displayName = fileCursor.getString(displayNameColumn);
                    double size = fileCursor.getDouble(sizeColIndex);
                    long fileMsTime = fileCursor.getLong(msColIndex);

                    // DATE_MODIFIED is in seconds since the epoch and FileInstance gets
                    // milliseconds: 1,700,000,000 s becomes 1,700,000,000,000 ms.
                    long msTime = fileMsTime * 1000;
                    File fileObj = new File(filePath);
                    // MediaStore rows can outlive the files they describe, so only paths that
                    // exist on disk are listed.
                    if (fileObj.exists() ){
                        // Here path is the file's full path, which does not end with "/", so
                        // addFile uses it unchanged as the duplicate key.
                        addFile(displayName, new FileInstanceContent.FileInstance(displayName, filePath, size, msTime));
                    }
                } while (fileCursor.moveToNext());
            }

            // Called before the cursor is closed; dataFetchListener must have been set, since a
            // null listener throws a NullPointerException that the catch does not handle.
            dataFetchListener.onDataRefreshComplete();
            fileCursor.close();
        }
        catch (IllegalArgumentException e){
            e.printStackTrace();
        }

    }

    /**
     * Unlike the MediaStore path, path here is the parent directory plus a separator, and the date
     * is first given as 0 then replaced with lastModified, which is already in milliseconds.
     */
    void addFile(File file){

        FileInstanceContent.FileInstance fileInstance = new FileInstanceContent.FileInstance(file.getName(), file.getAbsoluteFile().getParent() + File.separator, file.length(), 0);
        fileInstance.dateModified = file.lastModified();

        addFile(file.getName(), fileInstance);
    }

    /**
     * Static so it can fill the shared lists without a helper; callers must have assigned the
     * lists, as findFiles does, before calling.
     */
    public static void addFile( String file_name, FileInstanceContent.FileInstance fileInstance){

        // A row without a display name is ignored entirely and not recorded in fileNames.
        if(file_name == null){return;}

        DocReaderApplication docReaderApplication = DocReaderApplication.getInstance();
        String file_name_lower = file_name.toLowerCase();
        // Duplicates are judged by the file's full path, so files of the same name in different
        // folders are all kept; the type matching below uses the lowercased name.
        String file_key = fileInstance.path.endsWith("/") ? fileInstance.path + file_name : fileInstance.path;
        // The name is recorded before its type is checked, so a file matching no branch below,
        // such as .rtf or .pptm from the query, is marked as seen but joins no category list.
        if (docReaderApplication.fileNames != null && docReaderApplication.fileNames.contains(file_key)) return;
        synchronized (docReaderApplication.fileNames) {
            docReaderApplication.fileNames.add(file_key);
        }

        // Checks run in order and the first matching suffix wins; .epub names go into pdfFiles
        // together with PDFs.
        if (file_name_lower.endsWith(".pdf") || file_name_lower.endsWith(".epub" )) {
            synchronized (docReaderApplication.pdfFiles) {
                docReaderApplication.pdfFiles.add(fileInstance);
            }
        }

        else if(file_name_lower.endsWith(".docx") || file_name_lower.endsWith(".doc") ||
                file_name_lower.endsWith(".docm") || file_name_lower.endsWith(".dot") ||
                file_name_lower.endsWith(".dotx") || file_name_lower.endsWith(".dotm") ){
            synchronized (docReaderApplication.docxFiles) {
                docReaderApplication.docxFiles.add(fileInstance);
            }
        } else if(file_name_lower.endsWith(".ppt") ||
                file_name_lower.endsWith(".pptx") ){

            synchronized (docReaderApplication.pptFiles) {
                docReaderApplication.pptFiles.add(fileInstance);
            }
        } else if (file_name_lower.endsWith(".txt") ){
            synchronized (docReaderApplication.txtFiles) {
                docReaderApplication.txtFiles.add(fileInstance);
            }
        }else if(file_name_lower.endsWith(".xls") || file_name_lower.endsWith(".csv") ||
                file_name_lower.endsWith(".xlsx") || file_name_lower.endsWith(".xltm") ||
                file_name_lower.endsWith(".xlam") || file_name_lower.endsWith(".xlsb") ||
                file_name_lower.endsWith(".xlsm") || file_name_lower.endsWith(".xltx") ){

            synchronized (docReaderApplication.xlsFiles) {
                docReaderApplication.xlsFiles.add(fileInstance);
            }
        } else if (file_name_lower.endsWith(".html") ){
            synchronized (docReaderApplication.htmlFiles) {
                docReaderApplication.htmlFiles.add(fileInstance);
            }
        }
    }

    public void setDataFetchListeners(DataFetchListener dataFetchListener){
        this.dataFetchListener = dataFetchListener;
    }

    /**
     * Builds the permission callbacks by name; "failure" and "failed" give the same callback, and
     * any other name returns null.
     */
    Callable<Void> getStoragePermissionCallback(String callbackType) {
        Callable<Void> callable=null ;
        switch (callbackType){
            case "success":
                callable =  new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // The tag tells the listener the grant came from a permission request.
                        dataFetchListener.onPermissionGranted("PermissionUtils.requestPermission");
                        return null;
                    }
                };
                break;

            case "failure":
            case "failed":
                callable =  new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {

                        // The failure callback shows an error message whose "Allow" action asks
                        // for permission again with a fresh success/failure pair, so each denial
                        // can lead back to this message.
                        MsgHandler.showMessage(activity.getString(R.string.storage_permission_list_all_files), "error", activity, "Allow",  new Callable() {
                            @Override
                            public Object call() throws Exception {
                                PermissionUtils.requestPermission("retryFailedAccessRequest", activity, getStoragePermissionCallback("success"), getStoragePermissionCallback("failure"));
                                return null;
                            }
                        }, false);
                        return null;
                    }
                };
                break;
        }
        return callable;
    }

    /**
     * Any NullPointerException from the application's combined file list is logged and reported as
     * a count of zero.
     */
    public int getAllFilesCount(){
        try {
            return DocReaderApplication.getInstance().getAllFiles().size();
        }catch (NullPointerException e){
            Log.e(TAG, "null file arrays");
            return 0;
        }
    }
}
