/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.initialization.InitializationStatus): the adapters that started, by class name. Here there are none. */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
