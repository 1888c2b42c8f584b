/*
 * Runs the account screens and the More tab under Robolectric, using helpers inherited from
 * AppTest such as launch, started, idle, toast, dialog and waitFor. The login, register and
 * change-password tests first step through local input errors, then see the backend refuse a
 * request and finally accept one. The image-saving tests put the Media provider in place of the
 * media store and set its full flag to force one failed save before the good ones.
 */
package com.seltalix.fgpz

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.fgpz.common.UserToken
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.ui.activity.*
import com.seltalix.fgpz.ui.fragment.MoreFragment
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pers.victor.ext.spGetString
import pers.victor.ext.spSetString
import java.io.File
import java.io.FileOutputStream

/** Jobs of the account and of the More page: log in, register, log out, change password, QR pages, rate, share, update, feedback. */
class AccountTest : AppTest() {

    /**
     * Launches MainActivity and selects the R.id.nav_more tab. The activity is returned too,
     * because intents the fragment starts are read back through started(main).
     */
    private fun more(): Pair<MainActivity, MoreFragment> {
        val main = launch<MainActivity>()
        return main to tab<MoreFragment>(main, R.id.nav_more)
    }

    /**
     * requireView throws if the fragment has no view yet, so this only works after more() has set
     * the tab up.
     */
    private fun MoreFragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

    /** Fills the fields, clicks [button] and gives the latest toast. */
    private fun submit(a: Activity, button: Int, vararg fields: Pair<Int, String>): String? {
        // Fields not named keep whatever text a previous submit put there; the login test relies
        // on this when it retries with just a new password.
        fields.forEach { (id, s) -> a.findViewById<TextView>(id).text = s }
        a.findViewById<View>(button).performClick()
        idle()
        return toast()
    }

    /** The device's media store as the code uses it (Robolectric's own refuses a DATA column): a row's file is its DATA path. */
    class Media : ContentProvider() {
        /**
         * Counts successful inserts. Each new row's Uri ends with the next count, so the first is
         * the table Uri plus /1 and the second plus /2.
         */
        private var n = 0
        /** A full store: no row is made. */
        var full = false
        /**
         * A full store returns null, which stands for a failed insert. Otherwise the new Uri gets
         * a stream supplier that opens the DATA path from the inserted values, so bytes written
         * through the content resolver land in that file.
         */
        override fun insert(uri: Uri, v: ContentValues?): Uri? = if (full) null else Uri.withAppendedPath(uri, "${++n}").also {
            shadowOf(context!!.contentResolver).registerOutputStreamSupplier(it) { FileOutputStream(v!!.getAsString(MediaStore.MediaColumns.DATA)) }
        }
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 1
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    }

    private lateinit var media: Media

    /** Grants storage, on a device whose DCIM folder is there, and gives the files that [names] are saved to. */
    private fun gallery(vararg names: String): List<File> {
        // Storage access is granted first. Media is then registered under MediaStore.AUTHORITY, so
        // media store inserts reach it instead of Robolectric's own provider.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        media = Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        // mkdirs creates DCIM if needed. Each name maps to a file in DCIM/jwd; for example,
        // gallery("a.png") gives one file, DCIM/jwd/a.png.
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).apply { mkdirs() }
        return names.map { File(dir, "jwd/$it") }
    }

    @Test
    fun loginRefusesBadFieldsShowsTheServerErrorAndOpensTheScreenThatAskedForIt() {
        val main = launch<MainActivity>()
        // While logged out, asking for NotesActivity starts the login screen instead. That intent
        // launches the login activity, and after a successful login it must start NotesActivity.
        UIHelp.checkIsLogin(main, NotesActivity::class.java)
        val login = launch<UserLoginActivity>(started(main)!!)
        val mobile = login.findViewById<TextView>(R.id.email)
        val pw = login.findViewById<TextView>(R.id.password)
        fun errors() = listOf(mobile.error?.toString(), pw.error?.toString())
        submit(login, R.id.email_sign_in_button)
        assertEquals(listOf("此项不能为空", "此项不能为空"), errors())
        submit(login, R.id.email_sign_in_button, R.id.email to "13800", R.id.password to "12345")
        assertEquals(listOf(app.getString(R.string.error_invalid_email), app.getString(R.string.error_invalid_password)), errors())
        login.findViewById<View>(R.id.textView2).performClick()
        assertEquals(listOf("忘记密码", app.getString(R.string.pwd_forget_tip)), texts(dialog().view).take(2))
        // A well-formed but wrong pair reaches the backend. The refusal appears on the password
        // field only, and the user stays logged out.
        submit(login, R.id.email_sign_in_button, R.id.email to "13800000001", R.id.password to "654321")
        waitFor("refusal") { errors() == listOf(null, "手机号或密码错误") }
        assertFalse(UserToken.isLogin())
        submit(login, R.id.email_sign_in_button, R.id.password to "123456")
        waitFor("login") { login.isFinishing }
        assertTrue(UserToken.isLogin())
        assertEquals(listOf("13800000001", "123456"), listOf(spGetString("mobile"), spGetString("password")))
        assertEquals(NotesActivity::class.java.name, started(login)!!.component!!.className)
    }

    @Test
    fun registerRefusesBadInputAndRegistersAfterTheAgreementOnlyOnce() {
        val login = launch<UserLoginActivity>()
        login.findViewById<View>(R.id.tv_register).performClick()
        val reg = launch<UserRegisterActivity>(started(login)!!)
        // Fills all four fields, the email with a fixed value, and returns the toast. The repeated
        // password equals p unless p2 is given.
        fun go(a: Activity, m: String, p: String, p2: String = p) =
            submit(a, R.id.bt_register, R.id.mobile to m, R.id.email to "a@b.cn", R.id.password to p, R.id.password_re to p2)
        assertEquals("请输入正确的手机号", go(reg, "1390000000", "123456"))
        assertEquals("请输入密码", go(reg, "13900000002", ""))
        assertEquals("密码长度须大于6位", go(reg, "13900000002", "12345"))
        assertEquals("两次输入密码不同，请重新输入", go(reg, "13900000002", "123456", "123457"))
        // Valid input opens the agreement dialog instead of registering. Declining closes it; only
        // the accepted second attempt registers and finishes the screen.
        go(reg, "13900000002", "123456")
        assertTrue(texts(dialog().view).contains("服务协议和隐私政策"))
        dialog().getActionButton(WhichButton.NEGATIVE).performClick()
        assertFalse(dialog().isShowing)
        go(reg, "13900000002", "123456")
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        waitFor("registered") { reg.isFinishing }
        assertEquals("注册成功", toast())
        val again = launch<UserRegisterActivity>()
        go(again, "13900000002", "abcdef")
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        waitFor("refusal") { toast() == "该手机号已注册" }
        assertFalse(again.isFinishing)
    }

    @Test
    fun logoutFromMoreForgetsTheUserAndResetsTheLabels() {
        login()
        "mobile" spSetString "13800000001"
        val (_, more) = more()
        fun labels() = listOf(R.id.tv_mobile, R.id.tv_mobile1).map { more.requireView().findViewById<TextView>(it).text }
        assertEquals(listOf("13800000001", "注销"), labels())
        // While logged in, tv_mobile1 acts as logout. Clicking it clears the login, restores both
        // labels, hides the change-password entry and blanks the stored mobile.
        more.click(R.id.tv_mobile1)
        idle()
        assertFalse(UserToken.isLogin())
        assertEquals(listOf("未登录", "登录"), labels())
        assertEquals(View.GONE, more.requireView().findViewById<View>(R.id.config_update_pwd).visibility)
        assertEquals("", spGetString("mobile"))
    }

    @Test
    fun changePasswordRefusesAWrongOldOneAndChangesItOnTheServer() {
        login()
        val (main, more) = more()
        more.click(R.id.config_update_pwd)
        val upd = launch<UserUpdatePwd>(started(main)!!)
        fun go(old: String, p: String, p2: String = p) =
            submit(upd, R.id.bt_update, R.id.et_old_pwd to old, R.id.password to p, R.id.password_re to p2)
        // An empty old password and a mismatched repeat are refused before any request is made. A
        // wrong old password is refused by the backend and keeps the screen open.
        assertEquals("请输入原密码", go("", "654321"))
        assertEquals("两次输入密码不同，请重新输入", go("123456", "654321", "654322"))
        go("000000", "654321")
        waitFor("refusal") { toast() == "原密码错误" }
        assertFalse(upd.isFinishing)
        go("123456", "654321")
        waitFor("changed") { upd.isFinishing }
        // Logs in through the API with the new password; code 200 shows the backend kept the
        // change.
        val again = ApiClient.getInstance().service.userLogin(mapOf("mobile" to "13800000001", "password" to "654321")).blockingFirst()
        assertEquals(200, again.code)
    }

    @Test
    fun wechatPageSavesTheQrCodeToTheGalleryOnceAndCopiesTheName() {
        val (main, more) = more()
        more.click(R.id.config_read)
        val wx = launch<WXActivity>(started(main)!!)
        val file = gallery("wechat_ptfj.png").single()
        media.full = true
        wx.findViewById<View>(R.id.iv_qcode).performClick()
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals("二维码保存失败", toast())
        media.full = false
        // Both later saves succeed. The two recorded insert statements show that each save adds a
        // new row rather than reusing one.
        repeat(2) {
            wx.findViewById<View>(R.id.iv_qcode).performClick()
            dialog().getActionButton(WhichButton.POSITIVE).performClick()
            assertEquals("二维码已保存，可到微信选择相册扫描", toast())
        }
        // Bytes 1 to 3 of any PNG file spell PNG, so this checks that real image data was written.
        assertEquals("PNG", String(file.readBytes(), 1, 3))
        assertEquals(2, shadowOf(app.contentResolver).insertStatements.size)
        wx.findViewById<View>(R.id.tv_copy).performClick()
        assertEquals("菩提佛经", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun donationPageSavesEitherPictureAndOpensTheTipPage() {
        val (main, more) = more()
        more.click(R.id.config_pay)
        val pay = launch<PayActivity>(started(main)!!)
        val files = gallery("alipay_ptfj.png", "wepay_ptfj.png")
        media.full = true
        pay.findViewById<View>(R.id.bt_pay_alipay).performClick()
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals("二维码保存失败", toast())
        media.full = false
        // Buttons and files are paired by position. The file name is the assertion message, so a
        // failure shows which image was not written.
        for ((button, file) in listOf(R.id.bt_pay_alipay, R.id.bt_pay_wechat).zip(files)) {
            pay.findViewById<View>(button).performClick()
            dialog().getActionButton(WhichButton.POSITIVE).performClick()
            assertEquals(file.name, "PNG", String(file.readBytes(), 1, 3))
        }
        pay.findViewById<View>(R.id.tv_tip).performClick()
        val web = launch<WebActivity>(started(pay)!!)
        assertEquals("https://www.pay-app.example/app/pay_tip.htm", shadowOf(web.findViewById<WebView>(R.id.wv_web_view)).lastLoadedUrl)
        assertTrue(texts(web.window.decorView).contains("随喜说明"))
    }

    @Test
    fun rateWithoutAMarketAppToasts() {
        val (_, more) = more()
        // With checkActivities on, Robolectric throws for intents no activity resolves. The market
        // intent therefore fails as it would on a device without a store app.
        shadowOf(app).checkActivities(true)
        more.click(R.id.config_good)
        assertEquals("您没有安装应用市场", toast())
    }

    @Test
    fun shareOpensAChooserWithTheTextAndUrl() {
        val (main, more) = more()
        more.click(R.id.config_share)
        // Share starts a chooser whose wrapped intent holds the text. That text must open with the
        // share sentence and end with a newline and the download link.
        val chooser = started(main)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("分享一款佛学软件") && text.endsWith("\nhttp://a.app.qq.com/o/simple.jsp?pkgname=com.seltalix.fgpz"))
    }

    @Test
    fun updateCheckReturnsAndFeedbackShowsItsDialog() {
        val (_, more) = more()
        // The update check only has to complete without error. The feedback dialog then shows its
        // title, followed by the reused forgot-password tip string.
        more.click(R.id.config_update)
        more.click(R.id.config_feedback)
        assertEquals(listOf("意见反馈", app.getString(R.string.pwd_forget_tip)), texts(dialog().view).take(2))
    }
}
