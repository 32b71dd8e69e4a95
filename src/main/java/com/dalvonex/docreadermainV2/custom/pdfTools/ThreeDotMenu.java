/*
 * Builds and drives the three-dot popup menu for a file, a label or a folder. A constructor stores
 * the target (a FilesData, or a TagData for the label form) and the menu type. showMenu then
 * inflates the given layout, sizes the popup by type, and wires that type's option rows to
 * onClick. onClick records an event and hands the chosen action to a rename, label, info, share or
 * delete helper, or to an outside store link, then dismisses the popup. Results come back through
 * onDeleteSuccess and onMLSuccess, which show a toast and forward the outcome to
 * OnThreeDotMenuCallback.
 */
package com.dalvonex.docreadermainV2.custom.pdfTools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.selrivio.utilities.model.FilesData;
import com.example.commonutils.FileUtils;
import com.example.commonutils.ManageFiles;
import com.example.commonutils.ManageLabelDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.util.Clock;
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagData;
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagsFileInstanceDB;
import com.dalvonex.a1officecloudmodule.share.ShareFileHelper;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermainV2.custom.ManageFolder;

import java.io.File;

/**
 * Acts as the click listener for every menu row and is passed as the callback to each dialog it
 * opens, so their results come back to this object.
 */
public final class ThreeDotMenu implements View.OnClickListener, DeleteDialog.OnDeleteDialogCallback, ManageFolder.OnManageFolderCallback, ManageLabelDialog.OnManageLabelCallback, ManageFiles.OnManageFilesCallback {

    /**
     * Content URI for filesData.path, built in the file constructor and handed to the share
     * helper. It stays null for the label form and when filesData is null.
     */
    public Uri fileURI;
    public final Activity mActivity;
    public final int layoutId;
    /**
     * Chooses the popup height, which option rows get wired, and the toast wording after a delete.
     * The label constructor fixes it at 1.
     */
    public final int menuType;
    public final View view;
    public final OnThreeDotMenuCallback onThreeDotMenuCallback;
    /**
     * Created in showMenu and dismissed at the end of onClick, so showMenu must run before any row
     * can be tapped.
     */
    public PopupWindow popupWindow;
    public View menuLayout;
    public TextView txtRenameFile, txtAssignLabelToFile, txtEditFile, txtFileInfo, txtShareFile, txtDeleteFile;
    public TextView txtRenameLabel, txtDeleteLabel;
    public TextView txtRenameFolder, txtDeleteFolder, txtFolderInfo;
    public ImageView imvFolderClose;

    public final FilesData filesData;
    public final TagData tagData;
    public final TagsFileInstanceDB tagsFileInstanceDB;

    public TextView txtFolderTitle;

    /**
     * Copied from filesData.title in showMenu for file menus (types 0, 3, 5) and read by the edit
     * branch of onClick. For other types it stays empty, so no extension check matches it.
     */
    public String fileName="";

    /**
     * Stores the target. When filesData is given, it also turns the file's path into a content
     * URI; tagData is left null in this form.
     */
    public ThreeDotMenu(FragmentActivity activity, int menuLayoutId, int menuType, View view,
                        FilesData filesData, TagsFileInstanceDB tagsFileInstanceDB,
                        OnThreeDotMenuCallback onThreeDotMenuCallback) {

        this.mActivity = activity;
        this.layoutId = menuLayoutId;
        this.menuType = menuType;
        this.view = view;
        this.filesData = filesData;
        this.tagsFileInstanceDB = tagsFileInstanceDB;
        this.tagData = null;
        this.onThreeDotMenuCallback = onThreeDotMenuCallback;
        if (filesData != null) {
            // FileProvider resolves the path against the authority packageName + ".provider". It
            // throws IllegalArgumentException if the file lies outside the paths that provider
            // shares.
            fileURI = FileProvider.getUriForFile(mActivity,
                    mActivity.getApplicationContext().getPackageName() + ".provider", new File(this.filesData.path));
        }

    }

    /** The menu of one label (menuType 1): rename or delete tagData. */
    public ThreeDotMenu(FragmentActivity activity, int menuLayoutId, View view, TagData tagData,
                        OnThreeDotMenuCallback onThreeDotMenuCallback) {
        this.mActivity = activity;
        this.layoutId = menuLayoutId;
        this.menuType = 1;
        this.view = view;
        // A fresh FilesData carries only the label name as its title, so code reading
        // filesData.title sees the label's name. Its path stays unset and fileURI stays null.
        this.filesData = new FilesData();
        this.filesData.title = tagData.tagName;
        this.tagsFileInstanceDB = null;
        this.tagData = tagData;
        this.onThreeDotMenuCallback = onThreeDotMenuCallback;
    }

    /**
     * Each check lower-cases the name first, so "Notes.DOCX" matches. The DOCX, PDF, PPT and XLS
     * suffix sets share no entry and each entry starts with a dot, so a name matches at most one
     * of the four checks.
     */
    public static boolean isExtDOCX(String selectedFileName) {
        return selectedFileName.toLowerCase().endsWith(".docx") || selectedFileName.toLowerCase().endsWith(".doc") ||
                selectedFileName.toLowerCase().endsWith(".docm") || selectedFileName.toLowerCase().endsWith(".dot") ||
                selectedFileName.toLowerCase().endsWith(".dotx") || selectedFileName.toLowerCase().endsWith(".dotm");
    }
    /**
     * Groups .epub with .pdf, so EPUB files follow the PDF path in the edit branch.
     */
    public static boolean isExtPDF(String selectedFileName) {
        return selectedFileName.toLowerCase().endsWith(".pdf") || selectedFileName.toLowerCase().endsWith(".epub");
    }
    public static boolean isExtPPT(String selectedFileName) {
        return selectedFileName.toLowerCase().endsWith(".ppt") || selectedFileName.toLowerCase().endsWith(".pptx") ||
                selectedFileName.toLowerCase().endsWith(".pptx") || selectedFileName.toLowerCase().endsWith(".pptm") ||
                selectedFileName.toLowerCase().endsWith(".ppt") || selectedFileName.toLowerCase().endsWith(".potx") ||
                selectedFileName.toLowerCase().endsWith(".potm") || selectedFileName.toLowerCase().endsWith(".pot") ||
                selectedFileName.toLowerCase().endsWith(".pps") || selectedFileName.toLowerCase().endsWith(".ppam") ||
                selectedFileName.toLowerCase().endsWith(".ppa") || selectedFileName.toLowerCase().endsWith(".odp") ||
                selectedFileName.toLowerCase().endsWith(".ppsx") || selectedFileName.toLowerCase().endsWith(".ppsm");
    }    //  Supported File Type For edit by Our App (For Three Dot):-
    /**
     * Includes .csv, so CSV files take the spreadsheet path.
     */
    public static boolean isExtXLS(String selectedFileName) {
        return selectedFileName.toLowerCase().endsWith(".xlsx") || selectedFileName.toLowerCase().endsWith(".xlsm") ||
                selectedFileName.toLowerCase().endsWith(".xlsb") || selectedFileName.toLowerCase().endsWith(".xlam") ||
                selectedFileName.toLowerCase().endsWith(".xltm") || selectedFileName.toLowerCase().endsWith(".xltx") ||
                selectedFileName.toLowerCase().endsWith(".csv") || selectedFileName.toLowerCase().endsWith(".xls");
    }

    /**
     * Records the edit tap, then passes filesData.path and a source tag to
     * ManageFiles.handleFileRedirection. The "pdf" branch calls this method, and the other in-app
     * branches repeat the same two steps inline.
     */
    public void editFileFlow() {
        Clock.getInstance().executeLogEvent("event_app_home_files_three_dot_edit_file_pressed", "ThreeDotMenu", "three_dot_edit_file_tapped");
        String filePath = filesData.path;
        ManageFiles.handleFileRedirection(mActivity,filePath,"three_dot_edit_file_pressed");
    }

    /**
     * Dispatches by view ID, and each branch records its event before opening a dialog or action.
     * Branches for other menu types can share this method because only the rows wired in showMenu
     * ever call it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtRenameFile) {
            Clock.getInstance().executeLogEvent("event_app_home_files_three_dot_rename_file_pressed", "ThreeDotMenu", "three_dot_rename_file_tapped");
            ManageFiles manageFiles = new ManageFiles(mActivity, filesData, this);
            manageFiles.showRenameFileDialog();
        }
        else if (v.getId() == R.id.txtAssignLabelToFile) {
            Clock.getInstance().executeLogEvent("event_app_home_files_three_dot_add_to_label_pressed", "ThreeDotMenu", "three_dot_add_label_to_tapped");
            ManageLabelDialog manageLabelDialog = new ManageLabelDialog(mActivity, filesData.path, 0, this);
            manageLabelDialog.showAssignLabelDialog();
        }

        // ----------------  EDIT FILE  ---------------- //
        else if (v.getId() == R.id.txtEditFile) {

            // The string resource quick_tools_type_ui_v2, compared case-insensitively, sets Edit's
            // behaviour. "pdf", "ppt", "xls" or "docx" open their own family in the app and send
            // the other three families to a store link. "a1office" opens every file in the app,
            // and an empty or unknown value makes Edit do nothing.
            if(mActivity.getString(R.string.quick_tools_type_ui_v2).length() > 0)
            {
                if(mActivity.getString(R.string.quick_tools_type_ui_v2).equalsIgnoreCase("pdf"))
                {
                    // Example with the resource set to "pdf": "report.pdf" opens in the app and
                    // "sheet.xlsx" launches the spreadsheet link. "notes.md" matches no check, so
                    // the tap only closes the popup.
                    if(isExtPDF(fileName))
                    {
                                editFileFlow();
                    }
                    if(isExtXLS(fileName))
                    {
                        redirectToPlayStore( "https://play.google.com/store/apps/details?id=com.xsdev.xls.xlsx.excelviwer.excelreader.spread.sheets");
                    }
                    if (isExtDOCX(fileName))
                    {
                        redirectToPlayStore( "https://play.google.com/store/apps/details?id=com.xdev.docxreader.docx.docxviewer.document.doc.office.viewer.reader.word");
                    }
                    if (isExtPPT(fileName))
                    {
                        redirectToPlayStore( "https://play.google.com/store/apps/details?id=com.xsdev.ppt.viewer.reader.powerpointpresentation");
                    }
                }
                else if(mActivity.getString(R.string.quick_tools_type_ui_v2).equalsIgnoreCase("ppt"))
                {
                    // In this branch the PPT family opens in the app, using the same event and
                    // redirection as editFileFlow.
                    if (isExtPPT(fileName)) {
                        Clock.getInstance().executeLogEvent("event_app_home_files_three_dot_edit_file_pressed", "ThreeDotMenu", "three_dot_edit_file_tapped");
                        String filePath = filesData.path;
                        ManageFiles.handleFileRedirection(mActivity,filePath,"three_dot_edit_file_pressed");
                    }
                    if (isExtDOCX(fileName))
                    {
                        redirectToPlayStore( "https://play.google.com/store/apps/details?id=com.xdev.docxreader.docx.docxviewer.document.doc.office.viewer.reader.word");
                    }
                    if(isExtPDF(fileName))
                    {
                        redirectToPlayStore( "https://play.google.com/store/apps/details?id=com.xsdev.pdfreader.pdfeditor.pdf.document");
                    }
                    if (isExtXLS(fileName))
                    {
                        redirectToPlayStore( "https://play.google.com/store/apps/details?id=com.xsdev.xls.xlsx.excelviwer.excelreader.spread.sheets");
                    }
                }
                else if(mActivity.getString(R.string.quick_tools_type_ui_v2).equalsIgnoreCase("xls"))
                {
                    if (isExtXLS(fileName))
                    {
                        Clock.getInstance().executeLogEvent("event_app_home_files_three_dot_edit_file_pressed", "ThreeDotMenu", "three_dot_edit_file_tapped");
                        String filePath = filesData.path;
                        ManageFiles.handleFileRedirection(mActivity,filePath,"three_dot_edit_file_pressed");
                    }
                    if(isExtPDF(fileName))
                    {
                        redirectToPlayStore( "https://play.google.com/store/apps/details?id=com.xsdev.pdfreader.pdfeditor.pdf.document");
                    }
                    if (isExtDOCX(fileName))
                    {
                        redirectToPlayStore( "https://play.google.com/store/apps/details?id=com.xdev.docxreader.docx.docxviewer.document.doc.office.viewer.reader.word");
                    }
                    if (isExtPPT(fileName))
                    {
                        redirectToPlayStore( "https://play.google.com/store/apps/details?id=com.xsdev.ppt.viewer.reader.powerpointpresentation");
                    }
                }
                else if(mActivity.getString(R.string.quick_tools_type_ui_v2).equalsIgnoreCase("docx"))
                {
                    if (isExtDOCX(fileName))
                    {
                        Clock.getInstance().executeLogEvent("event_app_home_files_three_dot_edit_file_pressed", "ThreeDotMenu", "three_dot_edit_file_tapped");
                        String filePath = filesData.path;
                        ManageFiles.handleFileRedirection(mActivity,filePath,"three_dot_edit_file_pressed");
                    }

                    if(isExtPDF(fileName))
                    {
                        redirectToPlayStore( "https://play.google.com/store/apps/details?id=com.xsdev.pdfreader.pdfeditor.pdf.document");
                    }

                    if (isExtXLS(fileName))
                    {
                     redirectToPlayStore( "https://play.google.com/store/apps/details?id=com.xsdev.xls.xlsx.excelviwer.excelreader.spread.sheets");
                    }
                    if (isExtPPT(fileName))
                    {
                        redirectToPlayStore( "https://play.google.com/store/apps/details?id=com.xsdev.ppt.viewer.reader.powerpointpresentation");
                    }
                }
                else if (mActivity.getString(R.string.quick_tools_type_ui_v2).equalsIgnoreCase("a1office"))
                {
                    // No extension check here: every file whose Edit row is visible goes straight
                    // to handleFileRedirection.
                    Clock.getInstance().executeLogEvent("event_app_home_files_three_dot_edit_file_pressed", "ThreeDotMenu", "three_dot_edit_file_tapped");
                    String filePath = filesData.path;
                    ManageFiles.handleFileRedirection(mActivity,filePath,"three_dot_edit_file_pressed");
                }
            }

        }

        else if (v.getId() == R.id.txtFileInfo) {
            Clock.getInstance().executeLogEvent("event_app_home_files_three_dot_file_info_pressed", "ThreeDotMenu", "three_dot_file_info_tapped");
            ManageFiles manageFiles = new ManageFiles(mActivity, filesData, this);
            manageFiles.showFileInfoDialog();
        }
        else if (v.getId() == R.id.txtShareFile) {
            Clock.getInstance().executeLogEvent("event_app_home_files_three_dot_share_pressed", "ThreeDotMenu", "three_dot_share_tapped");
            // Passes the bare file name from FileUtils, the raw path and the content URI built in
            // the constructor.
            ShareFileHelper.getInstance().shareFile(mActivity, FileUtils.getFileName(filesData.path), filesData.path, fileURI);
        }
        else if (v.getId() == R.id.txtDeleteFile) {
            Clock.getInstance().executeLogEvent("event_app_home_files_three_dot_delete_pressed", "ThreeDotMenu", "three_dot_delete_tapped");
            // Passes this as the delete callback, along with menuType so one dialog class can
            // serve files, folders and label links.
            DeleteDialog deleteDialog = new DeleteDialog(mActivity, menuType, filesData.path, null, null, this);
            deleteDialog.confirmDelete();
        }
        else if (v.getId() == R.id.txtRenameLabel) {
            Clock.getInstance().executeLogEvent("event_app_home_labels_three_dot_rename_pressed", "ThreeDotMenu", "three_dot_rename_label_tapped");
            ManageLabelDialog manageLabelDialog = new ManageLabelDialog(mActivity, tagData, this);
            manageLabelDialog.showRenameLabelDialog();
        }
        else if (v.getId() == R.id.txtDeleteLabel) {
            Clock.getInstance().executeLogEvent("event_app_home_labels_three_dot_delete_pressed", "ThreeDotMenu", "three_dot_delete_label_tapped");
            // Label delete passes tagData in place of a path.
            DeleteDialog deleteDialog = new DeleteDialog(mActivity, menuType, null, tagData, null, this);
            deleteDialog.confirmDelete();
        }
        else if (v.getId() == R.id.txtRenameFolder) {
            Clock.getInstance().executeLogEvent("event_app_home_folders_three_dot_rename_pressed", "ThreeDotMenu", "three_dot_rename_folder_tapped");
            ManageFolder manageFolder = new ManageFolder(mActivity, filesData, this);
            manageFolder.showRenameFolderDialog();
        }

        else if (v.getId() == R.id.txtFolderInfo) {
            Clock.getInstance().executeLogEvent("event_app_home_folders_three_dot_info_pressed", "ThreeDotMenu", "three_dot_folder_info_tapped");
            showFolderInfo();
        }

        else if (v.getId() == R.id.txtDeleteFolder) {
            Clock.getInstance().executeLogEvent("event_app_home_folders_three_dot_delete_pressed", "ThreeDotMenu", "three_dot_delete_folder_tapped");
            // Only menuType tells this folder delete apart from the file delete call above.
            DeleteDialog deleteDialog = new DeleteDialog(mActivity, menuType, filesData.path, null, null, this);
            deleteDialog.confirmDelete();
        }
        else if (v.getId() == R.id.txtRemoveFromLabel) {
            Clock.getInstance().executeLogEvent("event_app_files_remove_from_label_pressed", "ThreeDotMenu", "three_dot_remove_from_label_tapped");
            // Remove-from-label passes an empty path and the tagsFileInstanceDB record rather than
            // a path or a tag.
            DeleteDialog deleteDialog = new DeleteDialog(mActivity, menuType, "", null, tagsFileInstanceDB, this);
            deleteDialog.confirmDelete();
        }
        // Runs after every branch, including IDs that match none, so one tap always closes the
        // menu.
        popupWindow.dismiss();
    }

    /**
     * Shows a toast for the result and forwards isDeleted unchanged to the owner, so the caller
     * can react to true or false. Type 4 uses the removal wording and other types use the delete
     * wording.
     */
    public void onDeleteSuccess(boolean isDeleted) {
        if (isDeleted) {
            // menu type 4: file shown inside a label
            if (menuType == 4) {
                Toast.makeText(mActivity, "Removed successfully", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mActivity, "Delete successfully", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(mActivity, "Unable to delete", Toast.LENGTH_LONG).show();
        }
        onThreeDotMenuCallback.onThreeDotMenuSuccess(isDeleted);
    }

    /**
     * The dialog is not cancelable, so the back key and outside taps leave it open. Only the close
     * icon wired in initializeFolderView dismisses it.
     */
    private void showFolderInfo() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View folderInfoView = mActivity.getLayoutInflater().inflate(R.layout.v2_dialog_folder_info, null);
        builder.setView(folderInfoView);
        AlertDialog folderInfoDialog = builder.create();
        folderInfoDialog.setCancelable(false);
        initializeFolderView(folderInfoView, folderInfoDialog);
        // A transparent window background leaves the inflated layout's own background as the only
        // visible frame. The window exists here because create() has already run.
        folderInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        folderInfoDialog.show();

    }

    private void initializeFolderView(View folderInfoView, AlertDialog folderInfoDialog) {
        txtFolderTitle = folderInfoView.findViewById(R.id.txtFolderTitle);
        imvFolderClose = folderInfoView.findViewById(R.id.imvFolderClose);
        TextView txtTotalFiles = folderInfoView.findViewById(R.id.txtTotalFiles);
        TextView txtFolderSize = folderInfoView.findViewById(R.id.txtFolderSize);
        TextView txtFolderCreatedOn = folderInfoView.findViewById(R.id.txtFolderCreatedOn);

        imvFolderClose.setOnClickListener(v -> folderInfoDialog.dismiss());

        // Only the title is filled in. Concatenating with "" shows a null title as the text
        // "null".
        txtFolderTitle.setText("" + filesData.title);

    }

    @Override
    public void onMLSuccess() {
        Toast.makeText(mActivity, "Label renamed successfully", Toast.LENGTH_LONG).show();
        onThreeDotMenuCallback.onThreeDotMenuSuccess(true);
    }

    /**
     * Must run before any tap, since it creates popupWindow and registers the listeners that
     * onClick relies on.
     */
    public void showMenu() {

        popupWindow = new PopupWindow(mActivity);
        menuLayout = mActivity.getLayoutInflater().inflate(layoutId, null);
        popupWindow.setContentView(menuLayout);

        // menu types: 0, 3, 5 files; 1 label; 2 folder; 4 file inside a label
        int height;
        // Heights are in dp and converted to pixels below. Type 0 asks for 208 dp, which becomes
        // 416 px on a screen with density 2.0.
        if (menuType == 0) {
            height = 208;
        } else if (menuType == 1 || menuType == 2) {
            height = 128;
        } else if (menuType == 3) {
            height = 190;
        } else {
            // Types 4 and 5 skip setHeight because of the guard below, leaving the height to the
            // PopupWindow's own setting. Any other value, such as 6, keeps 0 and is set to a
            // height of 0 px.
            if (menuType == 5) {
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            height = 0;
        }

        if (menuType != 4 && menuType != 5) {
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, view.getResources().getDisplayMetrics());
            popupWindow.setHeight(height);
        }

        // Width wraps the content for every type.
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Outside-touch dismissal needs a non-null background drawable, which this empty
        // BitmapDrawable supplies. Being focusable lets the popup receive the back key.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchors the popup below the three-dot view passed to the constructor.
        popupWindow.showAsDropDown(view);

        // Dereferences filesData, so it must be non-null by the time the menu is shown.
        Log.d("ThreeDotMenu","fileDataObject:  "+filesData.toString()+ "   "+ fileURI+"   "+ filesData.title);

        // File layouts must contain all six file rows. findViewById returns null for a missing
        // row, and the setOnClickListener call on it would then throw.
        if (menuType == 0 || menuType == 3 || menuType == 5) {
            txtRenameFile = menuLayout.findViewById(R.id.txtRenameFile);
            txtAssignLabelToFile = menuLayout.findViewById(R.id.txtAssignLabelToFile);
            txtEditFile = menuLayout.findViewById(R.id.txtEditFile);
            txtFileInfo = menuLayout.findViewById(R.id.txtFileInfo);
            txtShareFile = menuLayout.findViewById(R.id.txtShareFile);
            txtDeleteFile = menuLayout.findViewById(R.id.txtDeleteFile);

            txtRenameFile.setOnClickListener(this);
            txtAssignLabelToFile.setOnClickListener(this);
            txtEditFile.setOnClickListener(this);
            txtFileInfo.setOnClickListener(this);
            txtShareFile.setOnClickListener(this);
            txtDeleteFile.setOnClickListener(this);

            // Taken from the title rather than the path, so the extension checks here and in
            // onClick use the displayed name.
            fileName = filesData.title;

            // Edit starts visible, and the XLS, DOCX and PDF checks keep it that way. Only names
            // ending in .html, .txt, .jpg, .png or .jpeg hide it: "Photo.JPG" lowercases to
            // "photo.jpg" and loses the row, while "a.zip" keeps it.
            txtEditFile.setVisibility(View.VISIBLE);
            if(isExtXLS(fileName))
            {
                txtEditFile.setVisibility(View.VISIBLE);
            }

            if (isExtDOCX(fileName))
            {
                txtEditFile.setVisibility(View.VISIBLE);
            }
             if(isExtPDF(fileName))
            {
                txtEditFile.setVisibility(View.VISIBLE);
            }
             else if(fileName.toLowerCase().endsWith(".html")||
                        fileName.toLowerCase().endsWith(".txt")||
                        fileName.toLowerCase().endsWith(".jpg") ||
                        fileName.toLowerCase().endsWith(".png") ||
                        fileName.toLowerCase().endsWith(".jpeg"))
            {
                txtEditFile.setVisibility(View.GONE);
            }

        } else if (menuType == 1) {
            // Label layouts must provide both the rename and the delete row.
            txtRenameLabel = menuLayout.findViewById(R.id.txtRenameLabel);
            txtDeleteLabel = menuLayout.findViewById(R.id.txtDeleteLabel);

            txtRenameLabel.setOnClickListener(this);
            txtDeleteLabel.setOnClickListener(this);
        } else if (menuType == 2) {
            // Folder layouts must provide the rename, delete and info rows.
            txtRenameFolder = menuLayout.findViewById(R.id.txtRenameFolder);
            txtDeleteFolder = menuLayout.findViewById(R.id.txtDeleteFolder);
            txtFolderInfo = menuLayout.findViewById(R.id.txtFolderInfo);

            txtRenameFolder.setOnClickListener(this);
            txtDeleteFolder.setOnClickListener(this);
            txtFolderInfo.setOnClickListener(this);
        } else if (menuType == 4) {
            // Only the remove row is wired for type 4. A local is enough because onClick matches
            // on the view ID.
            TextView txtRemoveFromLabel = menuLayout.findViewById(R.id.txtRemoveFromLabel);
            txtRemoveFromLabel.setOnClickListener(this);
        }

    }

    /**
     * Opens the link with ACTION_VIEW. If no app can handle it, startActivity throws
     * ActivityNotFoundException, which is caught, logged to Crashlytics and shown as a retry
     * toast.
     */
    public void redirectToPlayStore(String playStoreLink) {
        try
        {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreLink)));
        }
        catch (Exception appStoreNotAvailable)
        {
            FirebaseCrashlytics.getInstance().log(appStoreNotAvailable.getMessage());
            Toast.makeText(mActivity.getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
            appStoreNotAvailable.printStackTrace();
        }
    }

    /**
     * onThreeDotMenuSuccess receives the delete or remove result, or true after a label rename.
     */
    public interface OnThreeDotMenuCallback {
        void onThreeDotMenuSuccess(boolean isDeleted);

        void onThreeDotMenuFailed();
    }
}
