/*
 * Acts as a pass-through in front of the PDF tool screens. onCreate maps TOOL_TAG to a tool
 * activity, copies every incoming extra onto the tool's intent, adds a tool-specific extra for two
 * of the tools and starts the tool for a result. onActivityResult hands that result code and data
 * to this screen's caller and finishes, so the caller gets the tool's answer directly. An unknown
 * tag shows a toast and finishes with no result set.
 */
package com.dalvonex.docreadermainV2.activity.pdfTools

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.perf.util.Clock
import com.obbetra.activities.CompressPdfActivity
import com.obbetra.activities.ExcelToPdfActivity
import com.obbetra.activities.ImagesToPdfActivity
import com.obbetra.activities.SplitPdfActivity
import com.obbetra.activities.conversion.Convert_DocxPDFActivity
import com.obbetra.signature.ESignatureActivity
import com.dalvonex.docreadermain.R

/**
 * Entry to one PDF tool, chosen by the "TOOL_TAG" extra ("E Signature", "Compress PDF",
 * "Xls to pdf", "Image to pdf", "Pdf to docx", "Split PDF"). It opens that tool's screen with the
 * extras it was given and hands the tool's result back to its own caller.
 */
class ToolsViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the tool has already been started and its result still arrives in
        // onActivityResult, so starting it again would open a second copy.
        if (savedInstanceState != null) return
        val toolTag = intent.getStringExtra("TOOL_TAG")
        val toolClass = when (toolTag) {
            "E Signature" -> ESignatureActivity::class.java
            "Compress PDF" -> CompressPdfActivity::class.java
            "Xls to pdf" -> ExcelToPdfActivity::class.java
            "Image to pdf" -> ImagesToPdfActivity::class.java
            "Pdf to docx" -> Convert_DocxPDFActivity::class.java
            "Split PDF" -> SplitPdfActivity::class.java
            else -> null
        }
        if (toolClass == null) {
            Toast.makeText(this, R.string.v2_tool_not_available, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        Clock.executeLogEvent("event_app_tools_view_opened", "ToolsViewActivity", toolTag)
        val toolIntent = Intent(this, toolClass)
        // TOOL_TAG itself is copied along with whatever file extras the caller passed.
        intent.extras?.let { toolIntent.putExtras(it) }
        when (toolTag) {
            "Pdf to docx" -> toolIntent.putExtra(Convert_DocxPDFActivity.KEY_TOOL_TYPE, "pdf_to_docx")
            "Compress PDF" -> toolIntent.putExtra("bundle_data", "Compress PDF")
        }
        startActivityForResult(toolIntent, TOOL_REQUEST_CODE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes leave this screen open.
        if (requestCode == TOOL_REQUEST_CODE) {
            setResult(resultCode, data)
            finish()
        }
    }

    companion object {
        const val TOOL_REQUEST_CODE = 7301
    }
}
