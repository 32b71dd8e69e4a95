/*
 * Signs the user out when the dialog button is pressed. Once FirebaseUI's signOut task completes,
 * whether it succeeded or failed, FirebaseAuth is signed out as well. The dashboard chosen by
 * DocReaderApplication.newUI is then started with action "show_profile" and
 * FLAG_ACTIVITY_CLEAR_TOP, so an instance already in the task is reused and the activities above
 * it are closed.
 */
package com.dalvonex.docreadermain.app.ui.control

import android.content.DialogInterface
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.firebase.ui.auth.AuthUI
import com.google.firebase.auth.FirebaseAuth
import com.dalvonex.docreadermain.app.ControlsActivityOne
import com.dalvonex.docreadermain.app.DocReaderApplication
import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity

class SignOutDialogListener(private val activity: FragmentActivity, private val fragment: ProfileFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        AuthUI.getInstance()
            .signOut(activity)
            .addOnCompleteListener {
                FirebaseAuth.getInstance().signOut()

                val dashboardClass =
                    if (DocReaderApplication.newUI)
                        FormatDashboardActivity::class.java
                    else
                        ControlsActivityOne::class.java

                val intent = Intent(activity, dashboardClass)
                intent.action = "show_profile"
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                fragment.startActivity(intent)
            }
    }
}
