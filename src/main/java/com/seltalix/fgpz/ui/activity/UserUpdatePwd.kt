/*
 * Changes the signed-in user's password. The old password, the new one and its repeat are checked
 * in turn, with a toast at the first failure. They are then sent with UserToken.userId to
 * updatePwd. The response handler finishes the screen on success and toasts any server message in
 * either case.
 */
package com.seltalix.fgpz.ui.activity

import android.os.Bundle
import android.text.TextUtils
import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.UserToken
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.common.network.ApiResponse
import com.seltalix.fgpz.common.network.ResponseWrapper
import com.seltalix.fgpz.common.util.Check
import com.seltalix.fgpz.entity.User
import com.seltalix.utilslibrary.base.BaseActivity
import com.calvevan.lslx.commons.network.NetworkScheduler
import kotlinx.android.synthetic.main.activity_user_update_pwd.*
import pers.victor.ext.toast
import pers.victor.ext.tt

class UserUpdatePwd : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_update_pwd)
        bt_update.setOnClickListener { attemptUpdatePwd() }
    }
    private  fun attemptUpdatePwd() {
        val nPassword = password.text.toString()
        val password_tv= tt(password_re)
        val password_old= tt(et_old_pwd)
        // The old password is only checked for being non-empty; whether it is correct is left to
        // the server.
        if (TextUtils.isEmpty(password_old)) {
            toast("请输入原密码")
            return
        }
        if (TextUtils.isEmpty(nPassword)) {
            toast("请输入密码")
            return
        }else{
            if(!Check.isPassWord(nPassword)){
                toast("密码长度须大于6位")
                return
            }
        }
        if (nPassword!= password_tv) {
            toast("两次输入密码不同，请重新输入")
            return
        }
        // The id is the stored UserToken.userId converted to a string, so this screen relies on a
        // prior login having set it.
        val map = mapOf(
            "id"  to   UserToken.userId.toString(),
            "oldPassword"  to   password_old,
            "password" to nPassword)
        ApiClient
            .getInstance()
            .getService().updatePwd(map).compose(NetworkScheduler.compose())
            .subscribe(object : ApiResponse<User>(this) {
                override fun result(data: ResponseWrapper<User>) {
                    if (data.isOk) finish()
                    if (data.msg != null) toast(data.msg!!)
                }
            })
    }

}
