/*
 * Picks one entry of the result string array by the "index" extra and splits it on '#' into the
 * name, ji, ci and desc parts held in a Gua. It then shows each part in its matching view.
 */
package com.seltalix.fgpz.gysk

import android.os.Bundle

import com.seltalix.fgpz.R
import com.seltalix.fgpz.core.BaseActivity
import kotlinx.android.synthetic.main.result.*

class ResultActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpContentView()
        setUpView()
    }

    protected fun setUpContentView() {
        setContentView(R.layout.result, R.string.gysk_activity, MODE_BACK)
    }

    protected fun setUpView() {
        // When the extra is absent, 33 is used as the array position.
        val index = intent.getIntExtra("index", 33);
        val intro = resources.getStringArray(R.array.result)[index]
        // An entry must give at least four pieces after trailing empty pieces are dropped, or
        // raws[3] throws.
        var raws = intro.split("#".toRegex()).dropLastWhile({it.isEmpty()}).toTypedArray()
        val gua = Gua()
        gua.name = raws[0]
        gua.ji = raws[1]
        gua.ci = raws[2]
        gua.desc = raws[3]
        name.text = gua.name.trim()
        ji.text = gua.ji.trim()
        var citem  = ""
        var i = 0
        // For "a / b/c/d" this builds "a\nb\nc\nd", because every trimmed piece except the one at
        // position 3 gets a newline.
        for (s in  gua.ci.trim().split(*charArrayOf('/'))) {
            if(i != 3) {
                citem += s.trim()+"\n"
            }else{
                citem += s.trim()
            }
            i++
        }
        ci.text = citem
        desc.text = "        "+gua.desc.trim()
    }
}
