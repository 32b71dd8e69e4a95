package com.example.artifactsdk.activity

import android.view.View
import com.firebase.ui.auth.R
import com.firebase.ui.auth.ui.phone.SubmitConfirmationCodeFragment

// Shared click handler; classId selects which captured target handles the click.
class DocViewActivityLambda45(val target: Any, val classId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (classId) {
            0 -> (target as DocViewActivity).imvUndo()
            else -> {
                val fragment = target as SubmitConfirmationCodeFragment
                // Starts phone verification again for the same number, then hides the resend link
                // and shows the countdown instead.
                fragment.mHandler.verifyPhoneNumber(fragment.requireActivity(), fragment.mPhoneNumber, true)
                fragment.mResendCodeTextView.visibility = View.GONE
                fragment.mCountDownTextView.visibility = View.VISIBLE
                fragment.mCountDownTextView.text =
                    String.format(fragment.getString(R.string.fui_resend_code_in), 60L)
                // The countdown starts at 60000 ms, matching the 60 in the text above; the first
                // tick runs after 500 ms.
                fragment.mMillisUntilFinished = 60000L
                fragment.mLooper.postDelayed(fragment.mCountdown, 500L)
            }
        }
    }
}
