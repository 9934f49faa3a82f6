/*
 * Holds one evaluation's state: a star rating, free text, the tags offered for that rating and the
 * tags chosen. tagsMap supplies tag lists per star group through getTagsByStar, and
 * getSelectedTagsIdArrayJson serializes the chosen tags' ids. Whether the evaluation counts as
 * done depends on star and selectedTags together.
 */
package com.ss.android.ex.business.teacher.bean

import com.ss.android.ex.base.model.bean.enums.AuditStatus
import com.ss.android.ex.base.utils.JsonUtils
import java.io.Serializable

class EvaluateInfo(var label: Int, var hint: Int) : Serializable {

    constructor(label: Int, star: Int, content: String?) : this(label, 0) {
        this.star = star
        this.content = content
    }

    var tags: List<EvaluateTag>? = null
    var selectedTags: List<EvaluateTag>? = null
    var content: String? = null
    var star: Int = 0
    var key: String? = null

    var tagsMap: Map<Int, List<EvaluateTag>> = HashMap()

    var auditStatus: AuditStatus = AuditStatus.UNKNOWN

    var evalType: EvaluateType = EvaluateType.UNKNOWN


    /**
     * A rating of 4 or more counts as evaluated on its own; a lower rating, including 0, also
     * needs at least one selected tag.
     */
    fun hasEvaluated(): Boolean {
        return star < EvaluateInfo.MIN_STAR_WITHOUT_TAG && hasSelectedTag() || star >= EvaluateInfo.MIN_STAR_WITHOUT_TAG
    }

    fun hasSelectedTag(): Boolean {
        return this.selectedTags != null && !this.selectedTags!!.isEmpty()
    }

    /**
     * Returns null when nothing is selected; otherwise returns the selected tag ids as a JSON
     * array, in list order.
     */
    fun getSelectedTagsIdArrayJson(): String? {
        if (this.selectedTags != null && !this.selectedTags!!.isEmpty()) {
            val ids = ArrayList<Long>()
            for (tag in this.selectedTags!!) {
                ids.add(tag.id)
            }
            return JsonUtils.toJson2(ids)
        }
        return null
    }

    /**
     * Only 4 and 5 have their own lists; any other value, such as 1 or 0, reads key 3. The result
     * is null when that key is absent.
     */
    fun getTagsByStar(start: Int): List<EvaluateTag>? {
        return if (start == 5 || start == 4) {
            tagsMap[start]
        } else {
            tagsMap[3]
        }
    }


    /**
     * Ratings up to 3 share one tag list, so 2 to 3 returns false while 3 to 4 returns true.
     */
    fun isNeedChangeTags(currentStar: Int, newStar: Int): Boolean {
        if (currentStar == newStar) {
            return false
        }

        return if (currentStar > 3 || newStar > 3) {
            true
        } else false
    }

    companion object {

        /**
         * 星级不低于此值时，无需选择评价标签即视为已评价。
         */
        const val MIN_STAR_WITHOUT_TAG = 4

        private const val serialVersionUID = 1L
    }

}
