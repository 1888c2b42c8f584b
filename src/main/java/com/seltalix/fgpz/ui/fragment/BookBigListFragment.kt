/*
 * Shows a list of large books, either one category's list or the logged-in user's own list, and
 * lets the user add an entry to their collection. The `position` argument read in onCreate decides
 * which request getNetData sends, and both requests feed the shared apiResponse handler of
 * BaseRefreshListFragment. Tapping a row opens the reader, and long-pressing offers an
 * add-to-collection dialog that needs a login.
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
import com.seltalix.fgpz.common.UserToken
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.common.network.ApiResponse
import com.seltalix.fgpz.common.network.ResponseWrapper
import com.seltalix.fgpz.entity.BookBigEntity
import com.seltalix.utilslibrary.util.Event
import com.calvevan.lslx.commons.network.NetworkScheduler
import org.greenrobot.eventbus.EventBus
import pers.victor.ext.toast

class BookBigListFragment : BaseRefreshListFragment<BookBigEntity>() {
    /**
     * Holds the `position` argument; the value -2 switches getNetData to the user's own list.
     */
    var partId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be created with an arguments bundle or this throws; getInt yields 0
        // when the key is absent.
        partId = arguments!!.getInt("position")
    }

    override fun pageSize(): Int {
        return 500
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.setUpAdapter(R.layout.book_big_list_item)
        // Marks the adapter as having no further pages, so scrolling to the bottom does not ask
        // for more.
        listAdapter?.loadMoreEnd()
    }

    override fun getNetData(isRefresh: Boolean) {
        super.getNetData(isRefresh)
        // -2 selects the logged-in user's own list instead of a category
        if (partId == -2) {
            // The user list is paged with currentPage and the 500-row page size.
            ApiClient.instance.service.userBookBigList(UserToken.userId, currentPage, pageSize())
                    .compose(NetworkScheduler.compose())
                    .subscribe(apiResponse)
        } else {
            // The category request sends only the position argument, with no page values, and
            // reads it from arguments again rather than from partId.
            ApiClient.instance.service.bigBookList(arguments?.getInt("position"))
                    .compose(NetworkScheduler.compose())
                    .subscribe(apiResponse)
        }

    }

    override fun convertData(helper: BaseViewHolder, item: BookBigEntity) {
        super.convertData(helper, item)
        // For example, bu "A" and name "B" show as "[A]B", and the description joins author and
        // size with two spaces.
        helper.setText(R.id.tv_name, "[" + item.bu + "]" + item.name)
                .setText(R.id.tv_desc, item.author + "  " + item.size)
    }

    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)
        activity?.let {
            // The position indexes mDataList directly, so the adapter rows must stay in the same
            // order as mDataList.
            UIHelp.goReadBigActivity(it, mDataList[position])
        }
    }


    override fun onItemLongClick(view: View, position: Int): Boolean {

        // Every choice in R.array.add_collect runs the same action, because index and text are not
        // used.
        MaterialDialog(this@BookBigListFragment.activity!!).listItemsSingleChoice(R.array.add_collect) { dialog, index, text ->
            if (UserToken.isLogin().not()){
                // Without a login, the login screen opens and no request is sent.
                UIHelp.goUserLoginActivity(activity!!,null)
                return@listItemsSingleChoice
            }

            ApiClient.instance.service.addUserBookBig(UserToken.userId,mDataList[position].id)
                    .compose(NetworkScheduler.compose())
                    .subscribe(object :ApiResponse<String>(activity!!,false){
                        override fun result(data: ResponseWrapper<String>) {
                            if (data.isOk){
                                // On success, this posts EVENT_TASK_REMOVE on the default EventBus
                                // for any listeners.
                                EventBus.getDefault().post(Event(Constant.EVENT_TASK_REMOVE))
                            }
                            // The server's message is shown whether or not the call succeeded, but
                            // only when it is non-null.
                            data.msg?.toast()
                        }
                    })

        }.show()
        return super.onItemLongClick(view, position)
    }
}
