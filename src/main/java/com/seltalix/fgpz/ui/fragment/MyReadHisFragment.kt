/*
 * Lists reading-history records read from the local database through BookDaoUtil, with no network
 * call. The list is reloaded in full on every onResume. A tap rebuilds a Chapter and a Book from
 * the record and opens the reader. A long press shows a dialog whose selection deletes that record
 * and reloads the list. Task add and remove events from EventBus trigger getNetData(true).
 */
package com.seltalix.fgpz.ui.fragment

import android.os.Bundle
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.chad.library.adapter.base.BaseViewHolder
import com.seltalix.fgpz.R
import com.seltalix.fgpz.app.BaseRefreshListFragment
import com.seltalix.fgpz.common.Constant
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.fgpz.db.BookDaoUtil
import com.seltalix.fgpz.entity.Book
import com.seltalix.fgpz.entity.Chapter
import com.seltalix.fgpz.entity.ReadHis
import com.seltalix.utilslibrary.util.Event

class MyReadHisFragment : BaseRefreshListFragment<ReadHis>() {


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpAdapter(R.layout.book_big_list_item)
        // The non-null assertion throws if the fragment was created without arguments;
        // MyReadFragment always passes type 4.
        type = arguments?.getInt("type")!!
    }


    override fun convertData(helper: BaseViewHolder, item: ReadHis) {
        super.convertData(helper, item)
        helper.setText(R.id.tv_name, item.bookName)
        helper.setText(R.id.tv_desc, item.chapterName)

    }



    @Suppress("UNCHECKED_CAST")
    override fun onResume() {
        super.onResume()

        // Emptied first, so the list shows only the fresh query result.
        mDataList.clear()


        // result is null when the fragment is detached from an activity, and that null is passed
        // on to updateList.
        val result = activity?.let { BookDaoUtil.queryAll(it) }


        updateList(result)
        // The whole table is loaded at once, so load-more is ended straight away.
        listAdapter?.loadMoreEnd()

    }

    override fun receiveEvent(event: Event) {
        super.receiveEvent(event)
        if (event.message == Constant.EVENT_TASK_ADD || event.message == Constant.EVENT_TASK_REMOVE) {
            getNetData(true)
        }
    }

    /**
     * Pull-to-refresh is off; onResume does the reload instead.
     */
    override fun isEnableRefresh(): Boolean {
        return false
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)


        // Only the fields below are copied from the history record, so the reader gets a partial
        // Chapter and Book.
        val chapter = Chapter()
        val his = mDataList[position]

        chapter.id = his.chapterId
        chapter.chapterName = his.chapterName
        chapter.url=his.url
        chapter.ctype = his.type


        val book = Book()
        book.id = his.bookId
        book.name = his.bookName

        UIHelp.goRead(activity!!, chapter, book)

    }

    override fun onItemLongClick(view: View, position: Int): Boolean {

        // Choosing an item deletes the record at the long-pressed position, then re-queries the
        // table and redraws the list.
        MaterialDialog(activity!!).show {
            listItemsSingleChoice(R.array.remove_his) { _, index, _ ->
                BookDaoUtil.delete(activity!!, mDataList[position])
                mDataList.clear()
                val result = activity?.let { BookDaoUtil.queryAll(it) }
                updateList(result)
                listAdapter?.notifyDataSetChanged()
            }
        }
        return super.onItemLongClick(view, position)
    }



    var type: Int = 0
}
