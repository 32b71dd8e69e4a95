/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.OnAdInspectorClosedListener): told when the ad inspector closes, with the error if it could not open. */
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
