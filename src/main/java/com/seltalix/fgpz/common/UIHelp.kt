/*
 * Opens the app's screens from an Activity. Each helper builds an explicit Intent for its target
 * class and puts its arguments as extras under fixed string keys, which the target screen must
 * read back under the same keys. Entity objects passed whole must be Parcelable or Serializable,
 * so that a putExtra overload accepts them. Login gating goes through UserToken. checkIsLogin
 * opens the target directly only when isLogin is true. Otherwise it opens the login screen and
 * passes the target class as an extra.
 */
package com.seltalix.fgpz.common

import android.app.Activity
import android.content.Intent

import com.seltalix.fgpz.entity.Article
import com.seltalix.fgpz.entity.Book
import com.seltalix.fgpz.entity.BookBigEntity
import com.seltalix.fgpz.entity.BookPart
import com.seltalix.fgpz.entity.Chapter
import com.seltalix.fgpz.entity.Task
import com.seltalix.fgpz.entity.TopicEntity
import com.seltalix.fgpz.ui.activity.ArticleWebbActivity
import com.seltalix.fgpz.ui.activity.BookBigActivity
import com.seltalix.fgpz.ui.activity.BookDetailsActivity
import com.seltalix.fgpz.ui.activity.ChapterListActivity
import com.seltalix.fgpz.ui.activity.CountActivity
import com.seltalix.fgpz.ui.activity.ReadActivity
import com.seltalix.fgpz.ui.activity.ReadBigActivity
import com.seltalix.fgpz.ui.activity.TaskDetailActivity
import com.seltalix.fgpz.ui.activity.TaskSettingActivity
import com.seltalix.fgpz.ui.activity.TopicListActivity
import com.seltalix.fgpz.ui.activity.UserLoginActivity
import com.seltalix.fgpz.ui.activity.WebActivity

object UIHelp {
    //启动Activity
    fun go(activity: Activity, classes: Class<*>) {
        // No extras are attached, so the target screen gets only the plain Intent.
        activity.startActivity(Intent(activity, classes))
    }

    //启动 activity 并携带数据
    fun goParam(activity: Activity, classes: Class<*>, param: String?) {
        val intent = Intent(activity, classes)
        // The key "param" is also used by goReadBigActivity and goChapterListActivity with other
        // value types. Each receiver must read it as the type it expects. A null param still puts
        // the key.
        intent.putExtra("param", param)
        activity.startActivity(intent)
    }

    //启动WebActivity
    fun goWebActivity(activity: Activity, url: String, title: String) {
        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("tv_title", title)
        activity.startActivity(intent)
    }

    //启动BookBigActivity
    fun goBookBigActivity(activity: Activity, list: ArrayList<BookPart>, index: Int) {
        val intent = Intent(activity, BookBigActivity::class.java)
        // BookPart must be Parcelable for the list extra. The index travels as a separate Int
        // under its own key.
        intent.putParcelableArrayListExtra("list", list)
        intent.putExtra("index", index)
        activity.startActivity(intent)
    }

    //启动 ReadBigActivity
    fun goReadBigActivity(activity: Activity, bookBigEntity: BookBigEntity) {
        val intent = Intent(activity, ReadBigActivity::class.java)
        intent.putExtra("param", bookBigEntity)
        activity.startActivity(intent)
    }

    //启动 CountActivity
    fun goCountActivity(activity: Activity, task: Task?) {
        val intent = Intent(activity, CountActivity::class.java)
        // task may be null, and the extra is still put with a null value, so CountActivity must
        // handle a missing task.
        intent.putExtra("task", task)
        activity.startActivity(intent)
    }

    /**
     * 启动ArticleWebbActivity
     */
    fun goArticleWebbActivity(activity: Activity, article: Article) {
        val intent = Intent(activity, ArticleWebbActivity::class.java)
        intent.putExtra("Article", article)
        activity.startActivity(intent)
    }

    /**
     * 启动ChapterListActivity
     */
    fun goChapterListActivity(activity: Activity?, book: Book) {
        val intent = Intent(activity, ChapterListActivity::class.java)
        intent.putExtra("param", book)
        activity?.startActivity(intent)
    }

    /**
     * 启动BookDetailsActivity
     */
    fun goBookDetailsActivity(activity: Activity?, book: Book) {
        val intent = Intent(activity, BookDetailsActivity::class.java)
        // Only the book id is sent here, while goChapterListActivity sends the whole Book under
        // "param".
        intent.putExtra("bookId", book.id)
        activity?.startActivity(intent)
    }

    /**
     * 启动TopicListActivity
     */
    fun goTopicListActivity(activity: Activity?, topicEntity: TopicEntity) {
        val intent = Intent(activity, TopicListActivity::class.java)
        intent.putExtra("topicEntity", topicEntity)
        activity?.startActivity(intent)
    }

    /**
     * 启动 ReadActivity
     */
    fun goRead(activity: Activity, chapter: Chapter, book: Book) {
        val intent = Intent(activity, ReadActivity::class.java)
        // The chapter and the book go as two separate extras under the keys "chapter" and "book".
        intent.putExtra("chapter", chapter)
        intent.putExtra("book", book)
        activity.startActivity(intent)
    }

    /**
     * 启动 TaskDetailActivity
     * */
    fun goTaskDetailActivity(activity: Activity, task: Task) {
        val intent = Intent(activity, TaskDetailActivity::class.java)
        intent.putExtra("task", task)
        activity.startActivity(intent)
    }

    /**
     * 启动 TaskSettingActivity
     * */
    fun goTaskSettingActivity(activity: Activity, task: Task) {
        val intent = Intent(activity, TaskSettingActivity::class.java)
        intent.putExtra("task", task)
        activity.startActivity(intent)
    }

    /**
     * 启动 UserLoginActivity
     * */
    fun goUserLoginActivity(activity: Activity, classes: Class<*>?) {
        val intent = Intent(activity, UserLoginActivity::class.java)
        // Class is Serializable, so the target class is sent through the Serializable overload. A
        // null classes still puts the key.
        intent.putExtra("classes", classes)
        activity.startActivity(intent)
    }


    /**
     * 验证是否登录并跳转
     * */
    fun checkIsLogin(activity: Activity, classes: Class<*>) {
        // isLogin needs a User object as well as a non-zero id. The userId getter can fall back to
        // the stored preference while user stays null. In that case this check fails and the
        // caller goes to login.
        if (UserToken.isLogin()) {
            activity.startActivity(Intent(activity, classes))
        } else
            goUserLoginActivity(activity, classes)
    }
}
