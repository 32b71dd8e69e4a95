package com.example.artifactsdk.activity

import com.artifex.solib.SODocSaveListener

/**
 * Stores the save status in result[0] for DocViewActivityLambda71 to read; detail is ignored.
 */
class DocViewActivityLambda70(val result: IntArray) : SODocSaveListener {
    override fun onComplete(i: Int, i2: Int) {
        result[0] = i
    }
}
