/*
 * Binds each SelectLanguage in dataList to a row of flag, name and radio button. The adapter never
 * changes a selection itself. isSelected drives both the radio button and the row's selected
 * state, so a new choice shows only after the items change and the adapter is notified.
 */
package com.selrivio.ads_module.language

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.commons_lite.callback.RootCallback
import com.selrivio.ads_module.R

/**
 * Rows of the language picker. A tap hands the row's SelectLanguage to rootCallback; the host
 * updates the selection and refreshes the list.
 */
class SelectLanguageAdapter : RecyclerView.Adapter<SelectLanguageAdapter.LanguageViewHolder>() {

    var rootCallback: RootCallback<Any>? = null
    /**
     * Read directly by getItemCount and onBindViewHolder, so replacing or editing it shows on
     * screen only after a notify call.
     */
    var dataList: ArrayList<SelectLanguage> = arrayListOf()

    class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgFlag: ImageView = itemView.findViewById(R.id.imgFlag)
        val txtLanguage: TextView = itemView.findViewById(R.id.txtLanguage)
        val rbSelected: RadioButton = itemView.findViewById(R.id.rbSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_select_language, parent, false)
        return LanguageViewHolder(view)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val item = dataList[position]
        holder.imgFlag.setImageResource(item.flag)
        holder.txtLanguage.text = item.language
        holder.rbSelected.isChecked = item.isSelected
        holder.itemView.isSelected = item.isSelected
        // Set again on every bind, so a recycled row hands over the item now at its position, not
        // the one it showed before.
        holder.itemView.setOnClickListener {
            rootCallback?.onRootCallback(item)
        }
    }

    override fun getItemCount(): Int = dataList.size
}
