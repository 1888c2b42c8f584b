/*
 * Full-screen splash screen that tries a background login with the mobile and password stored in
 * shared preferences, then opens MainActivity and finishes after 2 seconds. The login and the
 * timer run independently: MainActivity opens on time whether or not the login has answered. A
 * successful response stores the user and user id in UserToken.
 */
package com.seltalix.fgpz.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager

import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.UserToken
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.common.network.ApiResponse
import com.seltalix.fgpz.common.network.ResponseWrapper
import com.seltalix.fgpz.entity.User
import com.seltalix.utilslibrary.base.BaseActivity
import com.calvevan.lslx.commons.network.NetworkScheduler

import pers.victor.ext.spGetString

class StartActivity : BaseActivity() {
    var handler: Handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.start)
        var actionBar = getSupportActionBar()
        if (actionBar != null) {
            actionBar.hide()
        }
        getWindow()
            .setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )


        val mobile = spGetString("mobile")
        val password = spGetString("password")
        var map = mapOf("mobile" to mobile, "password" to password)
        ApiClient.getInstance().service.userLogin(map)
            .compose(NetworkScheduler.compose())
            .subscribe(object : ApiResponse<User>(this@StartActivity, false) {
                override fun result(data: ResponseWrapper<User>) {
                    // Only an isOk response updates UserToken; other responses leave it unchanged
                    // here.
                    if (data.isOk) {
                        UserToken.user = data.data
                        UserToken.loginSuccess(data.data!!.userId)
                    }
                }
            })
        // runnable is a property initialised at construction, so it already exists when it is
        // posted here.
        handler.postDelayed(runnable, 2000)
    }

    private val runnable = object : Runnable {
        override fun run() {
            handler.removeCallbacksAndMessages(null)
            val intent = Intent(this@StartActivity, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending launch if the splash is destroyed within the 2 seconds, so
        // MainActivity is not started afterwards.
        handler.removeCallbacks(runnable)
    }
}
