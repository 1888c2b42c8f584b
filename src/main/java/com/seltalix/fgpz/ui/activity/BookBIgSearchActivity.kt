/*
 * Search screen whose SearchView starts expanded. Each submitted query replaces the content area
 * with a new BookBigSearchListFragment carrying the text as its "word" argument. Typing alone
 * changes nothing, and results change only on submit.
 */
package com.seltalix.fgpz.ui.activity

import android.os.Bundle
import android.widget.SearchView
import com.seltalix.fgpz.R
import com.seltalix.fgpz.ui.fragment.BookBigSearchListFragment
import com.seltalix.utilslibrary.base.BaseActivity
import kotlinx.android.synthetic.main.activity_search.*

class BookBIgSearchActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        search_toolbar_title.setSubmitButtonEnabled(true)
        search_toolbar_title.onActionViewExpanded()
        search_toolbar_title.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(s: String): Boolean {


                return false
            }

            override fun onQueryTextSubmit(s: String): Boolean {
                change(s)
                // Returning false leaves the SearchView's default submit handling in place.
                return false
            }
        })
        search_toolbar_title.queryHint="乾隆大藏经搜索"
    }

    private fun change(searchString:String){
       val  fragment =  BookBigSearchListFragment()
        val b= Bundle()
        b.putString("word",searchString)
        fragment.arguments=b
        // replace removes the previous results fragment, so only the latest search is shown, and
        // no back stack entry is added.
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_search_content, fragment).commit()
    }
}
