/* Stand-in for the document SDK's save callback (com.artifex.solib.SODocSaveListener). */
package com.artifex.solib;

/** Told once a save has ended: result 0 means saved, anything else failed; err is a detail code. */
public interface SODocSaveListener {
    void onComplete(int result, int err);
}
