/*
 * Shows one part of a book collection. The caller passes the whole BookPart list plus an index.
 * The chosen part's name becomes the title, and its id goes to BookBigListFragment as the
 * "position" argument. The search icon opens BookBIgSearchActivity.
 */
package com.seltalix.fgpz.ui.activity

import android.os.Bundle
import android.view.View
import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.fgpz.entity.BookPart
import com.seltalix.fgpz.ui.fragment.BookBigListFragment
import com.seltalix.utilslibrary.base.BaseActivity
import kotlinx.android.synthetic.main.activity_book_big.*

class BookBigActivity : BaseActivity() {
    override fun onResume() {
        super.onResume()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_big)
        title_bar.setRightImageResource(R.drawable.ic_search)
        title_bar.setRightLayoutClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UIHelp.go(this@BookBigActivity,BookBIgSearchActivity::class.java)
            }
        })
        val listFragment = BookBigListFragment()
        val bundle = Bundle()
        val list = intent.getParcelableArrayListExtra<BookPart>("list")
        // Defaults to 0 when the extra is absent, so the first part is chosen.
        val index=intent.getIntExtra("index",0)

        title_bar.setTitle(list?.get(index)?.name)
        // Unlike the title line above, this throws if the list extra is missing or the part's id
        // is null.
        bundle.putInt("position", list!!.get(index).id!!)
        listFragment.setArguments(bundle)
        supportFragmentManager.beginTransaction().replace(R.id.rl_notes_list, listFragment).commit()
    }
}
