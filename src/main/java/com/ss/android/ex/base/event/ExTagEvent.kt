/*
 * Bus message that pairs an ExEvents type with an optional tag. newEvent is the only way to build
 * it, and it sets the tag once.
 */
package com.ss.android.ex.base.event

/**
 * 通过EventBus传递的类型消息
 */
class ExTagEvent private constructor(
        val type: ExEvents
) {

    /**
     * 消息附带的Tag
     */
    var tag: String? = null
        private set

    fun isType(type: ExEvents): Boolean {
        return this.type === type
    }

    fun isTag(tag: String?): Boolean {
        // A null argument never matches, even when the stored tag is also null.
        return tag != null && tag == this.tag
    }

    companion object {

        /**
         * 获取一个对象
         */
        fun newEvent(type: ExEvents, tag: String?): ExTagEvent {
            val event = ExTagEvent(type)
            event.tag = tag
            return event
        }
    }
}
