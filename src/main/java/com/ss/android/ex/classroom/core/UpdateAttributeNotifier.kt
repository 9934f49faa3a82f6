/*
 * A deferred callback that, when invoked, reports the stored RoomUserInfo through the impl
 * listener's onUserInfoUpdate, if a listener is set.
 */
package com.ss.android.ex.classroom.core

internal class UpdateAttributeNotifier(
        private val info: RoomUserInfo,
        private val impl: ExClassRoomImpl,
        private val attributes: Map<*, *>,
        private val updateAllAttrs: Boolean) : () -> Unit {

    override fun invoke() {
        impl.exRoomListener?.apply {
            onUserInfoUpdate(info)
        }
    }
}
