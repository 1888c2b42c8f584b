// Stand-in for the pers.victor.ext Kotlin helpers (not served by any registry here): preferences, toast, view and input helpers.
package pers.victor.ext

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import com.seltalix.utilslibrary.util.Ext

/** One preferences file for every helper below: the app's default one. */
private val sp: SharedPreferences
    get() = Ext.ctx.getSharedPreferences(Ext.ctx.packageName + "_preferences", Context.MODE_PRIVATE)

fun spSetInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

fun spGetInt(key: String, default: Int = 0): Int = sp.getInt(key, default)

fun spGetString(key: String, default: String = ""): String = sp.getString(key, default) ?: default

fun spRemove(key: String) = sp.edit().remove(key).apply()

@JvmName("spGetIntOf")
fun String.spGetInt(default: Int = 0): Int = spGetInt(this, default)

@JvmName("spSetIntOf")
fun String.spSetInt(value: Int) = spSetInt(this, value)

fun String.spGetBoolean(default: Boolean = false): Boolean = sp.getBoolean(this, default)

fun String.spSetBoolean(value: Boolean) = sp.edit().putBoolean(this, value).apply()

infix fun String.spSetString(value: String) = sp.edit().putString(this, value).apply()

fun toast(msg: String) = Toast.makeText(Ext.ctx, msg, Toast.LENGTH_SHORT).show()

@JvmName("toastOf")
fun String.toast() = toast(this)

fun View.gone() {
    visibility = View.GONE
}

fun View.visiable() {
    visibility = View.VISIBLE
}

fun Activity.hideInputMethod() {
    val view = currentFocus ?: window.decorView
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

fun tt(view: TextView): String = view.text.toString()

@JvmName("ttOf")
fun TextView.tt(): String = text.toString()
