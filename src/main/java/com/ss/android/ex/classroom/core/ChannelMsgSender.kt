/*
 * Builds outgoing room-channel messages and hands them to ClassRoomConnection; sendUserJoinMsg is
 * the one public sending method. It picks the message type, createCommonMsg fills the shared
 * Common.Message header, and sendChannelMsg wraps that message in a Common.ChannelRequest and
 * sends it. Each method first offers its call to PatchProxy with the shared changeQuickRedirect
 * field and skips its own body when the proxy reports the call as supported.
 */
package com.ss.android.ex.classroom.core

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.classroom.base.log.Logger
import com.ss.android.ex.classroom.ExClassRoomConfig
import com.ss.android.ex.classroom.connection.ClassRoomConnection
import com.tt.exkid.Common

object ChannelMsgSender {
    private fun createCommonMsg(roomId: String, userId: String, msgType: Int, msgContent: String): Common.Message {
        // When PatchProxy reports the call as supported, its result is returned as the message and
        // none of the fields below are set.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(roomId, userId, msgType, msgContent), this, changeQuickRedirect, false, 22494)
        if (result.isSupported) {
            return result.result as Common.Message
        }
        // Only roomId, fromId, msgType and content change per call; toId "0", channelId "1" and
        // serviceId 2 are fixed, and clientId and deviceId come from ExClassRoomConfig.
        val msg = Common.Message()
        msg.contentType = "json"
        msg.clientId = ExClassRoomConfig.getUnitId()
        msg.roomId = roomId
        msg.channelId = 1.toString()
        msg.serviceId = 2
        msg.fromId = userId
        msg.toId = "0"
        msg.deviceId = ExClassRoomConfig.deviceId
        msg.msgType = msgType
        msg.content = msgContent
        return msg
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private fun sendChannelMsg(msg: Common.Message) {
        if (PatchProxy.proxy(arrayOf<Any>(msg), this, changeQuickRedirect, false, 22495).isSupported) {
            return
        }
        Logger.info("ChannelMsgSender", "sendChannelMsg: " + msg.msgType + ", " + msg.content)
        val channelReq = Common.ChannelRequest()
        // The sequenceId comes from its own getUnitId() call, separate from the one that set the
        // message's clientId.
        channelReq.cmd = 1
        channelReq.sendMsg = msg
        channelReq.sequenceId = ExClassRoomConfig.getUnitId()
        ClassRoomConnection.sendMsg(channelReq)
    }

    fun sendUserJoinMsg(roomId: String, userId: String, join: Boolean) {
        // The Boolean is passed to PatchProxy as a byte, 1 for join and 0 for leave.
        if (PatchProxy.proxy(arrayOf<Any>(roomId, userId, if (join) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 22496).isSupported) {
            return
        }
        // 14: user joined, 15: user left
        val msg = createCommonMsg(roomId, userId, if (join) 14 else 15, "")
        // For example, join = false sends a type-15 message with empty content, which
        // sendChannelMsg logs before sending.
        sendChannelMsg(msg)
    }

    private const val TAG = "ChannelMsgSender"
}
