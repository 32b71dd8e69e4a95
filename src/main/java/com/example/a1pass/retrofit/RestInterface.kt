/*
 * Declares the four calls A1PassRepository enqueues: one GET that sends the email as a query
 * parameter, and three PUTs that send a model object as the request body and get back
 * RetrofitGeneralResponse.
 */
package com.example.a1pass.retrofit

import com.example.a1pass.models.Login
import com.example.a1pass.models.Purchase
import com.example.a1pass.models.PurchaseRestore
import com.example.a1pass.models.SubscriptionStatus
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * The A1 Pass REST API, relative to the base URL.
 */
interface RestInterface {
    /**
     * Paths have no leading slash, so Retrofit appends them to the base URL's path, which ends in
     * a slash.
     */
    @GET("subscription/status")
    fun getSubscriptionStatus(@Query("email") email: String): Call<SubscriptionStatus>

    @PUT("user/login")
    fun putSaveLogin(@Body login: Login): Call<RetrofitGeneralResponse>

    @PUT("purchase")
    fun putSavePurchase(@Body purchase: Purchase): Call<RetrofitGeneralResponse>

    @PUT("purchase/restore")
    fun putUpdatePurchase(@Body purchaseRestore: PurchaseRestore): Call<RetrofitGeneralResponse>
}
