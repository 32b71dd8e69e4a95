/* Stand-in for the maker's analytics library (com.analytics_lite): its debug screen, a list of
   what AnalyticsHelp recorded in this process. Needs an <activity> entry in the app manifest. */
package com.analytics_lite.analytics.analytic

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Newest entry first; each row shows the time, the kind and the text. */
class DebugAnalayticsActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val format = SimpleDateFormat("HH:mm:ss", Locale.US)
        val rows = synchronized(AnalyticsHelp.entries) {
            AnalyticsHelp.entries.reversed().map { "${format.format(Date(it.time))}  ${it.kind}  ${it.text}" }
        }
        val listView = ListView(this)
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
        setContentView(listView)
        title = "Analytics (${rows.size})"
    }
}
