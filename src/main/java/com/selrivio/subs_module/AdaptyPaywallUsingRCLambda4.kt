package com.selrivio.subs_module

import com.adapty.models.AdaptyProfile
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback

/**
 * The restore callback under the name the restore button uses; the result is handled by
 * AdaptyPaywallUsingRCExternalSyntheticLambda4.
 */
class AdaptyPaywallUsingRCLambda4(paywallDialog: AdaptyPaywallUsingRC) :
    ResultCallback<AdaptyResult<AdaptyProfile>> by AdaptyPaywallUsingRCExternalSyntheticLambda4(paywallDialog)
