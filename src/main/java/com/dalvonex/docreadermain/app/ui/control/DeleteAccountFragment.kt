/*
 * onViewCreated wires two buttons: one runs confirmDelete, and the other hands clicks to
 * BoldOrSupportClickListener with this fragment and 3. confirmDelete reads the current Firebase
 * user and stops with a toast if there is none. Otherwise it asks for confirmation, and only the
 * positive button calls delete. The asynchronous result of delete shows a toast and, on success,
 * leaves the screen through a back press.
 */
package com.dalvonex.docreadermain.app.ui.control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.dalvonex.docreadermain.R
import com.example.artifactsdk.activity.BoldOrSupportClickListener
import com.google.firebase.auth.FirebaseAuth

/**
 * Lets the signed-in user delete the account, after a confirmation, or ask support about it.
 */
class DeleteAccountFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_delete_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws NullPointerException if the layout lacks either button id.
        view.findViewById<View>(R.id.btnDeleteAccount)!!.setOnClickListener { confirmDelete() }
        // Opens support with the source "delete_account".
        view.findViewById<View>(R.id.btnDeleteAccountSupport)!!.setOnClickListener(BoldOrSupportClickListener(this, 3))
    }

    private fun confirmDelete() {
        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            Toast.makeText(requireContext(), R.string.h14_delete_account_no_user, Toast.LENGTH_SHORT).show()
            return
        }
        // The delete result can arrive after the fragment is detached. Context is then null, and
        // the result is dropped without any message.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.h14_delete_account_confirm_title)
            .setMessage(R.string.h14_delete_account_confirm_message)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.h14_delete_account) { _, _ ->
                user.delete().addOnCompleteListener { task ->
                    val context = context ?: return@addOnCompleteListener
                    if (task.isSuccessful) {
                        Toast.makeText(context, R.string.h14_delete_account_done, Toast.LENGTH_SHORT).show()
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    } else {
                        // A failed delete, for example when Firebase requires a recent sign-in,
                        // only shows this toast, and the user stays on the screen.
                        Toast.makeText(context, R.string.h14_delete_account_failed, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .show()
    }
}
