/*
 * Stores a mobile and password in the default preferences and launches the splash. Waits until
 * UserToken reports a login, then checks that the splash finishes into MainActivity and that the
 * More tab shows the stored mobile.
 */
package com.seltalix.fgpz

import android.content.Context
import android.widget.TextView
import com.seltalix.fgpz.common.UserToken
import com.seltalix.fgpz.ui.activity.MainActivity
import com.seltalix.fgpz.ui.activity.StartActivity
import com.seltalix.fgpz.ui.fragment.MoreFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.os.Looper

class StartTest : AppTest() {

    @Test
    fun splashLogsInSilentlyAndOpensTheMainScreen() {
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putString("mobile", "13800000001").putString("password", "123456").commit()
        val splash = launch<StartActivity>()
        waitFor("silent login") { UserToken.isLogin() }
        // Two seconds of main-looper time let the splash's delayed start of the main screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = started(splash)!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        tab<MoreFragment>(main, R.id.nav_more)
        waitFor("More tab") { main.findViewById<TextView>(R.id.tv_mobile)?.text == "13800000001" }
    }
}
