/*
 * Shows a set of entry rows that each open another screen. On every resume it asks the server for
 * the newest article id to decide whether a badge is shown. onViewCreated registers the fragment
 * itself as the click listener for six rows, and onClick picks the target screen by view id. The
 * onResume network callback writes maxRemoteId and then calls showBadge, which compares that id
 * with the locally stored "maxArticle" number and shows or hides tv_mess_num.
 */
package com.seltalix.fgpz.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calvevan.lslx.commons.network.NetworkScheduler
import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.common.network.ApiResponse
import com.seltalix.fgpz.common.network.ResponseWrapper
import com.seltalix.fgpz.gysk.IntroduceActivity
import com.seltalix.fgpz.ui.activity.ArticleActivity
import com.seltalix.fgpz.ui.activity.BookDemandActivity
import com.seltalix.fgpz.ui.activity.CountActivity
import com.seltalix.fgpz.ui.activity.NotesActivity
import com.seltalix.utilslibrary.base.BaseFragment
import pers.victor.ext.gone
import pers.victor.ext.spGetInt
import pers.victor.ext.visiable

class FindFragment : BaseFragment(),  View.OnClickListener {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_find, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each id registered here has a matching branch in onClick, which dispatches on view.id,
        // so a new row needs both a registration and a branch.
        view.findViewById<LinearLayout>(R.id.config_related).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.config_read).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.config_gysk).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.config_foli).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.config_record).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.demand).setOnClickListener(this)
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.config_related -> {
                // The article screen is launched directly rather than through UIHelp; the let
                // skips the launch when activity is null.
                activity?.let { it.startActivity(Intent(it, ArticleActivity::class.java)) }
            }
            // This row goes through UIHelp.checkIsLogin instead of UIHelp.go, unlike the other
            // rows.
            R.id.config_read -> UIHelp.checkIsLogin(activity!!, NotesActivity::class.java)
            // Loads a page bundled in the app's assets into the web screen, with the given string
            // as its title.
            R.id.config_foli -> UIHelp.goWebActivity(activity!!, "file:///android_asset/a_foli/foli.htm", "佛教日历")
            R.id.config_gysk -> UIHelp.go(activity!!, IntroduceActivity::class.java)
            R.id.config_record -> UIHelp.go(activity!!, CountActivity::class.java)
            R.id.demand ->UIHelp.go(activity!!, BookDemandActivity::class.java)

        }
    }

    /**
     * This check runs on every resume, so a "maxArticle" value stored elsewhere shows up on
     * return. The badge shows only when maxRemoteId, the newest article id the server reports, is
     * above the stored value, which defaults to 0.
     */
    override fun onResume() {
        super.onResume()
        // The callback writes maxRemoteId only when data.data is not null, so a null payload keeps
        // the previous value, and the badge is still recomputed from it.
        ApiClient.getInstance().service.maxArticleId().compose(NetworkScheduler.compose()).subscribe(object : ApiResponse<Int>(activity!!, false) {
            override fun result(data: ResponseWrapper<Int>) {
                data.data?.let { maxRemoteId = it }
                showBadge()
            }
        })
    }

    /**
     * Example: a server id of 120 with a stored 118 shows tv_mess_num, and with a stored 120 hides
     * it; with nothing stored the default 0 makes any id above 0 show it. The view?. calls make
     * both branches do nothing if the view is gone when the response arrives.
     */
    private fun showBadge() {
        if (maxRemoteId > spGetInt("maxArticle", 0))
            view?.findViewById<TextView>(R.id.tv_mess_num)?.visiable()
        else
            view?.findViewById<TextView>(R.id.tv_mess_num)?.gone()
    }
    /**
     * Starts at 1 and keeps the last id the server returned for as long as the fragment instance
     * lives, across resumes.
     */
    private var maxRemoteId = 1

}
