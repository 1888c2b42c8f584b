/*
 * One long test follows a reader from a book's chapter list into ReadActivity, then through its
 * settings popup, auto-scroll, chapter navigation, in-page search and leaving the screen. It
 * checks the WebView, toasts, stored preferences and the history row along the way. The second
 * test builds the settings popup on its own to check its limits, with preferences written before
 * launch because the popup reads them when built.
 */
package com.seltalix.fgpz

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.seltalix.fgpz.common.util.PreferencesUtils
import com.seltalix.fgpz.db.BookDaoUtil
import com.seltalix.fgpz.entity.MessageEvent
import com.seltalix.fgpz.ui.activity.BookDetailsActivity
import com.seltalix.fgpz.ui.activity.ReadActivity
import com.seltalix.fgpz.widget.TakePhotoPopWin
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pers.victor.ext.spSetInt
import java.time.Duration

class ReadTest : AppTest() {
    /**
     * Opens the file behind Android's default shared preferences, named after the package plus
     * _preferences.
     */
    private fun prefs() = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)

    @Test
    fun readingAChapter() {
        // A saved offset of 300 for chapter 11, which the reader must restore as the page's
        // scrollY.
        spSetInt("11last", 300)
        val d = launch<BookDetailsActivity>(android.content.Intent(app, BookDetailsActivity::class.java).putExtra("bookId", 1))
        waitFor("chapters") { d.supportFragmentManager.fragments.isNotEmpty() }
        // The chapter list is the fragment whose type argument is 1.
        val chapters = d.supportFragmentManager.fragments.first { it.arguments!!.getInt("type") == 1 }.view!!.findViewById<RecyclerView>(R.id.rv_content)
        rows(chapters); chapters.getChildAt(0).performClick()
        // The controller is kept so the test itself can later pause, stop and destroy the screen.
        val c = Robolectric.buildActivity(ReadActivity::class.java, shadowOf(d).nextStartedActivity).setup()
        val r = c.get()
        val web = r.findViewById<WebView>(R.id.wv_about_h)
        // StubServer gives each chapter a url ending in page/chapter/ plus its id.
        waitFor("page") { shadowOf(web).lastLoadedUrl?.endsWith("/page/chapter/11") == true }
        assertEquals(300, web.scrollY)

        r.findViewById<View>(R.id.fab_to_setting).performClick()
        var panel = shadowOf(app).latestPopupWindow.contentView
        fun tap(id: Int) { panel.findViewById<View>(id).performClick(); idle() }
        // One step up from the default size of 50 gives 51, shown in the panel and stored under
        // INITSACLES.
        tap(R.id.tv_font_add)
        assertEquals("51", panel.findViewById<TextView>(R.id.tv_font_size).text)
        assertEquals(51, PreferencesUtils.getInt(app, "INITSACLES", 0))
        tap(R.id.bg1)
        assertEquals(r.resources.getColor(R.color.bg1), (r.findViewById<View>(R.id.cl_parent).background as ColorDrawable).color)

        val auto = panel.findViewById<ToggleButton>(R.id.tb_auto_c)
        auto.performClick()
        // A second of main-looper time lets auto-scroll move the page past 300; once it is off,
        // another second leaves scrollY unchanged.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val y = web.scrollY
        assertTrue(y > 300)
        auto.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(y, web.scrollY)

        // In this book chapter 11 comes first and 12 last: navigation_toc goes back,
        // navigation_fonts goes forward, and each end gives its toast.
        tap(R.id.navigation_toc)
        assertEquals("已经是第一章了", toast())
        tap(R.id.navigation_fonts)
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("/page/chapter/12"))
        tap(R.id.navigation_fonts)
        assertEquals("已经是最后一章了", toast())

        tap(R.id.navigation_find)
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)
        val find = dialog()
        find.getInputField().setText("行路")
        find.getActionButton(WhichButton.POSITIVE).performClick(); idle()
        // The page engine reports its matches through the listener that the screen set.
        val found = WebView::class.java.getDeclaredField("mFindListener").apply { isAccessible = true }.get(web) as WebView.FindListener
        // The arguments are the active match, the match count and whether counting is done; zero
        // matches gives a toast and two show the search bar.
        found.onFindResultReceived(0, 0, true)
        assertEquals("没有找到匹配内容", toast())
        val bar = r.findViewById<View>(R.id.search_panel)
        found.onFindResultReceived(0, 2, true)
        assertEquals(View.VISIBLE, bar.visibility)
        r.findViewById<View>(R.id.search_panel_close).performClick()
        assertEquals(View.GONE, bar.visibility)

        // Auto-scroll is turned on again so the test can see that leaving the screen stops it.
        auto.performClick()
        c.pause()
        // Pausing saves the position under chapter 12's key and writes the history row; single
        // also shows that reading two chapters left one row.
        assertTrue(prefs().contains("12last"))
        val his = BookDaoUtil.queryAll(app).single()
        assertEquals(listOf(1, "示例经典一", 12, "第二品", 1), listOf(his.bookId, his.bookName, his.chapterId, his.chapterName, his.type))
        // Leaving the screen ends auto-scroll.
        c.stop().destroy()
        val left = web.scrollY
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(left, web.scrollY)
        // Without the book's chapter list yet, "next" says it is the last chapter.
        launch<ReadActivity>().onMessageEvent(MessageEvent(4))
        assertEquals("已经是最后一章了", toast())
    }

    @Test
    fun popupKeepsFontScaleFromFiveAndSpeedWithinOneToTen() {
        // Font scale 6 stepped down twice stops at 5; speed 9 stepped up three times stops at 10,
        // then down twelve times stops at 1, each stored as shown.
        PreferencesUtils.putInt(app, "INITSACLES", 6)
        PreferencesUtils.putInt(app, "Auto", 9)
        val panel = TakePhotoPopWin(launch<ReadActivity>()).contentView
        fun tap(id: Int, n: Int = 1) = repeat(n) { panel.findViewById<View>(id).performClick() }
        fun shown(id: Int) = panel.findViewById<TextView>(id).text.toString()
        tap(R.id.tv_font_minus, 2); tap(R.id.tv_light_minus)
        assertEquals("5", shown(R.id.tv_font_size))
        assertEquals(5, PreferencesUtils.getInt(app, "INITSACLES", 0))
        tap(R.id.tv_font_default)
        assertEquals("50", shown(R.id.tv_font_size))
        tap(R.id.tv_lineSpace_add, 3)
        assertEquals("10", shown(R.id.tv_lineSpace_size))
        assertTrue(panel.findViewById<ToggleButton>(R.id.tb_auto_c).isChecked)
        tap(R.id.tv_lineSpace_minus, 12)
        assertEquals("1", shown(R.id.tv_lineSpace_size))
        assertEquals(1, PreferencesUtils.getInt(app, "Auto", 0))
    }
}
