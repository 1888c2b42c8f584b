/*
 * Registers an account. attemptRegister checks the mobile number, the password and its repeat in
 * that order, stopping with a toast at the first failure. Once all three pass, a dialog asks the
 * user to accept the service agreement. Only its agree button sends mobile, password and email to
 * userRegister; the disagree button just cancels. The tv_gre link opens the agreement page in a
 * web activity.
 */
package com.seltalix.fgpz.ui.activity

import android.os.Bundle
import android.text.TextUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.common.network.ApiResponse
import com.seltalix.fgpz.common.network.ResponseWrapper
import com.seltalix.fgpz.common.util.Check
import com.seltalix.fgpz.entity.User
import com.seltalix.utilslibrary.base.BaseActivity
import com.calvevan.lslx.commons.network.NetworkScheduler
import kotlinx.android.synthetic.main.activity_user_register.*
import pers.victor.ext.toast
import pers.victor.ext.tt

class UserRegisterActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_register)
        bt_register.setOnClickListener { attemptRegister() }
        tv_gre.setOnClickListener {
            UIHelp.goWebActivity(this,  "https://portal.example/app/agren.htm" , "隐私政策与用户协议")
        }
    }
    private  fun attemptRegister() {
        // The email text is sent exactly as typed and is never validated, so it may be empty.
        val emailText = email.text.toString()
        val password_f = password.text.toString()
        val password_tv= tt(password_re)
        val mobileText = tt(mobile)
        if (!Check.checkIsPhone(mobileText)) {
            toast("请输入正确的手机号")
            return
        }
        if (TextUtils.isEmpty(password_f)) {
            toast("请输入密码")
            return
        }else{
            if(!Check.isPassWord(password_f)){
                toast("密码长度须大于6位")
                return
            }
        }
        // Compared only after the first password has passed Check.isPassWord, so the mismatch
        // message never appears for an invalid password.
        if (password_f!= password_tv) {
            toast("两次输入密码不同，请重新输入")
            return
        }
        val dialog = MaterialDialog(this)
        dialog.title(text = "服务协议和隐私政策")
        dialog.message(text = "请你务必审慎阅读、充分理解“隐私政策与用户协议”各条款。如你同意，请点击“同意”开始接受我们的服务。")
        dialog.positiveButton(R.string.agree_s)
        { dialogInterface: MaterialDialog ->  //注册
            val map = mapOf(
                "mobile" to mobileText,
                "password" to password_f,
                "email" to emailText)
            ApiClient
                .getInstance()
                .getService().userRegister(
                    map
                )
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse<User>(this) {
                    override fun result(data: ResponseWrapper<User>) {
                          // On success the screen closes, and any server message is still toasted,
                          // so the user sees the server's text either way.
                          if (data.isOk) finish()
                        if(data.msg !=null) toast(data.msg!!)
                    }
                })
        }
        dialog.negativeButton(R.string.disagree_s)
        {  it.cancel()}
        dialog.show()
    }
}
