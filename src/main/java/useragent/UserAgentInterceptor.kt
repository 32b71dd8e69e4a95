/*
 * Adds a User-Agent header to each request passing through this OkHttp interceptor. The header
 * joins the app id, a fixed SDK and device string built once at construction, and the company name
 * reduced to ASCII. The datastore is read again on every request, so later changes to it show up
 * in the header.
 */
package useragent

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.core.util.DeviceInformation
import com.melvinia.beacon.internal.core.util.SDKInformation
import java.text.Normalizer
import okhttp3.Interceptor
import okhttp3.Response

/**
 * User-Agent header for connections with the Beacon API.
 */
class UserAgentInterceptor(
    private val datastore: BeaconDatastore,
    deviceInformation: DeviceInformation,
    sdkInformation: SDKInformation
) : Interceptor {

    /**
     * Something like Android/4.x.x (Motorola; SM-T113NU; Android 4.3)
     */
    private val userAgent = "Android/${sdkInformation.versionName()}" +
        " (${deviceInformation.brand()}; ${deviceInformation.model()}; Android ${deviceInformation.osVersion()})"

    override fun intercept(chain: Interceptor.Chain): Response {
        // A null company name becomes an empty string, which leaves a trailing space after the
        // device part.
        val companyName = datastore.companyName?.asciiNormalized() ?: ""
        val fullUserAgent = "${datastore.appId} $userAgent $companyName"

        // header() replaces any User-Agent already set on the request instead of adding a second
        // one.
        val request = chain.request()
            .newBuilder()
            .header("User-Agent", fullUserAgent)
            .build()
        return chain.proceed(request)
    }

    private fun String.asciiNormalized(): String {
        // NFD splits an accented letter into its base letter plus a combining mark, so the filter
        // below removes only the mark: "Café" becomes "Cafe", while "ß" is dropped entirely.
        val nfdNormalizedString = Normalizer.normalize(this, Normalizer.Form.NFD)
        val unaccentedString = "[^\\x00-\\x7F]".toRegex().replace(nfdNormalizedString, "")

        return unaccentedString
    }
}
