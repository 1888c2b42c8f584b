/*
 * Drives the article screens against the local server on port 18080: the list, the web reader, the
 * submit form and the badge on the 发现 page. Each test launches a screen and waits with waitFor,
 * which runs the main looper until server answers are shown. It then checks the Intent the screen
 * started, the latest toast, or the server's data read back. That data comes either through the
 * app's ApiClient or, in readNum, through a plain HTTP request, so a read counted by the reader is
 * seen without going through the app.
 */
package com.seltalix.fgpz

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.common.util.PreferencesUtils
import com.seltalix.fgpz.entity.Article
import com.seltalix.fgpz.ui.activity.*
import com.seltalix.fgpz.ui.fragment.FindFragment
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pers.victor.ext.spGetInt
import java.net.URL

class ArticleTest : AppTest() {
    /**
     * Blocks on the first answer for page 1 with a limit of 100; the !! make a missing data or
     * list fail the test at once.
     */
    private fun articles() = ApiClient.instance.service.articleList(1, 100).blockingFirst().data!!.list!!

    /**
     * Parses the raw JSON at data.list and returns readNum of the entry whose id equals id; first
     * throws when no entry has that id.
     */
    private fun readNum(id: Int) = JsonParser.parseString(URL("http://127.0.0.1:18080/articleList?page=1&limit=100").readText())
        .asJsonObject["data"].asJsonObject["list"].asJsonArray.map { it.asJsonObject }.first { it["id"].asInt == id }["readNum"].asInt

    private fun list(a: ArticleActivity): RecyclerView = findList(a.window.decorView)!!

    @Test
    fun listOpensAnArticleThatCountsAReadAndShares() {
        val a = launch<ArticleActivity>()
        // Only the first three rows are compared, each by its text before the first space.
        waitFor("articles") { rows(list(a)).take(3).map { it.substringBefore(" ") } == listOf("示例文章：抄写的乐趣", "示例文章：如何开始静坐", "示例文章：晨读的好处") }
        // Loading the list must leave 3 stored under maxArticle.
        assertEquals(3, spGetInt("maxArticle"))
        list(a).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val w = launch<ArticleWebbActivity>(started(a)!!)
        val art = w.intent.getParcelableExtra<Article>("Article")!!
        assertEquals(art.url, shadowOf(w.findViewById<WebView>(R.id.wv_web_view)).lastLoadedUrl)
        // The reader must make the server's readNum for id 2 reach 6; waitFor polls the raw JSON
        // until it does.
        waitFor("read counted") { readNum(2) == 6 }
        w.findViewById<View>(R.id.ll_title_right).performClick()
        // Sharing starts a chooser, so the Intent that carries the subject and text sits in its
        // EXTRA_INTENT.
        val send = started(w)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("示例文章：如何开始静坐", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(art.url!!))
    }

    @Test
    fun submitRefusesBlankTitleOrLinkAndSendsAGoodOne() {
        val a = launch<ArticleAddActivity>()
        val submit = a.findViewById<View>(R.id.ll_title_right)
        submit.performClick()
        // Submit checks the title first, so with both fields blank only the title toast appears.
        assertEquals("请输入文章标题", toast())
        a.findViewById<EditText>(R.id.et_title).setText("新的文章")
        submit.performClick()
        assertEquals("请输入文章链接地址", toast())
        a.findViewById<EditText>(R.id.et_url).setText("http://127.0.0.1:18080/page/article/1")
        submit.performClick()
        waitFor("submitted") { a.isFinishing }
        assertEquals("提交成功", toast())
        // The new article must come back first in the list, with id 4.
        assertEquals("新的文章" to 4, articles()[0].let { it.title to it.id })
    }

    @Test
    fun badgeShowsForANewerArticleUntilTheListIsOpened() {
        // Sets the flag that agreeing to the main screen's consent dialog stores, so MainActivity
        // starts without asking.
        PreferencesUtils.putBoolean(app, "qux", true)
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val find = tab<FindFragment>(c.get(), R.id.nav_find).requireView()
        val badge = find.findViewById<View>(R.id.tv_mess_num)
        waitFor("badge") { badge.isShown }
        find.findViewById<View>(R.id.config_related).performClick()
        val a = launch<ArticleActivity>(started(c.get())!!)
        waitFor("articles") { rows(list(a)).size > 1 }
        // Pausing and resuming the main screen must hide the badge now that the article list has
        // been opened.
        c.pause().resume()
        waitFor("badge gone") { !badge.isShown }
    }
}
