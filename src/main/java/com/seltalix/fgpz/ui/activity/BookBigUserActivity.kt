/*
 * Shows a two-page swipeable screen, one page for the user's collected books and one for reading
 * history, with a title-bar button that opens book search. onCreate inflates the layout and wires
 * the title bar, then gives the pager an adapter that builds each page's fragment from the tabs
 * array. The tab strip is bound only after the adapter is set, because it reads the page count and
 * titles from that adapter.
 */
package com.seltalix.fgpz.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.fgpz.ui.fragment.BookBIgReadHisFragment
import com.seltalix.fgpz.ui.fragment.BookBigCollectListFragment
import com.seltalix.utilslibrary.base.BaseActivity
import kotlinx.android.synthetic.main.activity_chapter.*

class BookBigUserActivity:BaseActivity() {
    // The order of this array sets the page count and each page's title, so index 0 is the
    // collection page and index 1 is the history page.
    val tabs = arrayOf("收藏", "历史")//数据

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chapter)
        title_bar.setTitle("收藏与历史")
        title_bar.setRightImageResource(R.drawable.ic_search)
        title_bar.setRightLayoutClickListener {
            UIHelp.go(this@BookBigUserActivity, BookBIgSearchActivity::class.java)
        }
        viewPager.adapter = GoogleMusicAdapter(supportFragmentManager)
        viewpagertab.setViewPager(viewPager)
        // With only two pages, a limit of 2 keeps both fragments alive while the user swipes
        // between them.
        viewPager.offscreenPageLimit = 2
    }

    //适配器
    internal inner class GoogleMusicAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getItem(position: Int): Fragment {
            var fragment: Fragment
            // Any position other than 0 falls to the history fragment, which is always given type
            // 4.
            if (position == 0) {
                fragment = BookBigCollectListFragment()
                val bundle = Bundle()
                bundle.putInt("position", position)
                fragment.arguments = bundle
            } else {
                fragment = BookBIgReadHisFragment()
                val bundle = Bundle()
                bundle.putInt("type", 4)
                fragment.arguments = bundle
            }

            return fragment
        }

        override fun getPageTitle(position: Int): String {
            return tabs[position]
        }
    }
}
