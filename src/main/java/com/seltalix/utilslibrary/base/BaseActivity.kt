/*
 * Base activity that can subscribe itself to EventBus from onCreate to onDestroy and pass plain
 * and sticky Event posts, on the main thread, to hooks that subclasses override. It also reports
 * each resume and pause to Umeng analytics. Subclasses opt in by overriding isRegisterEventBus.
 * That flag is read again in onDestroy, so it should return the same value both times. Helpers
 * make the status bar transparent and switch fitsSystemWindows on the root view of the content
 * layout.
 */
package com.seltalix.utilslibrary.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.seltalix.utilslibrary.util.Event
import com.seltalix.utilslibrary.util.ext.registerEventBus
import com.seltalix.utilslibrary.util.ext.unRegisterEventBus
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * activity基类
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * fitSystemWindow 用到的闹心的地方
     */
    private var contentViewGroup: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens only when the subclass opts in, and onDestroy checks the same flag
        // to undo it.
        if (isRegisterEventBus()) {
            registerEventBus()
        }
    }

    /**
     * 返回当前页面
     */
    fun backClick(view: View) {
        finish()
    }

    /**
     * 是否注册(true ：注册，false ：不需要)
     */
    open fun isRegisterEventBus(): Boolean {
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: Event?) {
        // Null posts are dropped, so the hooks only ever receive a non-null Event.
        event ?: return
        receiveEvent(event)
    }

    /**
     * As a sticky subscriber, this also receives the last sticky Event posted before registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onStickyEventBusCome(event: Event?) {
        event ?: return
        receiveStickyEvent(event)
    }

    /**
     * 接收到分发到事件
     * @param event
     */
    open fun receiveEvent(event: Event) {

    }

    /**
     * 接受到分发的粘性事件
     * @param event
     */
    open fun receiveStickyEvent(event: Event) {

    }

    override fun onResume() {
        super.onResume()
        // Each onResume is paired with the onPause call below so the analytics sessions stay
        // balanced.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isRegisterEventBus()) {
            unRegisterEventBus()
        }
    }

    /**
     * 全透状态栏
     */
    protected fun setStatusBarFullTransparent() {
        // From Lollipop on, the app draws a fully transparent bar itself. KitKat only gets the
        // system's translucent overlay, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)//清除透明状态栏
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)//设置系统UI元素的可见性
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)//需要设置这个 flag 才能设置状态栏颜色
            getWindow().setStatusBarColor(Color.TRANSPARENT)//设置状态栏颜色
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * 设置顶部是否留空
     * @param fitSystemWindow (true ：留下顶部bar空间，自定义的导航上移，false ：反之)
     */
    protected fun setFitSystemWindow(fitSystemWindow: Boolean) {
        // The first child of android.R.id.content is looked up once and cached, so setContentView
        // must run before the first call. Otherwise getChildAt(0) yields null and the !! below
        // throws.
        if (contentViewGroup == null) {
            val contentFrameLayout = findViewById<ViewGroup>(android.R.id.content)
            contentViewGroup = contentFrameLayout.getChildAt(0)
        }
        contentViewGroup!!.fitsSystemWindows = fitSystemWindow
    }

}
