/*
 * Hosts a list screen: the title bar's right button opens TaskSearchActivity, and the list area is
 * filled by a TaskFragmentRefresh.
 */
package com.seltalix.fgpz.ui.activity

import android.os.Bundle
import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.fgpz.ui.fragment.TaskFragmentRefresh
import com.seltalix.utilslibrary.base.BaseActivity
import kotlinx.android.synthetic.main.activity_notes.*

/**
 *《笔记》列表入口
 */
class NotesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notes)

        title_bar.setRightButtonText("新增功课")
        title_bar.setRightLayoutClickListener {
            UIHelp.go(this@NotesActivity, TaskSearchActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only on creation, so coming back from search swaps the
        // old fragment for a fresh one.
        val fragment = TaskFragmentRefresh()
        supportFragmentManager.beginTransaction()
            .replace(R.id.rl_notes_list, fragment).commit()
    }
}
