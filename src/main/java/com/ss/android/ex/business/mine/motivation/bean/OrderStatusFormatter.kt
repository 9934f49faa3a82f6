/*
 * Maps an order status code to its Chinese display label; code 1 and any code outside 1 to 9 give
 * an empty string.
 */
package com.ss.android.ex.business.mine.motivation.bean

object OrderStatusFormatter {
    fun getStatusText(status: Int) : String {
        return when (status) {
            1 -> ""
            2 -> "待确认"
            3 -> "已确认兑换"
            4 -> "已取消兑换"
            5 -> "兑换关闭"
            6 -> "兑换成功"

            7 -> "待发货"
            8 -> "待收货"
            9 -> "已完成"
            else -> {
                ""
            }
        }
    }
}
