/*
 * Wraps a possibly null value so it can pass through an RxJava chain; isNotEmpty() and
 * getNullAble() let callers check before get().
 */
package com.ss.android.ex.base.model.bean

import java.io.Serializable

/**
 * 传递给RxJava链的结果bean，是一个Wrapper
 */
class RxResult<out T>: Serializable {
    //不使用
    @Suppress
    @Deprecated("private", level = DeprecationLevel.HIDDEN)
    private var dummy = 0

    private var data: T? = null

    constructor(data: T?) {
        this.data = data
    }

    constructor()

    /**
     * Throws NullPointerException on an instance built empty, so check isNotEmpty() first.
     */
    fun get(): T {
        return data!!
    }

    fun getNullAble(): T? {
        return data
    }

    fun isNotEmpty(): Boolean {
        return data != null
    }

    companion object {
        private const val serialVersionUID = 1L

        /**
         * 返回不含数据的结果
         */
        @JvmStatic
        fun <T> empty(): RxResult<T> {
            return RxResult()
        }
    }
}
