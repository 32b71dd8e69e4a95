/*
 * Turns a list of ToolInstance entries into clickable tool tiles and starts the matching screen
 * when one is tapped. getView reads each entry's name string twice: once to pick the label and
 * icon, and again inside the click handler to build the Intent, so a name must appear in both
 * switches to both look right and do something. The data comes from setData or from direct access
 * to the public toolInstances list, and getCount reads that list's size. Every click is reported
 * through logFirebaseAnalytics, and the two DOCX conversion tools open only for premium users,
 * with ProDialog shown otherwise.
 */
package com.dalvonex.docreadermain.app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.AnalyticsHelp;
import com.billing.BillingHelp;
import com.obbetra.activities.CompressPdfActivity;
import com.obbetra.activities.ExcelToPdfActivity;
import com.obbetra.activities.ImagesToPdfActivity;
import com.obbetra.activities.InvertPdfActivity;
import com.obbetra.activities.MergePdfActivity;
import com.obbetra.activities.PdfToJpegActivity;
import com.obbetra.activities.PrintPdfActivity;
import com.obbetra.activities.SplitPdfActivity;
import com.obbetra.activities.conversion.Convert_DocxPDFActivity;
import com.obbetra.signature.ESignatureActivity;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.DefaultToolFoldersActivity;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.ui.ProDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Extends BaseAdapter so it can back an AdapterView; each view position is an index into
 * toolInstances.
 */
public class ToolsAdapter extends BaseAdapter {

    /**
     * Row layout inflated for every item; this initial value is always replaced, since the only
     * constructor assigns the argument.
     */
    int layoutRes = R.layout.item_tool_layout;
    /**
     * The hosting Activity, used for resources, for building and starting intents, and as the
     * owner of ProDialog.
     */
    Activity context;
    /**
     * Backing list read by getCount and getView; public, so callers may fill it directly or swap
     * it with setData. Position i in the view maps to index i here.
     */
    public ArrayList<ToolInstance> toolInstances = new ArrayList<>();
    /**
     * Created once in the constructor from context and reused for every row.
     */
    LayoutInflater inflter;

    /**
     * layoutRes must contain views with ids tool_icon and tool_name, plus tool_is_pro for entries
     * whose pro flag is set, because getView looks them up and calls methods on them without null
     * checks.
     */
    public ToolsAdapter(Activity context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
        inflter = LayoutInflater.from(context);
    }

    /**
     * Follows the current toolInstances list, so an empty list shows no tiles at all.
     */
    @Override
    public int getCount() {
        return toolInstances.size();
    }

    /**
     * Returns null for every position; item data is reached through toolInstances by index
     * instead.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    /**
     * Every row reports id 0, so ids cannot be used to tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Builds a fresh row on each call instead of reusing the passed-in view, which is why the
     * styling below only ever switches things on: each inflation starts from the layout's
     * defaults. Position must lie in 0..getCount()-1, or toolInstances.get throws
     * IndexOutOfBoundsException.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = inflter.inflate(layoutRes, null);
        ImageView tool_icon = rowView.findViewById(R.id.tool_icon);
        TextView tool_name = rowView.findViewById(R.id.tool_name);
        // Final so the click listener below captures this row's entry; each row's listener
        // therefore acts on its own tool, not on whatever position was bound last.
        final ToolInstance toolInstance = toolInstances.get(position);
        // Each case sets a string resource and a drawable for one tool name. Names are matched
        // exactly and case-sensitively, so "merge_PDF" matches but "merge_pdf" would fall through
        // to default. Every "folder_" name shares the folder_96 icon and differs only by its
        // label.
        switch (toolInstance.name){
            case "docx_to_pdf" :
                tool_name.setText(R.string.docx_to_pdf_tools_icon_text);
                tool_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.dtop_96));
                break;
            case "image_to_pdf" :
                tool_name.setText(R.string.img_to_pdf_tools_icon_text);
                tool_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.image_to_pdf_96));
                break;
            case "folder_image_to_pdf" :
                tool_name.setText(R.string.img_to_pdf_folder_tools_icon_text);
                tool_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.folder_96));
                break;
            case "pdf_to_docx" :
                tool_name.setText(R.string.pdf_to_docx_tools_icon_text);
                tool_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ptod_96));
                break;
            case "folder_pdf_to_docx" :
                tool_name.setText(R.string.pdf_to_docx_folder_tools_icon_text);
                tool_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.folder_96));
                break;
            case "invert_pdf" :
                tool_name.setText(R.string.invert_pdf_tools_icon_text);
                tool_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.invert_96));
                break;
            case "folder_invert_pdf" :
                tool_name.setText(R.string.invert_pdf_folder_tools_icon_text);
                tool_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.folder_96));
                break;
            case "merge_PDF" :
                tool_name.setText(R.string.merge_pdf_tools_icon_text);
                tool_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.merge_96));
                break;
            case "folder_merge_PDF" :
                tool_name.setText(R.string.merge_pdf_folder_tools_icon_text);
                tool_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.folder_96));
                break;
            case "compress_pdf" :
                tool_name.setText(R.string.compress_pdf_tools_icon_text);
                tool_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.compress_96));
                break;
            case "folder_compress_pdf" :
                tool_name.setText(R.string.compress_pdf_folder_tools_icon_text);
                tool_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.folder_96));
                break;
            case "pdf_to_image" :
                tool_name.setText(R.string.pdf_to_image_tools_icon_text);
                tool_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.jpeg_96));
                break;
            case "folder_pdf_to_image" :
                tool_name.setText(R.string.pdf_to_img_folder_tools_icon_text);
                tool_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.folder_96));
                break;
            case "excel_to_pdf" :
                tool_name.setText(R.string.excel_to_pdf_tools_icon_text);
                tool_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.excel_96));
                break;
            case "folder_excel_to_pdf" :
                tool_name.setText(R.string.excel_to_pdf_folder_tools_icon_text);
                tool_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.folder_96));
                break;
            case "print_pdf" :
                tool_name.setText(R.string.print_pdf_tools_icon_text);
                tool_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_print_pdf));
                break;
            case "e_signature" :
                tool_name.setText(R.string.e_sign_tools_icon_text);
                tool_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.signature_96));
                break;
            case "folder_esignature_pdf" :
                tool_name.setText(R.string.e_sign_folder_tools_icon_text);
                tool_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.folder_96));
                break;
            case "split_pdf" :
                tool_name.setText(R.string.split_pdf_tools_icon_text);
                tool_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.split_96));
                break;
            case "folder_split_pdf" :
                tool_name.setText(R.string.split_pdf_folder_tools_icon_text);
                tool_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.folder_96));
                break;
            case "folder_docx_to_pdf" :
                tool_name.setText(R.string.docx_to_pdf_folder_tools_icon_text);
                tool_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.folder_96));
                break;
            // Unknown names get the folder icon and keep whatever text the layout defines, since
            // tool_name is not set on this path.
            default:
                tool_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.folder_96));
        }

        // The badge follows only the entry's pro flag, not the billing state checked on click, so
        // a badge can show for a tool that opens without a subscription. Rows without the flag
        // keep the layout's own visibility for this view.
        if (toolInstance.pro){
            rowView.findViewById(R.id.tool_is_pro).setVisibility(View.VISIBLE);
        }

        // Reads the app-wide dark flag when the row is bound; the light theme needs no else branch
        // because the row was just inflated with the layout's text color.
        if (DocReaderApplication.isDark){
            tool_name.setTextColor(context.getResources().getColor(R.color.white));
        }
        // A new listener is attached on every getView call, bound to this row's toolInstance.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null for any name without a case below, and for the premium tools when the
                // user is not premium; the check after the switch then skips startActivity.
                Intent intent = null;
                switch (toolInstance.name){
                    // The first event is logged for every tap, the "_pro" event only after
                    // isPremium passes, so the gap between the two counts is the number of taps
                    // that reached the paywall.
                    case "docx_to_pdf":
                        logFirebaseAnalytics("clicked_tool_docx_to_pdf", toolInstance.control);
                        // When premium, builds the converter intent with KEY_TOOL_TYPE set to this
                        // tool's name; otherwise ProDialog is shown and intent stays null, so no
                        // activity starts.
                        if (BillingHelp.getInstance().isPremium()){
                            logFirebaseAnalytics("clicked_tool_docx_to_pdf_pro", toolInstance.control);
                            intent = new Intent(context, Convert_DocxPDFActivity.class);
                            intent.putExtra(Convert_DocxPDFActivity.KEY_TOOL_TYPE, "docx_to_pdf");
                        } else showGetProSubscriptionPopup();
                        break;
                    case "pdf_to_docx":
                        logFirebaseAnalytics("clicked_tool_pdf_to_docx", toolInstance.control);
                        // Same activity as docx_to_pdf, told apart only by the KEY_TOOL_TYPE
                        // value, so that value must match what Convert_DocxPDFActivity expects.
                        if (BillingHelp.getInstance().isPremium()){
                            logFirebaseAnalytics("clicked_tool_pdf_to_docx_pro", toolInstance.control);
                            intent = new Intent(context, Convert_DocxPDFActivity.class);
                            intent.putExtra(Convert_DocxPDFActivity.KEY_TOOL_TYPE, "pdf_to_docx");
                        } else showGetProSubscriptionPopup();
                        break;
                    // These tools open without a premium check and pass the theme on as the
                    // boolean "isDark" extra, read at click time rather than when the row was
                    // bound.
                    case "invert_pdf":
                        logFirebaseAnalytics("clicked_tool_invert_pdf", toolInstance.control);
                        intent = new Intent(context, InvertPdfActivity.class);
                        intent.putExtra("isDark", DocReaderApplication.isDark);
                        break;
                    case "merge_PDF":
                        logFirebaseAnalytics("clicked_tool_merge_pdf", toolInstance.control);
                        intent = new Intent(context, MergePdfActivity.class);
                        intent.putExtra("isDark", DocReaderApplication.isDark);
                        break;
                    case "compress_pdf":
                        logFirebaseAnalytics("clicked_tool_compress_pdf", toolInstance.control);
                        intent = new Intent(context, CompressPdfActivity.class);
                        // compress_pdf and pdf_to_image also add a "bundle_data" string extra
                        // alongside isDark; the receiving activities decide how it is used.
                        intent.putExtra("bundle_data", "Compress PDF");
                        intent.putExtra("isDark", DocReaderApplication.isDark);
                        break;
                    case "pdf_to_image":
                        logFirebaseAnalytics("clicked_tool_pdf_to_img", toolInstance.control);
                        intent = new Intent(context, PdfToJpegActivity.class);
                        intent.putExtra("bundle_data", "pdf_to_images");
                        intent.putExtra("isDark", DocReaderApplication.isDark);
                        break;
                    case "excel_to_pdf":
                        logFirebaseAnalytics("clicked_tool_excel_to_pdf", toolInstance.control);
                        intent = new Intent(context, ExcelToPdfActivity.class);
                        intent.putExtra("isDark", DocReaderApplication.isDark);
                        break;
                    case "print_pdf":
                        logFirebaseAnalytics("clicked_tool_print_pdf", toolInstance.control);
                        intent = new Intent(context, PrintPdfActivity.class);
                        intent.putExtra("isDark", DocReaderApplication.isDark);
                        break;
                    case "e_signature":
                        logFirebaseAnalytics("clicked_tool_e_signature", toolInstance.control);
                        intent = new Intent(context, ESignatureActivity.class);
                        intent.putExtra("isDark", DocReaderApplication.isDark);
                        break;
                    case "split_pdf":
                        logFirebaseAnalytics("clicked_tool_split_pdf", toolInstance.control);
                        intent = new Intent(context, SplitPdfActivity.class);
                        intent.putExtra("isDark", DocReaderApplication.isDark);
                        break;
                    case "image_to_pdf":
                        logFirebaseAnalytics("clicked_tool_img_to_pdf", toolInstance.control);
                        intent = new Intent(context, ImagesToPdfActivity.class);
                        intent.putExtra("isDark", DocReaderApplication.isDark);
                        break;

                    // Each folder case opens DefaultToolFoldersActivity with the "show_files"
                    // action and an absolute path in the "folder" extra; only the subfolder name
                    // and the event name differ between them.
                    case "folder_docx_to_pdf":
                        logFirebaseAnalytics("clicked_folder_docx_to_pdf", toolInstance.control);
                        // The path is the app's own external Documents directory plus a fixed
                        // subfolder name; the File is only built here, not created or checked, so
                        // the subfolder may not exist yet when the list screen opens.
                        File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Docx To Pdf");
                        intent = new Intent(context, DefaultToolFoldersActivity.class);
                        intent.setAction("show_files");
                        intent.putExtra("folder", folder.getAbsolutePath());
                        // setFlags replaces any existing flags with FLAG_ACTIVITY_NEW_TASK alone;
                        // the tool intents above are started with no flags.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    case "folder_image_to_pdf":
                        logFirebaseAnalytics("clicked_folder_img_to_pdf", toolInstance.control);
                        File imgToPdfFolder = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Images To Pdf");
                        intent = new Intent(context, DefaultToolFoldersActivity.class);
                        intent.setAction("show_files");
                        intent.putExtra("folder", imgToPdfFolder.getAbsolutePath());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    case "folder_pdf_to_docx":
                        logFirebaseAnalytics("clicked_folder_pdf_to_docx", toolInstance.control);
                        File pdfToDocxFolder = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Pdf To Docx");
                        intent = new Intent(context, DefaultToolFoldersActivity.class);
                        intent.setAction("show_files");
                        intent.putExtra("folder", pdfToDocxFolder.getAbsolutePath());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    case "folder_invert_pdf":
                        logFirebaseAnalytics("clicked_folder_invert_pdf", toolInstance.control);
                        File invertPdfFolder = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Invert Pdf");
                        intent = new Intent(context, DefaultToolFoldersActivity.class);
                        intent.setAction("show_files");
                        intent.putExtra("folder", invertPdfFolder.getAbsolutePath());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    case "folder_merge_PDF":
                        logFirebaseAnalytics("clicked_folder_merge_pdf", toolInstance.control);
                        File mergePdfFolder = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Merge Pdf");
                        intent = new Intent(context, DefaultToolFoldersActivity.class);
                        intent.setAction("show_files");
                        intent.putExtra("folder", mergePdfFolder.getAbsolutePath());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    case "folder_compress_pdf":
                        logFirebaseAnalytics("clicked_folder_compress_pdf", toolInstance.control);
                        File compressPdfFolder = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Compress Pdf");
                        intent = new Intent(context, DefaultToolFoldersActivity.class);
                        intent.setAction("show_files");
                        intent.putExtra("folder", compressPdfFolder.getAbsolutePath());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    case "folder_pdf_to_image":
                        logFirebaseAnalytics("clicked_folder_pdf_to_img", toolInstance.control);
                        File pdfToImgFolder = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Pdf To Image");
                        intent = new Intent(context, DefaultToolFoldersActivity.class);
                        intent.setAction("show_files");
                        intent.putExtra("folder", pdfToImgFolder.getAbsolutePath());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    case "folder_excel_to_pdf":
                        logFirebaseAnalytics("clicked_folder_excel_to_pdf", toolInstance.control);
                        File excelToPdfFolder = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Excel To Pdf");
                        intent = new Intent(context, DefaultToolFoldersActivity.class);
                        intent.setAction("show_files");
                        intent.putExtra("folder", excelToPdfFolder.getAbsolutePath());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    case "folder_esignature_pdf":
                        logFirebaseAnalytics("clicked_folder_e_signature", toolInstance.control);
                        File esigFolder = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "E Signature Pdf");
                        intent = new Intent(context, DefaultToolFoldersActivity.class);
                        intent.setAction("show_files");
                        intent.putExtra("folder", esigFolder.getAbsolutePath());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    case "folder_split_pdf":
                        logFirebaseAnalytics("clicked_folder_split_pdf", toolInstance.control);
                        File splitPdfFolder = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Split Pdf");
                        intent = new Intent(context, DefaultToolFoldersActivity.class);
                        intent.setAction("show_files");
                        intent.putExtra("folder", splitPdfFolder.getAbsolutePath());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                }
                // Skips startActivity for unknown names and for the non-premium path, where no
                // intent was built.
                if (intent != null)
                    context.startActivity(intent);
            }
        });
        return rowView;
    }

    /**
     * Builds the event name and sends it with no parameters. When control is true the suffix
     * "_control_scrn" is appended, so "clicked_tool_merge_pdf" becomes
     * "clicked_tool_merge_pdf_control_scrn"; since control comes from the tapped entry, the same
     * tool logs under two names depending on that flag.
     */
    private void logFirebaseAnalytics(String toolname, boolean control){
        if (control){
            toolname = toolname + "_control_scrn";
        }
        // Any exception from the analytics call is caught and logged under the tag "ToolsAdapter",
        // so a failing analytics setup cannot stop the click handler from going on to start the
        // activity.
        try{
            AnalyticsHelp.getInstance().logEvent(toolname, null);
        }catch (Exception e){
            Log.e("ToolsAdapter", "exception = "+ e.getMessage());
        }
    }

    /**
     * Shows a new ProDialog bound to the host Activity on each call; reached from the two premium
     * cases when isPremium returns false.
     */
    private void showGetProSubscriptionPopup() {
        new ProDialog(context).show();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes the caller makes to it
     * are what getCount and getView read. A null argument would make getCount throw
     * NullPointerException.
     */
    public void setData(ArrayList<ToolInstance> toolInstances) {
        this.toolInstances = toolInstances;
    }
}
