/*
 * Wraps one ExEvents value for posting on the event bus. newEvent is the only way to create it,
 * and receivers check it with isType.
 */
package com.ss.android.ex.base.event

/**
 * 通过EventBus传递的类型消息
 */
class ExEmptyEvent private constructor(
        type: ExEvents
) {

    private var mType: ExEvents

    init {
        mType = type
    }

    fun isType(type: ExEvents): Boolean {
        // Comparing by identity is enough because each enum constant exists only once.
        return mType === type
    }

    companion object {

        /**
         * 获取一个对象
         */
        @JvmStatic
        fun newEvent(type: ExEvents): ExEmptyEvent {
            return ExEmptyEvent(type)
        }
    }
}
