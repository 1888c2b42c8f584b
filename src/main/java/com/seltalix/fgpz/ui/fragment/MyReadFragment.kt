/*
 * Hosts a two-page ViewPager under a SmartTabLayout strip, and the inner adapter builds each
 * page's fragment on demand. The tabs array sets both the page count and the titles, so titles and
 * pages stay aligned by index. Page 0 is MyWorkFragmentRefresh, given its position as an argument.
 * Page 1 is MyReadHisFragment, given type 4.
 */
package com.seltalix.fgpz.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.seltalix.fgpz.R
import com.seltalix.utilslibrary.base.BaseFragment
import com.ogaclejapan.smarttablayout.SmartTabLayout

class MyReadFragment : BaseFragment() {

    /**
     * The tab titles, indexed by page position; the array's size is also the page count.
     */
    val tabs = arrayOf("收藏", "历史")


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_books, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before setViewPager, because the tab strip builds its tabs from
        // the pager's adapter.
        this.view!!.findViewById<ViewPager>(R.id.viewPager).adapter = GoogleMusicAdapter(childFragmentManager)
        this.view!!.findViewById<SmartTabLayout>(R.id.viewpagertab).setViewPager(this.view!!.findViewById(R.id.viewPager))
        // Keeps both pages alive while the user switches tabs.
        this.view!!.findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 2

    }

    /**
     * Uses childFragmentManager, so the page fragments are nested in and owned by this fragment.
     */
    inner class GoogleMusicAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getPageTitle(position: Int): CharSequence {
            return tabs[position]
        }

        override fun getCount(): Int {

            return tabs.size
        }

        /**
         * Called only when the pager has no fragment for the position yet; any position other than
         * 0 gets the history page.
         */
        override fun getItem(position: Int): Fragment {
            val fragment: Fragment

            if (position == 0) {
                fragment = MyWorkFragmentRefresh()
                val bundle = Bundle()
                bundle.putInt("position", position)
                fragment.arguments = bundle
            } else {
                fragment = MyReadHisFragment()
                val bundle = Bundle()
                bundle.putInt("type", 4)
                fragment.arguments = bundle
            }
            return fragment
        }

    }

}
