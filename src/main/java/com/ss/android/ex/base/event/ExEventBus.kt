package com.ss.android.ex.base.event

import com.ss.android.messagebus.EventBus
import java.lang.ref.WeakReference

/**
 * 基础事件
 */
object ExEventBus {


    private val mTarget = HashMap<Int, WeakReference<*>>()

    /**
     * 提交一个简单类型的消息
     */
    @JvmStatic
    fun postTypedEvent(type: ExEvents) {
        EventBus.post(ExEmptyEvent.newEvent(type))
    }

    /**
     * 提交一个带Tag的消息
     */
    @JvmStatic
    fun postEvent(type: ExEvents, tag: String?) {
        EventBus.post(ExTagEvent.newEvent(type, tag))
    }

    /**
     * 直接提交一个对象
     */
    @JvmStatic
    fun post(event: Any?) {
        EventBus.post(event)
    }


    /**
     * 注册事件监听
     */
    fun register(event: Any?) {
        if (event == null) {
            return
        }

        // Registration is keyed by hashCode; the tracked object is compared by identity, so a
        // different object with the same hash is still registered.
        val hash = event.hashCode()
        if (mTarget[hash]?.get() !== event) {
            val wEvent = WeakReference(event)
            mTarget[hash] = wEvent
            EventBus.register(event)
        }
    }


    /**
     * 注销事件监听
     */
    fun unRegister(event: Any?) {
        if (event == null) {
            return
        }
        val hash = event.hashCode()
        mTarget.remove(hash)
        // Unregisters with EventBus whether or not the hash was tracked.
        EventBus.unregister(event)
    }
}
