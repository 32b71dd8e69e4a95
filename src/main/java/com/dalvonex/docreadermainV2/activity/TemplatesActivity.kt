/*
 * Loads the templates for the extension in the "ext" extra through TemplateViewModel and lists
 * them by name. Each list emission replaces templates and the adapter together, so a tapped
 * position finds the row shown. openTemplate checks premium first and then reuses a file already
 * saved for the template. Otherwise it downloads template.url on the IO dispatcher into
 * filesDir/templates, passes the path to saveDownloadedFile and opens it.
 */
package com.dalvonex.docreadermainV2.activity

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.example.commonutils.ManageFiles
import com.google.firebase.perf.util.Clock
import com.selrivio.subs_module.AdaptyPaywallUsingRCExternalSyntheticLambda1
import com.selrivio.subs_module.model.ProUserData
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermainV2.model.TemplateEntity
import com.dalvonex.docreadermainV2.viewModel.TemplateViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URL

/**
 * Templates for one file type (extra "ext", e.g. "docx"). Opening a template downloads it once
 * into the app's files and opens the copy; pro templates need premium.
 */
class TemplatesActivity : AppCompatActivity() {

    private lateinit var viewModel: TemplateViewModel
    private lateinit var lvTemplates: ListView
    private lateinit var txtNoTemplates: TextView
    private lateinit var pbTemplates: ProgressBar
    private var templates: List<TemplateEntity> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v2_activity_templates)
        findViewById<View>(R.id.imvTemplatesBack).setOnClickListener(AdaptyPaywallUsingRCExternalSyntheticLambda1(this, 1))
        lvTemplates = findViewById(R.id.lvTemplates)
        txtNoTemplates = findViewById(R.id.txtNoTemplates)
        pbTemplates = findViewById(R.id.pbTemplates)
        // Without the extra, docx templates are requested.
        val ext = intent.getStringExtra("ext") ?: "docx"

        // ViewModelProvider keeps this instance across configuration changes.
        // AndroidViewModelFactory supplies it with the Application.
        viewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[TemplateViewModel::class.java]
        viewModel.templateList.observe(this) { list ->
            templates = list
            pbTemplates.visibility = View.GONE
            // A missing name falls back to the id, and the PRO tag appears only for pro templates
            // while the user is not premium. For example, "Invoice" with isPro true becomes
            // "Invoice  (PRO)".
            lvTemplates.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, list.map { template ->
                val name = template.name ?: template.id
                if (template.isPro == true && !ProUserData.isPremium) "$name  (PRO)" else name
            })
            txtNoTemplates.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
        lvTemplates.setOnItemClickListener { _, _, position, _ ->
            templates.getOrNull(position)?.let { openTemplate(it) }
        }
        // Stays visible until the first list arrives, which the observer then hides.
        pbTemplates.visibility = View.VISIBLE
        viewModel.loadTemplates(ext)
    }

    private fun openTemplate(template: TemplateEntity) {
        Clock.executeLogEvent("event_app_templates_template_pressed", "TemplatesActivity", template.name)
        // The premium check comes before the saved-file check, so a non-premium user gets the
        // paywall even for a pro template already on disk.
        if (template.isPro == true && !ProUserData.isPremium) {
            ProUserData.openPaywall(this, "event_app_templates_pro_template_pressed", "templates_android", null)
            return
        }
        val saved = template.fileUri
        // fileUri is treated as a plain file path. A stored path whose file was deleted falls
        // through to a fresh download.
        if (saved != null && File(saved).exists()) {
            ManageFiles.handleFileRedirection(this, saved, "templates_file_pressed")
            return
        }
        val url = template.url
        if (url == null) {
            Toast.makeText(this, R.string.something_went_wrong_try_again, Toast.LENGTH_SHORT).show()
            return
        }
        pbTemplates.visibility = View.VISIBLE
        lifecycleScope.launch {
            val path = withContext(Dispatchers.IO) {
                try {
                    val folder = File(filesDir, "templates").apply { mkdirs() }
                    // The name falls back to the id and the extension to docx, so name "Invoice"
                    // with ext null gives templates/Invoice.docx. An existing file of that name is
                    // overwritten.
                    val file = File(folder, (template.name ?: template.id) + "." + (template.ext ?: "docx"))
                    // use closes both streams even when the copy throws. Any exception, such as a
                    // malformed URL or a network failure, becomes a null path and the toast below.
                    URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                    file.absolutePath
                } catch (e: Exception) {
                    null
                }
            }
            pbTemplates.visibility = View.GONE
            if (path == null) {
                Toast.makeText(this@TemplatesActivity, R.string.something_went_wrong_try_again, Toast.LENGTH_SHORT).show()
            } else {
                viewModel.saveDownloadedFile(template, path)
                ManageFiles.handleFileRedirection(this@TemplatesActivity, path, "templates_file_pressed")
            }
        }
    }
}
