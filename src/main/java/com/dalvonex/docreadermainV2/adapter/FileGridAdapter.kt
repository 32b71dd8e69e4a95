/*
 * Binds FileObject rows to item views whose layout follows DashboardViewHelper.isGrid at the time
 * each holder is created. Row, three-dot and last-row events go straight to OnFilesListItemClick,
 * using bindingAdapterPosition read at tap time. The star goes through
 * WatchAdOrFavouriteClickListener, then flips the row's own isFavorite flag and redraws that row.
 * Icons come from the title's extension, and the size line comes from the file on disk.
 */
package com.dalvonex.docreadermainV2.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.artifactsdk.activity.WatchAdOrFavouriteClickListener
import com.example.commonutils.fileUtils.FileObject
import com.dalvonex.a1officecloudmodule.utilities.Utils
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermainV2.fragment.bottombar.helper.DashboardViewHelper
import java.io.File
import java.util.Locale

/**
 * Rows (or grid cells, see DashboardViewHelper.isGrid) of device files: icon by type, name, size,
 * a favourite star and a three-dot button. Every tap is handed to onFilesListItemClick.
 */
class FileGridAdapter(
    val activity: Activity,
    val files: List<FileObject>,
    val onFilesListItemClick: OnFilesListItemClick
) : RecyclerView.Adapter<FileGridAdapter.FileViewHolder>() {

    /**
     * Callbacks the hosting screen implements. Positions are adapter positions and can be
     * RecyclerView.NO_POSITION for a row that has just been removed.
     */
    interface OnFilesListItemClick {
        fun onItemClick(selectedItemPosition: Int)
        fun onFavClicked(fileObject: FileObject)
        fun onScrolledToLast(isLast: Boolean)
        fun onThreeDotClick(position: Int, view: View?)
    }

    class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imvFileIcon: ImageView = itemView.findViewById(R.id.imvFileIcon)
        val txtFileName: TextView = itemView.findViewById(R.id.txtFileName)
        val txtFileInfo: TextView = itemView.findViewById(R.id.txtFileInfo)
        val imvFavourite: ImageView = itemView.findViewById(R.id.imvFavourite)
        val imvThreeDot: ImageView = itemView.findViewById(R.id.imvThreeDot)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        // A change to isGrid affects only holders created afterwards, so rows already inflated
        // keep their old layout until the adapter is replaced.
        val layout = if (DashboardViewHelper.isGrid) R.layout.v2_item_file_grid else R.layout.v2_item_file_list
        return FileViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false))
    }

    override fun getItemCount(): Int = files.size

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val fileObject = files[position]
        val title: String = fileObject.title
        val path: String? = fileObject.path
        holder.txtFileName.text = title
        holder.imvFileIcon.setImageResource(iconFor(title))
        // File.length() returns 0 for a missing file, so a deleted path shows the formatted zero
        // size instead of failing. A null path shows nothing.
        holder.txtFileInfo.text = if (path != null) Utils.getFileSize(File(path).length()) else ""
        holder.imvFavourite.setImageResource(
            if (fileObject.isFavorite) R.drawable.v2_ic_favourite_on else R.drawable.v2_ic_favourite_off
        )
        // The position is read when the row is tapped, not captured at bind time, so it stays
        // correct after items move without a rebind.
        holder.itemView.setOnClickListener { onFilesListItemClick.onItemClick(holder.bindingAdapterPosition) }
        val favouriteClick = WatchAdOrFavouriteClickListener(1, this, fileObject)
        holder.imvFavourite.setOnClickListener { v ->
            favouriteClick.onClick(v)
            // the screen has put the file in or out of the favourites label: show the new state
            fileObject.isFavorite = !fileObject.isFavorite
            // notifyItemChanged rebinds only this row, which redraws the star from the flipped
            // flag.
            notifyItemChanged(holder.bindingAdapterPosition)
        }
        holder.imvThreeDot.setOnClickListener { v ->
            onFilesListItemClick.onThreeDotClick(holder.bindingAdapterPosition, v)
        }
        // Fires on every bind of the final row, so scrolling back and forth can report it many
        // times.
        if (position == files.size - 1) {
            onFilesListItemClick.onScrolledToLast(true)
        }
    }

    private fun iconFor(title: String): Int {
        // Lower-casing makes the match case-insensitive, so "Budget.XLSX" gets the xls icon. txt
        // shares the doc icon, and csv shares the xls icon.
        val name = title.lowercase(Locale.getDefault())
        return when {
            name.endsWith(".pdf") -> R.drawable.v2_file_icon_pdf
            name.endsWith(".doc") || name.endsWith(".docx") || name.endsWith(".txt") -> R.drawable.v2_file_icon_doc
            name.endsWith(".xls") || name.endsWith(".xlsx") || name.endsWith(".csv") -> R.drawable.v2_file_icon_xls
            name.endsWith(".ppt") || name.endsWith(".pptx") -> R.drawable.v2_file_icon_ppt
            else -> R.drawable.v2_file_icon_other
        }
    }
}
