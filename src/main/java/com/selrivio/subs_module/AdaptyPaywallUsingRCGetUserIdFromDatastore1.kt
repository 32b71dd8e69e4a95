/*
 * Returns the first uid the DataStore flow yields, or an empty string when none arrives;
 * requireContext needs an attached dialog.
 */
package com.selrivio.subs_module

import com.example.a1pass.DataStoreHelper
import kotlinx.coroutines.flow.firstOrNull

suspend fun AdaptyPaywallUsingRC.getUserIdFromDatastore():String{
    val flow = DataStoreHelper.getUserUid(requireContext())

    return flow.firstOrNull() ?: ""
}
