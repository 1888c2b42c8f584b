/*
 * Runs the task search screen. Each submitted query replaces the results area with a new
 * TaskSearchFragmentRefresh that receives the query as "searchString". An empty query loads the
 * first results when the screen opens.
 */
package com.seltalix.fgpz.ui.activity

import android.os.Bundle
import android.widget.SearchView

import com.seltalix.fgpz.R
import com.seltalix.fgpz.ui.fragment.TaskSearchFragmentRefresh
import com.seltalix.utilslibrary.base.BaseActivity

import pers.victor.ext.hideInputMethod

class TaskSearchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        findViewById<SearchView>(R.id.search_toolbar_title).apply {
            setSubmitButtonEnabled(true)
            // Expands the SearchView at once, so the field is open without a tap.
            onActionViewExpanded()
            queryHint = "搜索或创建一项功课"
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(searchString: String): Boolean {
                    change(searchString)
                    // Returning false leaves SearchView's default submit handling in place.
                    return false
                }

                override fun onQueryTextChange(searchString: String): Boolean {
                    // Typing alone triggers no search; only a submit does.
                    return false
                }
            })
        }
        change("")
    }

    /**
     * Shows a new TaskSearchFragmentRefresh for the given query.
     */
    private fun change(searchString: String) {
        // Hides the keyboard before the results are swapped.
        hideInputMethod()
        val refresh = TaskSearchFragmentRefresh()
        val bundle = Bundle()
        bundle.putString("searchString", searchString)
        refresh.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.rl_search_content, refresh).commit()
    }
}
