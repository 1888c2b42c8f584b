/*
 * Shows one article's web page in a WebView, reports the read to the server and offers a share
 * sheet. The Article arrives as a Parcelable extra under "Article". setUpView stores it,
 * configures the WebView and loads the article URL, and only then does onCreate send readArticle
 * with the article's id, ignoring the response. Pause and resume are forwarded to the WebView. The
 * back key steps through web history before leaving, and onDestroy detaches and destroys the
 * WebView.
 */
package com.seltalix.fgpz.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import cn.sharesdk.onekeyshare.OnekeyShare
import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.common.network.ApiResponse
import com.seltalix.fgpz.common.network.ResponseWrapper
import com.seltalix.fgpz.common.util.StringUtils
import com.seltalix.fgpz.entity.Article
import com.seltalix.utilslibrary.base.BaseActivity
import com.calvevan.lslx.commons.network.NetworkScheduler
import kotlinx.android.synthetic.main.activity_web.*

class ArticleWebbActivity : BaseActivity() {
    // Assigned in setUpContentView, and every later use forces it non-null, so that method must
    // run first.
    private var mWebView: WebView? = null
    private var article:Article?=null

    protected fun setUpContentView() {
        setContentView(R.layout.activity_web)
        mWebView = findViewById(R.id.wv_web_view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpContentView()
        // Must come before readArticle, because article stays null until setUpView reads the
        // intent extra; in the other order, article?.id!! would throw.
        setUpView()
        ApiClient.instance.service
                .readArticle(article?.id!!)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse<String>(this){
                    override fun result(data: ResponseWrapper<String>) {

                    }

                })
    }
    protected fun setUpView() {

        article=intent.getParcelableExtra<Article>("Article")

        mWebView!!.setBackgroundColor(0)
        val webSettings = mWebView!!.getSettings()
        webSettings.setJavaScriptEnabled(true)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT)
        webSettings.setAllowFileAccess(true)
        webSettings.setAppCacheEnabled(true)
        webSettings.setUseWideViewPort(true)
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
        webSettings.setLoadWithOverviewMode(true)
        webSettings.setDomStorageEnabled(true)
        webSettings.setSupportZoom(false)
        webSettings.setBuiltInZoomControls(false)
        // A missing extra or URL throws here, before the title bar button is set up.
        val url = article!!.url!!
        mWebView!!.loadUrl(url)
        title_bar.setRightButtonText("分享/收藏")
        title_bar.setRightLayoutClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showShare()
            }
        })
    }

    override fun onPause() {
        super.onPause()
        mWebView!!.onPause()
    }

    override fun onResume() {
        super.onResume()
        mWebView!!.onResume()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed as in-page navigation while earlier pages exist, and it leaves the
            // screen only when none remain.
            if (mWebView!!.canGoBack()) {
                mWebView!!.goBack()
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    private fun showShare() {
        val oks = OnekeyShare()
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        //设置分享的一些基本参数
        oks.setTitle(article!!.title);
        oks.setTitleUrl(article!!.url);
        oks.setText(article!!.title);
        // A blank picUrl falls back to a fixed icon, so the share always carries an image.
        if (StringUtils.isNotBlank(article!!.picUrl)){
            oks.setImageUrl(article!!.picUrl)
        }else{
            oks.setImageUrl("http://pp.myapp.com/ma_icon/0/icon_52412770_1498566718/96")
        }
        //网址分享
        oks.setUrl(article!!.url)
        oks.setSite("菩提佛经")
        oks.setSiteUrl(article!!.url);
        //启动分享GUI
        oks.show(this);

    }


    override fun onDestroy() {
        // The view is detached from its parent and stopped, and its state is cleared, all before
        // destroy, since the WebView cannot be used after destroy.
        if (mWebView != null) {
            val parent = mWebView!!.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(mWebView)
            }

            mWebView!!.stopLoading()
            mWebView!!.settings.javaScriptEnabled = false
            mWebView!!.clearHistory()
            mWebView!!.clearView()
            mWebView!!.removeAllViews()
            mWebView!!.destroy()
        }
        super.onDestroy()
    }
}
