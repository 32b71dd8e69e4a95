/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdLoader): loads native ads. No native ad is ever served here: each load reports no fill to the ad listener. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final Context context;
    private final String adUnitId;
    /**
     * The listener given to forNativeAd, like the native ad options, is kept but never used here;
     * the SDK hands each loaded NativeAd to that listener.
     */
    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    private final AdListener adListener;
    private final NativeAdOptions nativeAdOptions;
    private int pending;

    private AdLoader(Builder builder) {
        this.context = builder.context;
        this.adUnitId = builder.adUnitId;
        this.nativeAdLoadedListener = builder.nativeAdLoadedListener;
        this.adListener = builder.adListener;
        this.nativeAdOptions = builder.nativeAdOptions;
    }

    public boolean isLoading() {
        return pending > 0;
    }

    public void loadAd(AdRequest adRequest) {
        loadAds(adRequest, 1);
    }

    /** Each of the requested ads comes back empty, one failure report per ad. */
    public void loadAds(AdRequest adRequest, int maxNumberOfAds) {
        int count = Math.max(1, Math.min(maxNumberOfAds, 5));
        for (int i = 0; i < count; i++) {
            pending++;
            NoFill.reportTo(adListener, new Runnable() {
                @Override
                public void run() {
                    pending--;
                }
            });
        }
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        private AdListener adListener;
        private NativeAdOptions nativeAdOptions;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.nativeAdOptions = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
