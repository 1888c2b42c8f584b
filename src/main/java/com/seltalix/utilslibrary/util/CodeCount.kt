/*
 * Runs a sixty-second countdown for a verification-code button. It starts on construction,
 * disables the button and shows the seconds left on each tick. When it finishes, it re-enables the
 * button only if the EditText has non-blank text.
 */
package com.seltalix.utilslibrary.util

import android.content.Context
import android.os.CountDownTimer
import android.widget.Button
import android.widget.EditText
import pers.victor.ext.tt

/**
 * 发送验证码 60s 倒计时
 */
class CodeCount(private val mContext: Context, private val bt_get_code: Button, private val editText: EditText) : CountDownTimer(60000, 1000) {

    var isCounting = false

    init {
        start()
        isCounting = true
        bt_get_code.isEnabled = false
    }


    override fun onFinish() {
        bt_get_code.text = "重新获取"
        bt_get_code.isEnabled = editText.tt().isNotBlank()
        isCounting = false
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division rounds down, so 59400 ms left shows 59.
        bt_get_code.text = "已发送(${millisUntilFinished / 1000})"
    }
}
