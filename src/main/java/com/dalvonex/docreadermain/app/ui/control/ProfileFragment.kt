/*
 * Shows the profile screen: the signed-in account's photo and name, or a guest placeholder with a
 * login button, plus rows for premium, Telegram, e-mail, settings, rating, restore and logout.
 * onCreateView inflates mView and wires every row. onResume then re-reads the current Firebase
 * user and has the final say on the header, the login button and the logout row. The login button
 * launches the FirebaseUI Google sign-in through signInLauncher. On success, an anonymous user is
 * first linked to the Google credential, then handleSuccessfulSignIn fills the header, sends a
 * login record to A1PassRepository and calls getSubscriptionStatusFromA1Pass, which may change the
 * shared premium state in ProUserData. mView must be assigned in onCreateView before the launcher
 * result, handleSuccessfulSignIn or onResume touch it.
 */
package com.dalvonex.docreadermain.app.ui.control

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.bumptech.glide.Glide
import com.selrivio.ads_module.ads.Firebase.FirebaseRemoteConfigHelper
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.subs_module.adapty.AdaptyGateway
import com.selrivio.subs_module.model.ProUserData
import com.selrivio.utilities.rating.RateAppBottomSheetDialog
import com.selrivio.utilities.util.UtilsApp
import com.example.a1pass.A1PassRepository
import com.example.a1pass.DataStoreHelper
import com.example.a1pass.models.Login
import com.example.a1pass.models.SubscriptionStatus
import com.example.a1pass.retrofit.RetrofitGeneralResponse
import com.example.artifactsdk.activity.EditOpenOrProfileBillingClickListener
import com.example.artifactsdk.activity.PhotoOrProfileClickListener
import com.example.artifactsdk.activity.SaveAsOrLogoutClickListener
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermain.app.ui.main.SettingsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import retrofit2.Response

class ProfileFragment : Hilt_ProfileFragment() {
    /**
     * Public because ProfileFragmentPurchaseCallback logs under the same tag.
     */
    val TAG: String = "ProfileA1Pass"

    /**
     * Copied from the fragment arguments in onCreate; stays null when newInstance was given null
     * or the fragment was built without arguments.
     */
    private var mParam1: String? = null
    private var mParam2: String? = null

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Puts both strings into the arguments Bundle under ARG_PARAM1 and ARG_PARAM2, so onCreate
         * can read them back, including after the system recreates the fragment from its
         * arguments.
         */
        @JvmStatic
        fun newInstance(param1: String?, param2: String?): ProfileFragment {
            val fragment = ProfileFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment made with the plain constructor has null arguments, and requireArguments
        // would throw, so both reads are guarded.
        if (arguments != null) {
            mParam1 = requireArguments().getString(ARG_PARAM1)
            mParam2 = requireArguments().getString(ARG_PARAM2)
        }
    }

    /**
     * Registered as a property initializer, so the contract is in place during construction;
     * registerForActivityResult must be called before the fragment is created.
     */
    val signInLauncher = registerForActivityResult(
        FirebaseAuthUIActivityResultContract()
    ) { result ->
        val idpResponse = result.idpResponse
        // Only RESULT_OK counts as a sign-in; every other result code goes to the failure branch
        // below.
        if (result.resultCode != null && result.resultCode == Activity.RESULT_OK) {
            // Successfully signed in
            val user = FirebaseAuth.getInstance().currentUser

            // Both are needed: the Google ID token comes from idpResponse, and the account to
            // update or link is the current Firebase user.
            if (idpResponse != null && user != null) {
                // Wraps the Google ID token alone (null access token) as a Firebase credential,
                // used only when an anonymous account has to be linked.
                val authCredential = GoogleAuthProvider.getCredential(idpResponse.idpToken, null)

                // Check if current user is anonymous
                if (user.isAnonymous) {
                    // Link anonymous account with Google account
                    user.linkWithCredential(authCredential)
                        .addOnCompleteListener(object : OnCompleteListener<AuthResult?> {
                            override fun onComplete(task: Task<AuthResult?>) {
                                if (task.isSuccessful) {
                                    // Google account has been successfully linked
                                    Log.d(
                                        TAG,
                                        "Anonymous account successfully linked with Google account."
                                    )
                                    // The profile UI is updated only after linking succeeds, and
                                    // only while the fragment is attached (onResume shows the user
                                    // otherwise). A failed link leaves the screen unchanged and is
                                    // only logged.
                                    if (isAdded) handleSuccessfulSignIn(user)
                                } else {
                                    Log.e(
                                        TAG,
                                        "Error linking anonymous account with Google: ",
                                        task.exception
                                    )
                                }
                            }
                        })
                } else {
                    // A non-anonymous user is already signed in by FirebaseUI, so the header is
                    // filled at once, with no linking step.
                    handleSuccessfulSignIn(user)
                }
            }
        } else {
            // Sign in failed
            var errorCode: Int? = null
            // errorCode stays null when there is no response or the response carries no error, so
            // the log then reads "null".
            if (idpResponse != null) {
                if (idpResponse.error != null) {
                    errorCode = idpResponse.error!!.errorCode
                }
            }
            Log.e(TAG, "Sign-in failed with error: " + errorCode)
            val resultCode: Int = result.resultCode
            Log.e(TAG, "result = " + idpResponse)
            Log.e(TAG, "result = " + resultCode)
            // When this boolean resource is true, a failed sign-in also hides the login button.
            if(resources.getBoolean(R.bool.is_huawei)){
                mView.findViewById<View>(R.id.login_btn).visibility = View.GONE
            }

            // AnalyticsHelp.getInstance()!! throws when analytics has no instance; the catch keeps
            // a reporting failure from escaping the result callback and records it in Crashlytics
            // instead.
            try {
                val eventProps: MutableMap<String, String> = HashMap()
                eventProps["error"] = idpResponse.toString()
                eventProps["errorCode"] = resultCode.toString()
                AnalyticsHelp.getInstance()!!.logEvent("event_app_login_fail", eventProps)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().log(e.toString())
                Log.e(TAG, "exception = " + e.message)
            }

        }
    }

    /**
     * Assigned in onCreateView; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var mView: View

    /**
     * Handles logic after a successful sign-in.
     */
    fun handleSuccessfulSignIn(user: FirebaseUser) {
        // Updates the header first: a circle-cropped photo with a placeholder while it loads, the
        // display name, and a hidden login button. It then reports the login to A1Pass and
        // refreshes the subscription, and the try keeps exceptions thrown during these steps from
        // reaching the caller.
        val email = user.email
        Log.d(TAG, "email = " + email)
        AnalyticsHelp.getInstance()!!.setUserProps(email)
        Glide.with(this).load(user.photoUrl.toString()).circleCrop()
            .placeholder(R.drawable.ic_baseline_circle_24).into(mView.findViewById<ImageView>(R.id.user_img))
        mView.findViewById<TextView>(R.id.textView3).text = user.displayName
        mView.findViewById<View>(R.id.login_btn).visibility = View.GONE
        try {
            AnalyticsHelp.getInstance()!!.logEvent("event_app_login_success", null)

            val currentUser = FirebaseAuth.getInstance().currentUser
            if (currentUser != null) {
                val email = currentUser.email

                // Ensure the email is not null before proceeding
                email?.let {
                    val loginDetails = Login.Builder()
                        .setEmail(it)
                        .setCountry(null)
                        .setBundleName(requireActivity().packageName)
                        .setCurrency(null)
                        .setIdentifier(user.uid) // Unique identifier for the user
                        .setPlatform("android")
                        .setPassword(null)
                        .setPreviousIdentifier(runBlocking {
                            getUserIdFromDatastore()
                        })
                        .build()

                    Log.d(TAG, "loginDetails- $loginDetails")
                    // This record is the one sent to A1Pass. It pairs the Firebase uid as
                    // identifier with the uid previously stored in DataStore as
                    // previousIdentifier, or "" when none is stored.
                    val logInData = Login(
                        email = it,
                        country = null,
                        currency = null,
                        bundleName = requireActivity().packageName, // Bundle name
                        identifier = user.uid, // User UID
                        platform = "android", // Platform (e.g., "android")
                        password = null,
                        previousIdentifier = runBlocking {
                            // runBlocking holds the calling thread until the DataStore flow yields
                            // its first value.
                            getUserIdFromDatastore()
                        }
                    )

                    // The callback only reports the outcome. For an error response with no body,
                    // message becomes the string "null"; for example, an HTTP 500 logs isSuccess
                    // "false", message "null", code "500".
                    A1PassRepository.putSaveLogin(logInData) { response : Response<*> ->
                        Log.e(TAG,"A1Login Result: ${response.body()} ${response.raw()} ${response.raw().message} ${response.errorBody()}")
                        val eventProps: MutableMap<String, String> = HashMap()
                        eventProps["isSuccess"] = response.isSuccessful.toString()
                        eventProps["message"] = (response.body() as RetrofitGeneralResponse?)?.message.toString()
                        eventProps["code"] = response.raw().code.toString()
                        AnalyticsHelp.getInstance()?.logEvent("event_app_a1pass_put_login_status", eventProps)
                    }
                }
            }
            // Runs whether or not the account has an e-mail; getSubscriptionStatusFromA1Pass does
            // its own signed-in and e-mail check.
            getSubscriptionStatusFromA1Pass()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log(e.toString())
            Log.e(TAG, "exception = " + e.message)
        }

    }

    /**
     * Takes the first value of the stored-uid flow and maps a null result to "". requireContext
     * throws if the fragment is not attached.
     */
    suspend fun getUserIdFromDatastore() : String {
        return DataStoreHelper.getUserUid(requireContext()).firstOrNull() ?: ""
    }

    /**
     * Telegram opens telegram_link in whatever app handles it. callerId is the branch id the
     * call site passes; this handler has one branch.
     */
    private fun telegramClickListener(fragment: ProfileFragment, callerId: Int): View.OnClickListener {
        return View.OnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(fragment.resources.getString(R.string.telegram_link)))
            fragment.startActivity(intent)
        }
    }

    /**
     * E-mail starts a support mail to email_feedback, its subject naming the app and its package.
     */
    private fun emailClickListener(fragment: ProfileFragment, callerId: Int): View.OnClickListener {
        return View.OnClickListener {
            val activity = fragment.requireActivity()
            // The subject is support_square_bracket + app_name + " (" + package name + ")", and
            // the body is support_for + app_name.
            UtilsApp.ContactUs(
                activity, fragment.resources.getString(R.string.email_feedback),
                fragment.getString(R.string.support_square_bracket) +
                        fragment.resources.getString(R.string.app_name) + " (" + activity.applicationContext.packageName + ")",
                fragment.getString(R.string.support_for) +
                        fragment.resources.getString(R.string.app_name)
            )
        }
    }

    /**
     * Settings opens SettingsActivity only when the interstitial step hands over (at once when no
     * ad is shown). "control_settings" is passed as the reason.
     */
    private fun settingsClickListener(fragment: ProfileFragment, callerId: Int): View.OnClickListener {
        return View.OnClickListener {
            val intent = Intent(fragment.requireActivity(), SettingsActivity::class.java)
            AdHelpMain.showInterAndRedirect("control_settings", StartActivityCallable(fragment, intent), true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_profile, container, false)

        // The premium row gets a click handler only when billing is initialized; otherwise it is
        // hidden. The play_services_enabled check further down can still hide it.
        if (ProUserData.isBillingInitialized) {
            mView.findViewById<View>(R.id.premium_tv)
                .setOnClickListener(PhotoOrProfileClickListener(this, 1))
        } else {
            mView.findViewById<View>(R.id.premium_tv).visibility = View.GONE
        }

        mView.findViewById<View>(R.id.telegram_tv)
            .setOnClickListener(telegramClickListener(this, 2))
        mView.findViewById<View>(R.id.email_tv).setOnClickListener(emailClickListener(this, 1))
        mView.findViewById<View>(R.id.settings_tv).setOnClickListener(settingsClickListener(this, 3))
        // The restore row is wired unconditionally; whether it is visible is decided by the
        // remote-config check further down.
        mView.findViewById<View>(R.id.tvRestoreA1Pass).setOnClickListener(EditOpenOrProfileBillingClickListener(this, 2))

        mView.findViewById<View>(R.id.login_btn).setOnClickListener {
            // Clears the shared AdHelpMain.ADS_ON_RESUME_ENABLED flag before leaving for the
            // sign-in screen; nothing in this fragment sets it back to true.
            AdHelpMain.ADS_ON_RESUME_ENABLED = false
            try {
                AnalyticsHelp.getInstance()!!.logEvent("event_app_login_pressed", null)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().log(e.toString())
                Log.e(TAG, "exception = " + e.message)
            }

            // Choose authentication providers
            val providers: List<AuthUI.IdpConfig> = listOf(
                AuthUI.IdpConfig.GoogleBuilder().build(),
            )
            val signInIntent: Intent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .build()
            signInLauncher.launch(signInIntent)
        }

        mView.findViewById<View>(R.id.rate_app_tv).setOnClickListener {
            AdHelpMain.ADS_ON_RESUME_ENABLED = false
            // activity is null once the fragment is detached, and the tap then does nothing.
            val activity = activity
            if (activity != null) {
                val dialog = RateAppBottomSheetDialog.newInstance(
                    activity,
                    "save_flow_completed", true
                )
                dialog.show(activity.supportFragmentManager, "RATEAPP")
                AdHelpMain.ADS_ON_RESUME_ENABLED = false
            }
        }

        // With Google login enabled, an already signed-in user with a non-empty e-mail gets their
        // photo and e-mail in the header (onResume later prefers the display name). An anonymous
        // user, who has no e-mail, keeps the layout defaults. With Google login disabled, the
        // login button is always hidden.
        if (resources.getBoolean(R.bool.google_login_enabled)) {
            val user = FirebaseAuth.getInstance().currentUser
            if (user != null) {
                if (user.email != null && user.email!!.isNotEmpty()) {
                    AnalyticsHelp.getInstance()!!.setUserProps(user.email)
                    // user already signed in
                    Log.d(TAG, "user already signed in")
                    Glide.with(this).load(user.photoUrl.toString()).circleCrop()
                        .placeholder(R.drawable.ic_baseline_circle_24)
                        .into(mView.findViewById<ImageView>(R.id.user_img))
                    mView.findViewById<TextView>(R.id.textView3).text = user.email
                    mView.findViewById<View>(R.id.login_btn).visibility = View.GONE
                }
            } else {
                Log.d(TAG, "onAuthStateChanged:signed_out")
            }
        } else {
            mView.findViewById<View>(R.id.login_btn).visibility = View.GONE
        }

        // Overrides the billing check above: without play services, the premium row is hidden even
        // when billing is initialized.
        if (!resources.getBoolean(R.bool.play_services_enabled)) {
            mView.findViewById<View>(R.id.premium_tv).visibility = View.GONE
        }
        // Only an explicit true shows the restore row; false or null, such as a remote-config
        // value not yet set, hides it.
        if(FirebaseRemoteConfigHelper.toShowRestoreButton == true){
            mView.findViewById<View>(R.id.tvRestoreA1Pass).visibility = View.VISIBLE
        }
        else
            mView.findViewById<View>(R.id.tvRestoreA1Pass).visibility = View.GONE

        return mView
    }

    override fun onResume() {
        super.onResume()

        val user = FirebaseAuth.getInstance().currentUser
        Log.e(TAG, "user = " + user?.uid)
        // The logout row follows the header text as it stands before this pass rewrites it. It is
        // hidden for the guest label, and hidden for a user with no e-mail (an anonymous account).
        // It is shown and wired only for a signed-in user with an e-mail.
        val logout = mView.findViewById<TextView>(R.id.logout_tv)
        val email = mView.findViewById<TextView>(R.id.textView3).text
        if (email == logout.context?.getString(R.string.guest_user)) {
            logout.visibility = View.INVISIBLE
        } else if (user != null) {
            if (user.email == null) {
                logout.visibility = View.INVISIBLE
            } else {
                logout.visibility = View.VISIBLE
                // user already signedIn
                logout.setOnClickListener(SaveAsOrLogoutClickListener(this, 1))
            }
        } else {
            logout.visibility = View.INVISIBLE
        }

        // Refreshes the header on every resume. A user with an e-mail shows the display name,
        // falling back to the e-mail when the name is null or empty. No user at all shows the
        // default icon, the guest label and the login button. A user without an e-mail leaves the
        // header unchanged.
        if(resources.getBoolean(R.bool.google_login_enabled)){
            if (user != null) {
                if (user.email != null && user.email!!.isNotEmpty()) {
                    AnalyticsHelp.getInstance()!!.setUserProps(user.email)
                    // user already signed in
                    Log.d(TAG, "user already signed in")
                    Glide.with(this).load(user.photoUrl.toString()).circleCrop()
                        .placeholder(R.drawable.ic_baseline_circle_24)
                        .into(mView.findViewById<ImageView>(R.id.user_img))
                    if (user.displayName.isNullOrEmpty()){
                        mView.findViewById<TextView>(R.id.textView3).text = user.email}
                    else mView.findViewById<TextView>(R.id.textView3).text = user.displayName
                    mView.findViewById<View>(R.id.login_btn).visibility = View.GONE
                }
            }
            else{
                mView.findViewById<ImageView>(R.id.user_img).setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_default_user, null))
                mView.findViewById<TextView>(R.id.textView3).text = resources.getString(R.string.guest_user)
                mView.findViewById<View>(R.id.login_btn).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Looks up the A1Pass status by the signed-in e-mail and copies it into ProUserData. Nothing
     * is requested when there is no user or no e-mail.
     */
    fun getSubscriptionStatusFromA1Pass() {
        val TAG = TAG
        val auth = FirebaseAuth.getInstance()
        val currentUser: FirebaseUser? = auth.currentUser
        if (currentUser != null && currentUser.email != null) {
            Log.d(TAG, "user signed in as " + currentUser.email)
            // Covers only starting the request; exceptions raised later inside the response
            // callback are not caught here.
            try {
                A1PassRepository.getSubscriptionStatus(currentUser.email.toString()) { response ->
                    if (response != null && response.isSuccessful) {
                        // A missing body or a null a1PassActive field counts as inactive.
                        val a1PassActive = (response.body() as SubscriptionStatus?)?.a1PassActive ?: false
                        Log.d(TAG, "a1PassActive: $a1PassActive");
                        // Only an active pass is pushed through makeUserA1PassPremium and saved
                        // through AdaptyGateway; an inactive result reaches ProUserData only
                        // through the comparison below.
                        if (a1PassActive) {
                            ProUserData.makeUserA1PassPremium(TAG, a1PassActive)
                            AdaptyGateway.savePremiumStatus(requireActivity(), true)
                        }
                        Log.e(TAG, "A1 Pass status: $a1PassActive")
                        // Syncs ProUserData only when the stored flag differs from the server. For
                        // example, stored true and server false calls updatePremiumStatus(false);
                        // stored true and server true does nothing.
                        CoroutineScope(Dispatchers.Default).launch {
                            if(ProUserData.mIsUserA1PassPremium != a1PassActive){
                                ProUserData.updatePremiumStatus(a1PassActive)
                            }
                        }
                        val eventProps: MutableMap<String, String> = HashMap()
                        eventProps["isSuccess"] = response.isSuccessful.toString()
                        eventProps["A1PassStatus"] =
                            (response.body() as SubscriptionStatus?)?.a1PassActive.toString()
                        AnalyticsHelp.getInstance()?.logEvent("event_app_a1pass_check_status", eventProps)
                    } else {
                        // A null or unsuccessful response is only logged; no analytics event is
                        // sent for it.
                        Log.e(
                            TAG,
                            "Failed to get subscription status: " + response?.errorBody()?.string()
                        )
                    }
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().log(e.message!!)
                Log.e(TAG, "exception = " + e.message)
                // sendError is attempted only when an analytics instance exists.
                if (AnalyticsHelp.getInstance() != null) {
                    AnalyticsHelp.sendError(
                        TAG,
                        "Get Subscription status in profile API Error: " + e.message
                    )
                }
            }
        } else {
            Log.d(TAG, "user not signed in")
        }
    }
}
