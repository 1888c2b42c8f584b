/*
 * Hosts the main screen, where four fragments are pages of a view pager bound to a bottom
 * navigation bar. On creation it shows a consent dialog while the "qux" preference is not true.
 * Agreeing stores that flag, and declining closes the activity. The title bar's search icon opens
 * SearchActivity. A login event refreshes every page through the adapter, and back presses go
 * through a confirm dialog that a quick second back press skips.
 */
package com.seltalix.fgpz.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.afollestad.materialdialogs.MaterialDialog
import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.Constant
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.fgpz.common.util.PreferencesUtils
import com.seltalix.fgpz.ui.fragment.BooksFragment
import com.seltalix.fgpz.ui.fragment.FindFragment
import com.seltalix.fgpz.ui.fragment.MoreFragment
import com.seltalix.fgpz.ui.fragment.MyReadFragment
import com.seltalix.utilslibrary.base.BaseActivity
import com.seltalix.utilslibrary.util.DisplayUtil
import com.seltalix.utilslibrary.util.Event
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {
    // The list order sets the page and tab order, and it must be filled before the adapter is
    // attached, because the adapter reads it directly.
    private val fragmentList = mutableListOf<Fragment>()

    private lateinit var adapter: GoogleMusicAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Agreeing stores true under "qux", so the dialog stops appearing; declining leaves the
        // flag unset, so it shows again on the next launch.
        if (!PreferencesUtils.getBoolean(this, "qux")) {
            MaterialDialog(this).apply {
                title(text = "欢迎使用菩提佛经")
                message(text = "1、本app在使用过程中需要联网，可能产生流量费用。\n" +
                        "2、会使用到震动权限，在计算器功能里如果设置开启震动，每次计算手机会震动。\n" +
                        "3、使用手机号注册平台账号，本着自愿的原则进行，手机号仅仅用于找回密码等功能，本平台保证不向任何第三方个人或者企业泄露用户信息，且本平台不进行任何商业使用。\n" +
                        "4、除此之外不收集用户的个人信息用户的个人信息（包括但不限于IMEI、MEID、eSIM 标识、硬件序列号、网络设备标识符、Android ID、IP 地址、IDFA、IDFV、GAID、OAID 、设备唯一识别码、MAC地址、IMSI、设备SN码、软件安装列表、已安装的应用、位置信息），请放心使用。")
                positiveButton(text = "同意使用") {
                    it.dismiss()
                    PreferencesUtils.putBoolean(this@MainActivity, "qux", true)
                }
                negativeButton(text = "退出") {
                    // Declining closes the main screen instead of continuing without consent.
                    this@MainActivity.finish()
                    it.dismiss()
                }
            }.show()
        }
        title_bar.setRightImageResource(R.drawable.ic_search)
        title_bar.setRightLayoutClickListener {
            UIHelp.go(this, SearchActivity::class.java)
        }

        title_bar.setLeftVisible(View.GONE)
        fragmentList.add(BooksFragment())
        fragmentList.add(MyReadFragment())
        fragmentList.add(FindFragment())
        fragmentList.add(MoreFragment())

        bnve.enableAnimation(false)
        bnve.enableShiftingMode(false)
        bnve.enableItemShiftingMode(false)
        bnve.setIconSize(20f, 20f)
        // The 12dp size is converted to pixels and then to sp units before it is passed to
        // setTextSize.
        bnve.setTextSize(DisplayUtil.px2sp(this, DisplayUtil.dip2px(this, 12f).toFloat()))

        adapter = GoogleMusicAdapter(supportFragmentManager)
        // Keeps one page on each side of the current one alive.
        fragment_container.offscreenPageLimit = 1
        fragment_container.adapter = adapter
        // Called after the adapter is assigned, so the tabs bind to a pager that already has its
        // pages.
        bnve.setupWithViewPager(fragment_container)
    }

    // Serves the fixed fragment instances from fragmentList; it is an inner class so it can read
    // that list.
    inner class GoogleMusicAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return ""
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getItemPosition(obj: Any): Int {
            // Reporting POSITION_NONE makes notifyDataSetChanged drop and re-add every page, which
            // re-creates the fragment views after login.
            return PagerAdapter.POSITION_NONE
        }
    }

    override fun receiveEvent(event: Event) {
        super.receiveEvent(event)
        // Only the login event triggers the refresh; other events go only to the base handler.
        if (event.message == Constant.EVENT_TASK_LOGIN) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onBackPressed() {
        // Time the dialog opens; the key listener measures the second press against it.
        val timeMillis = System.currentTimeMillis()
        AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setMessage("您真的要退出吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认") { dialog, which -> finish() }
                .setOnKeyListener { di, keyCode,
                                    event ->
                    // A second back press within a second exits directly
                    var result = false
                    val currentTimeMillis = System.currentTimeMillis()
                    // For example, if the dialog opens at 5000 ms, a back press at 5600 ms (600 <
                    // 1000) exits, while one at 6200 ms falls through.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && currentTimeMillis - timeMillis < 1000) {
                        di.cancel()
                        finish()
                        result = true
                    }
                    // Returning false leaves the back key to the dialog's default handling, which
                    // cancels it.
                    result
                }.show()
    }
}
