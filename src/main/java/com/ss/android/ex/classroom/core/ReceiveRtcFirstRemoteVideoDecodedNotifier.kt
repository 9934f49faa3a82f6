/*
 * A deferred callback that forwards the stored uid and role to the impl listener's
 * first-decoded-frame method, if a listener exists.
 */
package com.ss.android.ex.classroom.core

internal class ReceiveRtcFirstRemoteVideoDecodedNotifier(
        private val uid: String,
        private val userRole: Int,
        private val impl: ExClassRoomImpl) : () -> Unit {
    override fun invoke() {
        impl.exRoomListener?.onRtcFirstRemoteVideoDecoded(uid, userRole)
    }
}
