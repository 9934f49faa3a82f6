/*
 * Builds a fixed, in-memory ParentClassV1RecommendClassStruct for the index page's recommend
 * module, filled with teacher-, class- and time-type cards. Slots and cards are created once as
 * object properties, initialized in declaration order together with the init block. The same
 * instances are reused inside the lists, so one object appears many times.
 * createRecommendClassStruct assembles a fresh top-level struct on each call but hands out these
 * shared lists; only the time-type cards and their slots are new per call.
 */
package com.ss.android.ex.business.index.vh

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.model.bean.index.ClassTypeCardsStruct
import com.ss.android.ex.base.model.bean.index.LessConsumeNoRegisterRecommendStruct
import com.ss.android.ex.base.model.bean.index.ParentClassV1RecommendClassStruct
import com.ss.android.ex.base.model.bean.index.SelectedClassRecommendType
import com.ss.android.ex.base.model.bean.index.ShowModuleStruct
import com.ss.android.ex.base.model.bean.index.TeacherTypeCardsStruct
import com.ss.android.ex.base.model.bean.index.TeacherTypeSlotsStruct
import com.ss.android.ex.base.model.bean.index.TimeTypeCardsStruct
import com.ss.android.ex.base.model.bean.index.TimeTypeSlotsStruct

/** Mock data for the recommend module of the index page. */
object RecommendMockData {
    /**
     * Exposed as a static field and passed to each PatchProxy.proxy call below, which may answer
     * the call in place of the method body.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Assigned in the init block, which runs after the slot properties declared above it, so it is
     * set before the teacher cards read it.
     */
    private lateinit var pairedSlots: List<TeacherTypeSlotsStruct>

    private lateinit var mixedSlots: List<TeacherTypeSlotsStruct>

    private val extraSlot = TeacherTypeSlotsStruct().apply {
        classId = "1"
        timeFormat = "12月22日   星期四   22:22-20:30"
    }

    /**
     * This is the only slot here with valid set to false, and it appears only in pairedSlots.
     */
    private val invalidSlot = TeacherTypeSlotsStruct().apply {
        classId = "1"
        timeFormat = "12月12日   星期三   10:00-10:30"
        valid = false
    }

    private val defaultSlot = TeacherTypeSlotsStruct().apply {
        classId = "1"
        timeFormat = "12月15日   星期三   10:00-10:30"
    }

    /**
     * Declared without an initializer and assigned exactly once in the init block, which the
     * compiler requires before any use.
     */
    private val registeredTeacherCard: TeacherTypeCardsStruct

    private val teacherCard: TeacherTypeCardsStruct

    private val teacherCards: List<TeacherTypeCardsStruct>

    private val firstClassCard = ClassTypeCardsStruct().apply {
        classId = "1"
        teacherUid = "2075476245126919"
        teacherName = "test Teacher"
        avatarUrl = "https:\u002F\u002Fimg.example\u002Favatars\u002Fteacher-b.png"
        teachingAge = 11
        timeFormat = "12月5日 星期五 11:00-11:30"
    }

    private val secondClassCard = ClassTypeCardsStruct().apply {
        classId = "1"
        teacherUid = "2145841192371719"
        teacherName = "r JSU11asdasdasdasdasdsdas 2"
        avatarUrl = "https:\u002F\u002Fimg.example\u002Favatars\u002Fteacher-a.png"
        teachingAge = 5
        timeFormat = "12月6日 星期六 10:00-10:30"
    }

    /**
     * Nine entries that reference the same two instances, so changing one card changes every
     * position that holds it.
     */
    private val classTypeCards = listOf(
        firstClassCard, secondClassCard,
        firstClassCard, secondClassCard,
        firstClassCard, secondClassCard,
        secondClassCard, firstClassCard, firstClassCard
    )

    /**
     * Relies on classTypeCards being declared above it, since object properties initialize in
     * textual order.
     */
    private val lessConsumeRecommend = LessConsumeNoRegisterRecommendStruct().apply {
        classTypeCards = this@RecommendMockData.classTypeCards
        tip = "小技巧：制定约课计划可以每周帮你自动约课哦"
    }

    init {
        // pairedSlots holds one valid and one invalid slot; mixedSlots holds five entries,
        // extraSlot three times and defaultSlot twice.
        pairedSlots = listOf(extraSlot, invalidSlot)
        mixedSlots = listOf(extraSlot, extraSlot, defaultSlot, extraSlot, defaultSlot)

        registeredTeacherCard = TeacherTypeCardsStruct().apply {
            avatarUrl = "https:\u002F\u002Fimg.example\u002Favatars\u002Fteacher-a.png"
            teacherName = "r JSasdasdasdU11 2"
            teacherUid = "2145841192371719"
            teacherTypeSlots = pairedSlots

            // Only this card sets alwaysRegister, which is what tells the two teacher cards apart.
            alwaysRegister = true
        }
        teacherCard = TeacherTypeCardsStruct().apply {
            avatarUrl = "https:\u002F\u002Fimg.example\u002Favatars\u002Fteacher-b.png"
            teacherName = "test Teacher"
            teacherUid = "2075476245126919"
            teacherTypeSlots = mixedSlots
        }
        // Eleven entries alternating the two cards, starting and ending with teacherCard: six
        // teacherCard entries and five registeredTeacherCard entries.
        teacherCards = listOf(
            teacherCard, registeredTeacherCard, teacherCard, registeredTeacherCard, teacherCard,
            registeredTeacherCard,
            teacherCard, registeredTeacherCard, teacherCard, registeredTeacherCard, teacherCard
        )
    }

    /**
     * Returns the patched result when PatchProxy reports isSupported; otherwise builds a new
     * struct whose teacherTypeCards and classTypeCards are the object's shared lists.
     */
    fun createRecommendClassStruct(): ParentClassV1RecommendClassStruct {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            16786
        )
        if (result.isSupported) {
            return result.result as ParentClassV1RecommendClassStruct
        }

        return ParentClassV1RecommendClassStruct().apply {
            showModule = ShowModuleStruct().apply {
                lessConsumeOrNoRegister = true
            }
            recommendCourse = LessConsumeNoRegisterRecommendStruct().apply {
                // Only the time recommend type is selected, yet all three card lists below are
                // filled.
                recommendType = SelectedClassRecommendType.SELECTED_CLASS_RECOMMEND_TYPE_TIME


                teacherTypeCards = teacherCards
                classTypeCards = this@RecommendMockData.classTypeCards
                // Three cards that differ only in timeFormat; each calls createTimeTypeSlots, so
                // every card gets its own slot list.
                timeTypeCards = mutableListOf<TimeTypeCardsStruct>().apply {
                    add(
                        TimeTypeCardsStruct().apply {
                            timeFormat = "1月1日   星期三   10:00-10:30"
                            timeTypeSlots = createTimeTypeSlots()
                        }
                    )
                    add(
                        TimeTypeCardsStruct().apply {
                            timeFormat = "6月15日   星期三   10:00-10:30"
                            timeTypeSlots = createTimeTypeSlots()
                        }
                    )
                    add(
                        TimeTypeCardsStruct().apply {
                            timeFormat = "12月5日   星期三   10:00-10:30"
                            timeTypeSlots = createTimeTypeSlots()
                        }
                    )
                }
            }
        }
    }

    /**
     * The suppression is needed because the patch result arrives as Any and is cast to a generic
     * list.
     */
    @Suppress("UNCHECKED_CAST")
    private fun createTimeTypeSlots(): List<TimeTypeSlotsStruct> {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            16787
        )
        if (result.isSupported) {
            return result.result as List<TimeTypeSlotsStruct>
        }

        return mutableListOf<TimeTypeSlotsStruct>().apply {
            // The range 0..10 is inclusive, so each call yields 11 new slots with identical field
            // values.
            for (i in 0..10) {
                add(TimeTypeSlotsStruct().apply {
                    avatarUrl = "https:\u002F\u002Fimg.example\u002Favatars\u002Fteacher-a.png"
                    teacherName = "r JSasdasdasdU11 2"
                    teacherUid = "2145841192371719"
                    teachingAge = 123
                    classId = "2145841192371719"
                })
            }
        }
    }
}
