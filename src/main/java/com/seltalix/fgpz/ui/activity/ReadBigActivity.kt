/*
 * Shows one BookBigEntity, passed in the intent, as a web page in a WebView, with reader settings,
 * in-page search, auto-scroll and a saved reading position. Setting changes arrive as MessageEvent
 * codes in onMessageEvent. They come from EventBus while the activity is started, or from direct
 * calls in setUpView that apply saved preferences. onPause stores the scroll offset under the
 * entity id plus "last", and scr restores it once the page finishes loading and again on resume.
 * Each pause also inserts a BookBigReadHis record through BookBigDaoUtil.
 */
package com.seltalix.fgpz.ui.activity

import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.Keys
import com.seltalix.fgpz.common.util.PreferencesUtils
import com.seltalix.fgpz.common.util.ToastUtils
import com.seltalix.fgpz.db.BookBigDaoUtil
import com.seltalix.fgpz.entity.BookBigEntity
import com.seltalix.fgpz.entity.BookBigReadHis
import com.seltalix.fgpz.entity.MessageEvent
import com.seltalix.fgpz.widget.ReadSetingPopWin
import com.seltalix.utilslibrary.base.BaseActivity

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.victor.ext.spGetInt
import pers.victor.ext.spSetInt
import pers.victor.ext.toast

class ReadBigActivity : BaseActivity() {

    /**
     * Last text entered in the find dialog, searched for in wvAbout.
     */
    private var findString: String? = null
    /**
     * The same WebView as R.id.wv_about_h; findString searches through this field, which is
     * assigned in onCreate before setUpView runs.
     */
    private var wvAbout: WebView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_big_web)
        wvAbout = findViewById(R.id.wv_about_h)
        // Each tap builds a fresh ReadSetingPopWin and stores it in readSetingPopWin, so later
        // dismiss calls reach the most recent popup.
        findViewById<ImageButton>(R.id.fab_to_setting).setOnClickListener {
            readSetingPopWin = ReadSetingPopWin(this)
            readSetingPopWin?.run {
                showAtLocation(findViewById<WebView>(R.id.wv_about_h), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            }
        }
        findViewById<ImageButton>(R.id.fab_to_bak).setOnClickListener {
            finish()
        }
        setUpView()
        setStatusBarFullTransparent()
        setFitSystemWindow(true)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first steps through the WebView's page history; only when there is no history left
        // does it fall through to the normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.wv_about_h).canGoBack()) {
            findViewById<WebView>(R.id.wv_about_h).goBack() //goBack()表示返回WebView的上一页面
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun setUpView() {
        // The entity comes from the "param" parcelable extra; when it is missing the activity
        // closes and returns before load() dereferences chap with !!.
        chap = intent.getParcelableExtra("param")
        if (chap == null) {
            finish()
            toast("获取数据失败，请联系开发者进行反馈")
            return
        }
        // A transparent WebView background lets the cl_parent color set by event code 2 show
        // behind the page.
        findViewById<WebView>(R.id.wv_about_h).setBackgroundColor(0)
        val webSettings: WebSettings = findViewById<WebView>(R.id.wv_about_h).getSettings()
        webSettings.setSupportZoom(true)
        webSettings.setBuiltInZoomControls(false)
        webSettings.setJavaScriptEnabled(true)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        webSettings.setDefaultTextEncodingName("UTF-8") //设置默认为utf-8
        webSettings.setDisplayZoomControls(false)
        webSettings.setDomStorageEnabled(true)
        webSettings.setAppCacheEnabled(true)
        load()
        findViewById<Button>(R.id.fab_to_top).setOnClickListener {
            findViewById<WebView>(R.id.wv_about_h).scrollTo(0, 0)
        }
        findViewById<WebView>(R.id.wv_about_h).setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // The saved position is restored at 100% progress, so the page content is present
                // to scroll into; scr also runs from onResume.
                if (newProgress == 100) {
                    scr()
                }

            }
        })
        search()
        // Saved settings are applied by calling the handler directly, because EventBus is only
        // registered in onStart; the default value 50 becomes an initial scale of 250 through code
        // 1.
        onMessageEvent(
                MessageEvent(
                        1,
                        PreferencesUtils.getInt(this, Keys.BIG_INITSACLES, 50)
                        ))
        // The stored value is a color resource id, defaulting to R.color.bg4, which code 2
        // resolves through resources.
        onMessageEvent(
                MessageEvent(
                        2,
                        PreferencesUtils.getInt(this, Keys.BIG_READ_BG, R.color.bg4)
                        ))
        findViewById<WebView>(R.id.wv_about_h).setOnClickListener {

        }
    }

    private fun search() {
        // Results of the findAllAsync call in findString arrive here. On any match the settings
        // popup is dismissed and the search panel is shown; otherwise a toast reports no match.
        findViewById<WebView>(R.id.wv_about_h).setFindListener { activeMatchOrdinal, numberOfMatches, isDoneCounting ->
            if (numberOfMatches > 0) {
                if (readSetingPopWin?.isShowing == true) {
                }
                readSetingPopWin?.dismiss()
                findViewById<LinearLayout>(R.id.search_panel).visibility = View.VISIBLE
            } else {
                ToastUtils.show(this, "没有找到匹配内容")
            }
        }
        findViewById<ImageView>(R.id.search_panel_previous).setOnClickListener {
            // findNext(false) moves to the previous match and findNext(true) to the next.
            findViewById<WebView>(R.id.wv_about_h).findNext(false)
        }
        findViewById<ImageView>(R.id.search_panel_next).setOnClickListener {
            findViewById<WebView>(R.id.wv_about_h).findNext(true)
        }
        findViewById<ImageView>(R.id.search_panel_close).setOnClickListener {
            // Closing hides the panel and clears the match highlights from the page.
            findViewById<LinearLayout>(R.id.search_panel).visibility = View.GONE
            findViewById<WebView>(R.id.wv_about_h).clearMatches()
        }
    }

    private fun load() {
        findViewById<WebView>(R.id.wv_about_h).loadUrl(chap!!.url)
    }


    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so events posted while the activity is
        // stopped are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Codes: 1 sets the initial scale to value times 5 percent (50 gives 250), 2 sets the
        // parent background from a color resource id, 3 opens the find dialog, 4 and 5 only show a
        // toast, 6 and 8 restart auto-scroll, 7 stops it, and 17 shows a new settings popup. Other
        // codes are ignored.
        when (messageEvent.code) {
            1 -> findViewById<WebView>(R.id.wv_about_h).setInitialScale(
                    (messageEvent.`object` as Int) * 5)
            2 -> findViewById<ConstraintLayout>(R.id.cl_parent).setBackgroundColor(
                    resources.getColor((messageEvent
                            .`object` as Int)))
            3 -> findString()
            4 -> pageNext()
            5 -> pagePre()

            6 -> {
                // Removing before posting keeps a single auto-scroll loop running; posting without
                // removing would start a second loop and double the speed.
                handler.removeCallbacks(updateThread)
                handler.post(updateThread)
            }
            7 -> handler.removeCallbacks(updateThread)
            8 -> {
                handler.removeCallbacks(updateThread)
                handler.post(updateThread)
            }
            17 -> {
                readSetingPopWin = ReadSetingPopWin(this)
                readSetingPopWin?.run {
                    showAtLocation(findViewById<WebView>(R.id.wv_about_h), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
                }
            }
        }
    }

    private fun findString() {
        readSetingPopWin?.dismiss()
        // The positive button submits the input; the search runs asynchronously and its result
        // comes back through the find listener set in search().
        MaterialDialog(this).show {
            input(hintRes = R.string.find_tip) { _, text ->
                findString = text.toString()
                wvAbout?.findAllAsync(findString + "")
            }
            positiveButton(R.string.sure)
        }
    }

    private var index: Int = 0
    private fun pageNext() {

        toast("龙藏模块内该功能暂不可用")

    }

    private fun pagePre() {

        toast("龙藏模块内该功能暂不可用")
    }

    private var chap: BookBigEntity? = null
    private var readSetingPopWin: ReadSetingPopWin? = null

    override fun onResume() {
        super.onResume()
        scr()
    }

    fun scr() {
        // The key is the chap id as text plus "last", matching what onPause writes; a stored value
        // of 0 or less leaves the view where it is.
        val last: Int = spGetInt(chap?.id.toString() + "last")
        if (last > 0) {
            findViewById<WebView>(R.id.wv_about_h).scrollTo(0, last)
        }
    }

    internal var handler: Handler = Handler()
    /**
     * Scrolls down 1 px per run and reschedules itself until the visible bottom (height plus
     * scrollY) equals the scaled content height. The delay is 100 minus (BIG_AUTO times 5 plus
     * 40). With the default 1, auto is 45 and each step waits 55 ms; a setting of 10 gives 10 ms.
     */
    private val updateThread = object : Runnable {
        override fun run() {
            if (findViewById<WebView>(R.id.wv_about_h).getContentHeight() * findViewById<WebView>(R.id.wv_about_h
                            ).getScale() != (findViewById<WebView>(R.id.wv_about_h).getHeight() + findViewById<WebView>(
                            R.id.wv_about_h).getScrollY()).toFloat()) {
                findViewById<WebView>(R.id.wv_about_h).scrollBy(0, 1)
                val auto = (PreferencesUtils.getInt(this@ReadBigActivity,
                        Keys.BIG_AUTO, 1)) * 5 + 40
                handler.postDelayed(this, (100 - auto).toLong())
            }
        }
    }

    override fun onPause() {
        super.onPause()

        var scrollY = 0
        // The position is kept only if more than 20 px of scaled content remain below the view;
        // near the end 0 is saved, so the next opening starts at the top. Example: content 5000 at
        // scale 1, height 1000 and scrollY 3990 leave 10, so 0 is stored.
        if (findViewById<WebView>(R.id.wv_about_h).getContentHeight() * findViewById<WebView>(R.id.wv_about_h
                        ).getScale() - (findViewById<WebView>(R.id.wv_about_h).getHeight() + findViewById<WebView>(
                        R.id.wv_about_h).getScrollY()) > 20) {
            scrollY = findViewById<WebView>(R.id.wv_about_h).getScrollY()

        }

        spSetInt(chap?.id.toString() + "last", scrollY)
        // Each pause inserts a history record copied field by field from chap and stamped with the
        // current date.
        val readHis = BookBigReadHis()
        readHis.id = chap?.id?.toLong()
        readHis.name = chap?.name
        readHis.url = chap?.url
        readHis.partId = chap?.partId
        readHis.date = Date()
        readHis.author = chap?.author
        readHis.size = chap?.size
        readHis.bu = chap?.bu
        readHis.ce = chap?.ce
        BookBigDaoUtil.insert(this, readHis)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any pending auto-scroll step, so the loop does not keep running against this
        // activity's views after destruction.
        handler.removeCallbacks(updateThread)
    }

}
