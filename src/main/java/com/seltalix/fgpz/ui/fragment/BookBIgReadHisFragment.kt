/*
 * Lists the locally stored reading history of books and lets the user reopen or delete entries.
 * The list is rebuilt from BookBigDaoUtil.queryAll on every onResume, so records written while
 * another screen was in front appear on return. Pull-to-refresh is off, and load-more is ended
 * right after each load because the whole table arrives at once. A tap copies the history record
 * into a BookBigEntity for the reader, and a long press deletes the record and reloads from the
 * database.
 */
package com.seltalix.fgpz.ui.fragment

import android.os.Bundle
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.seltalix.fgpz.R
import com.seltalix.fgpz.app.BaseRefreshListFragment
import com.seltalix.fgpz.common.Constant
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.fgpz.db.BookBigDaoUtil
import com.seltalix.fgpz.entity.BookBigEntity
import com.seltalix.fgpz.entity.BookBigReadHis
import com.seltalix.utilslibrary.util.Event
import com.chad.library.adapter.base.BaseViewHolder

class BookBIgReadHisFragment : BaseRefreshListFragment<BookBigReadHis>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpAdapter(R.layout.book_big_list_item)
    }

    override fun isEnableRefresh(): Boolean {
        return false
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // Clearing first keeps the reload from appending copies of rows already shown.
        mDataList.clear()
        updateList(activity?.let { BookBigDaoUtil.queryAll(it) })
        listAdapter?.loadMoreEnd()
    }

    override fun receiveEvent(event: Event) {
        super.receiveEvent(event)
        if (event.message == Constant.EVENT_TASK_ADD || event.message == Constant.EVENT_TASK_REMOVE) {
            getNetData(true)
        }
    }

    override fun convertData(helper: BaseViewHolder, item: BookBigReadHis) {
        super.convertData(helper, item)
        helper.setText(R.id.tv_name, "[${item.bu}]${item.name}")
            .setText(R.id.tv_desc, "${item.author}  ${item.size}")
    }

    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)
        val mBook= BookBigEntity()
        // The history record's id is converted with toInt() to match the entity's id field before
        // the reader is opened.
        mBook.id= mDataList[position].id.toInt()
        mBook.name= mDataList[position].name
        mBook.url= mDataList[position].url
        mBook.partId= mDataList[position].partId
        mBook.author= mDataList[position].author
        mBook.size= mDataList[position].size
        mBook.bu= mDataList[position].bu
        mBook.ce= mDataList[position].ce

        UIHelp.goReadBigActivity(activity!!,mBook)
    }

    override fun onItemLongClick(view: View, position: Int): Boolean {
        // Whichever item is chosen in the dialog, the callback deletes the long-pressed row, then
        // re-reads the table and redraws the adapter.
        MaterialDialog(activity!!).listItemsSingleChoice(
            R.array.remove_his
        ) { dialog, index, text->
            BookBigDaoUtil.delete(activity!!,mDataList[position])
            mDataList.clear()
            updateList(activity?.let { BookBigDaoUtil.queryAll(it) })
            listAdapter?.notifyDataSetChanged()
        }.show()
        return super.onItemLongClick(view, position)
    }
}
