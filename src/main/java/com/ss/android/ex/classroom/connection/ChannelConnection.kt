/*
 * Describes a classroom channel connection. Callers set it up with init and a channel id, then
 * connect, send Common.ChannelRequest messages and disconnect, and responses reach the callback
 * given to init.
 */
package com.ss.android.ex.classroom.connection

import com.ss.android.classroom.base.lifecycle.ExAutoDisposable
import com.tt.exkid.Common

interface ChannelConnection {

    fun init(callback: ChannelMessageResponseCallback)

    fun setChannelId(channelId: String)

    fun connect(urls: List<String> = ArrayList(), extra: Map<String, String> = mapOf())

    fun disconnect()

    fun isConnected(): Boolean

    fun sendMsg(request: Common.ChannelRequest)

    fun setSequenceProvider(provider: SequenceProvider)

    fun setAutoDisposable(dispose: ExAutoDisposable)
}
