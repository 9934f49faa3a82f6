/*
 * Lets the upper layer give lower layers the last message id, so events stay in order.
 */
package com.ss.android.ex.classroom.connection

/**
 * 上层，如：业务层，通过该接口提供事件顺序信息给下层
 */
interface SequenceProvider{
    fun getLastMsgId(): String
}
