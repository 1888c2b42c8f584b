/*
 * Handles sign-in by mobile number and password. attemptLogin validates both fields locally, then
 * posts them through ApiClient's userLogin call. In the ApiResponse callback it either completes
 * the session or shows the server message on the password field. A successful login fills
 * UserToken, saves the entered mobile and password with spSetString, optionally opens the screen
 * named by the "classes" extra, sends EVENT_TASK_LOGIN and finishes. The screen also links to
 * registration and shows a forgot-password dialog.
 */
package com.seltalix.fgpz.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.Constant
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.fgpz.common.UserToken
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.common.network.ApiResponse
import com.seltalix.fgpz.common.network.ResponseWrapper
import com.seltalix.fgpz.common.util.Check
import com.seltalix.fgpz.core.BaseActivity
import com.seltalix.fgpz.entity.User
import com.seltalix.utilslibrary.util.Event
import com.seltalix.utilslibrary.util.ext.sendEvent
import com.calvevan.lslx.commons.network.NetworkScheduler
import kotlinx.android.synthetic.main.activity_login.*
import pers.victor.ext.spSetString

/**
 * 用户登录
 */
class UserLoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setUpTitle("登录注册")
        tv_register.setOnClickListener {
            startActivity(Intent(this,UserRegisterActivity::class.java))
        }
        email_sign_in_button.setOnClickListener { attemptLogin() }
        textView2.setOnClickListener {
            var dialog = MaterialDialog(this)
            dialog.title(R.string.pwd_forget)
            dialog.message(R.string.pwd_forget_tip)
            dialog.show()
        }
    }
    /**
     * Clears old errors first so that only this attempt's errors show; a request is sent only when
     * no check has set cancel.
     */
    private  fun attemptLogin() {
        email.error = null
        password.error = null
        val mobile = email.text.toString()
        val password_f = password.text.toString()
        // Check for a valid password, if the user entered one.
        var cancel = false
        var focusView: View? = null
        if (TextUtils.isEmpty(password_f)) {
            this.password.error = getString(R.string.error_field_required)
            focusView = this.password
            cancel = true
        } else if (!Check.isPassWord(password_f)) {
            this.password.error = getString(R.string.error_invalid_password)
            focusView = this.password
            cancel = true
        }
        // Check for a valid email address.
        if (TextUtils.isEmpty(mobile)) {
            email.error = getString(R.string.error_field_required)
            focusView = email
            cancel = true
        } else if (!Check.checkIsPhone(mobile)) {
            email.error = getString(R.string.error_invalid_email)
            focusView = email
            cancel = true
        }
        // Mobile is checked after password, so when both fail, focusView ends on the mobile field.
        // For example, an empty mobile plus a short password focuses the mobile box while both
        // show errors.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView?.requestFocus()
        } else { //开启登录
            val map = mapOf("mobile" to mobile, "password" to password_f)
            ApiClient
                .getInstance()
                .getService().userLogin(
                    map
                )
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse<User>(this) {
                    override fun result(data: ResponseWrapper<User>) {
                        if (data.isOk) {
                            UserToken.user = data.data
                            // The !! means a response marked isOk is expected to carry a user; a
                            // null data here would throw.
                            UserToken.loginSuccess(data.data!!.userId)
                            "mobile" spSetString mobile
                            "password" spSetString password_f
                            // A caller can pass a Class as "classes" and a string as
                            // "entityString"; after login, UIHelp.goParam opens that class with
                            // the string, and otherwise the activity just closes.
                            var  clazz= intent.getSerializableExtra("classes")
                            if (clazz!=null){
                                UIHelp.goParam(this@UserLoginActivity, clazz as Class<*>,
                                    intent.getStringExtra("entityString"))  // 对象
                            }
                            // Sent on every successful login, whether or not the forward above
                            // happened.
                            Event(Constant.EVENT_TASK_LOGIN).sendEvent()
                            finish()
                        } else {
                            password.error=data.msg
                            password.requestFocus()
                        }
                    }
                    } )
        }
    }
}
