/*
 * Callbacks a storage scan uses to report completion and granted permission.
 */
package com.dalvonex.docreadermain.app.storagedata;

public interface DataFetchListener {

    void onDataRefreshComplete();

    void onPermissionGranted(String tag);
}
