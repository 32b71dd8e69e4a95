package com.selrivio.subs_module

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.adapty.Adapty
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.example.artifactsdk.activity.AlignmentOrRestoreClickListener
import com.example.artifactsdk.activity.BgColorOrPurchaseClickListener
import com.example.artifactsdk.activity.DrawEventOrPlanTwoClickListener
import com.example.artifactsdk.activity.RedoOrPlanOneClickListener
import com.selrivio.subs_module.databinding.DialogAdaptyPaywallUsingRcBinding
import com.selrivio.subs_module.databinding.DialogAdaptyPaywallUsingRcBindingImpl
import com.selrivio.subs_module.model.ProUserData
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/**
 * The paywall screen of one placement, shown full screen. The placement id comes in the
 * arguments under "placement_id". Its paywall must already sit in [paywalls]; otherwise the user
 * is told it is not ready, it is asked for again and the screen closes. With a paywall, its
 * products are loaded and the remote config builds the screen: two plans to pick from, purchase,
 * restore and the terms link.
 */
class AdaptyPaywallUsingRC : DialogFragment() {
    val TAG = "AdaptyPaywallUsingRC"

    lateinit var binding: DialogAdaptyPaywallUsingRcBinding

    /** Set when the close button dismisses the screen. */
    var isAdaptyClosedTriggered = false

    private var products: List<AdaptyPaywallProduct> = emptyList()

    /** Run when the screen goes away: onPurchased if the user is premium by then, else onClosed. */
    var onPurchased: (() -> Unit)? = null
    var onClosed: (() -> Unit)? = null

    /** The picked plan, 1 or 2. */
    private var selectedPlan = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_adapty_paywall_using_rc, container, false)
        binding = DialogAdaptyPaywallUsingRcBindingImpl(null, root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivClose.setOnClickListener(AdaptyPaywallUsingRCExternalSyntheticLambda1(this, 0))
        binding.planOne.root.setOnClickListener(RedoOrPlanOneClickListener(this, 1))
        binding.planTwo.root.setOnClickListener(DrawEventOrPlanTwoClickListener(this, 1))
        binding.btnContinue.setOnClickListener(BgColorOrPurchaseClickListener(this, 1))
        binding.tvRestore.setOnClickListener(AlignmentOrRestoreClickListener(this, 1))
        binding.progress.visibility = View.VISIBLE

        val placementId = requireArguments().getString("placement_id").orEmpty()
        val paywall = paywalls[placementId]
        if (paywall == null) {
            Toast.makeText(requireContext(), "Paywall is not ready,Please try after sometime", Toast.LENGTH_SHORT).show()
            Adapty.getPaywall(placementId, AdaptyPaywallUsingRCExternalSyntheticLambda0(this, placementId))
            dismissAllowingStateLoss()
            return
        }
        Adapty.logShowPaywall(paywall)
        Adapty.getPaywallProducts(paywall, AdaptyPaywallUsingRCExternalSyntheticLambda2(this, paywall))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (ProUserData.isPremium) onPurchased?.invoke() else onClosed?.invoke()
    }

    /**
     * Logs an Adapty failure and reports it to analytics.
     */
    fun handleError(error: AdaptyError) {
        Log.e(TAG, "Adapty error ${error.adaptyErrorCode}: ${error.message}")
        AnalyticsHelp.getInstance()?.sendError(TAG, "Adapty Error: ${error.adaptyErrorCode} ${error.message}")
    }

    /**
     * Builds the screen from the remote config and the loaded products: the first two products
     * become the plans (a second card only when there is a second product), the first is picked,
     * and the terms text opens the config's link. A config without that link throws.
     */
    fun adaptyUIManage(remoteConfigString: String, products: List<AdaptyPaywallProduct>) {
        val data = Data(JSONObject(remoteConfigString).getString("termsAndConditionLink"))
        this.products = products
        val plans = listOf(binding.planOne, binding.planTwo)
        for ((index, plan) in plans.withIndex()) {
            val product = products.getOrNull(index)
            plan.root.visibility = if (product == null) View.GONE else View.VISIBLE
            if (product != null) {
                plan.tvPlanName.text = product.localizedTitle
                plan.tvPlanPrice.text = product.price.localizedString
            }
        }
        binding.tvTerms.setOnClickListener(AdaptyPaywallUsingRCExternalSyntheticLambda5(data, this))
        togglePlan(1)
    }

    /**
     * Picks plan 1 or 2 and marks its card.
     */
    fun togglePlan(plan: Int) {
        selectedPlan = plan
        binding.planOne.rbPlan.isChecked = plan == 1
        binding.planTwo.rbPlan.isChecked = plan == 2
    }

    /**
     * Buys the product of the picked plan; the result comes to
     * AdaptyPaywallUsingRCExternalSyntheticLambda3. Throws when that plan has no product.
     */
    fun makePurchase() {
        val mProduct = Ref.ObjectRef<AdaptyPaywallProduct>()
        mProduct.element = products[selectedPlan - 1]
        binding.progress.visibility = View.VISIBLE
        Adapty.makePurchase(requireActivity(), mProduct.element, AdaptyPaywallUsingRCExternalSyntheticLambda3(this, mProduct))
    }

    /** Told when the paywall is closed by its close button, so an interstitial can follow. */
    interface AdsADClickListener {
        fun showInterAds()
    }

    companion object {
        /** Loaded paywalls by placement id. */
        val paywalls: MutableMap<String, AdaptyPaywall> = HashMap()

        var adsADClickListener: AdsADClickListener? = null
    }
}
