package com.example.a1pass

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.datastore.preferences.core.edit
import com.example.a1pass.DataStoreHelper.dataStore
import com.example.a1pass.models.Login
import com.example.a1pass.models.Purchase
import com.example.a1pass.models.PurchaseRestore
import com.example.a1pass.models.SubscriptionStatus
import com.example.a1pass.retrofit.RetrofitHelper
import com.selrivio.subs_module.model.ProUserData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Calls to the A1 Pass server. Results arrive on the main thread.
 */
object A1PassRepository {
    private const val TAG = "A1PassRepository"

    /**
     * Retrofit hands results to the main thread only on a device's runtime; this makes it so
     * wherever the app runs.
     */
    private val mainHandler: Handler
        get() = Handler(Looper.getMainLooper())

    /**
     * System property that overrides the server address, e.g. http://127.0.0.1:8080/.
     */
    const val BASE_URL_PROPERTY = "a1pass.base_url"

    /**
     * The server address: the system property when set, otherwise the string resource
     * a1pass_base_url. A missing address fails loudly rather than reaching some default host.
     */
    fun baseUrl(): String {
        System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() }?.let { return withSlash(it) }
        val context = currentApplication()
            ?: throw IllegalStateException("A1 Pass base URL: no application and no $BASE_URL_PROPERTY")
        val id = context.resources.getIdentifier("a1pass_base_url", "string", context.packageName)
        if (id == 0) {
            throw IllegalStateException("A1 Pass base URL: set the a1pass_base_url string or $BASE_URL_PROPERTY")
        }
        return withSlash(context.getString(id))
    }

    private fun withSlash(url: String): String = if (url.endsWith("/")) url else "$url/"

    private fun currentApplication(): Context? {
        return try {
            Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication")
                .invoke(null) as Application?
        } catch (e: Exception) {
            null
        }
    }

    /**
     * callback gets the response, or null when the server could not be reached.
     */
    fun getSubscriptionStatus(email: String, callback: (Response<SubscriptionStatus>?) -> Unit) {
        RetrofitHelper.restInterface.getSubscriptionStatus(email).enqueue(object : Callback<SubscriptionStatus> {
            override fun onResponse(call: Call<SubscriptionStatus>, response: Response<SubscriptionStatus>) {
                mainHandler.post { callback(response) }
            }

            override fun onFailure(call: Call<SubscriptionStatus>, t: Throwable) {
                Log.e(TAG, "getSubscriptionStatus failed: " + t.message)
                mainHandler.post { callback(null) }
            }
        })
    }

    /**
     * A login the server saved leaves its identifier in DataStore (USER_UID): the next login
     * sends it as previousIdentifier, and a restore with nobody signed in uses it.
     */
    fun putSaveLogin(login: Login, callback: (Response<*>) -> Unit) {
        RetrofitHelper.restInterface.putSaveLogin(login).enqueue(responseOnly("putSaveLogin") { response ->
            val context = currentApplication()
            if (response.isSuccessful && context != null) {
                CoroutineScope(Dispatchers.IO).launch {
                    context.dataStore.edit { it[DataStoreHelper.USER_UID] = login.identifier }
                }
            }
            callback(response)
        })
    }

    fun putSavePurchase(purchase: Purchase, callback: (Response<*>) -> Unit) {
        RetrofitHelper.restInterface.putSavePurchase(purchase).enqueue(responseOnly("putSavePurchase", callback))
    }

    fun putUpdatePurchase(purchaseRestore: PurchaseRestore, callback: (Response<*>) -> Unit) {
        RetrofitHelper.restInterface.putUpdatePurchase(purchaseRestore).enqueue(responseOnly("putUpdatePurchase", callback))
    }

    /**
     * A failed call is only logged; callback runs for answers of the server.
     */
    private fun <T> responseOnly(name: String, callback: (Response<*>) -> Unit): Callback<T> {
        return object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                mainHandler.post { callback(response) }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                Log.e(TAG, "$name failed: " + t.message)
            }
        }
    }

    /**
     * Stores the A1 Pass state the server reported, and updates the user's premium state when
     * it differs from the stored one.
     */
    suspend fun getSubscriptionStatusFromA1Pass(context: Context, a1PassActive: Boolean) {
        val stored = context.dataStore.data.first()[DataStoreHelper.A1_PASS_STATUS]
        context.dataStore.edit {
            it[DataStoreHelper.A1_PASS_STATUS] = a1PassActive
        }
        if (stored != a1PassActive || ProUserData.mIsUserA1PassPremium != a1PassActive) {
            ProUserData.updatePremiumStatus(a1PassActive)
        }
    }
}
