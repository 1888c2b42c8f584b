/*
 * Fragment used as a pager page, which fetches pages of articles and binds each into a row with
 * title, description, time and an optional thumbnail. BaseRefreshListFragment drives loading. Its
 * getNetData runs before the request is sent with currentPage and pageSize(), and the shared
 * apiResponse handles the result. Tapping a row looks up that article in mDataList by position and
 * opens it in ArticleWebbActivity.
 */
package com.seltalix.fgpz.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.seltalix.fgpz.R
import com.seltalix.fgpz.app.BaseRefreshListFragment
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.common.util.StringUtils
import com.seltalix.fgpz.entity.Article
import com.calvevan.lslx.commons.network.NetworkScheduler
import pers.victor.ext.spSetInt

class ArticleRefreshListActivity : BaseRefreshListFragment<Article>() {
    override fun getNetData(isRefresh: Boolean) {
        super.getNetData(isRefresh)
        ApiClient.instance.service.articleList(currentPage,pageSize())
                .compose(NetworkScheduler.compose())
                .subscribe(apiResponse)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpAdapter(R.layout.activity_article_list_item)
        setEmptyViewTip("暂无数据~")
    }

    override fun convertData(helper: BaseViewHolder, item: Article) {
        super.convertData(helper, item)
        // Only the row at adapter position 0 records its id under "maxArticle"; a null id there
        // throws.
        if (helper.adapterPosition==0){
           spSetInt("maxArticle",item.id!!)
        }
        helper.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_pub_name, item.description)
                .setText(R.id.tv_pubTime, item.addTime)
        val pic = helper.getView<ImageView>(R.id.iv_thumbnails)
        // Rows without a picture URL hide the image view so it takes no space. Setting VISIBLE in
        // the other branch is needed because a recycled row may arrive hidden.
        if (StringUtils.isNotBlank(item.picUrl)) {
            pic.visibility = View.VISIBLE
            Glide.with(this)
                    .load(item.picUrl)
                    .into(pic)
        } else{
            pic.visibility = View.GONE
        }

    }


    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)
        UIHelp.goArticleWebbActivity(activity!!, mDataList[position])
    }


}
