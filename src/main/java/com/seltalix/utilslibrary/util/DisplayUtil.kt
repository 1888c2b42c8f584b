package com.seltalix.utilslibrary.util

import android.content.Context

object DisplayUtil {

    /**
     * dp 转 px, rounded to the nearest pixel
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * px 转 sp
     */
    @Suppress("DEPRECATION")
    fun px2sp(context: Context, pxValue: Float): Float {
        return pxValue / context.resources.displayMetrics.scaledDensity
    }

    /**
     * 屏幕宽度（px）
     */
    fun getDisplayWidthPixels(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }
}
