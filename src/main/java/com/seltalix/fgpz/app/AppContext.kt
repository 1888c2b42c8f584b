/*
 * Keeps the single application object in a static field set in onCreate, then starts the
 * third-party SDKs, the utility library and the API client in that fixed order, once per process.
 */
package com.seltalix.fgpz.app

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.utilslibrary.util.Ext
import com.mob.MobSDK
import com.tencent.bugly.Bugly
import com.umeng.commonsdk.UMConfigure

class AppContext : Application() {

    companion object {
        private var instance: AppContext? = null

        fun instance(): AppContext {
            // Throws a NullPointerException if called before onCreate has stored the instance.
            return instance!!
        }
    }

    var db: SQLiteDatabase? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        MobSDK.init(this)
        Ext.with(this)
        ApiClient.getInstance().init()
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false)
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null)
    }
}
