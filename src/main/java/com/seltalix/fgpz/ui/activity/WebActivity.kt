/*
 * Hosts a WebView that loads the URL from the intent extra "url" and shows the "tv_title" extra in
 * the title bar. When that extra is null or blank, the title bar falls back to the loaded page's
 * title. setUpContentView must run before setUpView because it assigns mWebView, which setUpView
 * dereferences. The WebView pauses and resumes with the activity, and the back key walks the page
 * history first.
 */
package com.seltalix.fgpz.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.sharesdk.onekeyshare.OnekeyShare
import com.seltalix.fgpz.R
import com.seltalix.fgpz.widget.MyTitleBar
import com.seltalix.utilslibrary.base.BaseActivity

class WebActivity : BaseActivity() {
    private var tvTitle: String? = null
    /**
     * Set from the "url" extra; the url!! in setUpView throws if the extra is absent.
     */
    private var url: String? = null
    private var mWebView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setUpContentView()
        setUpView()

    }

    private fun setUpContentView() {
        setContentView(R.layout.activity_web)
        mWebView = findViewById(R.id.wv_web_view)
    }

    private fun setUpView() {
        url = intent.getStringExtra("url")
        tvTitle = intent.getStringExtra("tv_title")
        // Colour 0 is fully transparent, so the layout behind the WebView shows through until the
        // page paints.
        mWebView!!.setBackgroundColor(0)
        val webSettings = mWebView!!.settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.allowFileAccess = true
        webSettings.setAppCacheEnabled(true)
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.setLoadWithOverviewMode(true)
        webSettings.domStorageEnabled = true
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        mWebView!!.loadUrl(url!!)

        findViewById<MyTitleBar>(R.id.title_bar).setTitle(tvTitle)
        // The client is installed only when no title was supplied; its onPageFinished copies the
        // document title into the title bar after each finished load, including later navigations.
        if (tvTitle.isNullOrBlank()) {
            mWebView!!.webViewClient = object : WebViewClient() {

                override fun onPageFinished(view: WebView, url: String) {
                    findViewById<MyTitleBar>(R.id.title_bar).setTitle(view.title)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mWebView!!.onPause()
    }

    override fun onResume() {
        super.onResume()
        mWebView!!.onResume()
    }

    /**
     * While the WebView has a previous page, back navigates there and consumes the key; otherwise
     * the default key handling applies.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView!!.canGoBack()) {
                mWebView!!.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Builds a one-key share panel with a fixed title, text, image and links, then shows it from
     * this activity.
     */
    private fun showShare() {
        val oks = OnekeyShare()
        // 关闭sso授权
        oks.disableSSOWhenAuthorize()

        // title标题
        oks.setTitle("菩提佛经")
        // titleUrl跳转链接
        oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.seltalix.fgpz")
        // text是分享文本
        oks.setText("分享一款佛学软件，里面有带拼音的佛经。下载地址：http://a.app.qq.com/o/simple.jsp?pkgname=com.seltalix.fgpz")
        // imageUrl是图片的网络路径
        oks.setImageUrl("http://api.open.qq.com/tfs/show_img.php?appid=YOUR_APP_ID&uuid=appYOUR_APP_ID_40_40%7C1048576%7C1484053143.3543")
        // url是分享链接
        oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.seltalix.fgpz")
        // site是分享此内容的网站名称
        oks.setSite("菩提佛经")
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.seltalix.fgpz")

        // 启动分享GUI
        oks.show(this)
    }
}
