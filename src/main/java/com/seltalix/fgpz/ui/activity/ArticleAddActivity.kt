/*
 * Collects an article's fields from text inputs and submits them when the title bar's right button
 * is tapped. add reads the inputs and lets checkInput reject a blank title or link. It then builds
 * an Article with a fixed type id and sends it through ApiClient, with threading applied by
 * NetworkScheduler. The screen closes only when the response reports success, and any message the
 * server returns is toasted in either case.
 */
package com.seltalix.fgpz.ui.activity

import android.os.Bundle
import android.view.View
import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.common.network.ApiResponse
import com.seltalix.fgpz.common.network.ResponseWrapper
import com.seltalix.fgpz.common.util.StringUtils
import com.seltalix.fgpz.common.util.ToastUtils
import com.seltalix.fgpz.entity.Article
import com.seltalix.utilslibrary.base.BaseActivity
import com.calvevan.lslx.commons.network.NetworkScheduler
import kotlinx.android.synthetic.main.activity_add_article.*
import pers.victor.ext.toast

class ArticleAddActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_article)

        title_bar.setRightButtonText("提交")
        title_bar.setRightLayoutClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
             add()
            }
        })
    }

    private fun add() {

        val title = et_title.getText().toString()
        val category = et_category.getText().toString()
        val url = et_url.getText().toString()

        val pic = et_pic.getText().toString()
        val desc = et_desc.getText().toString()

        // checkInput has already toasted the reason, so returning here needs no further message.
        if (!checkInput(category, title, url)) {
            return
        }
        val articleTypeId = 1

        // Picture and description are not validated, so either may be empty.
        val article = Article(articleTypeId, url, title, pic, "", desc)
        ApiClient.instance.service.addArticle(article)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse<String>(this) {
                    override fun result(data: ResponseWrapper<String>) {
                        // On failure the screen stays open with the typed fields intact, so the
                        // user can submit again.
                        if (data.isOk) {
                            finish()
                        }
                        data.msg?.toast()

                    }
                });
    }

    /**
     * Checks title before URL and returns false at the first blank one, after toasting a prompt
     * for that field.
     */
    private fun checkInput(category: String, name: String, url: String): Boolean {
        if (StringUtils.isBlank(name)) {
            ToastUtils.show(this, "请输入文章标题")
            return false
        }
        if (StringUtils.isBlank(url)) {
            ToastUtils.show(this, "请输入文章链接地址")
            return false
        }

        return true
    }
}
