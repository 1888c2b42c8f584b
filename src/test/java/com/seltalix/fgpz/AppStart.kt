package com.seltalix.fgpz

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seltalix.fgpz.ui.activity.MainActivity
import com.seltalix.fgpz.ui.fragment.MoreFragment
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Host launcher (README: mvn -q test -Dtest=AppStart): with the server stand-in up (AppTest), starts the launcher
 * activity that the manifest names, lets the splash run, then prints the main screen, saves a picture of it and prints the More tab.
 * -Dmobile=… -Dpassword=… put a stored login into preferences first, as an earlier session would have left it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTest() {

    @Test
    fun start() {
        System.getProperty("mobile")?.let { mobile ->
            app.getSharedPreferences(app.packageName + "_preferences", 0).edit()
                .putString("mobile", mobile).putString("password", System.getProperty("password")).commit()
        }
        val splash = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val main = open(started(splash)!!)
        settle()
        val root = main.window.decorView
        println("Screen: " + main.javaClass.simpleName)
        println("Title bar: " + texts(root.findViewById(R.id.title_bar)))
        val nav = root.findViewById<BottomNavigationView>(R.id.bnve)
        println("Bottom bar: " + (0 until nav.menu.size()).map { nav.menu.getItem(it).title })
        println("First tab rows:")
        findList(root)?.let { list -> rows(list).forEach { println("  $it") } }
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File("target/main-screen.png")
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: " + out.absolutePath)
        println("More tab: " + texts(tab<MoreFragment>(main as MainActivity, R.id.nav_more).view))
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: android.content.Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Lets answers from the server arrive. */
    private fun settle() {
        val end = System.currentTimeMillis() + 1500
        while (System.currentTimeMillis() < end) { idle(); Thread.sleep(50) }
    }
}
