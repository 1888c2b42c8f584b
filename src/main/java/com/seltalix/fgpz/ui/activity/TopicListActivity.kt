/*
 * Lists the recommendations for one topic. The screen is titled with the topic's name, and a
 * RecommendationRefreshListFragment receives the topic id as "topicId".
 */
package com.seltalix.fgpz.ui.activity

import android.os.Bundle

import com.seltalix.fgpz.R
import com.seltalix.fgpz.core.BaseActivity
import com.seltalix.fgpz.entity.TopicEntity
import com.seltalix.fgpz.ui.fragment.RecommendationRefreshListFragment

class TopicListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_list)

        // The extra is read as nullable and the title accepts null, but the !! below throws if no
        // topic was passed.
        val topicEntity: TopicEntity? = intent.getParcelableExtra("topicEntity")
        setUpTitle(topicEntity?.name)
        val fragment = RecommendationRefreshListFragment()
        val bundle = Bundle().apply {
            putLong("topicId", topicEntity!!.id)
        }
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.rl_content, fragment).commit()
    }
}
