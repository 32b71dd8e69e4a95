/* Stand-in for the PickiT library (com.hbisoft.pickit): the callbacks PickiT reports to. */
package com.hbisoft.pickit;

/**
 * Order of calls: for a Uri that must be copied, PickiTonUriReturned, PickiTonStartListener, some
 * PickiTonProgressUpdate calls, then PickiTonCompleteListener; for a Uri that already names a local
 * file, only PickiTonCompleteListener. All calls arrive on the main thread.
 */
public interface PickiTCallbacks {

    void PickiTonUriReturned();

    void PickiTonStartListener();

    void PickiTonProgressUpdate(int progress);

    /**
     * The five-argument form is the one PickiT calls. Implementers that know only the older
     * four-argument form override that one instead; this default hands the call on to it.
     */
    default void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider,
                                          boolean wasSuccessful, String Reason) {
        PickiTonCompleteListener(path, wasDriveFile, wasUnknownProvider, wasSuccessful);
    }

    default void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider,
                                          boolean wasSuccessful) {
    }
}
