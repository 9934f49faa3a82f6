/*
 * Holds the header shown before any parent data is bound.
 */
package com.ss.android.ex.business.mine.parentinfo

internal object ParentInfoDefaults {
    val defaultHeader = ParentInfoHeader("家长信息")
    private val emptyRows = emptyList<ItemData>()
}
