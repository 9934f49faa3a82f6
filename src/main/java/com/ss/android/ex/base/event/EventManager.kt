/*
 * Defines small value classes, nested in EventManager, that carry data about a course, teacher,
 * payment, plan, video count or navigation position from whoever creates them to whoever reads
 * them. Most fields are set once in constructors. The mutable fields and the class-id helpers
 * first call PatchProxy.proxy with their class's own static changeQuickRedirect, and they run
 * their plain body only when the result is not supported. The two course events share one pattern:
 * mClassId starts at the sentinel "-237", setClassId and the with-methods return the same instance
 * so calls can be chained, and isSameClass and isEmptyClassInfo read the stored id back.
 */
package com.ss.android.ex.base.event

import com.bytedance.common.utility.StringUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.VideoPlayCountStruct
import com.ss.android.ex.base.model.bean.autobook.AutoSchedulePlanStatus
import com.ss.android.ex.base.model.bean.autobook.ParentClassV1AutoSchedulePlanWeekRecTeacher
import com.ss.android.ex.base.model.bean.classcancel.ScheduleRecommend
import com.ss.android.ex.base.model.bean.custom.ExDateTimeSpan
import com.ss.android.ex.base.model.bean.enums.CourseType
import com.ss.android.ex.base.model.bean.order.OrderInfo

class EventManager {
    /**
     * Has no fields; the event's type alone is the signal.
     */
    class RefreshTeacherCalendarListEvent
    class PaySuccessEvent {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        val orderInfo: OrderInfo?
            get() = null
    }

    class HostSwitchEvent @JvmOverloads constructor(var mPosition: Int, var mSubPosition: Int = 0, mLogPosition: String = "") {

        /**
         * The constructor argument seeds the backing field directly, so the initial value never
         * passes through the guarded setter below.
         */
        var mLogPosition: String = mLogPosition
            set(value) {
                // When the proxy reports the call as supported, the setter returns before
                // assigning and the old value stays. Otherwise the new value is stored.
                if (PatchProxy.proxy(
                        arrayOf<Any?>(value),
                        this,
                        changeQuickRedirect,
                        false,
                        12682
                    ).isSupported
                ) {
                    return
                }
                field = value
            }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    class OnCourseCanceledEvent {
        /**
         * Starts at "-237", the value isEmptyClassInfo treats as no class id, so an event built
         * without setClassId reports itself as empty.
         */
        var mClassId: String = ("-237")
            set(value) {
                // Same guard as the other setters: a supported proxy result leaves the field
                // unchanged.
                if (PatchProxy.proxy(
                        arrayOf<Any?>(value),
                        this,
                        changeQuickRedirect,
                        false,
                        12689
                    ).isSupported
                ) {
                    return
                }
                field = value
            }
        /**
         * Read-only after construction; its value comes from the constructor argument.
         */
        val mCourseTypeEnum: CourseType

        private constructor() {
            mCourseTypeEnum = CourseType.UNKNOWN
        }

        constructor(courseTypeEnum: CourseType) {
            mCourseTypeEnum = courseTypeEnum
        }

        /**
         * Returns this so calls can be chained, e.g. OnCourseCanceledEvent(type).setClassId("42").
         * When the proxy handles the call, its result is returned instead and the assignment below
         * is skipped.
         */
        fun setClassId(courseId: String): OnCourseCanceledEvent? {
            val patchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(courseId),
                this,
                changeQuickRedirect,
                false,
                12690
            )
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as OnCourseCanceledEvent
            }
            // Goes through the property setter, so this assignment meets a second proxy check of
            // its own.
            mClassId = courseId
            return this
        }

        /**
         * Unless the proxy supplies the answer, compares the stored id with courseId through
         * StringUtils.equal. While no id has been set, the stored value is "-237", so only that
         * string matches.
         */
        fun isSameClass(courseId: String?): Boolean {
            val patchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(courseId),
                this,
                changeQuickRedirect,
                false,
                12691
            )
            return if (patchProxyResult.isSupported) {
                patchProxyResult.result as Boolean
            } else StringUtils.equal(mClassId, courseId)
        }

        /**
         * True only while mClassId still holds the "-237" sentinel. After setClassId("42") it is
         * false.
         */
        val isEmptyClassInfo: Boolean
            get() {
                val patchProxyResult = PatchProxy.proxy(
                    emptyArray<Any>(),
                    this,
                    changeQuickRedirect,
                    false,
                    12692
                )
                return if (patchProxyResult.isSupported) {
                    patchProxyResult.result as Boolean
                } else "-237" == mClassId
            }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Uses the same id and proxy handling as OnCourseCanceledEvent. It adds a mutable course type,
     * a finish-activity flag and a begin time; the flag and the time can be changed only through
     * the chaining with-methods.
     */
    class OnCourseBookedEvent(courseTypeEnum: CourseType) {

        /**
         * The constructor value bypasses the setter. Later writes are dropped when the proxy
         * reports the call as supported.
         */
        var mCourseTypeEnum: CourseType = courseTypeEnum
            set(value) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(value),
                        this,
                        changeQuickRedirect,
                        false,
                        12684
                    ).isSupported
                ) {
                    return
                }
                field = value
            }

        var mClassId: String = ("-237")
            set(value) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(value),
                        this,
                        changeQuickRedirect,
                        false,
                        12685
                    ).isSupported
                ) {
                    return
                }
                field = value
            }

        /**
         * Changed only by withFinishActivity; false until then.
         */
        var isFinishActivity = false
            private set

        /**
         * Changed only by withBeginTime; 0 until then.
         */
        var beginTime: Long = 0
            private set

        private constructor() : this(CourseType.UNKNOWN)

        /**
         * Chains like the cancel event's setClassId. The write to mClassId runs the setter's own
         * proxy check as well.
         */
        fun setClassId(courseId: String): OnCourseBookedEvent? {
            val patchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(courseId),
                this,
                changeQuickRedirect,
                false,
                12686
            )
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as OnCourseBookedEvent
            }
            mClassId = courseId
            return this
        }

        /**
         * Unlike setClassId, this method has no proxy check, so the flag is always written. It
         * returns this for chaining, e.g.
         * OnCourseBookedEvent(type).setClassId("42")?.withFinishActivity(true)?.withBeginTime(t);
         * the safe calls are needed because the return types are nullable.
         */
        fun withFinishActivity(finishActivity: Boolean): OnCourseBookedEvent? {
            isFinishActivity = finishActivity
            return this
        }

        fun withBeginTime(beginTime: Long): OnCourseBookedEvent? {
            this.beginTime = beginTime
            return this
        }

        /**
         * Compares through StringUtils.equal unless the proxy answers. An event whose id was never
         * set matches only "-237".
         */
        fun isSameClass(courseId: String?): Boolean {
            val patchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(courseId),
                this,
                changeQuickRedirect,
                false,
                12687
            )
            return if (patchProxyResult.isSupported) {
                patchProxyResult.result as Boolean
            } else StringUtils.equal(mClassId, courseId)
        }

        val isEmptyClassInfo: Boolean
            get() {
                val patchProxyResult = PatchProxy.proxy(
                    emptyArray<Any>(),
                    this,
                    changeQuickRedirect,
                    false,
                    12688
                )
                return if (patchProxyResult.isSupported) {
                    patchProxyResult.result as Boolean
                } else "-237" == mClassId
            }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Holds only the teacher passed in, which may be null, and never changes it after
     * construction.
     */
    class OnTeacherFollowStateChange {

        val mTeacherInfo: TeacherInfo?

        private constructor() {
            mTeacherInfo = null
        }

        constructor(teacherInfo: TeacherInfo?) {
            mTeacherInfo = teacherInfo
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Both strings start from the constructor arguments without a proxy check. Later assignments
     * go through the guarded setters.
     */
    class OnStudentIntentSet(deviceId: String, levelId: String) {

        var deviceId: String = deviceId
            set(value) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(value),
                        this,
                        changeQuickRedirect,
                        false,
                        12693
                    ).isSupported
                ) {
                    return
                }
                field = value
            }

        var levelId: String = levelId
            set(value) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(value),
                        this,
                        changeQuickRedirect,
                        false,
                        12694
                    ).isSupported
                ) {
                    return
                }
                field = value
            }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    class OnGoTeacherCourseFromBookTeacherList(val mTeacherInfo: TeacherInfo) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    class OnVideoPlayCountUpdate(val mStruct: VideoPlayCountStruct) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * A plain holder whose values are stored as given. Kotlin callers may omit
     * mTeacherListAllAdded, which then stays null.
     */
    class OnTeacherAutoBookAdd(
        val action: Int,
        val mTeacher2ChangeId: Long,
        val mTeacherInfo: TeacherInfo?,
        val mTeacherListAllAdded: ArrayList<TeacherInfo>? = null
    ) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Stores the caller's MutableList reference itself, not a copy, so later changes to that list
     * are visible to whoever reads this event.
     */
    class OnAddPlanCourseTime(val action: Int, val oldDataTime: MutableList<ExDateTimeSpan>) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    class ClosePlanDetail(val planId: String?) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    class OnPlanDetailBookCourse(val teacherInfo: ParentClassV1AutoSchedulePlanWeekRecTeacher) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    class OnRescheduleCourse(val recommend: ScheduleRecommend, val positionFrom1: Int) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * The read-only List type limits only this class's view; the reference is stored as given, not
     * copied.
     */
    class AutoBookAgain(val action: Int, val oldDataTime: List<ExDateTimeSpan>) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * The initial status bypasses the setter. Later changes are dropped when the proxy reports the
     * call as supported.
     */
    class OnAutoBookStatusChange(status: AutoSchedulePlanStatus) {

        var status: AutoSchedulePlanStatus = status
            set(value) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(value),
                        this,
                        changeQuickRedirect,
                        false,
                        12683
                    ).isSupported
                ) {
                    return
                }
                field = value
            }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
