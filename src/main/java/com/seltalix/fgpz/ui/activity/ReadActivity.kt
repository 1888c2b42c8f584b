/*
 * Shows one chapter of a book as a web page in a WebView and lets the reader page between
 * chapters, search the text, zoom, change the background and auto-scroll. onCreate reads the book
 * and chapter from the intent, and setUpView then fetches fresh book data, loads the chapter URL
 * and finds the chapter's place in the matching chapter list. Commands from the settings popup
 * arrive as MessageEvent codes through EventBus between onStart and onStop, and setUpView also
 * calls onMessageEvent directly to apply saved settings. The scroll position is saved per chapter
 * in onPause and restored by scr once the page finishes loading and on resume.
 */
package com.seltalix.fgpz.ui.activity

import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.webkit.WebChromeClient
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
import com.seltalix.fgpz.common.UserToken
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.common.network.ApiResponse
import com.seltalix.fgpz.common.network.ResponseWrapper
import com.seltalix.fgpz.common.util.PreferencesUtils
import com.seltalix.fgpz.common.util.ToastUtils
import com.seltalix.fgpz.db.BookDaoUtil
import com.seltalix.fgpz.entity.Book
import com.seltalix.fgpz.entity.Chapter
import com.seltalix.fgpz.entity.MessageEvent
import com.seltalix.fgpz.entity.ReadHis
import com.seltalix.fgpz.widget.TakePhotoPopWin
import com.seltalix.utilslibrary.base.BaseActivity
import com.calvevan.lslx.commons.network.NetworkScheduler

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.victor.ext.spGetInt
import pers.victor.ext.spSetInt
import pers.victor.ext.toast

/**
 * The WebView with id wv_about_h is looked up again at each use; the webView field holds the same
 * view and is used only by findString.
 */
class ReadActivity : BaseActivity() {

    var book: Book? = null
    var chapter: Chapter? = null
    /**
     * Stays null until bookInfo succeeds, or when the chapter's ctype is not 1, 2 or 3, so paging
     * is blocked until then.
     */
    private var chapterList: List<Chapter>? = null
    private var takePhotoPopWin: TakePhotoPopWin? = null
    private var findString: String? = null
    private var currentIndex: Int = 0
    var webView: WebView? = null
    /**
     * Counts taps on the scroll-to-top button and is shown as that button's label.
     */
    private var readCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_big_web)
        book = intent.getParcelableExtra("book")
        chapter = intent.getParcelableExtra("chapter")
        // Without a chapter there is no URL to load, so the activity closes.
        if (null == chapter) {
            finish()
            "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u5f00\u53d1\u8005\u8fdb\u884c\u53cd\u9988".toast()
        }
        webView = findViewById(R.id.wv_about_h)
        setUpView()

        setStatusBarFullTransparent()
        setFitSystemWindow(true)


    }

    /**
     * Created while the activity is being built, so the runnable runs on the main thread where the
     * WebView may be touched.
     */
    internal var handler = Handler()
    /**
     * Scrolls one pixel per tick and reposts itself until the visible bottom (height plus scrollY)
     * equals the scaled content height; codes 6 and 8 start it, and code 7 and onDestroy stop it.
     */
    internal var updateThread: Runnable = object : Runnable {
        override fun run() {
            //判断滚动条是否到底
            if (findViewById<WebView>(R.id.wv_about_h).contentHeight.toFloat() * findViewById<WebView>(R.id.wv_about_h).getScale()
                != (findViewById<WebView>(R.id.wv_about_h).height + findViewById<WebView>(R.id.wv_about_h).getScrollY()).toFloat()) {
                findViewById<WebView>(R.id.wv_about_h).scrollBy(0, 1)
                // The speed setting shortens the delay: with the default 1, auto is 45 and the
                // next tick comes after 55 ms; with 4 it is 60 and the delay is 40 ms.
                val auto = 40 + PreferencesUtils.getInt(this@ReadActivity, Keys.AUTO, 1) * 5
                handler.postDelayed(this, (100 - auto).toLong())
            }
        }
    }


    private fun setUpView() {
        book?.id?.run {
            // Refreshes the book from the server; on success the chapter URL is loaded and
            // currentIndex is set, and on failure the activity closes.
            ApiClient.instance.service.bookInfo(this,UserToken.userId)
                    .compose(NetworkScheduler.compose())
                    .subscribe(object : ApiResponse<Book>(this@ReadActivity,true) {
                        override fun result(data: ResponseWrapper<Book>) {
                            if (data.isOk){
                                data.data?.run {
                                    book = this
                                    load()
                                }

                                // ctype picks which of the book's three chapter lists the current
                                // chapter belongs to.
                                when(chapter?.ctype){
                                    1->{
                                        chapterList=book?.chapterEntityList
                                    }
                                    2->{
                                        chapterList=book?.pyChapterEntityList
                                    }
                                    3->{
                                        chapterList=book?.xxChapterEntityList
                                    }
                                }
                                // Matches by id; if no entry matches, currentIndex stays 0.
                                chapterList?.forEachIndexed { index, chapter ->
                                    if (chapter.id == this@ReadActivity.chapter?.id) {
                                        currentIndex = index
                                    }
                                }


                            }else{
                                finish()
                            }
                        }

                    })
        }

        findViewById<ImageButton>(R.id.fab_to_setting).setOnClickListener {
            takePhotoPopWin = TakePhotoPopWin(this@ReadActivity)
            takePhotoPopWin?.run {
                showAtLocation(findViewById<View>(R.id.wv_about_h), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            }
        }

        findViewById<ImageButton>(R.id.fab_to_bak).setOnClickListener {
            finish()
        }
        // A transparent WebView lets the cl_parent background set by event code 2 show through.
        findViewById<WebView>(R.id.wv_about_h).setBackgroundColor(0) // 设置背景色
        val mWebSettings = findViewById<WebView>(R.id.wv_about_h).settings
        mWebSettings.setSupportZoom(true)
        mWebSettings.builtInZoomControls = false
        mWebSettings.javaScriptEnabled = true
        mWebSettings.javaScriptCanOpenWindowsAutomatically = true
        mWebSettings.defaultTextEncodingName = "UTF-8"
        mWebSettings.displayZoomControls = false
        mWebSettings.domStorageEnabled = true
        mWebSettings.setAppCacheEnabled(true)
        findViewById<Button>(R.id.fab_to_top).text = 0.toString()

        findViewById<Button>(R.id.fab_to_top).setOnClickListener {
            readCount++
            findViewById<Button>(R.id.fab_to_top).text = readCount.toString()
            findViewById<WebView>(R.id.wv_about_h).scrollTo(0, 0)
        }

        // Restoring the scroll position has to wait until progress reaches 100, because an
        // unfinished page is too short to scroll to the saved offset.
        findViewById<WebView>(R.id.wv_about_h).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, progress: Int) {
                if (progress == 100) {
                    scr()
                }
            }
        }

        search()
        //应用保存的缩放比例和阅读背景

        onMessageEvent(MessageEvent(1, PreferencesUtils.getInt(this, Keys.INITSACLES, 50)))
        onMessageEvent(MessageEvent(2, PreferencesUtils.getInt(this,Keys.READ_BG,R.color.bg4)))

        findViewById<WebView>(R.id.wv_about_h).setOnClickListener {
        }
    }

    private fun search() {
        // findAllAsync in findString reports here; any match hides the popup and shows the panel
        // whose buttons step through the matches.
        findViewById<WebView>(R.id.wv_about_h).setFindListener { activeMatchOrdinal, numberOfMatches, isDoneCounting ->
            if (numberOfMatches > 0) {
                takePhotoPopWin?.run {
                    isShowing
                }
                takePhotoPopWin?.dismiss()
                findViewById<LinearLayout>(R.id.search_panel).visibility=View.VISIBLE

            } else {
                ToastUtils.show(this,"\u6ca1\u6709\u627e\u5230\u5339\u914d\u5185\u5bb9")
            }

        }
        findViewById<ImageView>(R.id.search_panel_previous).setOnClickListener(View.OnClickListener { findViewById<WebView>(R.id.wv_about_h).findNext(false) })

        findViewById<ImageView>(R.id.search_panel_next).setOnClickListener(View.OnClickListener { findViewById<WebView>(R.id.wv_about_h).findNext(true) })

        // Clearing the matches removes the highlights left by findAllAsync.
        findViewById<ImageView>(R.id.search_panel_close).setOnClickListener(View.OnClickListener {
            findViewById<LinearLayout>(R.id.search_panel).visibility=View.GONE
            findViewById<WebView>(R.id.wv_about_h).clearMatches()
        })
    }

    /**
     * Used for the first load and for every chapter change, so pageNext and pagePre only have to
     * replace chapter first.
     */
    fun load() {
        chapter?.url?.run {
            this@ReadActivity.findViewById<WebView>(R.id.wv_about_h).loadUrl(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // Pairs with the unregister in onStop, so events reach this screen only while it is
        // visible.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // 1 sets zoom (value times 5), 2 sets the background from a color resource id, 3 opens
        // search, 4 and 5 move to the next and previous chapter, 6 and 8 restart auto-scroll, 7
        // stops it, and 17 reopens the settings popup.
        when (event.code) {
            1 -> {
                val progress = event.`object` as Int
                findViewById<WebView>(R.id.wv_about_h).setInitialScale(progress * 5)

            }
            2->{
                val color = event.`object` as Int
                findViewById<ConstraintLayout>(R.id.cl_parent).setBackgroundColor(resources.getColor(color))
            }
            5 -> {
                pagePre()
            }
            4 -> {
                pageNext()
            }
            17 -> {
                takePhotoPopWin = TakePhotoPopWin(this)
                takePhotoPopWin?.run {
                    showAtLocation(findViewById<View>(R.id.wv_about_h), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
                }
            }
            3 -> {
                findString()
            }
            6 -> {
                // Removing first stops a second chain of ticks from starting, which would double
                // the scroll speed.
                handler.removeCallbacks(updateThread)
                handler.post(updateThread)

            }
            8 -> {
                handler.removeCallbacks(updateThread)
                handler.post(updateThread)
            }
            7 -> {
                handler.removeCallbacks(updateThread)
            }
        }
    }

    private fun findString() {
        takePhotoPopWin?.dismiss()
        // The text typed in the dialog is searched in the page, and the result count goes to the
        // listener set in search().
        MaterialDialog(this).show {
            input(hintRes = R.string.find_tip) { dialog, text ->
                findString = text.toString()
                webView?.findAllAsync("$findString")
            }

            positiveButton(R.string.sure)

        }
    }


    /**
     * Needs chapterList from bookInfo; until it is set, the current chapter counts as the last.
     */
    private fun pageNext() {
        // With 5 chapters and currentIndex 4, 4 >= 4 counts as the last chapter; with a null list
        // the bound is -1, so any index counts as last.
        if (currentIndex >= (chapterList?.size ?: 0) - 1)  {
            "\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u7ae0\u4e86".toast()
        } else {
            currentIndex++
            chapter = chapterList?.get(currentIndex)
            load()
        }
    }

    private fun pagePre() {
        // Index 0 is the first chapter of the list, so nothing comes before it.
        if (currentIndex <= 0) {
            "\u5df2\u7ecf\u662f\u7b2c\u4e00\u7ae0\u4e86".toast()
        } else {
            currentIndex--
            chapter = chapterList?.get(currentIndex)
            load()
        }
    }

    override fun onResume() {
        super.onResume()
        scr()
    }

    fun scr() {
        // The key is the chapter id followed by "last", so each chapter keeps its own offset; 0
        // means start at the top.
        val last = "${chapter?.id}last".spGetInt()
        if (last > 0) {
            findViewById<WebView>(R.id.wv_about_h).scrollTo(0, last)
        }
    }

    override fun onPause() {
        super.onPause()

        // A reader less than 20 pixels from the end saves 0, so a finished chapter opens at the
        // top next time; for example, scaled content 3000, height 1000 and scrollY 1990 leave 10
        // pixels and save 0.
        val scrollY =
            if (findViewById<WebView>(R.id.wv_about_h).contentHeight.toFloat() * findViewById<WebView>(R.id.wv_about_h).getScale() - (findViewById<WebView>(R.id.wv_about_h).height + findViewById<WebView>(R.id.wv_about_h).getScrollY()) > 20) findViewById<WebView>(R.id.wv_about_h).scrollY
            else 0

        "${chapter?.id}last".spSetInt(scrollY)

        // Records a read-history entry with the time, book, chapter and the same offset just
        // saved, and passes it to BookDaoUtil.insert.
        val readHis = ReadHis()

        readHis.date=Date()
        readHis.bookId=book!!.id!!
        readHis.bookName=book?.name
        readHis.chapterId=chapter?.id
        readHis.chapterName=chapter?.chapterName
        readHis.url=chapter?.url
        readHis.type=chapter?.ctype
        readHis.point = scrollY

        BookDaoUtil.insert(this,readHis)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any tick still pending, so the auto-scroll runnable stops reposting itself once
        // the activity is gone.
        handler.removeCallbacks(updateThread)
    }

}
