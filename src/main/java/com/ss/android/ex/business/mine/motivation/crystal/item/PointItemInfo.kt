/*
 * Describes one record in the point list. isStart and isEnd mark where it sits within a month
 * group, which drives PointItemView's divider and corners, and isDeduct selects the red amount
 * colour.
 */
package com.ss.android.ex.business.mine.motivation.crystal.item

data class PointItemInfo (
        // 积分 id
        var id: Long = 0L,
        // 积分所属类型
        var type: Int = 0,
        // 积分标题
        var title: String? = null,
        // 积分备注
        var remark: String? = null,
        // 积分数量
        var amount: String? = null,
        // 积分时间
        var time: Long = 0L,
        // 同一个月的积分分组名称
        var groupText: String? = null,
        // 是否为同一个月的开头
        var isStart: Boolean = false,
        // 是否为同一个月的末尾
        var isEnd: Boolean = false,
        var isDeduct: Boolean = false
) {
    companion object
}
