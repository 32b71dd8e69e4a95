/*
 * Shows one tile per MoreOptionModel, in list order, and fills each tile through a
 * MoreOptionsLayoutBinding. onBindViewHolder writes the title and icon and sets a click listener
 * that passes the option's title to the listener, so options are told apart only by their title.
 */
package com.dalvonex.a1officecloudmodule.share

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalvonex.a1officecloudmodule.databinding.MoreOptionsLayoutBinding
import com.dalvonex.a1officecloudmodule.model.MoreOptionModel

/** The share screen's "more options" tiles; a tap names the option to the listener. */
class MoreOptionsAdapter(
    private val list: List<MoreOptionModel>,
    private val listener: MoreOptionsListener,
    private val context: Context
) : RecyclerView.Adapter<MoreOptionsAdapter.ViewHolder>() {

    interface MoreOptionsListener {
        fun onOptionClick(optionName: String)
    }

    class ViewHolder(val binding: MoreOptionsLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(MoreOptionsLayoutBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = list[position]
        holder.binding.txtMoreOption.text = option.title
        holder.binding.imvMoreOption.setImageResource(option.drawable)
        /**
         * The listener is set again on each bind, so a recycled holder reports the option it now
         * shows rather than the one it showed before.
         */
        holder.binding.root.setOnClickListener { listener.onOptionClick(option.title) }
    }

    override fun getItemCount() = list.size
}
