/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.FullScreenContentCallback): events of a shown full-screen ad; every method does nothing until overridden. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
