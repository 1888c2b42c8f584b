/*
 * Inflates a layout using this ViewGroup for layout params, without attaching the view to it.
 */
package com.seltalix.utilslibrary.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 扩展类
 */

fun ViewGroup.inflate(layoutRes: Int): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}
