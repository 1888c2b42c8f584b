/*
 * Base screen for a paged list loaded through one shared ApiResponse callback. onCreate sets up
 * the RecyclerView and pull-to-refresh, builds apiResponse, then calls getNetData(true).
 * Subclasses attach an adapter through setUpAdapter. getNetData here only resets state and shows
 * loading; results arrive through apiResponse. On success the page counter advances and updateList
 * appends the items and sets the load-more footer; on failure the refresh stops and load-more is
 * marked failed.
 */
package com.seltalix.fgpz.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.Constant
import com.seltalix.fgpz.common.network.ApiResponse
import com.seltalix.fgpz.common.network.ResponseWrapper
import com.seltalix.fgpz.entity.Page
import com.seltalix.fgpz.widget.CustomLoadMoreView
import com.seltalix.fgpz.widget.MyTitleBar
import com.seltalix.utilslibrary.base.BaseActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_base_list.*

import pers.victor.ext.gone
import pers.victor.ext.visiable

open class BaseListActivity<T> : BaseActivity(), OnRefreshListener {
    protected val pageSize = Constant.PAGE_SIZE
    /**
     * Starts at 1 and is reset to 1 on refresh; each successful page adds one, so after the first
     * success it is 2.
     */
    protected var currentPage = 1
    protected lateinit var apiResponse: ApiResponse<Page<T>>
    private var listAdapter: BaseQuickAdapter<T, BaseViewHolder>? = null
    /**
     * The default adapter is built on this list, so clearing it clears that adapter's data too. An
     * adapter passed to setUpAdapter keeps its own list, which is why getNetData clears both.
     */
    protected var mDataList = ArrayList<T>()
    private var pbLoading: ProgressBar? = null
    private var llEmpty: View? = null

    protected fun getListAdapter(): BaseQuickAdapter<T, BaseViewHolder>? {
        return listAdapter
    }

    protected fun setListAdapter(listAdapter: BaseQuickAdapter<T, BaseViewHolder>?) {
        this.listAdapter = listAdapter
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_list)
        rv_content.layoutManager = getLayoutManager()
        rv_content.addItemDecoration(getItemDecoration())
        refresh_layout.setEnableRefresh(isEnableRefresh())
        // The refresh listener registered here is this lambda, not the activity.
        refresh_layout.setOnRefreshListener {
            getNetData(true)
        }
        apiResponse = object : ApiResponse<Page<T>>(this, false) {
            override fun result(data: ResponseWrapper<Page<T>>) {
                // A null data field on a successful response skips onSuccess, so currentPage does
                // not advance.
                if (data.isOk) {
                    refresh_layout.finishRefresh(0)
                    data.data?.let { onSuccess(it) }
                } else {
                    refresh_layout.finishRefresh(false)
                    listAdapter?.loadMoreFail()

                }
                // Runs on both branches, so the empty tip shows again once loading ends.
                loadIng(false)
            }
        }

        // Runs before a subclass can call setUpAdapter, so listAdapter and the empty-view fields
        // are still null and the adapter calls in getNetData do nothing.
        getNetData(true)
    }


    fun setUpTitle(title: String) {
        title_bar.title = title
    }

    protected open fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    protected open fun getItemDecoration(): RecyclerView.ItemDecoration {
        return DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
    }

    /**
     * Does the same work as the lambda set in onCreate, but only runs where this activity is
     * itself registered as the listener.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getNetData(true)
    }


    protected fun setUpAdapter(layoutResId: Int, adapter: BaseQuickAdapter<T, BaseViewHolder>? = null): BaseQuickAdapter<T, BaseViewHolder>? {
        // With no adapter given, a BaseRecyclerviewAdapter on mDataList is used, and it binds rows
        // through convertData.
        listAdapter = adapter ?: BaseRecyclerviewAdapter(layoutResId)
        rv_content.adapter = listAdapter
        listAdapter?.setOnLoadMoreListener({
            // Posting with zero delay runs the fetch on a later pass of the message loop, not
            // inside the adapter's load-more callback.
            rv_content?.postDelayed({ getNetData(false) }, 0)
        }, rv_content)
        //为RecyclerView设置空数据的布局
        listAdapter?.emptyView = getEmptyView()
        listAdapter?.setOnItemClickListener { _, view, position ->
            onItemClick(view, position)
        };
        listAdapter?.setOnItemLongClickListener { _, view, position ->
            onItemLongClick(view, position)
        }
        listAdapter?.setLoadMoreView(CustomLoadMoreView())
        return listAdapter
    }

    /**
     * Stores the progress bar and tip container as a side effect. An override that does not set
     * these turns loadIng into a no-op.
     */
    protected open fun getEmptyView(): View {
        val emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty_tip, null)
        pbLoading = emptyView.findViewById(R.id.pb_loading)
        llEmpty = emptyView.findViewById(R.id.ll_empty)
        return emptyView
    }

    open fun setEmptyVeiwTip(tip: String?) {
        llEmpty?.let {
            val tvEmpty = it.findViewById<TextView>(R.id.tv_empty_tip)
            tvEmpty.setText(tip)
        }
    }

    /**
     * Only toggles the tip container. The progress bar is only checked for null here.
     */
    protected fun loadIng(isLoading: Boolean) {
        if (pbLoading != null && llEmpty != null) {
            if (isLoading) {
                llEmpty?.gone()
            } else {
                llEmpty?.visiable()
            }
        }
    }

    open fun onSuccess(data: Page<T>) {
        currentPage++
        updateList(data.list)
    }

    open fun updateList(pageList: List<T>?) {
        // A null list throws. If pageSize were 10, a page of 7 items is appended and load-more
        // ends, 10 items keep load-more open, and 0 items end it without adding anything.
        if (pageList!!.isEmpty()) {
            listAdapter?.loadMoreEnd()
        } else if (pageList.size < pageSize) {
            listAdapter?.addData(pageList)
            listAdapter?.loadMoreEnd()
        } else {
            listAdapter?.addData(pageList)
            listAdapter?.loadMoreComplete()
        }

    }

    /**
     * Refresh goes back to page 1 and empties the data, and tells the list. This method sends no
     * request itself.
     */
    open fun getNetData(isRefresh: Boolean = false) {
        loadIng(true)
        if (isRefresh) {
            currentPage = 1
            mDataList.clear()
            listAdapter?.data?.clear()
            // Tells the RecyclerView to drop the rows it still shows after the backing list was
            // emptied.
            listAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * An inner class, so it can reach mDataList and the activity's convertData.
     */
    protected inner class BaseRecyclerviewAdapter(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId, mDataList) {

        override fun convert(helper: BaseViewHolder, item: T) {
            convertData(helper, item)
        }
    }

    /**
     * Does nothing by default. Subclasses using the default adapter override this to fill each
     * row.
     */
    open fun convertData(helper: BaseViewHolder, item: T) {

    }

    protected open fun isEnableRefresh(): Boolean {
        return true
    }

    open fun onItemClick(view: View, position: Int) {
    }

    open fun onItemLongClick(view: View, position: Int): Boolean {
        return false
    }
}
