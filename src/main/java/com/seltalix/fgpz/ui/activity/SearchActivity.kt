/*
 * Hosts a SearchView and, on each submitted query, swaps a new RecommendationRefreshListFragment
 * into rl_search_content with the query passed as the "searchString" argument; the listing itself
 * comes from that fragment.
 */
package com.seltalix.fgpz.ui.activity

import android.os.Bundle
import android.widget.SearchView

import com.seltalix.fgpz.R
import com.seltalix.fgpz.ui.fragment.RecommendationRefreshListFragment
import com.seltalix.utilslibrary.base.BaseActivity

/**
 * 搜索
 */

class SearchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        findViewById<SearchView>(R.id.search_toolbar_title).apply {
            isSubmitButtonEnabled = true // 提交按钮
            onActionViewExpanded() // 直接展开搜索框
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(s: String): Boolean {
                    change(s)
                    // Returning false keeps the SearchView's default submit behaviour after change
                    // has run.
                    return false
                }

                // Typing alone does nothing; only a submit triggers a search.
                override fun onQueryTextChange(s: String): Boolean {
                    return false
                }
            })
            queryHint = "请输入要搜索的佛经名称关键字"
        }
    }

    private fun change(searchString: String) {

        // A new fragment is built for each submit, and replace drops the one showing the previous
        // results.
        val fragment = RecommendationRefreshListFragment()
        val bundle = Bundle()
        bundle.putString("searchString", searchString)
        fragment.arguments = bundle

        val ft = supportFragmentManager.beginTransaction()
        //参数：要显示该Fragment的布局的id ；要显示的Fragment对象
        ft.replace(R.id.rl_search_content, fragment)
        ft.commit()
    }
}
