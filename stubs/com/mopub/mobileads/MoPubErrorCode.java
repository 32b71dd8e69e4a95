/* Stand-in for the MoPub SDK (com.mopub.mobileads.MoPubErrorCode): why a MoPub request failed. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    NO_CONNECTION,
    INTERNAL_ERROR
}
