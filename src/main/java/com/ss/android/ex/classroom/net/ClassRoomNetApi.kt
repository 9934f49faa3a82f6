/*
 * Calling ExApi.initRpc() in the object's init block makes it run once, on first use of just() or
 * with(), before any wrapper is handed out.
 */
package com.ss.android.ex.classroom.net

import com.ss.android.classroom.base.api.ExApi
import com.ss.android.classroom.base.lifecycle.ExAutoDisposable

/**
 *  课堂网络请求入口，返回的 ClassRoomNetApiWrapper 可选地绑定一个 disposable。
 */
object ClassRoomNetApi {

    init {
        // 初始化网络服务
        ExApi.initRpc()
    }

    fun just() = ClassRoomNetApiWrapper(null)
    fun with(disposable: ExAutoDisposable) = ClassRoomNetApiWrapper(disposable)
}
