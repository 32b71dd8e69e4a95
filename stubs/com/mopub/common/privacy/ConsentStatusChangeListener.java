/* Stand-in for the MoPub SDK (com.mopub.common.privacy.ConsentStatusChangeListener). */
package com.mopub.common.privacy;

/**
 * Never called here, unlike MoPub.
 */
public interface ConsentStatusChangeListener {
    void onConsentStateChange(ConsentStatus oldConsentStatus, ConsentStatus newConsentStatus,
                              boolean canCollectPersonalInformation);
}
