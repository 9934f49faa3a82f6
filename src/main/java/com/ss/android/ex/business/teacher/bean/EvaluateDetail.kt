/*
 * Mutable holder of one evaluation's fields; strings start null and numbers start at zero.
 */
package com.ss.android.ex.business.teacher.bean

class EvaluateDetail {
    var kind: Int = 0
    var title: String? = null
    var note: String? = null
    var subtitle: String? = null
    var level: Int = 0
    var remark: String? = null
    var summary: String? = null
    var score: Int = 0
    var extra: String? = null

}
