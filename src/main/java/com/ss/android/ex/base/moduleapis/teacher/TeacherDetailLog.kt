/*
 * Serializable data record of a teacher id, log position, follow flag and page source, which is
 * UNKNOWN by default.
 */
package com.ss.android.ex.base.moduleapis.teacher

import com.ss.android.ex.base.moduleapis.ExPageFragment
import java.io.Serializable

data class TeacherDetailLog(var teacherId: Long,
                            var logPosition: String,
                            var isFollow: Boolean,
                            var pageFragment: ExPageFragment = ExPageFragment.UNKNOWN) : Serializable
