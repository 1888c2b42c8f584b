/*
 * Builds the settings screen: a login or logout toggle, rows that open other screens, a store
 * rating link, sharing, an upgrade check and a feedback dialog. onViewCreated attaches one click
 * lambda to each row. onResume calls showName so that the row texts and the password row follow
 * the current UserToken login state. login and showName share that state: logging out through
 * login clears it and redraws at once, while a login made in UserLoginActivity is only picked up
 * by the showName call on the next resume.
 */
package com.seltalix.fgpz.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.sharesdk.onekeyshare.OnekeyShare
import com.afollestad.materialdialogs.MaterialDialog
import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.fgpz.common.UserToken
import com.seltalix.fgpz.common.util.ToastUtils
import com.seltalix.fgpz.ui.activity.PayActivity
import com.seltalix.fgpz.ui.activity.UserLoginActivity
import com.seltalix.fgpz.ui.activity.UserUpdatePwd
import com.seltalix.fgpz.ui.activity.WXActivity
import com.seltalix.utilslibrary.base.BaseFragment
import com.tencent.bugly.beta.Beta
import pers.victor.ext.gone
import pers.victor.ext.toast
import pers.victor.ext.visiable

class MoreFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same text view serves as both the login and the logout button; showName sets its
        // label to match the current state.
        requireView().findViewById<TextView>(R.id.tv_mobile1).setOnClickListener { login() }

        requireView().findViewById<LinearLayout>(R.id.config_read).setOnClickListener { UIHelp.go(activity!!, WXActivity::class.java) }

        // showName hides this row while logged out, but the click still goes through
        // UIHelp.checkIsLogin.
        requireView().findViewById<RelativeLayout>(R.id.config_update_pwd).setOnClickListener { UIHelp.checkIsLogin(activity!!, UserUpdatePwd::class.java) }

        requireView().findViewById<LinearLayout>(R.id.config_good).setOnClickListener {
            try {
                // Builds a market-scheme view intent for this app's package id. If no app can
                // handle it, startActivity throws ActivityNotFoundException, which the catch below
                // turns into a toast.
                val uri = Uri.parse("market://details?id=com.seltalix.fgpz")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // NEW_TASK lets the store open in its own task instead of being stacked on this
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                ToastUtils.show(activity, "您没有安装应用市场")
            }
        }

        requireView().findViewById<LinearLayout>(R.id.config_share).setOnClickListener { showShare() }

        // Asks the Bugly Beta upgrade module to check for a newer app version.
        requireView().findViewById<LinearLayout>(R.id.config_update).setOnClickListener { Beta.checkUpgrade() }

        requireView().findViewById<LinearLayout>(R.id.config_pay).setOnClickListener { setConfigMoreSoft() }

        requireView().findViewById<RelativeLayout>(R.id.config_feedback).setOnClickListener {
            // The dialog sets only a title and a message from string resources.
            MaterialDialog(activity!!).apply {
                title(R.string.feed)
                message(R.string.pwd_forget_tip)
                show()
            }
        }
    }


    /**
     * Runs each time the screen comes back, so a login finished in UserLoginActivity shows up here
     * without any result callback.
     */
    override fun onResume() {
        super.onResume()
        showName()
    }

    //打开付费页面
    private fun setConfigMoreSoft() {
        UIHelp.go(activity!!, PayActivity::class.java)
    }

    private fun showShare() {
        // The title, text, image and link are all set on OnekeyShare before show opens the share
        // picker, so any new field must be set before show.
        val oks = OnekeyShare()
        oks.setTitle("菩提佛经")
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.seltalix.fgpz")
        // text是分享文本
        oks.setText("分享一款佛学软件，一百多部精校佛经，拼音佛经，排版整齐。下载地址：http://a.app.qq.com/o/simple.jsp?pkgname=com.seltalix.fgpz")
        // imageUrl是图片的网络路径
        oks.setImageUrl("https://www.sutra-app.example/img/show_img.jpg")
        oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.seltalix.fgpz")
        // 启动分享GUI
        oks.show(activity)


    }

    /**
     * When logged in, this logs out, redraws the rows at once and shows a toast. Otherwise it
     * opens the login screen, whose outcome showName displays on resume.
     */
    private fun login() {
        if (UserToken.isLogin()) {
            UserToken.loginOut()
            showName()
            toast("已退出账号")
        } else {
            UIHelp.go(activity!!, UserLoginActivity::class.java)
        }
    }

    /**
     * requireView throws when there is no view; showName is called only from onResume and from the
     * login click, and a view exists at both points.
     */
    private fun showName() {
        if (UserToken.isLogin()) {
            requireView().findViewById<TextView>(R.id.tv_mobile1)?.text = "注销"
            requireView().findViewById<RelativeLayout>(R.id.config_update_pwd).visiable()
            // If UserToken.user or its mobile is null, the text is set to null and the view shows
            // empty text.
            requireView().findViewById<TextView>(R.id.tv_mobile)?.text = UserToken.user?.mobile
        } else {
            requireView().findViewById<RelativeLayout>(R.id.config_update_pwd).gone()
            requireView().findViewById<TextView>(R.id.tv_mobile1)?.text = "登录"
            requireView().findViewById<TextView>(R.id.tv_mobile)?.text = "未登录"
        }
    }

}
