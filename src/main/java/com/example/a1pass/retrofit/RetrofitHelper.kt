/*
 * Builds one shared Retrofit client for RestInterface on first use, with the repository's base
 * URL, an OkHttp client that logs full bodies, and kotlinx JSON conversion.
 */
package com.example.a1pass.retrofit

import android.util.Log
import com.example.a1pass.A1PassRepository
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

object RetrofitHelper {
         /**
          * Lazy, so the base URL is read once, at first access; later changes to it never reach
          * this instance.
          */
         val restInterface: RestInterface by lazy {
             Retrofit.Builder()
                 .baseUrl(A1PassRepository.baseUrl())
                 .callFactory(OkHttpClient.Builder().also {
                     // Passes each request on unchanged.
                     it.addInterceptor { chain -> chain.proceed(chain.request()) }
                     val logging = HttpLoggingInterceptor { message -> Log.d("OkHttp", message) }
                     logging.level = HttpLoggingInterceptor.Level.BODY
                     it.addInterceptor(logging)
                     // Connecting may take up to 30 s; each read or write up to 20 s.
                     it.connectTimeout(30, TimeUnit.SECONDS)
                     it.readTimeout(20, TimeUnit.SECONDS)
                     it.writeTimeout(20, TimeUnit.SECONDS)
                 }.build())
                 .addConverterFactory(Json.asConverterFactory("application/json".toMediaType()))
                 .build()
                 .create(RestInterface::class.java)
         }
}
