/*
 * Shows a screen for sharing one document taken from an incoming intent, either as the file itself
 * or as a link. onCreate runs getFileDataFromIntentAndInitialize, which resolves a URI, a
 * filesystem path and an extension, fills in the preview, and gives ShareHelper a listener whose
 * onNoShareLinkFound uploads the file through ShareViewModel. It also wires the share buttons. The
 * radio group switches shareType between file and link, and the share buttons read it when
 * clicked. Link shares and link copying read the text view that the ShareHelper.shareFileLink
 * observer keeps updated. Results from the share and tool screens come back to onActivityResult,
 * which shows a rating sheet.
 */
package com.dalvonex.a1officecloudmodule.share

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.webkit.MimeTypeMap
import android.widget.RadioGroup
import android.widget.Toast
import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import java.io.File
import java.lang.ref.WeakReference
import java.util.HashMap

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.utilities.rating.RateAppBottomSheetDialog
import com.selrivio.utilities.util.ResponseWrapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvonex.a1officecloudmodule.R
import com.dalvonex.a1officecloudmodule.databinding.ActivityShareFileBinding
import com.dalvonex.a1officecloudmodule.database.entity.ShareFileDetails
import com.dalvonex.a1officecloudmodule.database.service.ShareFileService
import com.dalvonex.a1officecloudmodule.model.MoreOptionModel
import com.dalvonex.a1officecloudmodule.model.sharemodel.UploadFileResp
import com.dalvonex.a1officecloudmodule.share.listeners.ShareListenerAdapter
import com.dalvonex.a1officecloudmodule.share.utils.SaveFileInDb
import com.dalvonex.a1officecloudmodule.utilities.IntentRedirectionConstants
import com.dalvonex.a1officecloudmodule.utilities.RealPathUtils
import com.dalvonex.a1officecloudmodule.utilities.Utils
import com.dalvonex.a1officecloudmodule.viewModel.ShareViewModel
import com.dalvonex.docreadermain.app.ui.main.ToolsActivity
import com.dalvonex.docreadermainV2.activity.pdfTools.ToolsViewActivity
import com.model.sharemodel.UploadFileForShare
import dagger.hilt.android.AndroidEntryPoint
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.apache.commons.io.FilenameUtils

@AndroidEntryPoint
class ShareFileActivity : Hilt_ShareFileActivity(), RadioGroup.OnCheckedChangeListener {

    /**
     * Inflated in onCreate before initialization runs, because every view lookup below goes
     * through it.
     */
    lateinit var layoutBinding: ActivityShareFileBinding
    /**
     * Stays 0 unless the intent carries a "pageCount" string extra; 0 hides the page count view.
     */
    var pageCount = 0
    private val viewModel: ShareViewModel by viewModels()

    /**
     * Left unset when the intent yields no URI, which is how the initializer detects that case and
     * finishes.
     */
    lateinit var fileUri: Uri
    /**
     * Either the "filePath" extra, a path resolved from the URI, or a temp copy when the resolved
     * name has no extension.
     */
    lateinit var filePath: String
    /**
     * Despite the name, this usually holds a file extension such as "pdf" from MimeTypeMap,
     * falling back to Utils.getMimeType.
     */
    lateinit var mimeType: String

    val headerText = "Share File"

    /**
     * 0 shares the file stream and 1 (linkTypeShare) shares the generated link as text; it starts
     * in link mode.
     */
    var shareType = 1
    val linkTypeShare = 1

    /**
     * Resolves the document from the intent, then builds the whole screen. Failures thrown here,
     * such as a failed !! or a non-numeric pageCount, propagate to the catch in onCreate, which
     * shows a toast and finishes.
     */
    fun getFileDataFromIntentAndInitialize() {
        try {
            // ACTION_SEND carries the file in EXTRA_STREAM; any other action, such as a view
            // intent, is read from intent.data. Kotlin's nullable equals gives false for a null
            // action.
            fileUri = if (intent?.action.equals(Intent.ACTION_SEND)) {
                (intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as Uri?)!!
            } else {
                intent?.data!!
            }
        } catch (e: Exception) {
            // A null stream or data makes the !! throw and land here, leaving fileUri unset so the
            // check below finishes the activity.
            ShareHelper.logEvent("event_app_share_intent_null", null)
            Toast.makeText(this, "Something went wrong pls try again!!", Toast.LENGTH_LONG).show()
        }
        if (!this::fileUri.isInitialized) {
            ShareHelper.logEvent("event_app_share_intent_null", null)
            Toast.makeText(this, "Something went wrong pls try again!!", Toast.LENGTH_LONG).show()
            finish()
        } else {
            if (intent.getStringExtra("pageCount") != null) {
                // toInt throws NumberFormatException on non-numeric text, which is handled only by
                // onCreate's catch.
                pageCount = intent.getStringExtra("pageCount")?.toInt()!!
            }
            filePath = if (intent.getStringExtra("filePath") == null) {
                RealPathUtils.getPath(this, fileUri)!!
            } else {
                "${intent.getStringExtra("filePath")}"
            }
            // getType may return null for an unknown URI, and getExtensionFromMimeType then yields
            // null as well.
            val extension =
                MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(fileUri))
            // The template turns a null extension into the literal "null", which the next check
            // tests for.
            mimeType = "${extension}"
            if (mimeType == "null") {
                mimeType = Utils.getMimeType(fileUri, this)
            }
            // A path whose name has no extension is replaced by a temp copy, with the derived
            // extension passed as the suffix; for example, a mimeType of "PDF" is passed as
            // ".pdf".
            val fileExtension = FilenameUtils.getExtension(File(filePath).name)
            if (fileExtension == "") {
                filePath = RealPathUtils.copyFileIntoTemp(
                    this,
                    fileUri,
                    ".${mimeType.lowercase()}"
                )
            }

            // A weak reference lets the shared ShareHelper reach this activity without keeping it
            // alive after it is destroyed.
            ShareHelper.activityReference = WeakReference(this)
            ShareHelper.filePath = filePath
            // The listener's onNoShareLinkFound builds a multipart upload of the file and observes
            // the view model's response to save the returned link record.
            ShareHelper.shareListenerAdapter = object : ShareListenerAdapter() {
                override fun onNoShareLinkFound() {
                    ShareHelper.logEvent("event_app_share_upload_start", null)
                    var version = ""
                    val app = ShareHelper.activityReference?.get()
                    try {
                        // Only NameNotFoundException is caught; when it occurs, version stays an
                        // empty string and is still sent.
                        version = app?.packageManager?.getPackageInfo(
                            app.packageName, 0
                        )?.versionName!!
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }

                    val file = File(ShareHelper.filePath)
                    // mimeType is the extension or Utils value resolved above, and
                    // toMediaTypeOrNull yields null for any string it cannot parse.
                    val mediaType = mimeType.toMediaTypeOrNull()
                    val requestBody = file.asRequestBody(mediaType)
                    val filePart =
                        MultipartBody.Part.createFormData("file", file.name, requestBody)
                    // Arguments, in order: an authorization string built from ShareHelper.userId,
                    // the package name, the literals "upload", "null" and "share" around the app
                    // name and version, and the file part; a null userId or a cleared activity
                    // reference throws here.
                    val uploadFileForShare = UploadFileForShare(
                        "Basic:${ShareHelper.userId!!}",
                        ShareHelper.activityReference?.get()!!.packageName.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                        "upload".toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                        "null".toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                        ShareHelper.activityReference?.get()!!.resources.getString(R.string.app_name)
                            .toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                        version.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                        "share".toRequestBody("multipart/form-data".toMediaTypeOrNull()), filePart
                    )
                    viewModel.uploadFileForShare(uploadFileForShare)
                    val res = viewModel.shareFileResponse
                    // The observer is bound to this activity's lifecycle, so delivery stops once
                    // the activity is destroyed.
                    res.observe(this@ShareFileActivity, Observer {
                        if (it is ResponseWrapper.Success) {
                            // A Success with null data counts as a failure and falls through to
                            // the run block with a toast and its own event.
                            it.data?.let {
                                val fileUploadResponse = it as UploadFileResp?
                                val fileDetails = ShareFileDetails()
                                fileDetails.fileName = fileUploadResponse?.fileName
                                fileDetails.sharable_link = fileUploadResponse?.shareableLink
                                fileDetails.userId = ShareHelper.userId!!
                                // The record carries the file name, the shareable link and the
                                // user id from the response, and is stored through a
                                // ShareFileService built on the held activity.
                                SaveFileInDb(
                                    ShareFileService(ShareHelper.activityReference?.get()),
                                    fileDetails
                                ).execute()
                                ShareHelper.logEvent("event_app_share_upload_file_success", null)
                            } ?: run {
                                Toast.makeText(
                                    this@ShareFileActivity,
                                    "Something went wrong! Please try again!", Toast.LENGTH_SHORT
                                ).show()
                                ShareHelper.logEvent("event_app_share_upload_file_shareable_link_null", null)
                            }
                        } else if (it is ResponseWrapper.Error) {
                            Toast.makeText(
                                this@ShareFileActivity,
                                "Something went wrong! Please try again!", Toast.LENGTH_SHORT
                            ).show()
                            ShareHelper.logEvent("event_app_share_upload_file_failed", null)
                        } else {
                            Toast.makeText(
                                this@ShareFileActivity,
                                "Something went wrong! Please try again!", Toast.LENGTH_SHORT
                            ).show()
                        }
                    })
                }
            }
            // Called only after the activity reference, filePath and the listener above have been
            // assigned.
            ShareHelper.init()

            layoutBinding.toolBarLayout.headerTitle.text = headerText
            // The header's full-screen icon closes this screen.
            layoutBinding.toolBarLayout.imvFullScreen.setOnClickListener {
                finish()
            }
            if (pageCount != 0) {
                layoutBinding.docPageCount.text = pageCount.toString()
            } else {
                layoutBinding.docPageCount.visibility = View.GONE
            }
            // Appends the human-readable size to whatever label text the layout already holds.
            layoutBinding.docSize.text =
                "${layoutBinding.docSize.text} ${Utils.getFileSize(File(filePath).length())}"

            // Colors only the size part of the label. For example, label "Size: " plus "1.2 MB"
            // gives index 6 and a span from 6 to 12. A size that isn't found gives index -1,
            // setSpan throws, and the label keeps its plain text.
            val searchedWord = Utils.getFileSize(File(filePath).length())
            val resultColor = resources.getColor(R.color.black)
            val spannable: Spannable = SpannableString(layoutBinding.docSize.text)
            val indexOfSearchedString: Int =
                layoutBinding.docSize.text.indexOf(searchedWord)
            try {
                spannable.setSpan(
                    ForegroundColorSpan(resultColor),
                    indexOfSearchedString,
                    indexOfSearchedString + searchedWord.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                layoutBinding.docSize.text = spannable
            } catch (e: IndexOutOfBoundsException) {
                println("'${searchedWord}' was not not found in TextView text")
            }

            val fileName = File(filePath).name.toString()
            layoutBinding.fileName.text = fileName

            // A boolean resource decides whether the link option and link details are shown;
            // showLinkView also logs which mode was selected.
            if (resources.getBoolean(R.bool.enable_share_with_link)) {
                showLinkView(true)
                layoutBinding.shareFileLayout.rdbLink.visibility = View.VISIBLE
            } else {
                showLinkView(false)
            }

            // Matched by substring in this order, so "xlsx" hits "xls" and "pptx" hits "ppt",
            // while "doc" matches none and falls to the PDF preview.
            val drawable = when {
                FilenameUtils.getExtension(filePath).contains("xls") -> {
                    R.drawable.xls_preview
                }
                FilenameUtils.getExtension(filePath).contains("docx") -> {
                    R.drawable.docx_preview
                }
                FilenameUtils.getExtension(filePath).contains("ppt") -> {
                    R.drawable.ppt_preview
                }
                else -> R.drawable.pdf_preview
            }
            layoutBinding.fileThumbnail.setBackgroundResource(drawable)

            // The activity itself handles radio changes through onCheckedChanged.
            layoutBinding.shareFileLayout.rdgFileType.setOnCheckedChangeListener(this)

            layoutBinding.shareFileLayout.llWhatsApp.setOnClickListener {
                // getPackageInfo throws NameNotFoundException when the target package is absent;
                // the message goes to the Crashlytics log, and the result is false.
                val isWhatsappInstalled = try {
                    packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
                    true
                } catch (e: java.lang.Exception) {
                    e.localizedMessage?.let { FirebaseCrashlytics.getInstance().log(it) }
                    false
                }

                if (isWhatsappInstalled) {
                    try {
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.setPackage("com.whatsapp")
                        // In file mode the stream URI is sent with a read-permission grant so the
                        // receiving app can open it; in link mode only plain text is sent.
                        if (shareType == 0) {
                            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
                            intent.type = contentResolver.getType(fileUri)
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            ShareHelper.logEvent("event_app_share_file_whatsapp_pressed", null)
                        } else {
                            if (shareType == linkTypeShare) {
                                intent.type = "text/plain"
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL")
                                intent.putExtra(
                                    Intent.EXTRA_TEXT,
                                    getFileShareLinkFromView() ?: return@setOnClickListener
                                )
                                ShareHelper.logEvent("event_app_share_link_whatsapp_pressed", null)
                            }
                        }
                        // The request code routes the return to onActivityResult; any exception
                        // here, such as a missing activity, is dropped silently.
                        startActivityForResult(
                            intent,
                            IntentRedirectionConstants.SHARE_FILE_REQUEST_CODE
                        )
                    } catch (e: Exception) {
                    }
                } else {
                    Toast.makeText(this, "Install whats app first to share.", Toast.LENGTH_SHORT)
                        .show()
                }
            }

            layoutBinding.shareFileLayout.llEmail.setOnClickListener {
                var intent = Intent(Intent.ACTION_SEND)
                // Passes an empty recipient list so the mail app opens with no addressee.
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(""))
                if (shareType == 0) {
                    val file = File(filePath)
                    // Checks filePath, but the attachment sent is fileUri; an unreadable or
                    // missing path ends the click silently.
                    if (!file.exists() || !file.canRead()) {
                        return@setOnClickListener
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File")
                    intent.putExtra(Intent.EXTRA_TEXT, " ")
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri)
                    intent.type = contentResolver.getType(fileUri)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    ShareHelper.logEvent("event_app_share_file_email_pressed", null)
                } else {
                    if (shareType == linkTypeShare) {
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL")
                        intent.putExtra(
                            Intent.EXTRA_TEXT,
                            getFileShareLinkFromView() ?: return@setOnClickListener
                        )
                        ShareHelper.logEvent("event_app_share_link_email_pressed", null)
                    }
                }
                // Wraps the send in a chooser so the user picks the mail app; the request code
                // still triggers the rating flow on return.
                intent =
                    Intent.createChooser(intent, "Pick an Email provider")
                startActivityForResult(
                    intent,
                    IntentRedirectionConstants.SHARE_FILE_REQUEST_CODE
                )
            }

            // Opens a generic chooser with startActivity, so this path never reaches
            // onActivityResult or its rating sheet.
            layoutBinding.shareFileLayout.llMore.setOnClickListener {
                var intent = Intent(Intent.ACTION_SEND)
                if (shareType == 0) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...")
                    intent.putExtra(Intent.EXTRA_TEXT, "Sharing File...")
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri)
                    intent.type = contentResolver.getType(fileUri)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    ShareHelper.logEvent("event_app_share_file_more_pressed", null)
                } else {
                    if (shareType == linkTypeShare) {
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL")
                        intent.putExtra(
                            Intent.EXTRA_TEXT,
                            getFileShareLinkFromView() ?: return@setOnClickListener
                        )
                        ShareHelper.logEvent("event_app_share_link_more_pressed", null)
                    }
                }
                try {
                    startActivity(
                        Intent.createChooser(
                            intent, "Share File"
                        )
                    )
                } catch (e: java.lang.Exception) {
                }
            }


            // Same install check as the first messaging button, against a different package.
            layoutBinding.shareFileLayout.llTelegram.setOnClickListener {
                val installed = try {
                    packageManager.getPackageInfo(
                        "org.telegram.messenger",
                        PackageManager.GET_ACTIVITIES
                    )
                    true
                } catch (e: Exception) {
                    e.localizedMessage?.let { FirebaseCrashlytics.getInstance().log(it) }
                    false
                }
                if (installed) {
                    var intent = Intent(Intent.ACTION_SEND)
                    intent.setPackage("org.telegram.messenger")
                    // Link mode is checked first; if shareType were neither 0 nor 1, the intent
                    // would go out with no type or extras.
                    if (shareType == linkTypeShare) {
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL")
                        intent.putExtra(
                            Intent.EXTRA_TEXT,
                            getFileShareLinkFromView() ?: return@setOnClickListener
                        )
                        ShareHelper.logEvent("event_app_share_link_telegram_pressed", null)
                    } else if (shareType == 0) {
                        intent.putExtra(Intent.EXTRA_STREAM, fileUri)
                        intent.type = contentResolver.getType(fileUri)
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        ShareHelper.logEvent("event_app_share_file_telegram_pressed", null)
                    }
                    startActivityForResult(
                        intent,
                        IntentRedirectionConstants.SHARE_FILE_REQUEST_CODE
                    )
                } else {
                    Toast.makeText(this, "Telegram not Installed", Toast.LENGTH_SHORT)
                        .show()
                }
            }

            // Copies the link shown in the view; while it is still generating, the helper toasts
            // and the click ends.
            layoutBinding.shareFileLayout.txtCopyLink.setOnClickListener {
                val clipboard: ClipboardManager =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val link = getFileShareLinkFromView() ?: return@setOnClickListener
                val clip = ClipData.newPlainText("File Link", link)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(this, "Link copied successfully", Toast.LENGTH_SHORT).show()
                ShareHelper.logEvent("event_app_share_copy_link_pressed", null)
            }

            // A null value means no link yet, so the placeholder text is shown, and
            // getFileShareLinkFromView treats that text as not ready.
            ShareHelper.shareFileLink.observe(this, Observer {
                if (it != null) {
                    layoutBinding.shareFileLayout.txtLink.text = it
                } else {
                    layoutBinding.shareFileLayout.txtLink.text =
                        resources.getString(R.string.generating_link)
                }
            })
            // The option labels double as keys: onOptionClick matches them exactly, so renaming
            // one here without the when below sends it to the else branch.
            val list = arrayListOf(
                MoreOptionModel(
                    "E-Sign PDF",
                    R.drawable.esign_share_screen
                ),
                MoreOptionModel(
                    "Compress & Share",
                    R.drawable.ic_more_options_compress
                )
            )
            val adapter = MoreOptionsAdapter(list, object : MoreOptionsAdapter.MoreOptionsListener {
                // Both known options open ToolsViewActivity with a TOOL_TAG naming the tool, and
                // any other name opens ToolsActivity. The chosen label is logged, and the result
                // comes back under the tool request code.
                override fun onOptionClick(optionName: String) {
                    /**
                     * Intent fields
                     */
                    val intent = when (optionName) {
                        "E-Sign PDF" -> Intent(
                            this@ShareFileActivity,
                            ToolsViewActivity::class.java
                        ).putExtra("TOOL_TAG", "E Signature")
                        "Compress & Share" -> Intent(
                            this@ShareFileActivity,
                            ToolsViewActivity::class.java
                        ).putExtra("TOOL_TAG", "Compress PDF")
                        else -> Intent(this@ShareFileActivity, ToolsActivity::class.java)
                    }
                    /**
                     * Analytics
                     */
                    val bundle = HashMap<String, Any>()
                    bundle["toolSelected"] = optionName
                    ShareHelper.logEvent(
                        "event_app_bottom_tool_pressed",
                        bundle
                    )

                    // Marks the launch as coming from this app for the tool screen.
                    intent.putExtra("from_app", true)
                    startActivityForResult(
                        intent,
                        IntentRedirectionConstants.TOOL_REDIRECTION_REQUEST_CODE
                    )
                }
            }, this)
            // Two columns, so the two options sit side by side.
            layoutBinding.shareFileLayout.moreOptionsRecycler.layoutManager = GridLayoutManager(this, 2)
            layoutBinding.shareFileLayout.moreOptionsRecycler.adapter = adapter

            // Banner ad
            AdHelpMain.renderPreloadedBanner(
                0,
                this@ShareFileActivity,
                layoutBinding.bannerLayout,
                true,
                "ShareFileActivity"
            )
        }
    }

    /**
     * Uses the link text view as the single source of the current link. It returns null, after a
     * toast, when the text is empty or still equals the generating placeholder.
     */
    fun getFileShareLinkFromView(): String? {
        val link = layoutBinding.shareFileLayout.txtLink.text.toString()
        if (link.isNotEmpty() && link != resources.getString(R.string.generating_link)) {
            return link
        }
        Toast.makeText(this, "Link is generating please wait", Toast.LENGTH_SHORT).show()
        return null
    }

    /**
     * resultCode and data are ignored, so the rating sheet appears whether the user finished or
     * cancelled the share or tool screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (IntentRedirectionConstants.SHARE_FILE_REQUEST_CODE == requestCode) {
            // Dismisses the ShareFileHelper singleton's bottom sheet, if one is set, before the
            // rating sheet opens.
            if (ShareFileHelper.getInstance().bottomSheetDialog != null) {
                ShareFileHelper.getInstance().bottomSheetDialog.cancel()
            }
            RateAppBottomSheetDialog.newInstance(
                this, "file_share_flow_completed", false
            ).show(supportFragmentManager, "RATEAPP")
            // Cleared after both flows, so ads on resume are switched off once the user returns
            // from an external screen.
            AdHelpMain.ADS_ON_RESUME_ENABLED = false
        } else if (IntentRedirectionConstants.TOOL_REDIRECTION_REQUEST_CODE == requestCode) {
            RateAppBottomSheetDialog.newInstance(
                this, "print_flow_completed", false
            ).show(supportFragmentManager, "RATEAPP")
            AdHelpMain.ADS_ON_RESUME_ENABLED = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = ActivityShareFileBinding.inflate(
            layoutInflater
        )
        // The binding's root must be set before initialization, which reads and changes its views.
        setContentView(layoutBinding.root)
        ShareHelper.logEvent("event_app_share_screen_shown", null)
        // Catches anything thrown while reading the intent or building the screen, then shows a
        // toast and closes it.
        try {
            getFileDataFromIntentAndInitialize()
        } catch (e: java.lang.Exception) {
            Toast.makeText(this, "Something went wrong pls try again!!", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * Shows or hides the link details block and logs the mode, so the initial call also logs an
     * event.
     */
    fun showLinkView(show: Boolean) {
        if (show) {
            layoutBinding.shareFileLayout.llFileLinkDetails.visibility = View.VISIBLE
            ShareHelper.logEvent("event_app_share_link_selected", null)
        } else {
            layoutBinding.shareFileLayout.llFileLinkDetails.visibility = View.GONE
            ShareHelper.logEvent("event_app_share_file_selected", null)
        }
    }

    /**
     * Only the two known radio ids change shareType; any other id leaves the current mode
     * unchanged.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rdbLink -> {
                shareType = linkTypeShare
                showLinkView(true)
            }
            R.id.rdbFile -> {
                shareType = 0
                showLinkView(false)
            }
        }
    }
}
