/*
 * Drives the sutra screens of the main screen and beyond. Covered are the consent and exit
 * dialogs, the type tabs and topics, search, collecting by long press or the details title button,
 * reading history, the chapter list, and how list fragments page. Data comes from the local
 * server, so checks wait with waitFor until rows match; rows include the adapter's footer or
 * empty-state text. Collecting needs a user: before login() each collect action starts
 * UserLoginActivity, and after it the same action reaches the server and ends in a toast. History
 * rows are put straight into the local database through BookDaoUtil.
 */
package com.seltalix.fgpz

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.seltalix.fgpz.common.util.PreferencesUtils
import com.seltalix.fgpz.db.BookDaoUtil
import com.seltalix.fgpz.entity.Book
import com.seltalix.fgpz.entity.Page
import com.seltalix.fgpz.entity.ReadHis
import com.seltalix.fgpz.ui.activity.*
import com.seltalix.fgpz.ui.fragment.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.util.Date

class BooksTest : AppTest() {
    /** Picks item [i] of the latest list dialog. */
    private fun pick(i: Int = 0) {
        // The dialog's list is laid out at a fixed 480 by 2000 so its child views exist; idle then
        // lets the click's work run.
        val rv = dialog().getRecyclerView()
        rv.measure(0, 0); rv.layout(0, 0, 480, 2000)
        rv.getChildAt(i).performClick(); idle()
    }

    /**
     * view!! fails when the fragment has no view yet.
     */
    private fun list(f: Fragment): RecyclerView = f.view!!.findViewById(R.id.rv_content)
    private inline fun <reified T> child(f: Fragment) = f.childFragmentManager.fragments.first { it is T }
    private inline fun <reified T> page(a: FragmentActivity) = a.supportFragmentManager.fragments.first { it is T }
    /**
     * rows lays the list out first; i counts child views on screen, not adapter positions.
     */
    private fun row(l: RecyclerView, i: Int): View { rows(l); return l.getChildAt(i) }
    private fun next(a: android.app.Activity) = started(a)!!.component!!.className

    @Test
    fun consentIsAskedUntilAgreedAndExitAsks() {
        val first = launch<MainActivity>()
        val refused = dialog()
        // Refusing consent on the first launch must finish the screen.
        refused.getActionButton(WhichButton.NEGATIVE).performClick(); idle()
        assertTrue(first.isFinishing)
        val main = launch<MainActivity>()
        val asked = dialog()
        // Refusing stores nothing, so the next launch asks again with a new dialog.
        assertNotSame(refused, asked)
        asked.getActionButton(WhichButton.POSITIVE).performClick(); idle()
        assertTrue(PreferencesUtils.getBoolean(app, "qux"))
        launch<MainActivity>()
        // Once agreed, a third launch shows no dialog: the latest dialog is still the one
        // answered.
        assertSame(asked, ShadowDialog.getLatestDialog())
        // Back opens an AlertDialog; its positive button must finish the screen.
        main.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        assertTrue(main.isFinishing)
        val quick = launch<MainActivity>()
        quick.onBackPressed()
        // Pressing back on that dialog must also finish the screen.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(quick.isFinishing)
    }

    @Test
    fun tabsListSutrasByTypeAndOpenDetails() {
        val main = launch<MainActivity>()
        val books = page<BooksFragment>(main)
        assertEquals(listOf("佛经", "咒语", "专题", "其他", "龙藏"), texts(books.view!!.findViewById(R.id.viewpagertab)))
        val tabs = books.childFragmentManager.fragments.filterIsInstance<RecommendationRefreshListFragment>()
            .associate { it.arguments!!.getInt("position") to list(it) }
        val end = "没有更多了"
        waitFor("tab 0") { rows(tabs[0]!!) == listOf("1、示例经典一", "2、示例经典二", "3、示例经典三", end) }
        waitFor("tab 1") { rows(tabs[1]!!) == listOf("1、示例咒语一", "2、示例咒语二", end) }
        waitFor("tab 3") { rows(tabs[3]!!) == listOf("1、示例杂录一", end) }
        // The second row of tab 0 must open details with bookId 2.
        row(tabs[0]!!, 1).performClick()
        val details = started(main)!!
        assertEquals(BookDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(2, details.getIntExtra("bookId", 0))
    }

    @Test
    fun topicOpensItsSutras() {
        val main = launch<MainActivity>()
        val topics = list(child<TopicListFragment>(page<BooksFragment>(main)))
        waitFor("topics") { rows(topics) == listOf("示例专题一 安坐与持诵的入门读物", "示例专题二 待人处世的示例读物", "没有更多了") }
        row(topics, 0).performClick()
        val topic = launch<TopicListActivity>(started(main)!!)
        assertTrue("示例专题一" in texts(topic.window.decorView))
        waitFor("topic's sutras") { rows(findList(topic.window.decorView)!!) == listOf("1、示例经典一", "没有更多了") }
    }

    private fun search(s: SearchActivity, q: String): RecommendationRefreshListFragment {
        // idle runs the query's work before the result fragment is looked up.
        s.findViewById<SearchView>(R.id.search_toolbar_title).setQuery(q, true); idle()
        return page<RecommendationRefreshListFragment>(s) as RecommendationRefreshListFragment
    }

    @Test
    fun searchFindsSutrasByName() {
        val l = list(search(launch(), "咒语"))
        waitFor("hits") { rows(l) == listOf("1、示例咒语一", "2、示例咒语二", "没有更多了") }
    }

    @Test
    fun longPressCollectsAfterLogin() {
        val s = launch<SearchActivity>()
        val l = list(search(s, "经典二"))
        waitFor("hit") { rows(l).first() == "1、示例经典二" }
        // Before login, the first long-press option starts the login screen.
        row(l, 0).performLongClick(); pick()
        assertEquals(UserLoginActivity::class.java.name, next(s))
        login()
        row(l, 0).performLongClick(); pick()
        waitFor("collected") { toast() == "收藏成功" }
        row(l, 0).performLongClick(); pick()
        // Collecting the same book twice must be answered with a different toast.
        waitFor("already there") { toast() == "已在收藏中" }
    }

    private fun details(id: Int) = launch<BookDetailsActivity>(Intent(app, BookDetailsActivity::class.java).putExtra("bookId", id))
    private fun label(d: BookDetailsActivity) = d.findViewById<TextView>(R.id.tv_title_right).text.toString()
    private fun toggle(d: BookDetailsActivity) = d.findViewById<View>(R.id.ll_title_right).performClick()

    @Test
    fun detailsShowTabsAndToggleCollection() {
        var d = details(1)
        waitFor("details") { label(d) == "添加收藏" }
        // The details screen shows three tabs, and the title bar holds the book name.
        assertEquals(listOf("原文", "拼音", "修学"), texts(d.findViewById(R.id.viewpagertab)))
        assertTrue("示例经典一" in texts(d.findViewById(R.id.title_bar)))
        val original = d.supportFragmentManager.fragments.first { it.arguments!!.getInt("type") == 1 }
        assertEquals(listOf("第一品", "第二品", "没有更多了"), rows(list(original)))
        toggle(d)
        // Without login, the title button starts the login screen.
        assertEquals(UserLoginActivity::class.java.name, next(d))
        login()
        d = details(1)
        // A fresh details screen after login must read the collected state from the server and
        // show the remove label.
        waitFor("collected label") { label(d) == "删除收藏" }
        toggle(d)
        waitFor("removed") { label(d) == "添加收藏" && toast() == "已取消收藏" }
        d = details(1)
        // A new screen confirms that the removal reached the server.
        waitFor("server state") { label(d) == "添加收藏" }
        toggle(d)
        // Adding shows 取消收藏 on the button, a different text from 删除收藏, which is shown when the
        // state is loaded from the server.
        waitFor("added") { label(d) == "取消收藏" && toast() == "收藏成功" }
    }

    @Test
    fun collectionListsAndRemoves() {
        login()
        val main = launch<MainActivity>()
        // The collection list under the reading page needs the login made before launch.
        val l = list(child<MyWorkFragmentRefresh>(page<MyReadFragment>(main)))
        waitFor("collection") { rows(l) == listOf("示例经典一", "没有更多了") }
        row(l, 0).performClick()
        assertEquals(1, started(main)!!.getIntExtra("bookId", 0))
        row(l, 0).performLongClick(); pick()
        // After removal, the list shows a single empty-state row.
        waitFor("removed") { toast() == "已取消收藏" && rows(l) == listOf("您还没有添加收藏，在佛经列表长按佛经名称条目加入收藏") }
    }

    @Test
    fun historyReopensAndDeletes() {
        // The history row is written before launch and read locally, so the first check needs no
        // waitFor.
        BookDaoUtil.insert(app, ReadHis().apply {
            bookId = 1; bookName = "示例经典一"; chapterId = 12; chapterName = "第二品"; type = 1
            url = "http://127.0.0.1:18080/page/chapter/12"; date = Date()
        })
        val main = launch<MainActivity>()
        val l = list(child<MyReadHisFragment>(page<MyReadFragment>(main)))
        assertEquals("示例经典一 第二品", rows(l).first())
        row(l, 0).performClick()
        val read = started(main)!!
        assertEquals(ReadActivity::class.java.name, read.component!!.className)
        // Clicking a history row starts ReadActivity with a Chapter whose id comes from chapterId,
        // 12 here.
        assertEquals(12, read.getParcelableExtra<com.seltalix.fgpz.entity.Chapter>("chapter")!!.id)
        row(l, 0).performLongClick(); pick()
        // The first long-press option must delete the row from both the list and the database.
        assertEquals(listOf("暂无数据"), rows(l))
        assertTrue(BookDaoUtil.queryAll(app).isEmpty())
    }

    @Test
    fun chapterListScreenShowsTheBooksChapters() {
        val book = Book().apply { id = 1; name = "示例经典一" }
        val a = launch<ChapterListActivity>(Intent(app, ChapterListActivity::class.java).putExtra("param", book))
        assertTrue("示例经典一" in texts(a.findViewById(R.id.title_bar)))
        val l = findList(a.window.decorView)!!
        waitFor("chapters") { rows(l) == listOf("第一品", "第二品", "拼音", "修学", "没有更多了") }
        // Pull to refresh, then scroll before the answer: the emptied list must not bind rows that are gone.
        l.layout(0, 0, 480, 60)
        a.onRefresh(a.findViewById(R.id.refresh_layout))
        l.scrollBy(0, 2000)
        // After the answer, all five rows must be back.
        waitFor("refreshed") { rows(l) == listOf("第一品", "第二品", "拼音", "修学", "没有更多了") }
    }

    @Test
    fun listPagesEmptyShortFullAndRefresh() {
        val s = launch<SearchActivity>()
        val none = list(search(s, "无此经"))
        // A query with no match shows a single empty-state row.
        waitFor("empty page") { rows(none) == listOf("暂无数据") }
        val f = search(s, "示例")
        val l = list(f)
        // 示例 matches six books, one short page, so the 7th row is the end footer.
        waitFor("short page") { rows(l).size == 7 && rows(l).last() == "没有更多了" }
        f.onRefresh(f.view!!.findViewById(R.id.refresh_layout))
        waitFor("refreshed") { rows(l).size == 7 }
        // A page of 100 books fed in by hand counts as full, so scrolling to the end shows the
        // loading footer and asks for another page.
        f.onSuccess(Page(List(100) { Book().apply { id = 100 + it; name = "满$it" } }))
        l.scrollToPosition(l.adapter!!.itemCount - 1)
        assertEquals("加载中...", rows(l).last())
        waitFor("next page asked (empty)") { rows(l).last() == "没有更多了" }
        // The 6 earlier books plus the 100 fed in make 106; the empty next page adds none and ends
        // loading.
        assertEquals(106, (l.adapter as BaseQuickAdapter<*, *>).data.size)
    }
}
