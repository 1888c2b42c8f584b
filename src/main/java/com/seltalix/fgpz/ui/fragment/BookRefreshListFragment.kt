/*
 * Shows a numbered list of Book entries with pull-to-refresh turned off. Tapping a row opens its
 * chapter list. Long-pressing marks the book as the user's work on the in-memory entity and posts
 * EVENT_TASK_ADD; nothing is sent over the network here.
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
import com.seltalix.fgpz.common.util.ToastUtils
import com.seltalix.fgpz.entity.Book
import com.seltalix.utilslibrary.util.Event
import org.greenrobot.eventbus.EventBus
import java.util.Date

class BookRefreshListFragment : BaseRefreshListFragment<Book>() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.setUpAdapter(R.layout.activity_sample_list_item)
        listAdapter?.loadMoreEnd()
    }

    override fun isEnableRefresh(): Boolean {
        // Returns false, so the base class is told not to offer refreshing.
        return false
    }

    override fun convertData(helper: BaseViewHolder, item: Book) {
        super.convertData(helper, item)
        // Numbers rows from 1 using the adapter position, followed by an ideographic comma
        // (U+3001), so the third row reads "3、" plus the name.
        helper.setText(R.id.mSampleListItemLabel, (helper.adapterPosition + 1).toString() +"\u3001"+item.name)
    }

    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)
        UIHelp.goChapterListActivity(activity, mDataList[position])
    }

    override fun onItemLongClick(view: View, position: Int): Boolean {
        MaterialDialog(this@BookRefreshListFragment.activity!!).listItemsSingleChoice(R.array.add_collect) { dialog, index, text ->
            mDataList[position].isMyWork = 1
            // Stamps the current time as the moment the book was added.
            mDataList[position].addWrokTime = Date()
            EventBus.getDefault().post(Event(Constant.EVENT_TASK_ADD))
            ToastUtils.show(activity, "已添加到我的收藏")

        }.show()
        // Returns the base class's result once the dialog has been shown.
        return super.onItemLongClick(view, position)
    }
}
