/*
 * Lets a lower layer report the latest message id upward, so events stay in order.
 */
package com.ss.android.ex.classroom.connection

/**
 * 下层，如：底层连接，可以通过该接口将顺序号暴露给上层，保证事件顺序一致
 */
interface SequenceListener{
    fun setLastMsgId(msgId: String)
}
