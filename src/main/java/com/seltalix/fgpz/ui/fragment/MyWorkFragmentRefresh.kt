/*
 * Shows the logged-in user's collected books, fetched page by page from the server through
 * ApiClient, with replies handled by the inherited apiResponse. The empty-view tip depends on the
 * login state. A tap opens the book's details. A long press shows a dialog that removes the book
 * on the server. On success it posts EVENT_TASK_REMOVE, and receiveEvent here (and in
 * MyReadHisFragment) answers that event by calling getNetData(true), so the removal flows back
 * into a refresh.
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
import com.seltalix.fgpz.entity.Book
import com.seltalix.utilslibrary.util.Event
import com.calvevan.lslx.commons.network.NetworkScheduler

import org.greenrobot.eventbus.EventBus

import pers.victor.ext.toast

class MyWorkFragmentRefresh : BaseRefreshListFragment<Book>() {



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpAdapter(R.layout.activity_sample_list_item)
        // Login is checked once, at view creation; the tip does not change if the user logs in
        // later.
        if (UserToken.isLogin()) {
            setEmptyViewTip("您还没有添加收藏，在佛经列表长按佛经名称条目加入收藏")
        } else {
            setEmptyViewTip("您还没有登录，请登录后查看收藏", showLogin = true)
        }
    }

    override fun getNetData(isRefresh: Boolean) {
        super.getNetData(isRefresh)

        // When logged out, no request is sent and the list is left as it is.
        if (UserToken.isLogin()) {
            ApiClient
                    .getInstance()
                    .service.userBookList(userId = UserToken.userId, page = currentPage, size = pageSize())
                    .compose(NetworkScheduler.compose())
                    .subscribe(apiResponse)
        }
    }

    override fun convertData(helper: BaseViewHolder, item: Book) {
        super.convertData(helper, item)
        helper.setText(R.id.mSampleListItemLabel, item.name)

    }


    override fun isRegisterEventBus(): Boolean {
        return true
    }


    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)


        UIHelp.goBookDetailsActivity(activity, mDataList[position])


    }

    override fun receiveEvent(event: Event) {
        super.receiveEvent(event)
        // Also fires for the event this fragment posts after a removal, which refreshes the list
        // from page one.
        if (event.message == Constant.EVENT_TASK_ADD || event.message == Constant.EVENT_TASK_REMOVE) {
            getNetData(true)
        }
    }

    override fun onItemLongClick(view: View, position: Int): Boolean {



        MaterialDialog(activity!!).show {
            listItemsSingleChoice(R.array.remove_collect) { _, index, _ ->

                if (!UserToken.isLogin()) {
                    UIHelp.goUserLoginActivity(activity!!, null)
                    return@listItemsSingleChoice
                }
                ApiClient
                        .getInstance()
                        .service
                        .removeUserBook(UserToken.userId, mDataList[position].id)
                        .compose(NetworkScheduler.compose())
                        .subscribe(object : ApiResponse<String>(context = activity!!) {
                            override fun result(data: ResponseWrapper<String>) {
                                // The event is posted only on success, so a failed removal
                                // triggers no refresh.
                                if (data.isOk) {
                                    EventBus.getDefault().post(Event(Constant.EVENT_TASK_REMOVE))
                                }

                                // The server message is shown as a toast whether or not the call
                                // succeeded; it is skipped if null.
                                data.msg?.toast()

                            }

                        })
            }
        }

        return super.onItemLongClick(view, position)
    }


}
