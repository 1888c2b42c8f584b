/*
 * Shows the logged-in user's server-side collection of books page by page, and lets the user open
 * or remove entries. Loading goes through getNetData, which sends a query only when UserToken
 * reports a login and hands the reply to the base class's apiResponse. Removal is also done on the
 * server. On success it posts EVENT_TASK_REMOVE, which this fragment receives itself and answers
 * by loading again from the first page, as it also does after add and login events.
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

class BookBigCollectListFragment : BaseRefreshListFragment<BookBigEntity>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpAdapter(R.layout.book_big_list_item)

        // The empty-state tip is chosen once, here, from the login state at the moment the view is
        // created.
        if(UserToken.isLogin()){
            setEmptyViewTip("您还没有添加收藏，在龙藏佛经列表长按佛经名称条目加入收藏")
        }else{
            setEmptyViewTip("您还没有登录，请登录后查看收藏",true)
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun getNetData(isRefresh: Boolean) {
        super.getNetData(isRefresh)
        // Without a login, no request is sent at all.
        if (UserToken.isLogin()) {
            ApiClient.instance.service.userBookBigList(UserToken.userId,currentPage,pageSize())
                    .compose(NetworkScheduler.compose()).subscribe(apiResponse)
        }
    }

    override fun receiveEvent(event: Event) {
        super.receiveEvent(event)
        if (event.message == Constant.EVENT_TASK_ADD ||
            event.message == Constant.EVENT_TASK_REMOVE||
            event.message == Constant.EVENT_TASK_LOGIN) {
            getNetData(true)
        }
    }

    override fun convertData(helper: BaseViewHolder, item: BookBigEntity) {
        super.convertData(helper, item)
        helper.setText(R.id.tv_name, "[${item.bu}]${item.name}")
            .setText(R.id.tv_desc, "${item.author}  ${item.size}")
    }

    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)
        activity?.let {
            UIHelp.goReadBigActivity(it,mDataList[position])
        }
     }

    override fun onItemLongClick(view: View, position: Int) : Boolean {
        // Any choice in the dialog triggers removal, but a logged-out user is sent to the login
        // screen instead and nothing is requested.
        MaterialDialog(activity!!).listItemsSingleChoice(
            R.array.remove_collect
        ) { dialog, index, text ->
            if (!UserToken.isLogin()) { UIHelp.goUserLoginActivity(activity!!, null);return@listItemsSingleChoice }
            ApiClient.instance.service.removeUserBookBig(UserToken.userId,mDataList[position].id)
                    .compose(NetworkScheduler.compose()).subscribe(object :ApiResponse<String>(activity!!){
                        override fun result(data: ResponseWrapper<String>) {
                            if(data.isOk){
                                // The list is not edited locally; this event makes every
                                // registered listener, this fragment included, load its data
                                // again.
                                EventBus.getDefault().post(Event(Constant.EVENT_TASK_REMOVE))
                            }
                            // The server message is shown whether or not the removal succeeded.
                            data.msg?.toast()
                        }
                    })
        }.show()
        return super.onItemLongClick(view, position)
    }
}
