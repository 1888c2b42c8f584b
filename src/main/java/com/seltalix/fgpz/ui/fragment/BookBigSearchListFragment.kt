/*
 * Lists the large books found for a search word, loading up to 100 rows per request into the base
 * list through the shared apiResponse. The word comes from the `word` argument, and a tap opens
 * the reader for that row.
 */
package com.seltalix.fgpz.ui.fragment

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.seltalix.fgpz.R
import com.seltalix.fgpz.app.BaseRefreshListFragment
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.entity.BookBigEntity
import com.calvevan.lslx.commons.network.NetworkScheduler

class BookBigSearchListFragment : BaseRefreshListFragment<BookBigEntity>() {
    override fun pageSize(): Int {
        return 100
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.setUpAdapter(R.layout.book_big_list_item)
        // Marks the list as complete so that no load-more is triggered.
        listAdapter?.loadMoreEnd()
    }

    override fun getNetData(isRefresh: Boolean) {
        super.getNetData(isRefresh)
        // With no `word` argument, no request is sent and the list stays empty.
        arguments?.getString("word")?.let {
            ApiClient.instance.service.bigBookSearch(it, currentPage, pageSize())
                    .compose(NetworkScheduler.compose())
                    .subscribe(apiResponse)
        }

    }

    override fun convertData(helper: BaseViewHolder, item: BookBigEntity) {
        super.convertData(helper, item)
        // Rows are laid out the same way as in BookBigListFragment: "[bu]name", then author and
        // size separated by two spaces.
        helper.setText(R.id.tv_name, "[" + item.bu + "]" + item.name)
                .setText(R.id.tv_desc, item.author + "  " + item.size)
    }

    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)
        activity?.let {
            // Looks up the tapped row by position in mDataList.
            UIHelp.goReadBigActivity(it, mDataList[position])
        }
    }
}
