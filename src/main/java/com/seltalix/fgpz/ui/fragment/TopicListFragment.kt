/*
 * Lists topics page by page and opens a topic's screen when a row is tapped. getNetData fetches
 * topicList for currentPage and pageSize() and passes the reply to the base class's apiResponse.
 * convertData fills each row with the topic's name and description. onItemClick hands the tapped
 * TopicEntity from mDataList to UIHelp.
 */
package com.seltalix.fgpz.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.seltalix.fgpz.R
import com.seltalix.fgpz.app.BaseRefreshListFragment
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.entity.TopicEntity
import com.calvevan.lslx.commons.network.NetworkScheduler

class TopicListFragment : BaseRefreshListFragment<TopicEntity>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpAdapter(R.layout.topic_list_item)
    }

    /**
     * Returning null means this fragment supplies no item decoration for its list.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun getNetData(isRefresh: Boolean) {
        super.getNetData(isRefresh)
        ApiClient.getInstance().service.topicList(currentPage, pageSize())
                .compose(NetworkScheduler.compose())
                .subscribe(apiResponse)
    }

    override fun convertData(helper: BaseViewHolder, item: TopicEntity) {
        super.convertData(helper, item)
        helper.setText(R.id.tv_topic_title, item.name)
                .setText(R.id.tv_topic_desc, item.describ)
    }

    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)
        // The position indexes mDataList directly, so it assumes the adapter rows line up
        // one-to-one with the loaded data.
        UIHelp.goTopicListActivity(activity, mDataList[position])
    }
}
