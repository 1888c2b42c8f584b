/*
 * Shows paged task search results for the current user and lets them add a listed task to their
 * own tasks. getNetData asks searchTaskList for the current page, using the search string from the
 * fragment arguments, and hands the reply to the base class's apiResponse. convertData draws each
 * row with an add button whose label and enabled state depend on whether the task's userId is
 * null. Tapping that button posts addUserTask. On success the row's userId is set locally and that
 * row is redrawn, so its button turns into the disabled added label.
 */
package com.seltalix.fgpz.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seltalix.fgpz.R
import com.seltalix.fgpz.app.BaseRefreshListFragment
import com.seltalix.fgpz.common.UserToken
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.common.network.ApiResponse
import com.seltalix.fgpz.common.network.ResponseWrapper
import com.seltalix.fgpz.entity.Task
import com.calvevan.lslx.commons.network.NetworkScheduler
import pers.victor.ext.toast

class TaskSearchFragmentRefresh : BaseRefreshListFragment<Task>() {


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpAdapter(R.layout.task_search_recycler_item)
        setEmptyViewTip("暂无数据~")
        listAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val name = mDataList[position].name!!
                val params = mutableMapOf("name" to name, "userId" to UserToken.userId.toString())
                // The id parameter is sent only when the task already has a taskId; otherwise only
                // name and userId are posted.
                if (mDataList[position].taskId != null) {
                    params["id"] = mDataList[position].taskId.toString()
                }
                ApiClient.getInstance().service.addUserTask(params)
                        .compose(NetworkScheduler.compose())
                        .subscribe(object : ApiResponse<String>(activity!!, false) {
                            override fun result(data: ResponseWrapper<String>) {
                                if (data.isOk) {
                                    // Setting userId locally makes convertData render the added
                                    // label and disable the button on redraw, without reloading
                                    // the page.
                                    mDataList[position].userId = UserToken.userId
                                    adapter.notifyItemChanged(position)
                                }
                                // The server message, if any, is toasted whether the request
                                // succeeded or not.
                                data.msg?.toast()
                            }
                        })
            }
        })

    }

    override fun getNetData(isRefresh: Boolean) {
        super.getNetData(isRefresh)
        ApiClient.getInstance().service.searchTaskList(UserToken.userId.toString(), arguments?.getString("searchString"), currentPage, pageSize())
                .compose(NetworkScheduler.compose())
                .subscribe(apiResponse)
    }

    override fun convertData(helper: BaseViewHolder, item: Task) {
        super.convertData(helper, item)
        helper.setText(R.id.tv_mame, item.name)
                .setText(R.id.bt_add_flag, if (item.userId == null) "+" else "已添加")
                .addOnClickListener(R.id.bt_add_flag)
        // The button is clickable only while userId is null, so a task already added cannot be
        // added again from this list.
        helper.getView<TextView>(R.id.bt_add_flag).isEnabled = item.userId == null
    }
}
