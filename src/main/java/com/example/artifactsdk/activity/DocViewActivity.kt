/*
 * Opens one document in the SODocumentView and binds the editor's menus, search bar, floating menu
 * and quick tools row to click handlers. onCreate works out filePath, fileExt and fileType from
 * the intent, then calls bindViews, setupTabs and wireHandlers in that order, because the later
 * two use the lateinit views that bindViews fills. Most handlers are separate listener classes
 * that receive this activity and call back into its public members such as callEvents, updateUI
 * and mDocumentView. State shared across these calls includes selectMenuTitle, which decides the
 * visible sub-menu, editFileDialog, which the dialog's buttons dismiss and clear, and
 * floatingPopMenu, which is kept until its dismiss callback.
 */
package com.example.artifactsdk.activity

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.ActionClickListener
import com.artifex.solib.ConfigOptions
import com.artifex.sonui.editor.SODocumentView
import com.dalvonex.docreadermainV2.utilities.DialogYesOrSearchForwardClickListener
import com.example.artifactsdk.R
import com.example.artifactsdk.utilitiesEditorSdk.FloatingPopMenu
import com.example.artifactsdk.utilitiesEditorSdk.OnFloatingPopMenuClick
import com.example.commonutils.ManageLabelDialog
import com.example.commonutils.PDFPasswordDialog
import com.google.android.material.tabs.TabLayout
import com.google.firebase.perf.util.Clock
import com.obbetra.signature.ESignatureActivity
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.subs_module.model.ProUserData
import dagger.hilt.android.AndroidEntryPoint
import ui.ClickDispatcher
import java.io.File
import java.util.Locale
import java.util.concurrent.Callable

/**
 * The document editor. Opens the file it is given (intent data, or the "filePath" extra) in the
 * document view and wires the menus, the search bar, the floating menu and the edit tools to their
 * click handlers. Saving, save as PDF, sharing and printing a modified document are for premium
 * users; others get the edit dialog (paywall or a rewarded ad).
 */
@AndroidEntryPoint
class DocViewActivity : Hilt_DocViewActivity(), OnFloatingPopMenuClick,
    ManageLabelDialog.OnManageLabelCallback {

    /**
     * Set to this in onCreate and passed as the host activity when saveAsPdf opens the edit
     * dialog.
     */
    lateinit var mContext: DocViewActivity
    /**
     * Filled by bindViews; any access before bindViews runs throws
     * UninitializedPropertyAccessException, because the property is lateinit.
     */
    lateinit var mDocumentView: SODocumentView
    lateinit var mUri: Uri
    /**
     * Comes from the "filePath" extra, or from the path of a file-scheme intent URI; it stays
     * empty for other schemes, such as content URIs.
     */
    var filePath: String = ""
    /**
     * Starts equal to filePath; saveAsPdf replaces it with the free PDF name it picks.
     */
    var outputPath: String = ""
    /**
     * The lowercased extension with no dot, for example "docx" for "Report.DOCX", or "" when the
     * name has no dot; event names, tab choice and the editing flag all use it.
     */
    var fileExt: String = ""
    /**
     * fileExt with a leading dot, so it is just "." when there is no extension.
     */
    var fileType: String = ""
    var openedFrom: String = ""
    /**
     * Defaults to "edit_docx_android" when the intent has no "placementId" extra; saveAsPdf passes
     * it on as the paywall placement.
     */
    var placementId: String = ""

    /**
     * Shown in txtFontName by bindViews and again by every updateUI call.
     */
    var selectFontName: String = "Arial"
    /**
     * Holds the title of the tab whose sub-menu manageSubMenuTabs shows; setupTabs starts it at
     * the Home title.
     */
    var selectMenuTitle: String = ""
    var whatSelected: Int = 0
    var onceSelected: Boolean = false
    var isDocLoadCompleted: Boolean = false
    var mOriginalScale: Float = -1f

    /** Line colours offered by the line colour list, and the colour resources that tint its icon. */
    val colors: IntArray = intArrayOf(Color.RED, Color.GREEN, Color.BLUE)
    val colorsToShow: IntArray = intArrayOf(R.color.editor_line_red, R.color.editor_line_green, R.color.editor_line_blue)
    /**
     * Its isEditingEnabled flag is set in onCreate from the extension.
     */
    val configOptions: ConfigOptions = ConfigOptions()

    /**
     * At most one edit dialog is kept here: showEditFileDialog dismisses the previous one before
     * storing a new one, and the close and purchase listeners dismiss it and set the field back to
     * null.
     */
    var editFileDialog: Dialog? = null
    /**
     * Created in onCreate as non-cancelable with a "Saving..." message; saveAsPdf shows it before
     * starting the save thread.
     */
    lateinit var progressDialog: ProgressDialog
    /**
     * A password entered by the user goes to the document view; cancelling the password prompt
     * finishes the activity.
     */
    lateinit var onPPDCallback: PDFPasswordDialog.OnPPDCallback
    /**
     * Registered in onCreate, since activity result launchers must be registered before the
     * activity is started.
     */
    lateinit var allowAccessButtonCallback: ActivityResultLauncher<Intent>

    /**
     * Stays null until setAdapter runs.
     */
    var editorToolsAdapter: RecyclerView.Adapter<*>? = null
    lateinit var editorToolsRecycler: RecyclerView

    lateinit var toolbar: View
    lateinit var tlMenus: TabLayout
    lateinit var llSubMenuMain: View
    lateinit var ltEditorActions: View
    lateinit var mOverlayDocument: View
    lateinit var unfreeze: View
    lateinit var imagedit: View
    lateinit var cleditlayout: View
    lateinit var imgLineColor: ImageView
    lateinit var txtFontName: TextView
    lateinit var txtShowPages: TextView
    lateinit var imvClear: View
    lateinit var imvSearchPrev: View
    lateinit var imvSearchForward: View
    lateinit var eTextSearch: EditText

    private lateinit var imvUndoView: View
    private lateinit var imvRedoView: View
    private lateinit var imvBoldView: View
    private lateinit var imvDrawView: View
    private lateinit var imvMore: View
    private lateinit var llSearch: View
    private lateinit var llAllowAccess: View
    private lateinit var imvExitFullScreen: View
    /**
     * Set by showFloatingMenu, dismissed by the float menu callbacks, and cleared in
     * onDialogDismiss.
     */
    private var floatingPopMenu: FloatingPopMenu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doc_view)
        mContext = this

        // The "filePath" extra takes precedence over the intent's data URI.
        filePath = intent.getStringExtra("filePath") ?: ""
        // Both the "openedFrom" and the "opened_from" keys are accepted, and the camel-case key is
        // read first.
        openedFrom = intent.getStringExtra("openedFrom") ?: (intent.getStringExtra("opened_from") ?: "")
        placementId = intent.getStringExtra("placementId") ?: "edit_docx_android"
        val data = intent.data
        // For example, filePath "/docs/a.docx" gives a file URI for that path; with no extra, the
        // intent data is used, or Uri.EMPTY when that is also missing.
        mUri = if (filePath.isNotEmpty()) Uri.fromFile(File(filePath)) else (data ?: Uri.EMPTY)
        // A file-scheme URI without the extra still yields a usable path, so the later save steps
        // can work with it.
        if (filePath.isEmpty() && mUri.scheme == "file") {
            filePath = mUri.path ?: ""
        }
        // For example, "Budget.XLSX" yields fileExt "xlsx" and fileType ".xlsx", which later adds
        // the Sheet tab.
        val name = if (filePath.isNotEmpty()) File(filePath).name else (mUri.lastPathSegment ?: "")
        fileExt = name.substringAfterLast('.', "").lowercase(Locale.ROOT)
        fileType = "." + fileExt
        outputPath = filePath
        // Editing is turned on only for txt and docx files; every other extension opens with
        // editing off.
        configOptions.isEditingEnabled = fileExt == "txt" || fileExt == "docx"

        progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Saving...")
        progressDialog.setCancelable(false)
        onPPDCallback = object : PDFPasswordDialog.OnPPDCallback {
            override fun onPasswordEntered(password: String) {
                callEvents("password_entered")
                mDocumentView.providePassword(password)
            }

            override fun onPasswordCancelled() {
                finish()
            }
        }
        // Runs when the user returns from the access screen; the allow-access panel is hidden and
        // the document is started only if the file is now readable, otherwise the panel stays.
        allowAccessButtonCallback = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (canReadFile()) {
                llAllowAccess.visibility = View.GONE
                mDocumentView.post(StartDocumentRunnable(this))
            }
        }

        // Must come after setContentView and before setupTabs and wireHandlers, since both of
        // those read the lateinit views set here.
        bindViews()
        findViewById<TextView>(R.id.txtFileName).text = name
        setupTabs()
        wireHandlers()

        // The quick tools row scrolls horizontally.
        editorToolsRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        com.arasthel.asyncjob.AsyncJob.doInBackground(EditorToolsAdapterJob(this))

        // All three document listeners are set before the start runnable is posted; post defers
        // the start until after onCreate has returned.
        mDocumentView.setDocumentListener(DocViewDocumentListener(this))
        mDocumentView.setPageChangeListener(PageChangeMenusListener(this))
        mDocumentView.setDocStateListener(DocViewDocStateListener(this))
        // An unreadable path shows the allow-access panel instead of starting the document.
        if (canReadFile()) {
            mDocumentView.post(StartDocumentRunnable(this))
        } else {
            llAllowAccess.visibility = View.VISIBLE
        }
        // For a pdf file the event name is "event_app_editor_document_open_pdf".
        Clock.executeLogEventPath("event_app_editor_document_open_$fileExt", filePath)
    }

    /**
     * An empty filePath counts as readable, so documents opened only by URI are never held back by
     * this check.
     */
    private fun canReadFile(): Boolean {
        return filePath.isEmpty() || File(filePath).canRead()
    }

    private fun bindViews() {
        // Every lookup assumes activity_doc_view contains the id; a missing view fails here or at
        // first use.
        mDocumentView = findViewById(R.id.documentView)
        toolbar = findViewById(R.id.toolbar)
        tlMenus = findViewById(R.id.tlMenus)
        llSubMenuMain = findViewById(R.id.llSubMenuMain)
        ltEditorActions = findViewById(R.id.ltEditorActions)
        mOverlayDocument = findViewById(R.id.mOverlayDocument)
        unfreeze = findViewById(R.id.unfreeze)
        imagedit = findViewById(R.id.imagedit)
        cleditlayout = findViewById(R.id.cleditlayout)
        imgLineColor = findViewById(R.id.imgLineColor)
        txtFontName = findViewById(R.id.txtFontName)
        txtShowPages = findViewById(R.id.txtShowPages)
        imvClear = findViewById(R.id.imvClear)
        imvSearchPrev = findViewById(R.id.imvSearchPrev)
        imvSearchForward = findViewById(R.id.imvSearchForward)
        eTextSearch = findViewById(R.id.eTextSearch)
        editorToolsRecycler = findViewById(R.id.editorToolsRecycler)
        imvUndoView = findViewById(R.id.imvUndo)
        imvRedoView = findViewById(R.id.imvRedo)
        imvBoldView = findViewById(R.id.imvBold)
        imvDrawView = findViewById(R.id.imvDraw)
        imvMore = findViewById(R.id.imvMore)
        llSearch = findViewById(R.id.llSearch)
        llAllowAccess = findViewById(R.id.llAllowAccess)
        imvExitFullScreen = findViewById(R.id.imvExitFullScreen)
        txtFontName.text = selectFontName
    }

    /** File, Home, Insert and Draw for every document, Sheet for spreadsheets, Slides for slides. */
    private fun setupTabs() {
        // File, Home, Insert and Draw always fill positions 0 to 3.
        val titles = arrayListOf(
            getString(R.string.menu_file), getString(R.string.menu_home),
            getString(R.string.menu_insert), getString(R.string.menu_draw)
        )
        // The two extension lists share no entries, so at most one extra tab is added. For
        // example, "data.csv" gets five tabs, with Sheet last.
        if (isSheet()) titles.add(getString(R.string.menu_sheet))
        if (isSlides()) titles.add(getString(R.string.menu_slides))
        for (title in titles) {
            // Tabs are added with select set to false, so no tab starts selected.
            tlMenus.addTab(tlMenus.newTab().setText(title), false)
        }
        // Index 1 is always Home, so the Home sub-menu is the one manageSubMenuTabs shows until
        // another tab is chosen.
        selectMenuTitle = titles[1]
        // The listener is attached after all tabs exist, so adding them never triggers it.
        tlMenus.addOnTabSelectedListener(TabSelectedListener(this))
    }

    private fun isSheet(): Boolean {
        // fileExt is already lowercase, so "CSV" also matches.
        return fileExt in listOf("xls", "xlsx", "xlsm", "xlsb", "xltx", "xltm", "xlam", "csv")
    }

    private fun isSlides(): Boolean {
        return fileExt in listOf("ppt", "pptx", "pptm", "pps", "ppsx", "ppsm", "pot", "potx", "potm", "odp")
    }

    private fun wireHandlers() {
        // toolbar
        findViewById<View>(R.id.imvBack).setOnClickListener {
            // The back icon does not go through onBackPressed, so the search-bar check and the
            // exit dialog there do not apply to it.
            AdHelpMain.showInterstitial("editor_back", FinishCallable(this))
        }
        imvUndoView.setOnClickListener(UndoButtonClickListener(this))
        imvRedoView.setOnClickListener(RedoButtonClickListener(this))
        findViewById<View>(R.id.imvSearch).setOnClickListener {
            // Each tap toggles the search bar between visible and gone.
            llSearch.visibility = if (llSearch.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        // Fullscreen hides the toolbar, the tabs and the action row, and shows imvExitFullScreen
        // as the way back.
        findViewById<View>(R.id.imvFullScreen).setOnClickListener {
            callEvents("fullscreen")
            toolbar.visibility = View.GONE
            tlMenus.visibility = View.GONE
            hideSubMenus()
            imvExitFullScreen.visibility = View.VISIBLE
        }
        imvExitFullScreen.setOnClickListener {
            imvExitFullScreen.visibility = View.GONE
            runOnUiThread(FullscreenExitRunnable(this))
        }
        imvMore.setOnClickListener { showFloatingMenu() }

        // search bar
        eTextSearch.addTextChangedListener(SearchTextWatcher(this))
        imvClear.setOnClickListener(ActionClickListener(this, 1))
        imvSearchForward.setOnClickListener(DialogYesOrSearchForwardClickListener(this, 2))
        imvSearchPrev.setOnClickListener {
            callEvents("find_text_backward")
            mDocumentView.searchBackward(eTextSearch.text.toString())
        }
        imvClear.isEnabled = false
        imvSearchPrev.isEnabled = false
        imvSearchForward.isEnabled = false

        // File menu
        findViewById<View>(R.id.llSaveAsPdf).setOnClickListener(SaveAsPdfOrRemoveAdsClickListener(0, this))
        findViewById<View>(R.id.llLabel).setOnClickListener(LabelOrLanguageClickListener(this, 0))
        findViewById<View>(R.id.llOpenFile).setOnClickListener(OpenFileClickListener(this))
        findViewById<View>(R.id.llESign).setOnClickListener(ClickDispatcher(this, 2))

        // Home menu
        findViewById<View>(R.id.llFontName).setOnClickListener(FontNameClickListener(this))
        findViewById<View>(R.id.imvFontDropDown).setOnClickListener(FontDropDownClickListener(this))
        imvBoldView.setOnClickListener(BoldOrSupportClickListener(this, 0))
        findViewById<View>(R.id.imvFontPlus).setOnClickListener(FontPlusClickListener(this))
        findViewById<View>(R.id.imvFontMinus).setOnClickListener(FontMinusClickListener(this))
        findViewById<View>(R.id.imvCopy).setOnClickListener(CopyTextClickListener(this))
        findViewById<View>(R.id.imvAddText).setOnClickListener(AddTextClickListener(this))
        findViewById<View>(R.id.imvDeleteText).setOnClickListener(DeleteTextClickListener(this))
        findViewById<View>(R.id.imvDeselect).setOnClickListener(DeselectClickListener(this, 0))
        findViewById<View>(R.id.imvAlignment).setOnClickListener(AlignmentOrRestoreClickListener(this, 0))
        findViewById<View>(R.id.imvBgColor).setOnClickListener(BgColorOrPurchaseClickListener(this, 0))

        // Insert menu
        findViewById<View>(R.id.imvImage).setOnClickListener(ImagePickOrChatRateClickListener(this, 0))
        findViewById<View>(R.id.imvPhoto).setOnClickListener(PhotoOrProfileClickListener(this, 0))
        findViewById<View>(R.id.imvArrange1).setOnClickListener(Arrange1ClickListener(this))
        findViewById<View>(R.id.imvArrange2).setOnClickListener(Arrange2ClickListener(this))
        findViewById<View>(R.id.imvArrange3).setOnClickListener(Arrange3ClickListener(this))
        findViewById<View>(R.id.imvArrange4).setOnClickListener(Arrange4ClickListener(this))

        // Draw menu
        imvDrawView.setOnClickListener(DrawModeClickListener(this))
        findViewById<View>(R.id.llLineColor).setOnClickListener(LineColorClickListener(this))
        findViewById<View>(R.id.imvLineThickness).setOnClickListener(LineThicknessOrPaywallClickListener(this, 0))
        findViewById<View>(R.id.imvDeleteSelection).setOnClickListener(DeleteSelectionClickListener(this))

        // Sheet menu
        findViewById<View>(R.id.imvFreezeColumn).setOnClickListener(FreezeColumnOrExitNoClickListener(0, this))
        findViewById<View>(R.id.imvFreezeRow).setOnClickListener(FreezeRowClickListener(this))
        unfreeze.setOnClickListener(UnfreezeOrDebugReportCloseClickListener(this, 0))

        // Slides menu
        findViewById<View>(R.id.llShowPages).setOnClickListener {
            callEvents("show_pages")
            // Toggles the page list; updateUI then switches the label between show pages and hide
            // pages.
            if (mDocumentView.isPageListVisible) mDocumentView.hidePageList() else mDocumentView.showPageList()
            updateUI()
        }
        findViewById<View>(R.id.imvOverlay).setOnClickListener(OverlayClickListener(this))

        // document area
        mOverlayDocument.setOnClickListener(ConsumeClickListener())
        imagedit.setOnClickListener(EditOpenOrProfileBillingClickListener(this, 0))
        findViewById<View>(R.id.btnAllowAccess).setOnClickListener(AllowAccessClickListener(this))
    }

    /**
     * Places the menu just below imvMore. For a button at screen position (900, 120) with height
     * 48, x is 900 and y is 168.
     */
    private fun showFloatingMenu() {
        val location = IntArray(2)
        imvMore.getLocationOnScreen(location)
        val menu = FloatingPopMenu()
        val args = Bundle()
        args.putInt("x", location[0])
        args.putInt("y", location[1] + imvMore.height)
        // This passes a colour resource id, not a resolved colour value.
        args.putInt("iconColor", R.color.editor_menu_icon)
        menu.arguments = args
        floatingPopMenu = menu
        menu.show(supportFragmentManager, "FloatingPopMenu")
    }

    /** Logs event_app_editor_<name>_<extension>. */
    fun callEvents(name: String) {
        // For name "undo" and fileExt "docx", the event logged is "event_app_editor_undo_docx".
        Clock.getInstance()
        Clock.executeLogEvent("event_app_editor_" + name + "_" + fileExt, "DocViewActivityArtifact", "click")
    }

    /** Brings the toolbar buttons and labels in line with the document's state. */
    fun updateUI() {
        // Reads the current undo, redo, bold and draw state straight from the document view, so it
        // must be called after each change that should show up in the toolbar.
        imvUndoView.isEnabled = mDocumentView.canUndo()
        imvRedoView.isEnabled = mDocumentView.canRedo()
        imvBoldView.isSelected = mDocumentView.getSelectionIsBold()
        imvDrawView.isSelected = mDocumentView.isDrawModeOn
        txtFontName.text = selectFontName
        txtShowPages.text = resources.getString(
            if (mDocumentView.isPageListVisible) R.string.sub_menu_hide_pages else R.string.sub_menu_show_pages
        )
    }

    fun showMessage(message: String) {
        // A dialog cannot be shown on a window that is finishing or destroyed, so the message is
        // dropped in that case.
        if (isFinishing || isDestroyed) return
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton("OK", NoOpDialogClickListener())
            .show()
    }

    fun imvUndo() {
        callEvents("undo")
        mDocumentView.undo()
        updateUI()
    }

    fun imvRedo() {
        callEvents("redo")
        mDocumentView.redo()
        updateUI()
    }

    fun imvBold() {
        callEvents("bold")
        // Toggles bold relative to the selection's current state, then refreshes the bold button.
        mDocumentView.setSelectionIsBold(!mDocumentView.getSelectionIsBold())
        updateUI()
    }

    fun imvFontPlus() {
        callEvents("font_plus")
        // Adds 2 on each tap with no upper limit, for example from 12 to 14.
        mDocumentView.setSelectionFontSize(mDocumentView.getSelectionFontSize() + 2f)
    }

    fun imvFontMinus() {
        callEvents("font_minus")
        // Never goes below 6: a size of 7 becomes 6, and 6 stays 6.
        mDocumentView.setSelectionFontSize(maxOf(6f, mDocumentView.getSelectionFontSize() - 2f))
    }

    fun imvSelectFont() {
        callEvents("select_font")
        // FontPickListener receives the same array, so the index of the picked item maps back to a
        // font name.
        val fontNames = resources.getStringArray(R.array.editor_font_names)
        AlertDialog.Builder(this)
            .setTitle("Font")
            .setItems(fontNames, FontPickListener(this, fontNames))
            .setNegativeButton("Cancel", NoOpDialogClickListener())
            .show()
    }

    fun llPrint() {
        mDocumentView.print()
    }

    /** Saves pending changes to the file, then shares it. */
    fun llShare() {
        callEvents("share")
        // A one-element array gives the save listener and the share runnable one mutable slot they
        // can both see; it starts at 0.
        val finish = intArrayOf(0)
        // The save runs only for a modified document with a real path; URI-only documents are
        // shared without saving first.
        if (mDocumentView.isDocumentModified && filePath.isNotEmpty()) {
            mDocumentView.saveTo(filePath, SaveCompleteListener(finish))
        }
        // Posting to the main looper runs the share step after the current main-thread message has
        // finished.
        Handler(Looper.getMainLooper()).post(ShareAfterSaveRunnable(0, this, finish))
    }

    /** Saves the document as a PDF beside it, under a free name. */
    fun saveAsPdf() {
        callEvents("save_as_pdf")
        // Free users with unsaved changes get the edit dialog and the PDF is not saved; premium
        // users and unmodified documents go straight on.
        if (!ProUserData.isPremium && mDocumentView.isDocumentModified) {
            showEditFileDialog(mContext, placementId, "save_as_pdf", "To save your document as pdf", EditDialogCallback())
            return
        }
        // With no filePath, the document view's file name under filesDir is used as the base for
        // naming.
        val source = if (filePath.isNotEmpty()) File(filePath) else File(filesDir, mDocumentView.fileName)
        val folder = source.parentFile ?: filesDir
        // For "/docs/Report.docx", base is "Report" and the target is "/docs/Report.pdf"; if that
        // exists, "Report (1).pdf" is tried, then "Report (2).pdf", and so on.
        val base = source.name.substringBeforeLast('.')
        var target = File(folder, "$base.pdf")
        var i = 1
        while (target.exists()) {
            target = File(folder, "$base ($i).pdf")
            i++
        }
        // The dialog is shown on the main thread before the save thread starts, and the thread
        // gets a main-looper Handler.
        progressDialog.show()
        outputPath = target.path
        Thread(SavePdfRunnable(this, intArrayOf(0), Handler(Looper.getMainLooper()))).start()
    }

    /** Opens the e-signature tool on this PDF. */
    fun eSignPDF() {
        callEvents("e_sign")
        // fileType is built from the lowercased extension, so "A.PDF" passes this check too.
        if (!fileType.endsWith(".pdf")) {
            showMessage("Only PDF files can be signed.")
            return
        }
        val intent = Intent(this, ESignatureActivity::class.java)
        intent.data = mUri
        intent.putExtra("isDark", false)
        AdHelpMain.showInterstitial("editor_e_sign", ActivityResultCallable(this, intent, REQUEST_E_SIGN, "eSign"))
    }

    /** Shows the sub-menu of the selected tab and hides the others. */
    fun manageSubMenuTabs() {
        // Only the layout whose localized title equals selectMenuTitle is shown. The Sheet and
        // Slides layouts can only match when their tab was added for this file type.
        llSubMenuMain.visibility = View.VISIBLE
        ltEditorActions.visibility = View.VISIBLE
        val menus = mapOf(
            R.id.llMenuFile to R.string.menu_file, R.id.llMenuHome to R.string.menu_home,
            R.id.llMenuInsert to R.string.menu_insert, R.id.llMenuDraw to R.string.menu_draw,
            R.id.llMenuSheet to R.string.menu_sheet, R.id.llMenuSlides to R.string.menu_slides
        )
        for ((id, title) in menus) {
            findViewById<View>(id).visibility =
                if (getString(title) == selectMenuTitle) View.VISIBLE else View.GONE
        }
    }

    fun hideSubMenus() {
        // Only the action row is hidden; llSubMenuMain keeps its visibility.
        ltEditorActions.visibility = View.GONE
    }

    /** Leaving the editor: back to the app's start screen when the editor was opened on its own. */
    fun backPressRedirection() {
        AdHelpMain.dismissExitDialog()
        // When this editor is the only activity in its task, the app's launch intent is started so
        // leaving does not exit the app; getLaunchIntentForPackage can return null, in which case
        // nothing is started.
        if (isTaskRoot) {
            val launch = packageManager.getLaunchIntentForPackage(packageName)
            if (launch != null) startActivity(launch)
        }
        // The document is ended whether or not the launch intent was started.
        mDocumentView.endDocument()
    }

    /** Builds the quick tools row for the file type; the row is attached on the main thread. */
    fun setAdapter(fileType: String, showAll: Boolean) {
        // The order is fixed. For example, ".docx" with showAll false gives Save, Save as PDF,
        // Share, Print and Label, without E-Sign.
        val tools = ArrayList<Pair<String, View.OnClickListener>>()
        tools.add(Pair("Save", SaveClickListener(this)))
        tools.add(Pair("Save as PDF", SaveAsPdfOrRemoveAdsClickListener(0, this)))
        tools.add(Pair("Share", ShareOrChooserClickListener(this, 0)))
        tools.add(Pair("Print", PrintOrChooserClickListener(this, 0)))
        if (fileType.endsWith(".pdf") || showAll) tools.add(Pair("E-Sign", ClickDispatcher(this, 2)))
        tools.add(Pair("Label", LabelOrLanguageClickListener(this, 0)))
        // The adapter is only stored here; this method does not attach it to editorToolsRecycler.
        editorToolsAdapter = ToolsAdapter(tools)
    }

    /**
     * Each row is a single TextView, so item_editor_tool must have a TextView as its root, or the
     * cast in onCreateViewHolder throws.
     */
    private class ToolsAdapter(val tools: List<Pair<String, View.OnClickListener>>) :
        RecyclerView.Adapter<ToolsAdapter.Holder>() {
        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_editor_tool, parent, false) as TextView
            )
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.text.text = tools[position].first
            // The listener is set again on every bind, because recycled holders may have shown a
            // different tool before.
            holder.text.setOnClickListener(tools[position].second)
        }

        override fun getItemCount(): Int = tools.size
    }

    /**
     * The edit dialog for free users: close, buy premium (placementId's paywall) or watch a
     * rewarded ad, after which callable runs.
     */
    fun showEditFileDialog(activity: Activity, placementId: String, source: String, message: String, callable: Callable<*>) {
        // The extension goes into the event name and source into the third argument, for example
        // "event_app_editor_premium_dialog_show_docx" with source "save_as_pdf".
        Clock.executeLogEvent("event_app_editor_premium_dialog_show_$fileExt", "DocViewActivityArtifact", source)
        // Dismissing any earlier dialog first keeps a single edit dialog on screen and in the
        // field.
        editFileDialog?.dismiss()
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.dialog_edit_file)
        dialog.findViewById<TextView>(R.id.txtEditMessage).text = message
        dialog.findViewById<View>(R.id.btnEditClose).setOnClickListener(EditDialogCloseClickListener(this))
        // The cast requires the activity argument to be a FragmentActivity; any other Activity
        // throws here.
        dialog.findViewById<View>(R.id.btnEditPurchase)
            .setOnClickListener(EditDialogPurchaseClickListener(this, activity as FragmentActivity, source, placementId))
        dialog.findViewById<View>(R.id.btnEditWatchAd).setOnClickListener(WatchAdOrFavouriteClickListener(0, this, callable))
        editFileDialog = dialog
        dialog.show()
    }

    /**
     * The menu is dismissed first, then the click is routed by view id to the same listener
     * classes the toolbar uses; unknown ids are ignored.
     */
    override fun onFloatMenuClick(view: View) {
        floatingPopMenu?.dismiss()
        when (view.id) {
            R.id.llSaveAs -> SaveAsOrLogoutClickListener(this, 0).onClick(view)
            R.id.llSave -> SaveClickListener(this).onClick(view)
            R.id.llShare -> ShareOrChooserClickListener(this, 0).onClick(view)
            R.id.llPrint -> PrintOrChooserClickListener(this, 0).onClick(view)
        }
    }

    override fun onFilesMenuClick(view: View) {
        floatingPopMenu?.dismiss()
        callEvents("files")
        OpenFileClickListener(this).onClick(view)
    }

    override fun onDialogShow() {
        imvMore.isSelected = true
    }

    /**
     * Clearing the field keeps later callbacks from dismissing a menu that is already gone.
     */
    override fun onDialogDismiss() {
        imvMore.isSelected = false
        floatingPopMenu = null
    }

    override fun onMLSuccess() {
        callEvents("label_added")
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The first back press only closes an open search bar; the exit dialog appears only when
        // the search bar is hidden.
        if (llSearch.visibility == View.VISIBLE) {
            llSearch.visibility = View.GONE
            return
        }
        AdHelpMain.showExitDialog(this, BackPressCallable(this), true)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results that carry a URI go further. Request 1 opens the picked file in a new
        // editor and finishes this one, and request 101 inserts a text marker such as "[Image:
        // photo.jpg]".
        if (resultCode != RESULT_OK || data?.data == null) return
        val uri = data.data!!
        when (requestCode) {
            // another file picked: open it in a new editor
            1 -> {
                val intent = Intent(this, DocViewActivity::class.java)
                intent.data = uri
                intent.putExtra("openedFrom", "editor_open_file")
                // The read grant goes with the URI, so the new editor can read a content URI
                // picked by this one.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(intent)
                finish()
            }
            // image picked: a marker with its name goes in at the cursor
            101 -> mDocumentView.setSelectionText("[Image: " + (uri.lastPathSegment ?: "") + "]")
        }
    }

    companion object {
        /**
         * The request code the e-sign activity is started with.
         */
        private const val REQUEST_E_SIGN = 102
    }
}
