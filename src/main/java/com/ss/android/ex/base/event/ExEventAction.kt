/*
 * Integer action codes for add, delete and edit, and for finishing adding one, adding a list or
 * editing one.
 */
package com.ss.android.ex.base.event

/**
 * 事件处理
 */
object ExEventAction {

    /**
     * 新增事件
     */
    const val ADD = 1

    /**
     * 删除事件
     */
    const val DELETE = 2

    /**
     * 修改
     */
    const val EDIT = 3

    const val ADD_ONE_DONE = 4
    const val ADD_LIST_DONE = 5
    const val EDIT_ONE_DONE = 6
}
