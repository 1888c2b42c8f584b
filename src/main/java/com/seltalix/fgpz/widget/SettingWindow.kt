package com.seltalix.fgpz.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The root view of layout/setting_panel.
 */
class SettingWindow(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
