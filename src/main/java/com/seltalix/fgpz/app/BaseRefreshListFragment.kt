/*
 * Base fragment for a paged list with pull-to-refresh and load-more. onViewCreated binds the
 * views, builds apiResponse and starts a first load with getNetData(true). The base getNetData
 * only resets state, so the actual request must come from an override that uses currentPage and
 * apiResponse. A successful response goes through onSuccess, which advances currentPage, then to
 * updateList, which appends the rows and decides whether more pages can load. setUpAdapter creates
 * the adapter and the empty view, so calls that touch them do nothing before it has run.
 */
package com.seltalix.fgpz.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.fgpz.common.UserToken
import com.seltalix.fgpz.common.network.ApiResponse
import com.seltalix.fgpz.common.network.ResponseWrapper
import com.seltalix.fgpz.entity.Page
import com.seltalix.fgpz.widget.CustomLoadMoreView
import com.seltalix.utilslibrary.base.BaseFragment
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import pers.victor.ext.gone
import pers.victor.ext.visiable

/**
 * 基类-下拉列表刷新
 */
open class BaseRefreshListFragment<T> : BaseFragment(), OnRefreshListener {

    protected lateinit var recyclerView: RecyclerView
    protected lateinit var smartRefreshLayout: SmartRefreshLayout
    private var pbLoading: ProgressBar? = null
    private var llEmpty: View? = null
    private var tvLogin: TextView? = null
    /**
     * Passed to the default adapter as its data list. Refreshes clear it together with the
     * adapter's data, so a custom adapter is reset too.
     */
    var mDataList = ArrayList<T>()
        protected set
    protected var listAdapter: BaseQuickAdapter<T, BaseViewHolder>? = null     // 数据适配器
    /**
     * Next page to request: 1 after a refresh, then one more per successful page. After the first
     * page arrives it is 2.
     */
    protected var currentPage = 1
    /**
     * Shared callback for page requests; subclasses hand it to their calls.
     */
    protected lateinit var apiResponse: ApiResponse<Page<T>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_refresh_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.rv_content)
        smartRefreshLayout = view.findViewById(R.id.refresh_layout)
        recyclerView.layoutManager = getLayoutManager()
        // Returning null from getItemDecoration leaves the list without a divider.
        getItemDecoration()?.let { recyclerView.addItemDecoration(it) }
        smartRefreshLayout.setRefreshHeader(ClassicsHeader(activity))
        // 设置 刷新监听事件
        smartRefreshLayout.setEnableRefresh(isEnableRefresh())
        smartRefreshLayout.setOnRefreshListener(this)
        // context!! throws if the fragment is not attached when its view is created.
        apiResponse = object : ApiResponse<Page<T>>(context!!, false) {
            override fun result(data: ResponseWrapper<Page<T>>) {
                if (data.isOk) {
                    // A successful response with null data stops the spinner but never reaches
                    // onSuccess, so the list stays as it was.
                    smartRefreshLayout.finishRefresh(0)
                    data.data?.let { onSuccess(it) }
                } else {
                    smartRefreshLayout.finishRefresh(false)
                    // A failure marks both the pull-to-refresh and any pending load-more as
                    // failed.
                    listAdapter?.loadMoreFail()
                }
            }
        }
        // The first load counts as a refresh, so the page number is reset and the list is emptied
        // before the request.
        getNetData(true)
    }

    protected open fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(activity)

    protected open fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    }

    /**
     * 刷新回调
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getNetData(true)
    }

    protected fun setUpAdapter(layoutResId: Int, adapter: BaseQuickAdapter<T, BaseViewHolder>? = null): BaseQuickAdapter<T, BaseViewHolder>? {
        listAdapter = adapter ?: BaseRecyclerviewAdapter(layoutResId)
        recyclerView.adapter = listAdapter
        listAdapter?.setOnLoadMoreListener({
           // Posting with a 0 ms delay runs the next-page load on a later pass of the main loop,
           // after the adapter's load-more callback has returned.
           recyclerView.postDelayed({
               getNetData(false)
           }, 0)
        }, recyclerView)
        // getEmptyView captures pbLoading, llEmpty and tvLogin. Until this runs, loadIng and
        // setEmptyViewTip have nothing to act on.
        listAdapter?.setEmptyView(getEmptyView())
        listAdapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int) {
                this@BaseRefreshListFragment.onItemClick(view, position)
            }
        }
        listAdapter?.onItemLongClickListener = object : BaseQuickAdapter.OnItemLongClickListener {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int): Boolean {
                return this@BaseRefreshListFragment.onItemLongClick(view, position)
            }
        }
        listAdapter?.setLoadMoreView(CustomLoadMoreView())
        return listAdapter
    }

    protected open fun getEmptyView(): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.view_empty_tip, null)
        pbLoading = view.findViewById(R.id.pb_loading)
        llEmpty = view.findViewById(R.id.ll_empty)
        tvLogin = view.findViewById(R.id.tv_login)
        tvLogin?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // activity!! throws if the fragment has been detached when the link is tapped.
                UIHelp.goUserLoginActivity(activity!!, null)
            }
        })
        setEmptyViewTip("暂无数据")
        return view
    }

    /**
     * The tip text changes only once the empty view exists. The login link shows only when
     * showLogin is true and no user is logged in; null or false hides it.
     */
    open fun setEmptyViewTip(tip: String?, showLogin: Boolean? = false) {
        llEmpty?.run {
            val tvEmptyTip: TextView = findViewById(R.id.tv_empty_tip)
            tvEmptyTip.text = tip
        }
        if(showLogin == true && !UserToken.isLogin()) {
            tvLogin?.visibility = View.VISIBLE
        } else {
            tvLogin?.visibility = View.GONE
        }
    }

    /**
     * 加载状态
     */
    protected fun loadIng(isLoading: Boolean) {
        // Only llEmpty is toggled. It is hidden while a request is pending so the empty tip does
        // not flash before data arrives.
        if (pbLoading != null && llEmpty != null) {
            if (isLoading) {
                llEmpty?.gone()
            } else {
                llEmpty?.visiable()
            }
        }
    }

    /**
     * 成功获取网络数据 回调
     */
    open fun onSuccess(data: Page<T>) {
        // The page number advances before updateList runs, so updateList sees the already advanced
        // value.
        currentPage++
        updateList(data.list)
    }

    /**
     * 更新列表
     */
    open fun updateList(pageList : List<T>?) {
        // A null page list throws here. An empty page ends load-more; it empties the list only when
        // it is the first page (currentPage has already moved past it), so loaded rows stay.
        if (pageList!!.isEmpty()) {
            if (currentPage <= 2) {
                mDataList.clear()
                listAdapter?.data?.clear()
            }
            listAdapter?.loadMoreEnd()
        } else if (pageList.size < pageSize()) { //判断当前是否达到最后一页（默认每页大小100）
            listAdapter?.addData(pageList)
            listAdapter?.loadMoreEnd()
        } else {
            // 新增数据
            listAdapter?.addData(pageList)
            // A full page of 100 rows keeps load-more open. If the last page holds exactly 100
            // rows, one more request returning an empty page is needed to end it.
            listAdapter?.loadMoreComplete()
        }
        // Shows the empty container again; the adapter only displays its empty view when it holds
        // no rows.
        loadIng(false)
        listAdapter?.notifyDataSetChanged()
    }

    /**
     * 获取网络数据
     * @param isRefresh 是否是刷新重新加载数据
     */
    open fun getNetData(isRefresh: Boolean = false) {
        // Contains only the reset logic and sends no request itself.
        loadIng(true)
        if(isRefresh) {
            currentPage = 1
            mDataList.clear()
            listAdapter?.data?.clear()
            listAdapter?.notifyDataSetChanged()
            // Re-enables load-more after a previous round ended it with loadMoreEnd.
            listAdapter?.setEnableLoadMore(true)
        }
    }

    /**
     * Binding hook for the default adapter; it does nothing unless overridden.
     */
    open fun convertData(helper: BaseViewHolder, item: T) {

    }

    protected open fun isEnableRefresh(): Boolean  = true

    /**
     * Declared inner so it can use mDataList and forward each row to convertData.
     */
    protected inner class BaseRecyclerviewAdapter(layoutResId: Int)
        : BaseQuickAdapter<T, BaseViewHolder>(layoutResId, mDataList) {
        override fun convert(helper: BaseViewHolder, item: T) {
            this@BaseRefreshListFragment.convertData(helper, item)
        }
    }

    open fun onItemClick(view: View, position: Int) {
    }

    /**
     * Returning false leaves the long click unconsumed.
     */
    open fun onItemLongClick(view: View, position: Int): Boolean {
        return false
    }

    /**
     * updateList compares each page's row count against this value to detect the last page.
     */
    protected open fun pageSize(): Int = 100

}
