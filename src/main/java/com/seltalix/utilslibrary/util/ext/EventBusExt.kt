/*
 * Wraps the default EventBus so that events post themselves and Activities or Fragments register
 * and unregister as subscribers. Normal events reach only subscribers registered at posting time,
 * while sticky events also reach later registrants.
 */
package com.seltalix.utilslibrary.util.ext

import android.app.Activity

import androidx.fragment.app.Fragment

import com.seltalix.utilslibrary.util.Event

import org.greenrobot.eventbus.EventBus

/**
 * 发送EventBus事件
 */
fun Event.sendEvent() {
    EventBus.getDefault().post(this)
}

/**
 * 发送EventBus事件
 * 粘性事件，在调用[EventBus.register]前发送[EventBus.postSticky]的数据可以接收到
 */
fun Event.sendStickyEvent() {
    EventBus.getDefault().postSticky(this)
}

/**
 * 注册事件
 */
fun Activity.registerEventBus() {
    // EventBus throws if the same object is registered twice, so pair this call with
    // unRegisterEventBus.
    EventBus.getDefault().register(this)
}

/**
 * 注册事件
 */
fun Fragment.registerEventBus() {
    EventBus.getDefault().register(this)
}

/**
 * 注销事件
 */
fun Activity.unRegisterEventBus() {
    // The isRegistered check makes this a quiet no-op when the Activity was never registered or
    // was already unregistered.
    if (EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().unregister(this)
    }
}

/**
 * 注销事件
 */
fun Fragment.unRegisterEventBus() {
    if (EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().unregister(this)
    }
}
