/*
 * Lists the chapters of one book page by page, using the paging and adapter handling of
 * BaseListActivity. The book arrives as the "param" intent extra, and its name becomes the screen
 * title. Each getNetData call requests currentPage of size pageSize for the book's id and hands
 * the result to the base class's apiResponse.
 */
package com.seltalix.fgpz.ui.activity

import android.os.Bundle
import android.view.View
import com.calvevan.lslx.commons.network.NetworkScheduler
import com.chad.library.adapter.base.BaseViewHolder
import com.seltalix.fgpz.R
import com.seltalix.fgpz.app.BaseListActivity
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.entity.Book
import com.seltalix.fgpz.entity.Chapter

class ChapterListActivity : BaseListActivity<Chapter>() {
    private lateinit var book: Book

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the book is set before any base-class setup; the !! throws
        // if the extra is missing.
        book = intent.getParcelableExtra("param")!!
        super.onCreate(savedInstanceState)
        setUpTitle(book.name)
        setUpAdapter(R.layout.activity_sample_list_item)
    }

    override fun getNetData(isRefresh: Boolean) {
        super.getNetData(isRefresh)
        // A null book id passes through as a null Long.
        ApiClient.getInstance().service.chapterList(book.id?.toLong(), currentPage, pageSize).compose(NetworkScheduler.compose()).subscribe(apiResponse)
    }

    override fun convertData(helper: BaseViewHolder, item: Chapter) {
        super.convertData(helper, item)
        helper.setText(R.id.mSampleListItemLabel, item.chapterName)
    }

    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)
    }

    /**
     * Pull-to-refresh is off, so only paging loads data.
     */
    override fun isEnableRefresh(): Boolean {
        return false
    }

}
