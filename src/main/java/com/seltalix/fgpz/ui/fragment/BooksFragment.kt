/*
 * Hosts a five-tab ViewPager whose titles come from `tabs`, and it builds a child fragment for
 * each tab on demand. Tabs 0, 1 and 3 get a RecommendationRefreshListFragment that is told its
 * index through the `position` argument. Tab 4 gets BookBigFragmentList, and tab 2 falls through
 * to TopicListFragment. The adapter uses childFragmentManager, so the pages belong to this
 * fragment.
 */
package com.seltalix.fgpz.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.seltalix.fgpz.R
import com.seltalix.utilslibrary.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_books.*

class BooksFragment : BaseFragment() {
    override fun onCreateView(@NonNull inflater: LayoutInflater, @Nullable container: ViewGroup?, @Nullable savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_books, container, false)
    }

    // The order of the tabs fixes the page index that getItem maps to a fragment, so reordering
    // them changes which fragment each title shows.
    val tabs = arrayOf("佛经", "咒语", "专题", "其他","龙藏")

    override fun onViewCreated(view: View, @Nullable savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager.adapter = GoogleMusicAdapter(childFragmentManager)
        // The tab strip is bound after the adapter is set, so it can read the titles and the
        // count.
        viewpagertab.setViewPager(viewPager)
        // Keeps five pages on each side alive, which with five tabs means no page is destroyed
        // while swiping.
        viewPager.offscreenPageLimit = 5
    }

    internal inner class GoogleMusicAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getPageTitle(position: Int): String {
            // Positions come from the pager and stay within 0 until tabs.size.
            return tabs[position]
        }

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0, 1, 3 -> {
                    val fragment = RecommendationRefreshListFragment()
                    val bundle = Bundle()
                    // The index is passed as `position`, so each shared list fragment knows which
                    // tab it serves.
                    bundle.putInt("position", position)
                    fragment.arguments = bundle
                    fragment
                }
                4->{
                    BookBigFragmentList()
                }
                else -> TopicListFragment()
            }
        }
    }

}
