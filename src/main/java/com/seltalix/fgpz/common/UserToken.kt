package com.seltalix.fgpz.common

import com.seltalix.fgpz.entity.User
import com.seltalix.utilslibrary.util.Event
import com.seltalix.utilslibrary.util.ext.sendEvent

import pers.victor.ext.spGetInt
import pers.victor.ext.spRemove
import pers.victor.ext.spSetInt

object UserToken {
    var user: User? = null
    var userId: Int? = null
        get() {
            // 未缓存时从 sp 读取
            return field ?: spGetInt(Constant.userInfo.USER_ID)
        }

    fun isLogin(): Boolean {
        // Both user and a non-zero userId are required; loginSuccess sets only userId, so user
        // must be assigned too.
        if (null == user || null == userId || userId == 0) {
            return false
        } else {
            return true
        }
    }

    fun loginOut() {
        user = null
        userId = null
        spRemove(Constant.userInfo.USER_ID)
        spRemove("mobile")
        spRemove("password")
        //发送登录状态通知
        Event(Constant.EVENT_TASK_LOGIN).sendEvent()
    }

    /**
     * Stores the user id, both in memory and in preferences.
     */
    fun loginSuccess(id: Int) {
        userId = id
        //保存到 sp
        spSetInt(Constant.userInfo.USER_ID, id)
    }
}
