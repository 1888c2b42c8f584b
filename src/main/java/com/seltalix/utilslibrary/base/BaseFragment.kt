/*
 * Gives fragments opt-in EventBus delivery. When isRegisterEventBus is overridden to return true,
 * the fragment registers in onCreate and unregisters in onDestroy. In between, it gets each
 * non-null Event on the main thread through receiveEvent.
 */
package com.seltalix.utilslibrary.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.seltalix.utilslibrary.util.Event
import com.seltalix.utilslibrary.util.ext.registerEventBus
import com.seltalix.utilslibrary.util.ext.unRegisterEventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * fragment基类
 */
abstract class BaseFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the check in onDestroy, so isRegisterEventBus must return the same value
        // both times.
        if (isRegisterEventBus()) {
            registerEventBus()
        }
    }

    /**
     * 是否注册(true ：注册，false ：不需要)
     */
    open fun isRegisterEventBus(): Boolean {
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: Event?) {
        event ?: return
        receiveEvent(event)
    }

    /**
     * 接收到分发到事件
     * @param event
     */
    open fun receiveEvent(event: Event) {

    }

    override fun onDestroy() {
        super.onDestroy()
        if (isRegisterEventBus()) {
            unRegisterEventBus()
        }
    }
}
