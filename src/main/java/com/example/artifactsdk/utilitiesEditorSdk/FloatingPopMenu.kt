/*
 * Shows a full-screen transparent dialog with a small menu placed at screen offsets given in its
 * arguments. The arguments are read in onCreate and the view is inflated in onCreateView.
 * onViewCreated then places the menu and takes the listener from the host activity, and onResume
 * wires the taps. Save, save as, share and print all go through one onFloatMenuClick, files has
 * its own callback, and a tap on the surrounding container dismisses the dialog. The host must be
 * a DocViewActivity, because otherwise itemClickListener is never set before onResume and
 * onDestroyView use it.
 */
package com.example.artifactsdk.utilitiesEditorSdk

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment

import com.example.artifactsdk.R
import com.example.artifactsdk.activity.DocViewActivity
import com.example.artifactsdk.databinding.FileFloatingOptionWithOptionsBinding

class FloatingPopMenu : DialogFragment(), View.OnClickListener {
    lateinit var binding: FileFloatingOptionWithOptionsBinding
    /**
     * Left and top margins for the menu, in pixels, read from the "x" and "y" arguments.
     */
    var xDimension = 0
    var yDimension = 0
    /**
     * Holds a color resource id, not a color value, because it is passed to getColorStateList.
     */
    var iconColor = 0
    lateinit var itemClickListener: OnFloatingPopMenuClick

    override fun onClick(v: View) {
        itemClickListener.onFloatMenuClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if no arguments were set, and a missing key reads as 0.
        xDimension = requireArguments().getInt("x")
        yDimension = requireArguments().getInt("y")
        iconColor = requireArguments().getInt("iconColor")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FileFloatingOptionWithOptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        itemClickListener.onDialogDismiss()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        itemClickListener.onDialogShow()

        binding.llSaveAs.setOnClickListener(this)
        binding.llSave.setOnClickListener(this)
        binding.llShare.setOnClickListener(this)
        binding.llPrint.setOnClickListener(this)

        binding.llFiles.setOnClickListener {
            itemClickListener.onFilesMenuClick(it)
        }

        // With the safe call, no dismiss handler is set when the binding has no popupContainer.
        binding.popupContainer?.setOnClickListener {
            dismiss()
        }

            // The position is only logged and nothing else reads it.
            val location = IntArray(2)
            binding.llmenu.getLocationOnScreen(location)
            Log.d("coordinate", "(" + location[0] + ") v=  " + location[1])
            Log.d("coordinate", "(" + binding.llmenu.x + ") v=  " + binding.llmenu.y)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dialog = requireDialog()
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        // Because the window fills the screen, the margins below count from its top-left corner.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.fui_transparent)))

        // Place the menu at the position passed in the arguments
        val layoutParams = binding.llmenu.layoutParams as ViewGroup.MarginLayoutParams
        // For example, x=120 and y=300 put the menu's top-left corner 120 px from the left and 300
        // px from the top.
        layoutParams.leftMargin = xDimension
        layoutParams.topMargin = yDimension
        binding.llmenu.layoutParams = layoutParams

        binding.imgprint.backgroundTintList = resources.getColorStateList(iconColor, null)
        binding.imgsave.backgroundTintList = resources.getColorStateList(iconColor, null)
        binding.imgshare.backgroundTintList = resources.getColorStateList(iconColor, null)
        binding.imgsaveas.backgroundTintList = resources.getColorStateList(iconColor, null)


        // isAdded is checked first because requireActivity throws when the fragment is not
        // attached.
        if (isAdded){
            val activity = requireActivity()
            if (activity is DocViewActivity){
                itemClickListener = activity
            }
        }

    }
}
