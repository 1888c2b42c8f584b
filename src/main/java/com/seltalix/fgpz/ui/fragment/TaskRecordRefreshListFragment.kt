/*
 * Lists the records of one task, chosen by the taskId argument, page by page, showing each
 * record's time and count. A long press asks for confirmation and then deletes that record on the
 * server. On success it reloads from the first page and sends an EVENT_TODAY_COUNT event.
 */
package com.seltalix.fgpz.ui.fragment

import android.os.Bundle
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seltalix.fgpz.R
import com.seltalix.fgpz.app.BaseRefreshListFragment
import com.seltalix.fgpz.common.Constant
import com.seltalix.fgpz.common.UserToken
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.common.network.ApiResponse
import com.seltalix.fgpz.common.network.ResponseWrapper
import com.seltalix.fgpz.entity.TaskRecord
import com.seltalix.utilslibrary.util.Event
import com.seltalix.utilslibrary.util.ext.sendEvent
import com.calvevan.lslx.commons.network.NetworkScheduler
import pers.victor.ext.toast

class TaskRecordRefreshListFragment : BaseRefreshListFragment<TaskRecord>(){

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpAdapter(R.layout.item_task_record_list)
        setEmptyViewTip("还没有收藏记录哦~")

        // This is set after setUpAdapter so that listAdapter exists; if listAdapter is null, no
        // long-press handling is attached.
        listAdapter?.onItemLongClickListener = object : BaseQuickAdapter.OnItemLongClickListener {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
                //长按删除记录
                context!!.run {
                    val dialog = MaterialDialog(this)
                    dialog.message(text = "是否要删除这条记录？")
                    dialog.positiveButton(R.string.agree){
                        // The record id is read from mDataList when the user confirms, using the
                        // position captured at the press.
                        ApiClient.getInstance().service.deleteUserTaskRecord(mDataList[position].id).compose(NetworkScheduler.compose()).subscribe(object : ApiResponse<String>(activity!!) {
                            override fun result(data: ResponseWrapper<String>) {
                                if (data.isOk) {
                                    // The list reloads with isRefresh true instead of removing the
                                    // row locally, so it matches the server after the delete.
                                    getNetData(true)
                                    Event(Constant.EVENT_TODAY_COUNT).sendEvent()
                                }
                                data.msg?.toast()
                            }
                        })
                    }
                    dialog.negativeButton(R.string.disagree)
                    dialog.show()
                }


                return false
            }
        }


    }

    override fun getNetData(isRefresh: Boolean) {
        super.getNetData(isRefresh)

        // taskId must be in the arguments. A missing key reads as 0 from Bundle.getInt, while
        // missing arguments throw.
        ApiClient.getInstance().service.userTaskRecord(UserToken.userId,arguments!!.getInt("taskId"),currentPage, pageSize()).compose(NetworkScheduler.compose()).subscribe(apiResponse)
    }

    override fun convertData(helper: BaseViewHolder, item: TaskRecord) {
        super.convertData(helper, item)
        helper.setText(R.id.tv_time,item.addTime)
                .setText(R.id.tv_total,item.num.toString())
    }

    /**
     * This only defers to the base class; record rows have no tap action of their own.
     */
    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)
    }




}
