/*
 * Carries one editable field's id, type code, title and optional current value.
 */
package com.ss.android.ex.business.mine.editname

data class InfoData(val id: Long, val type: Int, val title: String, val content: String?)
