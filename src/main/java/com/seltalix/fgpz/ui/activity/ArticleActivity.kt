/*
 * Hosts a single-tab pager of article lists and a title-bar button that opens the article
 * submission screen. The init block fills tabs during construction, before onCreate calls
 * setUpView, so the adapter already has its page count when it is attached. Each tab label serves
 * as both the page title and the "category" argument of that page's list fragment.
 */
package com.seltalix.fgpz.ui.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.utilslibrary.base.BaseActivity
import kotlinx.android.synthetic.main.activity_hh.*

class ArticleActivity : BaseActivity() {
    // Tab labels; the adapter's page count, titles and fragment arguments all come from this list,
    // so adding a label adds a page.
    private val tabs = mutableListOf<String>()
    private var adapter: FragmentStatePagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hh)
        setUpView()
    }

    init {
        tabs.add("列表")
    }

    protected fun setUpView() {
        pager.offscreenPageLimit = 1
        adapter = GoogleMusicAdapter(supportFragmentManager)
        pager.adapter = adapter
        indicator.setViewPager(pager)
        title_bar.setRightButtonText("供稿")
        title_bar.setRightLayoutClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UIHelp.go(this@ArticleActivity,ArticleAddActivity::class.java)
            }
        })
    }

    inner class GoogleMusicAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            val fragment = ArticleRefreshListActivity()
            val bundle = Bundle()
            // A fresh fragment is built on each call, because the state pager adapter may ask for
            // a page again after discarding it.
            bundle.putString("category", tabs[position])
            fragment.arguments = bundle
            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabs[position]
        }

        override fun getCount(): Int {
            return tabs.size
        }
    }
}
