/*
 * Activity-level dependency component: one abstract type that takes on the injector interface of
 * every injectable activity across the ads, document viewer, cloud share and doc reader packages.
 * It also carries Hilt entry points for the activity's default ViewModel factory and for building
 * fragment components. Being abstract with no body, it only fixes the contract, and any concrete
 * subclass must supply each inject method. Activity components come from the builder exposed by
 * DocxViewerApplication_HiltComponents$ActivityRetainedC, and fragments hosted in these activities
 * obtain DocxViewerApplication_HiltComponents$FragmentC through the builder entry point listed
 * here.
 */
package com.dalvonex.app_docx;

import com.selrivio.ads_module.CommonSplashActivity_GeneratedInjector;
import com.selrivio.ads_module.ads.DebugAdActivity_GeneratedInjector;
import com.example.artifactsdk.activity.DocViewActivity_GeneratedInjector;
import com.dalvonex.a1officecloudmodule.share.ShareFileActivity_GeneratedInjector;
import com.dalvonex.docreadermain.SplashActivity_GeneratedInjector;
import com.dalvonex.docreadermain.app.ActivityFileList_GeneratedInjector;
import com.dalvonex.docreadermain.app.DefaultToolFoldersActivity_GeneratedInjector;
import com.dalvonex.docreadermain.app.MainActivity_GeneratedInjector;
import com.dalvonex.docreadermain.app.ManageTagsActivity_GeneratedInjector;
import com.dalvonex.docreadermain.app.SearchActivity_GeneratedInjector;
import com.dalvonex.docreadermain.app.SelectFileActivity_GeneratedInjector;
import com.dalvonex.docreadermain.app.ViewAllTagsActivity_GeneratedInjector;
import com.dalvonex.docreadermain.app.ViewTaggedFilesActivity_GeneratedInjector;
import com.dalvonex.docreadermain.app.ui.main.DocsActivity_GeneratedInjector;
import com.dalvonex.docreadermain.app.ui.main.FoldersActivity_GeneratedInjector;
import com.dalvonex.docreadermain.app.ui.main.RecentsActivity_GeneratedInjector;
import com.dalvonex.docreadermain.app.ui.main.SettingsActivity_GeneratedInjector;
import com.dalvonex.docreadermain.app.ui.main.ToolsActivity_GeneratedInjector;
import com.dalvonex.docreadermain.app.ui.main.ViewImageActivity_GeneratedInjector;
import com.dalvonex.docreadermainV2.activity.DocumentActivity_GeneratedInjector;
import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity_GeneratedInjector;
import com.dalvonex.docreadermainV2.activity.LabelFileListActivity_GeneratedInjector;
import com.dalvonex.docreadermainV2.activity.PDFEditorActivity_GeneratedInjector;
import com.dalvonex.docreadermainV2.activity.ProfileActivity_GeneratedInjector;
import com.dalvonex.docreadermainV2.activity.SourceActivity_GeneratedInjector;
import com.dalvonex.docreadermainV2.activity.TemplatesActivity_GeneratedInjector;
import com.dalvonex.docreadermainV2.activity.pdfTools.PDFPreviewActivity_GeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * An activity is injected by casting this component to its own injector interface, the same
 * pattern Hilt_DocxViewerApplication.onCreate uses for the application. An injectable activity
 * missing from this list would therefore fail that cast at runtime with a ClassCastException.
 * DefaultViewModelFactories.ActivityEntryPoint lets the activity's default ViewModelProvider
 * factory be replaced with one that can create Hilt ViewModels. FragmentComponentBuilderEntryPoint
 * is what fragment injection reads to create a child component for each fragment.
 */
public abstract class DocxViewerApplication_HiltComponents$ActivityC implements
    CommonSplashActivity_GeneratedInjector,
    DebugAdActivity_GeneratedInjector,
    DocViewActivity_GeneratedInjector,
    ShareFileActivity_GeneratedInjector,
    SplashActivity_GeneratedInjector,
    ActivityFileList_GeneratedInjector,
    DefaultToolFoldersActivity_GeneratedInjector,
    MainActivity_GeneratedInjector,
    ManageTagsActivity_GeneratedInjector,
    SearchActivity_GeneratedInjector,
    SelectFileActivity_GeneratedInjector,
    ViewAllTagsActivity_GeneratedInjector,
    ViewTaggedFilesActivity_GeneratedInjector,
    DocsActivity_GeneratedInjector,
    FoldersActivity_GeneratedInjector,
    RecentsActivity_GeneratedInjector,
    SettingsActivity_GeneratedInjector,
    ToolsActivity_GeneratedInjector,
    ViewImageActivity_GeneratedInjector,
    DocumentActivity_GeneratedInjector,
    FormatDashboardActivity_GeneratedInjector,
    LabelFileListActivity_GeneratedInjector,
    PDFEditorActivity_GeneratedInjector,
    ProfileActivity_GeneratedInjector,
    SourceActivity_GeneratedInjector,
    TemplatesActivity_GeneratedInjector,
    PDFPreviewActivity_GeneratedInjector,
    DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    GeneratedComponent {
}
