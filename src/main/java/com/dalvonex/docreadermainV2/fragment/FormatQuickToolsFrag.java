/*
 * Builds the home screen's quick-tools strip, five tappable tiles whose labels, icons, click
 * actions and crown badges all depend on the string resource quick_tools_type_ui_v2 ("pdf", "ppt",
 * "xls", "docx" or "a1office", matched ignoring case). onCreateView inflates the layout, binds
 * every view, fills in the tiles for the matching type, builds editorURL from a resource URL plus
 * app name and version, hides the crowns for premium users and preloads paywall placements. Each
 * tile's click runs a small private helper that logs an event through Clock and then either starts
 * ToolsViewActivity with a TOOL_TAG extra or hands the choice to LoginHelper when the feature is
 * premium-gated. The helpers write their Intent into the shared intent field, so only the latest
 * tap's Intent stays there.
 */
package com.dalvonex.docreadermainV2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selrivio.ads_module.CommonsMultiDexApplication;
import com.selrivio.ads_module.ads.control.AdHelpMain;
import com.selrivio.subs_module.model.ProUserData;
import com.selrivio.utilities.util.ConnectionUtils;
import com.selrivio.utilities.util.UtilsApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.perf.util.Clock;
import com.dalvonex.a1officecloudmodule.login.LoginHelper;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ui.main.ToolsActivity;
import com.dalvonex.docreadermain.utils.CommonCodeUtils;
import com.dalvonex.docreadermainV2.activity.pdfTools.ToolsViewActivity;

/**
 * Also serves as the click listener, but only the "view all" link is routed to onClick; every tile
 * gets its own lambda.
 */
public class FormatQuickToolsFrag extends Fragment implements View.OnClickListener {

    /**
     * Tiles are numbered 1 to 5 left to right; each number pairs a container, an icon and a label.
     */
    public ImageView imvTool1, imvTool2, imvTool3, imvTool4, imvTool5;
    /**
     * Crown badges exist only for tiles 1 to 4 (proTool1 to proTool4); tile 5 has none.
     */
    public ImageView proCrownIcon, proCrownVisible2, proCrownVisible3, proCrownVisible4;
    public TextView txtTool1, txtTool2, txtTool3, txtTool4, txtTool5;
    public LinearLayout llTool1, llTool2, llTool3, llTool4, llTool5;

    /**
     * Starts empty; onCreateView replaces it with the resource URL and then appends a query string
     * to it.
     */
    public String editorURL = "";
    /**
     * Shared by the helper methods; each one overwrites it before starting an activity or passing
     * it on.
     */
    public Intent intent;
    public View view;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.v2_quick_tools_frag, container, false);
        TextView txtQTViewAll = view.findViewById(R.id.txtQTViewAll);
        txtQTViewAll.setOnClickListener(this);
        LinearLayout llQTMain = view.findViewById(R.id.llQTMain);

        llTool1 = view.findViewById(R.id.llTool1);
        imvTool1 = view.findViewById(R.id.imvTool1);
        // proCrownIcon is the crown over tile 1; the others are named by tile number.
        proCrownIcon = view.findViewById(R.id.proTool1);
        proCrownVisible2 = view.findViewById(R.id.proTool2);
        proCrownVisible3 = view.findViewById(R.id.proTool3);
        proCrownVisible4 = view.findViewById(R.id.proTool4);
        txtTool1 = view.findViewById(R.id.txtTool1);

        llTool2 = view.findViewById(R.id.llTool2);
        imvTool2 = view.findViewById(R.id.imvTool2);
        txtTool2 = view.findViewById(R.id.txtTool2);

        llTool3 = view.findViewById(R.id.llTool3);
        imvTool3 = view.findViewById(R.id.imvTool3);
        txtTool3 = view.findViewById(R.id.txtTool3);

        llTool4 = view.findViewById(R.id.llTool4);
        imvTool4 = view.findViewById(R.id.imvTool4);
        txtTool4 = view.findViewById(R.id.txtTool4);

        llTool5 = view.findViewById(R.id.llTool5);
        imvTool5 = view.findViewById(R.id.imvTool5);
        txtTool5 = view.findViewById(R.id.txtTool5);

        // An empty resource skips every branch, so the tiles keep their layout text and icons and
        // get no click listeners; an unknown value such as "doc" has the same effect.
        if (getString(R.string.quick_tools_type_ui_v2).length() > 0) {
            if (getString(R.string.quick_tools_type_ui_v2).equalsIgnoreCase("pdf")) {
                txtTool1.setText(getResources().getString(R.string.pdf_editor));
                imvTool1.setImageResource(R.mipmap.ic_quick_tool_pdf_editor_new);
                txtTool2.setText(getResources().getString(R.string.image_to_pdf));
                imvTool2.setImageResource(R.mipmap.ic_image_to_pdf_qc_new);
                txtTool3.setText(getResources().getString(R.string.e_sign_tools_icon_text));
                imvTool3.setImageResource(R.mipmap.ic_e_signature_quick_tools_new);
                txtTool4.setText(getResources().getString(R.string.split_pdf_btn_text));
                imvTool4.setImageResource(R.mipmap.ic_split_pdf_quick_tools_new);
                txtTool5.setText(getResources().getString(R.string.all_tools));
                imvTool5.setImageResource(R.mipmap.ic_quick_tool_all);
                // Tile 1 logs a base event, logs a second "pro" event when the user is premium,
                // then creates an untitled PDF and opens the editor.
                llTool1.setOnClickListener(v -> { //Edit PDF
                    Clock.getInstance().executeLogEvent("event_app_home_quick_tools_pdf_editor_pressed",  "FormatQuickToolsFrag", "");
                    if (ProUserData.isPremium) {
                        Clock.getInstance().executeLogEvent("event_app_home_quick_tools_pdf_editor_pro_pressed", "FormatQuickToolsFrag", "");
                    }
                    CommonCodeUtils.getInstance().createUntitledPDFAndOpenPDFToolsEditor(getActivity());
                });
                llTool2.setOnClickListener(v -> imageToPDF()); //Img to PDF
                llTool3.setOnClickListener(v -> eSignPDF()); //E-Signature
                llTool4.setOnClickListener(v -> splitPDF());
                llTool5.setOnClickListener(v -> openToolsScreen());
                // In PDF mode only the tile 1 crown is shown.
                proCrownIcon.setVisibility(View.VISIBLE);

            } else if (getString(R.string.quick_tools_type_ui_v2).equalsIgnoreCase("ppt")) {
                txtTool1.setText(getResources().getString(R.string.ppt_editor));
                imvTool1.setImageResource(R.drawable.ic_tools_edit);
                txtTool2.setText(getResources().getString(R.string.image_to_pdf));
                imvTool2.setImageResource(R.drawable.ic_tools_image_to_pdf);
                txtTool3.setText(getResources().getString(R.string.e_sign_tools_icon_text));
                imvTool3.setImageResource(R.drawable.ic_tools_icon_esign_file);
                txtTool4.setText(getResources().getString(R.string.split_pdf_btn_text));
                imvTool4.setImageResource(R.drawable.ic_tools_split_pdf);
                llTool1.setOnClickListener(v -> {
                    Clock.getInstance().executeLogEvent("event_app_home_quick_tools_ppt_editor_pressed",  "FormatQuickToolsFrag", "");
                    if (ProUserData.isPremium) {
                        Clock.getInstance().executeLogEvent("event_app_home_quick_tools_ppt_editor_pro_pressed", "FormatQuickToolsFrag", "");
                    }
                    // The ".ppt" argument picks the extension of the new presentation.
                    CommonCodeUtils.getInstance().createPPTAndOpenEditor(getActivity(), ".ppt");
                });
                llTool2.setOnClickListener(v -> imageToPDF());
                llTool3.setOnClickListener(v -> eSignPDF());
                llTool4.setOnClickListener(v -> splitPDF());
                llTool5.setOnClickListener(v -> openToolsScreen());
            } else if (getString(R.string.quick_tools_type_ui_v2).equalsIgnoreCase("xls")) {
                txtTool1.setText(getResources().getString(R.string.xls_editor));
                imvTool1.setImageResource(R.drawable.ic_tools_edit);
                txtTool2.setText(getResources().getString(R.string.xls_to_pdf));
                imvTool2.setImageResource(R.drawable.ic_tools_excel_to_pdf);
                txtTool3.setText(getResources().getString(R.string.e_sign_tools_icon_text));
                imvTool3.setImageResource(R.drawable.ic_tools_icon_esign_file);
                txtTool4.setText(getResources().getString(R.string.split_pdf_btn_text));
                imvTool4.setImageResource(R.drawable.ic_tools_split_pdf);
                // A literal label is used here, while the pdf and docx branches use the all_tools
                // resource.
                txtTool5.setText("All Tools");
                imvTool5.setImageResource(R.mipmap.ic_quick_tool_all);
                llTool1.setOnClickListener(v -> {
                    Clock.getInstance().executeLogEvent("event_app_home_quick_tools_xls_editor_pressed", "FormatQuickToolsFrag", "");
                    if (ProUserData.isPremium) {
                        Clock.getInstance().executeLogEvent("event_app_home_quick_tools_xls_editor_pro_pressed", "FormatQuickToolsFrag", "");
                    }
                    CommonCodeUtils.getInstance().createUntitledSpreadSheetAndOpenEditor(getActivity());
                });
                // XLS-to-PDF logs its events and starts ToolsViewActivity directly, with no
                // premium check at this point.
                llTool2.setOnClickListener(v -> {
                    Clock.getInstance().executeLogEvent("event_app_home_quick_tools_xls_to_pdf_pressed", "FormatQuickToolsFrag", "");
                    if (ProUserData.isPremium) {
                        Clock.getInstance().executeLogEvent("event_app_home_quick_tools_xls_to_pdf_pro_pressed", "FormatQuickToolsFrag", "");
                    }
                    intent = new Intent(getActivity(),ToolsViewActivity.class);
                    intent.putExtra("TOOL_TAG", "Xls to pdf");
                    intent.putExtra("from_app", true);
                    startActivity(intent);
                });
                llTool3.setOnClickListener(v -> eSignPDF());
                llTool4.setOnClickListener(v -> splitPDF());
                // Same steps as openToolsScreen, written inline; the local intent hides the field,
                // which is not touched here.
                llTool5.setOnClickListener(v -> {
                    Clock.getInstance().executeLogEvent("event_app_home_header_tools_pressed", "FormatQuickToolsFrag", "header_tools_tapped");
                    Intent intent = new Intent(getActivity(), ToolsActivity.class);
                    intent.putExtra("from_app", true);
                    startActivity(intent);
                });
                // In XLS mode the crowns over tiles 1 and 3 are shown.
                proCrownIcon.setVisibility(View.VISIBLE);
                proCrownVisible3.setVisibility(View.VISIBLE);

            } else if (getString(R.string.quick_tools_type_ui_v2).equalsIgnoreCase("docx")) {
                txtTool1.setText(getResources().getString(R.string.docx_editor));
                imvTool1.setImageResource(R.drawable.ic_edit_docx_quick_tool);

                txtTool2.setText(getResources().getString(R.string.docx_to_pdf));
                imvTool2.setImageResource(R.drawable.ic_docx_to_pdf_quick_tool);
                txtTool3.setText(getResources().getString(R.string.pdf_to_docx));
                imvTool3.setImageResource(R.drawable.ic_pdf_to_word_quick_tool);

                // A fully transparent filter leaves the icon in its own colours, in case the
                // ImageView carries a tint from the layout.
                imvTool3.setColorFilter(Color.TRANSPARENT);
                imvTool4.setImageResource(R.drawable.ic_split_quick_tool);

                txtTool4.setText(getResources().getString(R.string.split_pdf_btn_text));
                txtTool5.setText(getResources().getString(R.string.all_tools));

                imvTool5.setImageResource(R.drawable.ic_all_tools_quick_tool);

                llTool1.setOnClickListener(v -> { //Edit Docx
                    Clock.getInstance().executeLogEvent("event_app_home_quick_tools_docx_editor_pressed", "FormatQuickToolsFrag", "");
                    if (ProUserData.isPremium) {
                        Clock.getInstance().executeLogEvent("event_app_home_quick_tools_docx_editor_pro_pressed", "FormatQuickToolsFrag", "");
                    }
                    CommonCodeUtils.getInstance().createUntitledDocumentAndOpenDocEditor(getActivity());
                });
                llTool2.setOnClickListener(v -> docxToPDF()); //Docx to pdf
                llTool3.setOnClickListener(v -> pdfToDocx()); //Pdf to docx
                llTool4.setOnClickListener(v -> splitPDF()); //Split Pdf
                // Tile 5 gets its listener through AdHelpMain under the "viewAllTools" key instead
                // of setOnClickListener; the lambda holds the navigation to ToolsActivity.
                AdHelpMain.INSTANCE.setInterClickListener(llTool5,true, true, "viewAllTools", () -> {
                    Clock.getInstance().executeLogEvent("event_app_home_header_tools_pressed", "FormatQuickToolsFrag", "header_tools_tapped");
                    Intent intent = new Intent(getActivity(), ToolsActivity.class);
                    intent.putExtra("from_app", true);
                    startActivity(intent);
                });
                // In DOCX mode the crowns over tiles 1, 2 and 3 are shown.
                proCrownVisible2.setVisibility(View.VISIBLE);
                proCrownVisible3.setVisibility(View.VISIBLE);
                proCrownIcon.setVisibility(View.VISIBLE);
            } else if (getString(R.string.quick_tools_type_ui_v2).equalsIgnoreCase("a1office")) {
                txtTool1.setText(getResources().getString(R.string.e_sign_tools_icon_text));
                imvTool1.setImageResource(R.mipmap.ic_e_signature_quick_tools_new);
                txtTool2.setText(getResources().getString(R.string.docx_to_pdf));
                imvTool2.setImageResource(R.mipmap.ic_docx_to_pdf_quick_tools_a1_doc_new);
                txtTool3.setText(getResources().getString(R.string.pdf_to_docx));
                imvTool3.setImageResource(R.mipmap.ic_pdf_to_docx_quick_tool_new);
                imvTool3.setColorFilter(Color.TRANSPARENT);
                imvTool4.setImageResource(R.mipmap.ic_split_pdf_quick_tools_new);
                txtTool4.setText(getResources().getString(R.string.split_pdf_btn_text));
                txtTool5.setText("All Tools");
                imvTool5.setImageResource(R.mipmap.ic_quick_tool_all);
                llTool5.setOnClickListener(v -> openToolsScreen());
                proCrownIcon.setVisibility(View.VISIBLE);
                proCrownVisible2.setVisibility(View.VISIBLE);
                proCrownVisible3.setVisibility(View.VISIBLE);
                proCrownVisible4.setVisibility(View.GONE);
                llTool1.setOnClickListener(v -> eSignPDF());
                llTool2.setOnClickListener(v -> docxToPDF());
                llTool3.setOnClickListener(v -> pdfToDocx());
                llTool4.setOnClickListener(v -> splitPDF());
            }
        }

        // The base URL comes from a resource; the code below may swap it and then appends the
        // query.
        editorURL = getResources().getString(R.string.home_fab_button_url);

        // Developer accounts are sent to the development editor
        try {
            // If no user is signed in or the account has no email, this chain throws, the empty
            // catch swallows it and the production URL from the resource stays.
            String email = FirebaseAuth.getInstance().getCurrentUser().getEmail().toLowerCase().toString();
            if (email != null) {
                boolean contains = email
                        .contains("examplestudio");
                if (contains) {
                    editorURL = getResources().getString(R.string.home_fab_button_url_dev);
                }
            }
        } catch (Exception e) {
        }

        // Stays empty when the package lookup fails, so the query then carries an empty
        // appVersion.
        String versionName = "";
        try {
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For an app named Reader at version 2.1 this appends
        // ?appName=Reader&appVersion=2.1&purpose=edit to the base URL; the values are concatenated
        // without encoding.
        editorURL += "?appName=" + getResources().getString(R.string.app_name) + "&appVersion=" + versionName + "&purpose=edit";


        // Runs after the type branches, so for premium users it overrides any crown they made
        // visible.
        if (ProUserData.isPremium) {
            proCrownIcon.setVisibility(View.GONE);
            proCrownVisible2.setVisibility(View.GONE);
            proCrownVisible3.setVisibility(View.GONE);
            proCrownVisible4.setVisibility(View.GONE);
        }
        // Preload the paywalls used by the quick tools.
        if (getActivity() != null) {
            // The four placement ids match those used by the gated actions; for example, docxToPDF
            // passes docx_to_pdf_android to the edit-file dialog.
            ProUserData.loadAdaptyPaywall("edit_docx_android","edit_xls_android","edit_pdf_android","docx_to_pdf_android");
        }
        return view;
    }

    /**
     * Tile 5 in pdf, ppt and a1office modes uses this; unlike the view-all link it sends no isDark
     * extra.
     */
    public final void openToolsScreen(){
        Clock.getInstance().executeLogEvent("event_app_home_header_tools_pressed", "FormatQuickToolsFrag", "header_tools_tapped");
        Intent intent = new Intent(getActivity(), ToolsActivity.class);
        intent.putExtra("from_app", true);
        startActivity(intent);
    }
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txtQTViewAll) {
            Clock.getInstance().executeLogEvent("event_app_home_quick_tools_view_all_pressed", "FormatQuickToolsFrag", "quick_tools_press_view_all");
            intent = new Intent(getActivity(), ToolsActivity.class);
            // Passes the app-wide dark-mode flag so ToolsActivity receives the current theme
            // choice.
            intent.putExtra("isDark", CommonsMultiDexApplication.isDark);
            intent.putExtra("from_app", true);
            startActivity(intent);
        }
    }

    /**
     * Logs the base event and, for premium users, the pro event, appends a quickTools query to
     * editorURL, then lets checkAndRedirectToEditor open the editor for openedFrom and extension
     * with the edit_docx_android placement.
     */
    public final void editorClick(String eventName, String proEventName, String openedFrom, String extension) {
        Clock.getInstance().executeLogEvent(eventName, "FormatQuickToolsFrag", "");
        if (ProUserData.isPremium) {
            Clock.getInstance().executeLogEvent(proEventName, "FormatQuickToolsFrag", "");
        }
        String versionName = "";
        try {
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        editorURL += "?appName=" + getResources().getString(R.string.app_name) + "&appVersion=" + versionName + "&intent=quickTools";
        // Both sides of the conditional give extension, so extension is always what gets passed.
        CommonCodeUtils.getInstance().checkAndRedirectToEditor(getActivity(), false,openedFrom,"edit_docx_android".isEmpty() ? extension : extension,"edit_docx_android");

    }

    /**
     * Converts DOCX to PDF in a web page, so a connection is required first; premium users get the
     * page at once, others get the edit-file dialog.
     */
    private void docxToPDF() {
        Clock.getInstance().executeLogEvent("event_app_home_quick_tools_docx_to_pdf_pressed", "FormatQuickToolsFrag", "quick_tools_press_docx_to_pdf");
        LoginHelper loginHelper = LoginHelper.getInstance();
        FragmentActivity activity = getActivity();
        String message = getString(R.string.to_convert_docx_to_pdf);
        boolean showRewarded = getResources().getBoolean(R.bool.show_rewarded_on_edit);
        // Without a connection neither path is tried, and only the no-internet dialog appears.
        if (ConnectionUtils.checkInternet(activity)) {
            if (ProUserData.isPremium) {
                if (ConnectionUtils.checkInternet(activity)) {
                    UtilsApp.openURL(activity, "https://docsuite.example/word-to-pdf/");
                } else {
                    ConnectionUtils.noInternetConnectionDialog(activity);
                }
            } else {
                // Passes the converter URL, the explanatory message, the rewarded-ad flag from
                // resources, an event name and the docx_to_pdf_android placement; the final
                // argument is null.
                loginHelper.showEditFileDialog("https://docsuite.example/word-to-pdf/", activity, message, showRewarded,
                        "home_quick_tools_docx_to_pdf_pressed", "docx_to_pdf_android", null);
            }
        } else {
            ConnectionUtils.noInternetConnectionDialog(activity);
        }
    }

    /**
     * E-signature is gated here: the Intent is always built, but it is started only for premium
     * users; everyone else sees the pro dialog with source "quick_tools".
     */
    private void eSignPDF() {
        Clock.getInstance().executeLogEvent("event_app_home_quick_tools_e_signature_pressed", "FormatQuickToolsFrag", "quick_tools_press_e_signature_pdf");
        intent = new Intent(getActivity(), ToolsViewActivity.class);
        intent.putExtra("isDark", CommonsMultiDexApplication.isDark);
        intent.putExtra("TOOL_TAG", "E Signature");
        intent.putExtra("from_app", true);
        LoginHelper loginHelper = LoginHelper.getInstance();
        Activity activity = getActivity();
        if (ProUserData.isPremium) {
            // Starts from the host activity rather than the fragment; getActivity() is read once
            // into a local before this.
            activity.startActivity(intent);
        } else {
            loginHelper.showProDialog(activity, "quick_tools");
        }
    }

    /**
     * Image-to-PDF has no premium or connectivity check; it logs and opens ToolsViewActivity with
     * the "Image to pdf" tag.
     */
    private void imageToPDF() {
        Clock.getInstance().executeLogEvent("event_app_home_quick_tools_image_to_pdf_pressed", "FormatQuickToolsFrag", "quick_tools_press_image_to_pdf");
        intent = new Intent(getActivity(), ToolsViewActivity.class);
        intent.putExtra("TOOL_TAG", "Image to pdf");
        intent.putExtra("from_app", true);
        startActivity(intent);
    }

    /**
     * Unlike its siblings, this Intent carries no from_app extra, and LoginHelper decides whether
     * to launch it or show the upgrade path.
     */
    private void pdfToDocx() {
        Clock.getInstance().executeLogEvent("event_app_home_quick_tools_pdf_to_docx_pressed", "FormatQuickToolsFrag", "quick_tools_press_pdf_to_docx");
        intent = new Intent(getActivity(), ToolsViewActivity.class);
        intent.putExtra("TOOL_TAG", "Pdf to docx");
        // Passes the Intent with the conversion message, the show_rewarded_on_edit flag and an
        // event name, so the pro check and any reward offer stay in one place.
        LoginHelper.getInstance().checkIsProOrNot(getActivity(), intent, getString(R.string.to_convert_pdf_to_docx),
                getResources().getBoolean(R.bool.show_rewarded_on_edit), "home_quick_tools_pdf_to_docx_pressed");
    }

    /**
     * Split PDF is open to all users; it logs the tap and starts ToolsViewActivity with the "Split
     * PDF" tag and from_app set.
     */
    private void splitPDF() {
        Clock.getInstance().executeLogEvent("event_app_home_quick_tools_split_pdf_pressed", "FormatQuickToolsFrag", "quick_tools_press_split_pdf");
        intent = new Intent(getActivity(), ToolsViewActivity.class);
        intent.putExtra("TOOL_TAG", "Split PDF");
        intent.putExtra("from_app", true);
        startActivity(intent);
    }
}
