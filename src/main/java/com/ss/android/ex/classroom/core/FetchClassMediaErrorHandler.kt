/*
 * Logs fetchClassMedia failures under the ExClassRoomImpl tag and returns, without reporting them
 * elsewhere.
 */
package com.ss.android.ex.classroom.core

import com.ss.android.classroom.base.log.Logger

internal object FetchClassMediaErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        Logger.e("ExClassRoomImpl", e, "fetchClassMedia throwable")
    }
}
