/*
 * Loads one book by id and shows its chapter lists as swipeable pages, where each page is a
 * chapter list fragment. The pages are original text, pinyin and study, and each appears only if
 * the book has chapters of that kind. Nothing is built until the book-info response arrives. Only
 * then are the tabs filled, the pager adapter attached and the collect/uncollect button wired. The
 * adapter reads the book and the tabs list that the response handler filled, so it must not be
 * created before that handler runs.
 */
package com.seltalix.fgpz.ui.activity

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.Constant
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.fgpz.common.UserToken
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.common.network.ApiResponse
import com.seltalix.fgpz.common.network.ResponseWrapper
import com.seltalix.fgpz.entity.Book
import com.seltalix.utilslibrary.base.BaseActivity
import com.seltalix.utilslibrary.util.Event
import com.calvevan.lslx.commons.network.NetworkScheduler
import kotlinx.android.synthetic.main.activity_chapter.*
import org.greenrobot.eventbus.EventBus
import pers.victor.ext.toast

/**
 * 典籍原版选择和阅读
 */
class BookDetailsActivity:  BaseActivity() {
    /**
     * Assigned only inside the book-info response; both the title-bar listener and the pager
     * adapter read it afterwards.
     */
    lateinit var book:Book
    /**
     * Filled in a fixed order by the response handler, and the adapter uses it for both page count
     * and page titles.
     */
    val tabs = ArrayList<String>()//数据

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chapter)
        // Falls back to 0 when the caller passes no "bookId" extra.
        val  bookId= intent.getIntExtra("bookId",0)

        // The second constructor argument of ApiResponse is true here, unlike the plain submit
        // calls elsewhere in this screen.
        ApiClient.getInstance().service.bookInfo(bookId
            ,UserToken.userId)
            .compose(NetworkScheduler.compose())
            .subscribe(object : ApiResponse<Book>(this@BookDetailsActivity,true){
                override fun result(data: ResponseWrapper<Book>) {
                    if(data.isOk) {
                        data?.data?.let {
                            book=it
                        }
                        title_bar!!.setTitle(book!!.name)
                        val bookTitle = "《${book!!.name}》"
                        // Tabs are added in the order original, pinyin, study. For example, a book
                        // with only pinyin and study chapters gets two tabs, where position 0 is
                        // pinyin and position 1 is study.
                        if (!book!!.chapterEntityList.isEmpty()) {
                            tabs.add("原文")
                        }
                        if (!book!!.pyChapterEntityList.isEmpty()) {
                            tabs.add("拼音")
                        }
                        if (!book!!.xxChapterEntityList.isEmpty()) {
                            tabs.add("修学")
                        }
                        // With a single page (or none), the tab strip is hidden because there is
                        // nothing to switch between.
                        if (tabs.size <= 1) {
                            viewpagertab.visibility= View.GONE
                        }
                        // The adapter is attached only after tabs is complete, so getCount sees
                        // the final size.
                        viewPager.adapter=GoogleMusicAdapter(supportFragmentManager)
                        viewpagertab.setViewPager(viewPager)

                        // The listener is set only after a successful load, so the button has no
                        // action from here until the book arrives.
                        title_bar!!.setRightLayoutClickListener {
                            // A user who is not logged in is sent to login, and no request is
                            // made.
                            if(!UserToken.isLogin()){
                                UIHelp.goUserLoginActivity(this@BookDetailsActivity,null)
                            }else{
                                // A collected value of 1 means the book is already in the user's
                                // collection, so a tap removes it; any other value adds it.
                                if(book!!.collected==1){
                                    ApiClient.getInstance().service.removeUserBook(UserToken.userId
                                        ,bookId
                                        )
                                        .compose(NetworkScheduler.compose())
                                        .subscribe(object :ApiResponse<String>(this@BookDetailsActivity){
                                            override fun result(data: ResponseWrapper<String>) {
                                                if(data.isOk){
                                                    title_bar.setRightButtonText("添加收藏")
                                                    // The local flag is flipped only on success, so the
                                                    // next tap chooses the opposite request.
                                                    book!!.collected=0
                                                    EventBus.getDefault().post(Event(Constant.EVENT_TASK_REMOVE))
                                                }
                                                data.msg?.toast()

                                            }
                                        })
                                }else{
                                    ApiClient.getInstance().service.addUserBook(UserToken.userId
                                        ,bookId)
                                        .compose(NetworkScheduler.compose())
                                        .subscribe(object :ApiResponse<String>(this@BookDetailsActivity){
                                            override fun result(data: ResponseWrapper<String>) {
                                                if(data.isOk){
                                                    book!!.collected=1
                                                    title_bar.setRightButtonText("取消收藏")
                                                    // The add path posts the same event constant as the
                                                    // remove path.
                                                    EventBus.getDefault().post(Event(Constant.EVENT_TASK_REMOVE))
                                                }
                                                data.msg?.toast()

                                            }
                                        })
                                }
                            }
                        }
                        // Sets the button's starting label from the collected state loaded with
                        // the book.
                        if(book!!.collected==1){
                            title_bar.setRightButtonText("删除收藏")
                        }else{
                            title_bar.setRightButtonText("添加收藏")
                        }
                    }else{
                        // A failed book-info response closes the screen instead of showing empty
                        // pages.
                        finish()
                    }

                }
            })
    }

    //适配器
    internal inner class GoogleMusicAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return tabs.size
        }

        /**
         * The chapter list is chosen by the page title rather than by position, so pages stay
         * matched to whichever tabs were actually added.
         */
        override fun getItem(position: Int): Fragment {
            val fragment = ChapterListFragment()
            val bundle = Bundle()
            val chapterList=when(getPageTitle(position)){
                "原文"->{
                    // The type values 1, 2 and 3 go to the fragment together with the list of the
                    // matching kind.
                    bundle.putInt("type",1)
                    book!!.chapterEntityList
                }
                "拼音"->{
                    bundle.putInt("type",2)
                    book!!.pyChapterEntityList
                }
                "修学"->{
                    bundle.putInt("type",3)
                    book!!.xxChapterEntityList
                }
                else->{null}
            }
            if (chapterList != null) {
                // ChapterListFragment reads this back under the key "list".
                bundle.putParcelableArrayList("list", chapterList as java.util.ArrayList<out Parcelable>?)
            }
            // Only id and name are copied into a new Book, so the fragment argument carries those
            // two fields without the chapter lists.
            var bookCopy=Book()
            book?.let {
                bookCopy.id=it.id
                bookCopy.name=it.name
            }
            bundle.putParcelable("book", bookCopy)
            fragment.arguments = bundle
            return fragment
        }

        override fun getPageTitle(position: Int): String {
            return tabs[position]
        }
    }
}
