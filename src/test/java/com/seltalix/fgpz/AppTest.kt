package com.seltalix.fgpz

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seltalix.fgpz.common.UserToken
import com.seltalix.fgpz.entity.User
import com.seltalix.fgpz.ui.activity.MainActivity
import com.seltalix.fgpz.ui.fragment.FindFragment
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** Base of the tests: a fresh server stand-in on the app's base URL, a logged-out app, and helpers to drive screens. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StubServer
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = StubServer.start(18080)
        UserToken.user = null
        UserToken.userId = null
    }

    @After
    fun stopServer() {
        server.stop()
        // Screens are not destroyed between tests: drop their EventBus registrations so no old screen gets new events.
        val bus = EventBus.getDefault()
        val f = EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }
        (f.get(bus) as Map<*, *>).keys.toList().forEach { bus.unregister(it) }
        bus.removeAllStickyEvents()
    }

    /** Logs the seed's user in the way the login screen does on success. */
    fun login(userId: Int = 1, mobile: String = "13800000001") {
        UserToken.user = User(userId, "示例用户", mobile)
        UserToken.loginSuccess(userId)
    }

    /** Runs the main looper until [cond] holds (network answers arrive on it), failing after 10 s. */
    fun waitFor(what: String = "condition", cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    inline fun <reified T : Activity> launch(intent: Intent = Intent(RuntimeEnvironment.getApplication(), T::class.java)): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    /** The Intent that [activity] started last (null when none). */
    fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    /** Switches a main screen's bottom bar to [item] and returns the fragment that page shows. */
    inline fun <reified F : Fragment> tab(main: MainActivity, item: Int): F {
        main.findViewById<BottomNavigationView>(R.id.bnve).selectedItemId = item
        idle()
        return main.supportFragmentManager.fragments.first { it is F } as F
    }

    /** Clicks row [id] of the 发现 page of a new main screen and returns the Intent that it started. */
    fun fromFind(id: Int): Intent {
        val main = launch<MainActivity>()
        tab<FindFragment>(main, R.id.nav_find).requireView().findViewById<View>(id).performClick()
        return started(main)!!
    }

    /** Every shown text under [v], depth first. */
    fun texts(v: View?): List<String> = when (v) {
        is TextView -> if (v.isShown && v.text.isNotEmpty()) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Texts of the rows a list shows (laid out now), one string per row. */
    fun rows(list: RecyclerView): List<String> {
        list.measure(0, 0); list.layout(0, 0, 480, 4000)
        return (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }
    }

    fun findList(v: View): RecyclerView? = when {
        v is RecyclerView && v.isShown -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { findList(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /** Clicks the first shown view whose text is [text]. */
    fun clickText(root: View, text: String) {
        fun find(v: View): View? = when {
            v is TextView && v.isShown && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        (find(root) ?: throw AssertionError("no view shows '$text'")).performClick()
        idle()
    }
}
