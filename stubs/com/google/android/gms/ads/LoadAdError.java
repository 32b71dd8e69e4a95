/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.LoadAdError): the error a failed ad load reports. */
package com.google.android.gms.ads;

import java.util.UUID;

public final class LoadAdError extends AdError {
    private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, String domain, AdError cause, ResponseInfo responseInfo) {
        super(code, message, domain, cause);
        this.responseInfo = responseInfo;
    }

    /** The answer every request gets here: no ad source is set up, so nothing fills it. */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill", AdRequest.ERROR_DOMAIN, null,
                new ResponseInfo(UUID.randomUUID().toString(), ""));
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    @Override
    public String toString() {
        return "{ \"Code\": " + getCode() + ", \"Message\": \"" + getMessage() + "\", \"Domain\": \"" + getDomain()
                + "\", \"Response Info\": " + (responseInfo == null ? "\"null\"" : responseInfo.toString()) + " }";
    }
}
