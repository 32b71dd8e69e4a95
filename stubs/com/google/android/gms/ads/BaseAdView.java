/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.BaseAdView): the view a banner is drawn in. No banner is ever served here: loadAd reports no fill to the listener and the view stays empty. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;
    private boolean destroyed;
    private ResponseInfo responseInfo;

    protected BaseAdView(Context context) {
        super(context);
    }

    protected BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * Unlike the SDK, which throws IllegalStateException on a second call, this and setAdUnitId
     * can be called again.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest adRequest) {
        if (destroyed) {
            return;
        }
        loading = true;
        final LoadAdError error = NoFill.error();
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                responseInfo = error.getResponseInfo();
                if (adListener != null && !destroyed) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    /**
     * pause and resume do nothing in this stub; the SDK's versions pause and resume the ad view's
     * extra processing.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
