/*
 * One list row: its field id, label, current value and right-icon drawable id.
 */
package com.ss.android.ex.business.mine.parentinfo

data class ItemData(val id: Ids,
                    val tagName: String,
                    val content: String,
                    val rightIcon: Int)
