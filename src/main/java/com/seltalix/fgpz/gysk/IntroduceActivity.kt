/*
 * Shows a bundled HTML page in the layout's content web view with zooming turned off, and offers a
 * menu action that opens GuaActivity. onDestroy detaches and tears down that web view before
 * handing over to the base class.
 */
package com.seltalix.fgpz.gysk

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup

import com.seltalix.fgpz.R
import com.seltalix.fgpz.core.BaseActivity
import kotlinx.android.synthetic.main.introduce.*

class IntroduceActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpContentView()
        setUpView()
    }

    protected fun setUpContentView() {
        setContentView(R.layout.introduce, R.string.gysk_activity, R.menu.menu_gysk, MODE_BACK)
    }

    protected fun setUpView() {
        // Colour 0 is fully transparent, so the layout's background shows behind the page.
        content.setBackgroundColor(0)
        content.settings.setSupportZoom(false)//不支持缩放
        content.settings.builtInZoomControls = false//隐藏原生的缩放控件
        content.loadUrl("file:///android_asset/introduce.html")
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.action_go -> {
                val intent = Intent()
                intent.setClass(this@IntroduceActivity, GuaActivity::class.java)
                startActivity(intent)
            }
        }
        // Every item still reaches the base handler, including after GuaActivity has been
        // launched.
        return super.onMenuItemClick(item)
    }

    override fun onDestroy() {
        // The view is removed from its parent first, so it is no longer attached while it is
        // stopped, cleared and destroyed.
        if(content != null){
            val parent = content.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(content)
            }
            content.stopLoading()
            content.settings.javaScriptEnabled = false
            content.clearHistory()
            content.clearView()
            content.removeAllViews()
            content.destroy()
        }
        super.onDestroy()
    }
}
