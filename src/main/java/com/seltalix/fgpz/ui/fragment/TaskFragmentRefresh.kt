/*
 * Lists the current user's tasks page by page. Each row shows today's count against an optional
 * daily goal, the total count and a completion rate, and tapping a row opens that task's detail
 * screen.
 */
package com.seltalix.fgpz.ui.fragment

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.seltalix.fgpz.R
import com.seltalix.fgpz.app.BaseRefreshListFragment
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.fgpz.common.UserToken
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.common.util.BigDecimalUtil
import com.seltalix.fgpz.entity.Task
import com.seltalix.utilslibrary.util.ext.removeBigDecimalZero
import com.calvevan.lslx.commons.network.NetworkScheduler

class TaskFragmentRefresh : BaseRefreshListFragment<Task>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpAdapter(R.layout.task_recycler_item)
        setEmptyViewTip("您还没有添加任何功课哦~")
    }

    override fun getNetData(isRefresh: Boolean) {
        super.getNetData(isRefresh)
        ApiClient.getInstance().service.userTaskList(UserToken.userId,currentPage, pageSize()).compose(NetworkScheduler.compose()).subscribe(apiResponse)
    }

    override fun convertData(helper: BaseViewHolder, item: Task) {
        super.convertData(helper, item)
        helper.setText(R.id.tv_mame,item.name)
                .setText(R.id.tv_num,"今日：${item.todayNum}/${item.goalDay?:"未设目标"}")
                .setText(R.id.tv_total_num,"总计："+item.totalNum)


        // The rate is todayNum times 100 divided by goalDay at scale 1, e.g. 3 and 4 pass 300.0
        // and 4. A goal of 0 or less shows 0% without dividing, and a null goal leaves the status
        // view untouched.
        val goalDay = item.goalDay
        if (goalDay!=null){
            if (goalDay>0){
                helper.setText(R.id.status,"完成率："+BigDecimalUtil.div((item.todayNum.toDouble()*100.toDouble()),goalDay,1).toString().removeBigDecimalZero()+"%")
            }else{
                helper.setText(R.id.status,"完成率：0%")
            }
        }

    }

    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)
        UIHelp.goTaskDetailActivity(activity!!, mDataList[position])

    }


}
