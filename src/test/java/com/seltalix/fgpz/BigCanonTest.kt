/*
 * Drives the big-canon screens: the parts grid on the main screen, part and search lists, the
 * my-page with reading history and collection, and the reader web view with its settings pop-up.
 * Lists are found by walking fragment managers, depth first, to the first fragment of a given
 * class and taking its rv_content. Rows are compared with the load_more_end footer removed. v201,
 * v204 and row4 hold what the server returns for those volumes, so Parcelable extras and row texts
 * can be compared whole. History lives in the local database (BookBigDaoUtil); the collection
 * lives on the server.
 */
package com.seltalix.fgpz

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.webkit.WebView
import android.widget.SearchView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.list.getRecyclerView
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.common.util.PreferencesUtils
import com.seltalix.fgpz.db.BookBigDaoUtil
import com.seltalix.fgpz.entity.BookBigEntity
import com.seltalix.fgpz.entity.BookPart
import com.seltalix.fgpz.ui.activity.*
import com.seltalix.fgpz.ui.fragment.*
import com.seltalix.fgpz.widget.MyTitleBar
import com.seltalix.fgpz.widget.ReadSetingPopWin
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pers.victor.ext.spGetInt
import pers.victor.ext.spSetInt
import java.time.Duration

class BigCanonTest : AppTest() {
    /**
     * Each volume's page is this prefix plus its id, and the reader must load exactly that URL.
     */
    private val url = "http://127.0.0.1:18080/page/volume/"
    private val v201 = BookBigEntity(201, "示例卷一", "示例译者甲", "12页", "甲部", "第1册", 1, url + 201)
    private val v204 = BookBigEntity(204, "示例卷四", "示例译者乙", "15页", "乙部", "第3册", 2, url + 204)
    /**
     * Row text is "[section]title translator", two spaces, then pages; the part list and the
     * search list both show v204 this way.
     */
    private val row4 = "[乙部]示例卷四 示例译者乙  15页"

    /**
     * For each fragment not of class c, it recurses into its child fragments. A matching fragment
     * with no view or no rv_content yields null, and the search moves on to the next one.
     */
    private fun list(fm: FragmentManager, c: Class<*>): RecyclerView? = fm.fragments.asSequence().mapNotNull {
        if (c.isInstance(it)) it.view?.findViewById<RecyclerView>(R.id.rv_content) else list(it.childFragmentManager, c)
    }.firstOrNull()

    /**
     * The footer row with the load_more_end text is taken out, so only data rows are compared.
     */
    private fun items(l: RecyclerView) = rows(l) - app.getString(R.string.load_more_end)

    /**
     * rows is called only to lay the list out, so the holder at adapter position i exists; !!
     * fails if it is not laid out.
     */
    private fun at(l: RecyclerView, i: Int): View { rows(l); return l.findViewHolderForAdapterPosition(i)!!.itemView }

    /** Picks the first option of the list dialog that a long-press opened. */
    private fun longPick(l: RecyclerView, i: Int) {
        at(l, i).performLongClick()
        // The dialog's list has no child views until rows lays it out; idle then lets the click's
        // work run.
        val d = dialog().getRecyclerView()
        rows(d); d.getChildAt(0).performClick(); idle()
    }

    /**
     * Runs the reader with the volume under "param" up to resumed; callers pause it so it records
     * the read.
     */
    private fun read(v: BookBigEntity) = Robolectric.buildActivity(ReadBigActivity::class.java,
        Intent(app, ReadBigActivity::class.java).putExtra("param", v)).setup()

    private fun name(i: Intent?) = i!!.component!!.className

    @Test
    fun partsGridOpensDescriptionSearchMyPageAndParts() {
        PreferencesUtils.putBoolean(app, "qux", true)
        val main = launch<MainActivity>()
        val grid = list(main.supportFragmentManager, BookBigFragmentList::class.java)!!
        waitFor("parts") { items(grid).size == 6 }
        assertEquals(listOf("内容说明", "示例部一", "示例部二", "示例部三", "检索", "我的收藏"), items(grid))
        // Clicks rows 0, 4, 5 and 2 in turn; started pops each Intent as it is read, so the four
        // entries are four different starts.
        val opened = listOf(0, 4, 5, 2).map { at(grid, it).performClick(); started(main)!! }
        assertEquals(listOf(WebActivity::class.java, BookBIgSearchActivity::class.java, BookBigUserActivity::class.java,
            BookBigActivity::class.java).map { it.name }, opened.map { name(it) })
        assertEquals("内容说明", opened[0].getStringExtra("tv_title"))
        val part = launch<BookBigActivity>(opened[3])
        assertEquals("示例部二", part.findViewById<MyTitleBar>(R.id.title_bar).title)
        val vols = list(part.supportFragmentManager, BookBigListFragment::class.java)!!
        // Part 示例部二 lists v204 first, then a second volume.
        waitFor("volumes") { items(vols) == listOf(row4, "[乙部]示例卷五 示例译者丙  21页") }
    }

    @Test
    fun longPressCollectsAVolumeOnceLoggedIn() {
        val part = launch<BookBigActivity>(Intent(app, BookBigActivity::class.java)
            .putParcelableArrayListExtra("list", arrayListOf(BookPart(2, "示例部二"))))
        val vols = list(part.supportFragmentManager, BookBigListFragment::class.java)!!
        waitFor("volumes") { items(vols).size == 2 }
        at(vols, 0).performClick()
        assertEquals(v204, started(part)!!.getParcelableExtra<BookBigEntity>("param"))
        // Before login, the long-press option starts the login screen instead of collecting.
        longPick(vols, 0)
        assertEquals(UserLoginActivity::class.java.name, name(started(part)))
        login()
        longPick(vols, 0)
        waitFor("collected") { toast() == "收藏成功" }
        // Queried with arguments 1, 1, 10, the server's collection must hold only id 204.
        assertEquals(listOf(204), ApiClient.instance.service.userBookBigList(1, 1, 10).blockingFirst().data!!.list!!.map { it.id })
    }

    @Test
    fun searchListsMatchingVolumes() {
        val s = launch<BookBIgSearchActivity>()
        s.findViewById<SearchView>(R.id.search_toolbar_title).setQuery("卷四", true)
        waitFor("hits") { list(s.supportFragmentManager, BookBigSearchListFragment::class.java)?.let { items(it) } == listOf(row4) }
        at(list(s.supportFragmentManager, BookBigSearchListFragment::class.java)!!, 0).performClick()
        assertEquals(v204, started(s)!!.getParcelableExtra<BookBigEntity>("param"))
    }

    @Test
    fun myPageShowsHistoryNewestFirstAndCollectionWithRemoval() {
        // Reads v201, v204, v201 in that order. The repeated v201 must not add a row: history
        // shows two rows with v201 first.
        for (v in listOf(v201, v204, v201)) read(v).pause()
        login()
        // Collects 204 on the server directly, so the collection tab has one row to show.
        ApiClient.instance.service.addUserBookBig(1, 204).blockingFirst()
        val u = launch<BookBigUserActivity>()
        val his = list(u.supportFragmentManager, BookBIgReadHisFragment::class.java)!!
        assertEquals(listOf("[甲部]示例卷一 示例译者甲  12页", row4), items(his))
        at(his, 0).performClick()
        assertEquals(v201, started(u)!!.getParcelableExtra<BookBigEntity>("param"))
        // Removing row 1 (v204) from history must also delete it from the local database, leaving
        // only 201.
        longPick(his, 1)
        assertEquals(listOf("[甲部]示例卷一 示例译者甲  12页"), items(his))
        assertEquals(listOf(201L), BookBigDaoUtil.queryAll(app).map { it.id })
        val coll = list(u.supportFragmentManager, BookBigCollectListFragment::class.java)!!
        waitFor("collection") { items(coll) == listOf(row4) }
        longPick(coll, 0)
        // After the last removal, the list shows a single empty-state row in place of data.
        waitFor("removed") { items(coll).single().startsWith("您还没有添加收藏") }
    }

    @Test
    fun readerLoadsResumesAndAppliesItsSettings() {
        // Started without "param", the reader must finish at once and show the error toast.
        assertTrue(Robolectric.buildActivity(ReadBigActivity::class.java).setup().get().isFinishing)
        assertEquals("获取数据失败，请联系开发者进行反馈", toast())
        // A scroll offset stored under the id followed by "last" must be applied to the web view
        // on load: 300 here.
        spSetInt("201last", 300)
        val c = read(v201)
        val r = c.get()
        val wv = r.findViewById<WebView>(R.id.wv_about_h)
        assertEquals(v201.url, shadowOf(wv).lastLoadedUrl)
        assertEquals(300, wv.scrollY)
        r.findViewById<View>(R.id.fab_to_setting).performClick()
        val pop = shadowOf(app).latestPopupWindow as ReadSetingPopWin
        fun tap(id: Int) = pop.contentView.findViewById<View>(id).performClick()
        tap(R.id.tv_font_add)
        // One tap on the font-add button must store 51 under BIG_INITSACLES.
        assertEquals(51, PreferencesUtils.getInt(app, "BIG_INITSACLES", 0))
        tap(R.id.bg1)
        assertEquals(r.getColor(R.color.bg1), (r.findViewById<View>(R.id.cl_parent).background as ColorDrawable).color)
        tap(R.id.navigation_toc)
        assertEquals("龙藏模块内该功能暂不可用", toast())
        val auto = pop.contentView.findViewById<ToggleButton>(R.id.tb_auto_c)
        auto.isChecked = true
        // One second of looper time with auto-scroll on must move the page past 310.
        shadowOf(r.mainLooper).idleFor(Duration.ofSeconds(1))
        assertTrue(wv.scrollY > 310)
        auto.isChecked = false
        // Once auto-scroll is off, the offset must stay where it stopped for the next second.
        val stopped = wv.scrollY
        shadowOf(r.mainLooper).idleFor(Duration.ofSeconds(1))
        assertEquals(stopped, wv.scrollY)
        // This button closes the pop-up and opens a dialog with an input field.
        tap(R.id.navigation_find)
        assertFalse(pop.isShowing)
        assertTrue(dialog().getInputField().isShown)
        auto.isChecked = true
        c.pause()
        assertEquals(0, spGetInt("201last"))
        // Pausing must leave exactly one history row, for v201.
        assertEquals(listOf(201L), BookBigDaoUtil.queryAll(app).map { it.id })
        // Leaving the screen ends auto-scroll.
        c.stop().destroy()
        val left = wv.scrollY
        shadowOf(r.mainLooper).idleFor(Duration.ofSeconds(1))
        assertEquals(left, wv.scrollY)
    }

    @Test
    fun settingsKeepFontScaleAtLeastFiveAndSpeedWithinOneToTen() {
        // From 6, three minus taps would reach 3, but the shown size must stop at 5.
        PreferencesUtils.putInt(app, "BIG_INITSACLES", 6)
        val v = ReadSetingPopWin(app).contentView
        fun tap(id: Int, n: Int) = repeat(n) { v.findViewById<View>(id).performClick() }
        fun shown(id: Int) = v.findViewById<TextView>(id).text.toString()
        tap(R.id.tv_font_minus, 3)
        assertEquals("5", shown(R.id.tv_font_size))
        // Twelve add taps must stop both the shown value and BIG_Auto at 10; twelve minus taps
        // then stop them at 1.
        tap(R.id.tv_lineSpace_add, 12)
        assertEquals("10" to 10, shown(R.id.tv_lineSpace_size) to PreferencesUtils.getInt(app, "BIG_Auto", 0))
        tap(R.id.tv_lineSpace_minus, 12)
        assertEquals("1" to 1, shown(R.id.tv_lineSpace_size) to PreferencesUtils.getInt(app, "BIG_Auto", 0))
    }
}
