/*
 * Each test opens one tool screen under Robolectric, from an intent that fromFind builds or one
 * made by hand, then clicks views, menu items and dialogs and asserts on the text shown. Where the
 * screen alone proves too little, a test also checks the shadow vibrator, opens the bundled asset,
 * or reads a private field by reflection: StubServer's db map or XmPlayerManager's playList.
 */
package com.seltalix.fgpz

import android.content.Intent
import android.os.Vibrator
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.list.getRecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.seltalix.fgpz.gysk.GuaActivity
import com.seltalix.fgpz.gysk.IntroduceActivity
import com.seltalix.fgpz.gysk.ResultActivity
import com.seltalix.fgpz.ui.activity.BookDemandActivity
import com.seltalix.fgpz.ui.activity.CountActivity
import com.seltalix.fgpz.ui.activity.WebActivity
import com.seltalix.fgpz.ui.fragment.MusicFragmentRefresh
import com.seltalix.fgpz.widget.MyTitleBar
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Jobs 23-26 (the 发现 page's counter, divination, calendar, sutra request) and 37 (music). */
class FindToolsTest : AppTest() {

    /**
     * Returns the text of the TextView with this id under v as a String, so assertions compare
     * plain strings rather than CharSequence instances.
     */
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun counterCountsByStepClearsAndKeepsCountAndSettingsOverARestart() {
        // Kept so the counter can be launched a second time with the same intent, which checks
        // what outlives the first instance.
        val intent = fromFind(R.id.config_record)
        var c = launch<CountActivity>(intent)
        // Each call presses the plus button once and returns the count then shown; a fresh counter
        // shows 1 after one call, so the starting step is 1.
        val tap = { c.findViewById<View>(R.id.iv_p).performClick(); text(c.window.decorView, R.id.tv_count) }
        assertEquals("1", tap())
        c.findViewById<View>(R.id.bt_step).performClick()
        val steps = dialog().getRecyclerView()
        rows(steps)
        // Row index 3 of the step dialog sets the step to 21, so the next tap gives 1 + 21 = 22.
        steps.getChildAt(3).performClick()
        idle()
        assertEquals("步长：21", text(c.window.decorView, R.id.bt_step))
        assertEquals("22", tap())
        c.findViewById<View>(R.id.bt_clear).performClick()
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals("0", text(c.window.decorView, R.id.tv_count))

        c.findViewById<Toolbar>(R.id.mtoolbar).menu.performIdentifierAction(R.id.action_setting, 0)
        // With switch2 on, the next tap from 0 shows 21 and the shadow vibrator records a 100 ms
        // vibration.
        dialog().getCustomView().findViewById<Switch>(R.id.switch2).isChecked = true
        assertEquals("21", tap())
        assertEquals(100L, shadowOf(app.getSystemService(Vibrator::class.java)).milliseconds)

        // The new instance must show the count 21 and the switch states, off then on, that the
        // first one left.
        c = launch<CountActivity>(intent)
        assertEquals("21", text(c.window.decorView, R.id.tv_count))
        c.findViewById<Toolbar>(R.id.mtoolbar).menu.performIdentifierAction(R.id.action_setting, 0)
        val settings = dialog().getCustomView()
        assertEquals(listOf(false, true), listOf(R.id.switch1, R.id.switch2).map { settings.findViewById<Switch>(it).isChecked })
    }

    @Test
    fun divinationIntroLeadsToADrawAndItsResult() {
        val intro = launch<IntroduceActivity>(fromFind(R.id.config_gysk))
        assertEquals("file:///android_asset/introduce.html", shadowOf(intro.findViewById<WebView>(R.id.content)).lastLoadedUrl)
        // The URL check only records what the WebView was asked to load; opening the asset throws
        // if introduce.html is not bundled.
        app.assets.open("introduce.html").close()
        intro.findViewById<Toolbar>(R.id.mtoolbar).menu.performIdentifierAction(R.id.action_go, 0)
        val gua = launch<GuaActivity>(started(intro)!!)
        gua.findViewById<View>(R.id.bt_draw).performClick()
        val drawn = started(gua)!!
        assertTrue(gua.isFinishing)
        val result = launch<ResultActivity>(drawn).window.decorView
        // The -1 default would make the array lookup throw if the index extra were missing; the
        // shown name is the entry's text before '#'.
        val entry = app.resources.getStringArray(R.array.result)[drawn.getIntExtra("index", -1)]
        assertEquals(entry.substringBefore("#"), text(result, R.id.name))
    }

    @Test
    fun resultShowsNameJudgementFourVerseLinesAndDescription() {
        val r = launch<ResultActivity>(Intent(app, ResultActivity::class.java).putExtra("index", 0)).window.decorView
        // The verse is expected as four lines joined by newlines, and the description with its
        // eight leading spaces kept.
        assertEquals(listOf("第一签", "上签", "晨钟初响\n溪水长流\n花开有时\n种善得福", "        诸事平顺，宜守本分。"),
            listOf(R.id.name, R.id.ji, R.id.ci, R.id.desc).map { text(r, it) })
    }

    @Test
    fun calendarShowsTheBundledPage() {
        val web = launch<WebActivity>(fromFind(R.id.config_foli))
        assertEquals("佛教日历", web.findViewById<MyTitleBar>(R.id.title_bar).title)
        assertEquals("file:///android_asset/a_foli/foli.htm", shadowOf(web.findViewById<WebView>(R.id.wv_web_view)).lastLoadedUrl)
        // Opening a_foli/foli.htm throws if the page that was loaded by URL is not in the assets.
        app.assets.open("a_foli/foli.htm").close()
    }

    @Test
    fun sutraRequestIsRefusedWithoutANameAndReachesTheServerWithOne() {
        // Logged in first so that the saved demand carries user 1.
        login()
        val d = launch<BookDemandActivity>(fromFind(R.id.demand))
        d.findViewById<View>(R.id.ll_title_right).performClick()
        waitFor("refusal") { toast() == "请输入典籍名称" }
        assertFalse(d.isFinishing)
        d.findViewById<EditText>(R.id.et_book_name).setText("地藏经")
        d.findViewById<View>(R.id.ll_title_right).performClick()
        waitFor("saved") { d.isFinishing }
        // demandSave stores the trimmed bookName with the request's userId, and a single row also
        // shows that the refused attempt stored nothing.
        @Suppress("UNCHECKED_CAST")
        val db = StubServer::class.java.getDeclaredField("db").apply { isAccessible = true }.get(server) as Map<String, List<JsonObject>>
        assertEquals(listOf("地藏经" to 1), db.getValue("demands").map { it["bookName"].asString to it["userId"].asInt })
    }

    @Test
    fun musicListPlaysTheTappedTrack() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment and its views at once, in a bare FragmentActivity rather
        // than the main screen.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MusicFragmentRefresh()).commitNow()
        // The rows appear only after the fragment's load finishes, so this polls until the adapter
        // holds 3 items.
        waitFor("music rows") { findList(host.window.decorView)?.let { (it.adapter as BaseQuickAdapter<*, *>).data.size == 3 } == true }
        val list = findList(host.window.decorView)!!
        assertEquals(listOf("示例乐曲一", "示例乐曲二", "示例乐曲三"), rows(list).take(3))
        // Tapping row index 1 must queue only that row's track, whose dataId is 100002.
        list.getChildAt(1).performClick()
        idle()
        @Suppress("UNCHECKED_CAST")
        val played = XmPlayerManager::class.java.getDeclaredField("playList").apply { isAccessible = true }.get(XmPlayerManager.getInstance(host)) as List<Track>
        assertEquals(listOf(100002L), played.map { it.dataId })
    }
}
