/*
 * Vibrates the device once for a given number of milliseconds: from Android 8.0 (API 26) it uses a
 * one-shot VibrationEffect at default amplitude, and before that the older duration-only call.
 */
package com.seltalix.fgpz.common

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

object VibrateUtils {

    /**
     * 震动 milliseconds 毫秒
     */
    @Suppress("DEPRECATION")
    fun vibrate(context: Context, milliseconds: Long) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(milliseconds)
        }
    }
}
