/*
 * Waits for bt_draw. Each press hands ResultActivity a random index through the index extra and
 * finishes this screen, so going back skips it.
 */
package com.seltalix.fgpz.gysk

import android.content.Intent
import android.os.Bundle

import com.seltalix.fgpz.R
import com.seltalix.fgpz.core.BaseActivity
import kotlinx.android.synthetic.main.activity_gua.*
import kotlin.random.Random

/**
 * Draws one entry of R.array.result at random and shows it in ResultActivity.
 */
class GuaActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gua, R.string.gysk_activity, MODE_BACK)
        bt_draw.setOnClickListener {
            val intent = Intent(this@GuaActivity, ResultActivity::class.java)
            // nextInt(size) gives 0 to size-1, for example 0 to 9 for ten entries, and it throws
            // if the array is empty.
            intent.putExtra("index", Random.nextInt(resources.getStringArray(R.array.result).size))
            startActivity(intent)
            finish()
        }
    }
}
