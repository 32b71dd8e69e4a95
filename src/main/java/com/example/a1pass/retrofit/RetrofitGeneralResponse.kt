/*
 * Carries one optional message from a JSON response; it stays null when the key is absent.
 */
package com.example.a1pass.retrofit

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
@Keep
class RetrofitGeneralResponse : java.io.Serializable{
    @SerializedName("message")
    var message:String?=null
}
