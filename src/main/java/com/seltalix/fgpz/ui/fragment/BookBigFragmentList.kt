/*
 * Shows the book parts returned by newPartList as a two-column grid without item dividers or
 * pull-to-refresh, and routes each tap by the part's id. Ordinary parts open the book list screen
 * with the whole list and the tapped position. A few reserved ids open other screens instead.
 */
package com.seltalix.fgpz.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.seltalix.fgpz.R
import com.seltalix.fgpz.app.BaseRefreshListFragment
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.entity.BookPart
import com.seltalix.fgpz.ui.activity.BookBIgSearchActivity
import com.seltalix.fgpz.ui.activity.BookBigUserActivity
import com.calvevan.lslx.commons.network.NetworkScheduler

class BookBigFragmentList : BaseRefreshListFragment<BookPart>() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpAdapter(R.layout.fragment_book_big)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(activity, 2)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun isEnableRefresh(): Boolean {
        return false
    }

    override fun getNetData(isRefresh: Boolean) {
        super.getNetData(isRefresh)
        // The whole part list is requested in one call with no page number, so every call asks for
        // the same data.
        ApiClient.instance.service
            .newPartList()
            .compose(NetworkScheduler.compose())
            .subscribe(apiResponse)
    }

    override fun convertData(helper: BaseViewHolder, item: BookPart) {
        super.convertData(helper, item)
        helper.setText(R.id.tv_topic_title, item.name)
    }

    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)
        // Ids 0, -1 and -2 open the description page, search and the user's list
        if (mDataList[position].id == 0) {
            activity?.let {
                UIHelp.goWebActivity(it,"https://www.docs-host.example/app/big_book_desc.html","内容说明")
            }
        }else if (mDataList[position].id == -1) {
            activity?.let { UIHelp.go(it, BookBIgSearchActivity::class.java) }
        }else if (mDataList[position].id == -2) {
            activity?.let { UIHelp.go(it, BookBigUserActivity::class.java) }
        } else {
            activity?.let {
                // Passing the full list with the position lets the next screen know every part and
                // which one was tapped.
                UIHelp.goBookBigActivity(it, mDataList, position)
            }
        }
    }
}
