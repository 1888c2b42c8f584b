/*
 * Base activity whose setContentView also wires up a toolbar from the inflated layout. Every
 * overload funnels into the four-argument form, which inflates the layout and then calls
 * setUpToolbar. The toolbar, title and menu helpers only have an effect after that call. The mode
 * decides whether the toolbar is looked up at all and whether a back icon is shown, and navigation
 * clicks finish the activity. It also offers status-bar transparency and fitsSystemWindows
 * toggling for the layout root.
 */
package com.seltalix.fgpz.core

import android.graphics.Color
import android.os.Build
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.util.StringUtils

abstract class BaseActivity : AppCompatActivity(), Toolbar.OnMenuItemClickListener {

    protected var toolbar: Toolbar? = null
    private var toolbarTitle: TextView? = null
    /**
     * First child of android.R.id.content, cached on the first setFitSystemWindow call.
     */
    private var contentViewGroup: View? = null

    companion object {
        val MODE_BACK: Int = 0
        val MODE_DRAWER: Int = 1
        val MODE_NONE: Int = 2
        val MODE_HOME: Int = 3
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        // The plain override uses no title, no menu and back mode. Here -1 means none, since title
        // and menu ids are only used when positive.
        this.setContentView(layoutResID, -1, -1, MODE_BACK)
    }

    fun setContentView(@LayoutRes layoutResID: Int, titleResId: Int, mode: Int) {
        this.setContentView(layoutResID, titleResId, -1, mode)
    }

    fun setContentView(@LayoutRes layoutResID: Int, titleResId: Int, menuId: Int = -1, mode: Int = MODE_BACK) {
        super.setContentView(layoutResID)
        setUpToolbar(titleResId, menuId, mode)
    }

    @Suppress("DEPRECATION")
    protected fun setUpToolbar(titleResId: Int, menuId: Int, mode: Int) {
        // MODE_NONE skips everything and leaves toolbar null, so later setUpMenu and setUpTitle
        // calls do nothing. MODE_DRAWER and MODE_HOME still set up the toolbar but add no
        // navigation icon.
        if (mode != MODE_NONE) {
            // The layout must contain mtoolbar and toolbar_title.
            toolbar = findViewById(R.id.mtoolbar)
            // Clears the built-in title so that only the separate toolbar_title view shows text.
            toolbar!!.title = ""
            this.toolbarTitle = findViewById(R.id.toolbar_title)
            when (mode) {
                MODE_BACK -> toolbar?.setNavigationIcon(R.drawable.ic_back)
            }
            toolbar?.setNavigationOnClickListener {
                this.onNavigationBtnClicked()
            }
            this.setUpTitle(titleResId)
            this.setUpMenu(menuId)
        }
    }

    protected fun setUpMenu(menuId: Int) {
        if (toolbar != null) {
            // The menu is cleared on every call, so a non-positive id removes any earlier menu.
            this.toolbar!!.menu.clear()
            if (menuId > 0) {
                this.toolbar!!.inflateMenu(menuId)
                this.toolbar!!.setOnMenuItemClickListener(this)
            }
        }
    }

    protected fun setUpTitle(titleResId: Int) {
        if (titleResId > 0 && toolbarTitle != null) {
            this.toolbarTitle!!.setText(titleResId)
        }
    }

    protected fun setUpTitle(title: String?) {
        if (StringUtils.isNotBlank(title) && toolbarTitle != null) {
            this.toolbarTitle!!.text = title
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return false
    }

    protected fun onNavigationBtnClicked() {
        finish()
    }

    protected fun setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Lays content out under the status bar while keeping the layout stable when system
            // bars change.
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } //4.4以下无效
    }

    /**
     * 对setFitSystemWindow的支持，主要用于预留状态栏位置
     * 如果fitSystemWindow为TRUE，则表示本Activity预留出本标题栏的高度
     * @param fitSystemWindow
     */
    protected fun setFitSystemWindow(fitSystemWindow: Boolean) {
        if (contentViewGroup == null) {
            val viewGroup = findViewById<ViewGroup>(android.R.id.content)
            contentViewGroup = viewGroup.getChildAt(0)
        }
        // Throws if the content root has no child yet, as happens when called before
        // setContentView.
        contentViewGroup!!.fitsSystemWindows = fitSystemWindow
    }
}
