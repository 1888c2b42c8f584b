/*
 * Shows a fixed chapter list that comes in through fragment arguments instead of a network call.
 * BookDetailsActivity's adapter supplies the "list" and "book" arguments. Tapping a row opens the
 * reader with that chapter and a Book holding only the id and name.
 */
package com.seltalix.fgpz.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.seltalix.fgpz.R
import com.seltalix.fgpz.app.BaseRefreshListFragment
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.fgpz.entity.Book
import com.seltalix.fgpz.entity.Chapter

/**
 * 章节列表
 *
 */
 @SuppressLint("ValidFragment")
class ChapterListFragment : BaseRefreshListFragment<Chapter>() {
    var book: Book? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpAdapter(R.layout.activity_sample_list_item)
        // Both arguments are required; the !! operators throw if either is absent.
        var list = arguments?.getParcelableArrayList<Chapter>("list")!!
        book = arguments!!.getParcelable<Book>("book")!!

        updateList(list)

        // Marks loading as finished, because the whole list arrives at once and there are no more
        // pages.
        listAdapter?.loadMoreEnd()

    }

    override fun convertData(helper: BaseViewHolder, item: Chapter) {
        super.convertData(helper, item)
        helper.setText(R.id.mSampleListItemLabel, item.chapterName)
    }

    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)
        // A fresh copy with just id and name is passed to the reader, not the stored book itself.
        var bookCopy=Book()
        bookCopy.id=book?.id
        bookCopy.name=book?.name

        UIHelp.goRead(activity!!, mDataList[position],bookCopy)
    }

    /**
     * Refresh is off because there is no source to reload from.
     */
    override fun isEnableRefresh(): Boolean {
        return false
    }
}
