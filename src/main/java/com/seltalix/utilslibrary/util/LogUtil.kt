/*
 * Logs a message at error level under the fixed LogUtil tag.
 */
package com.seltalix.utilslibrary.util

import android.util.Log

object LogUtil {
    private const val TAG = "LogUtil"

    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
