package com.ss.android.ex.component.widget.callback

/**
 * Reports which item is about to stick to the top, and its offset.
 */
interface ScrollPositionCallback {
    /**
     * @param stickItemPosition 列表中即将吸顶的列表的position
     * @param offset position 对应的item距离顶部的距离
     */
    fun onPositionChanged(stickItemPosition: Int, offset: Int)
}
