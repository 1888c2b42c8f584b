package com.seltalix.fgpz

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File
import java.time.Duration

/**
 * Host launcher (README: mvn -q test -Dtest=AppStart): brings up the server stand-in, starts the launcher
 * activity that the manifest names, lets the splash run, then prints the main screen and saves a picture of it.
 * -Dmobile=… -Dpassword=… put a stored login into preferences first, as an earlier session would have left it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val server = StubServer.start(18080)
        try {
            val app = RuntimeEnvironment.getApplication()
            System.getProperty("mobile")?.let { mobile ->
                app.getSharedPreferences(app.packageName + "_preferences", 0).edit()
                    .putString("mobile", mobile).putString("password", System.getProperty("password")).commit()
            }
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
            settle(Duration.ofSeconds(2))
            val next = shadowOf(splash).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            settle(Duration.ofSeconds(1))
            val root = main.window.decorView
            println("Screen: " + main.javaClass.simpleName)
            println("Title bar: " + texts(root.findViewById(R.id.title_bar)))
            val nav = root.findViewById<BottomNavigationView>(R.id.bnve)
            println("Bottom bar: " + (0 until nav.menu.size()).map { nav.menu.getItem(it).title })
            val list = findList(root)
            println("First tab rows:")
            for (i in 0 until (list?.childCount ?: 0)) println("  " + texts(list!!.getChildAt(i)).joinToString(" "))
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            val out = File("target/main-screen.png")
            out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture: " + out.absolutePath)
        } finally {
            server.stop()
        }
    }

    private fun settle(time: Duration) {
        val end = System.currentTimeMillis() + 1500
        shadowOf(Looper.getMainLooper()).idleFor(time)
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun texts(v: View?): List<String> = when (v) {
        null -> emptyList()
        is TextView -> if (v.isShown && v.text.isNotBlank()) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun findList(v: View): RecyclerView? = when {
        v is RecyclerView && v.isShown -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { findList(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
