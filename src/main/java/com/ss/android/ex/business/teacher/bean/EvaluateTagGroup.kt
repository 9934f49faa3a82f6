/*
 * Groups three insertion-ordered maps from an integer key to tag lists, plus optional class info;
 * isEmpty checks only classInfo and tagMapOne.
 */
package com.ss.android.ex.business.teacher.bean

import com.ss.android.ex.base.model.bean.ClassInfo

class EvaluateTagGroup {

    val tagMapOne: MutableMap<Int, List<EvaluateTag>> = LinkedHashMap()
    val tagMapTwo: MutableMap<Int, List<EvaluateTag>> = LinkedHashMap()
    val tagMapThree: MutableMap<Int, List<EvaluateTag>> = LinkedHashMap()
    var classInfo: ClassInfo? = null

    val isEmpty: Boolean
        get() = classInfo == null && tagMapOne.isEmpty()

}
