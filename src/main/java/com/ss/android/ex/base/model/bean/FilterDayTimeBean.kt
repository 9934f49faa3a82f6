/*
 * Holds a course search filter: chosen days, chosen half-hour time slots or a
 * morning/afternoon/evening section, plus teacher conditions (followed, attended before, gender
 * and server tags). Mutators update the sorted maps or flags, and most of them then call
 * notifyDataChange so that registered OnDataChangeListener instances see the new state.
 * getTimeText and getOtherText turn the state into short display labels, while getSearchDateList
 * and getSearchTimeList turn it into the values a search request needs. Nearly every method first
 * calls PatchProxy.proxy with the shared changeQuickRedirect and, when the returned object reports
 * isSupported, returns its result instead of running the body.
 */
package com.ss.android.ex.base.model.bean

import android.text.TextUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.custom.ClassSearchTimePair
import com.ss.android.ex.base.model.bean.custom.ExDateTime
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.toolkit.utils.CollectionUtils
import java.io.Serializable
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.SortedMap
import java.util.TreeMap

class FilterDayTimeBean : Serializable, Cloneable {
    /**
     * Selected days keyed by ExDateTime.timeStamp. The TreeMap keeps keys ascending, so
     * getFirstDay, getTimeText and getSearchDateList all see days in time order. Adding a day with
     * an existing timestamp replaces the old entry.
     */
    private var dateList: SortedMap<Long, ExDateTime> = TreeMap<Long, ExDateTime>()
    /**
     * Selected half-hour slots keyed by each slot's start in epoch milliseconds, each value a
     * private Calendar copy. Ascending keys are what let getSearchTimeList merge adjacent slots in
     * one pass.
     */
    private var dayTimeSpanList: SortedMap<Long, Calendar> = TreeMap<Long, Calendar>()
    /**
     * Section flags are set only through addDaySectionTabTime and cleared by resetTimeFilter. When
     * several are true, text and search output use only the first of morning, afternoon and
     * evening.
     */
    var isMorningSelected = false
        private set
    var isAfternoonSelected = false
        private set
    var isEveningSelected = false
        private set
    /**
     * Days offered by the server, read by getSearchDateList only when the user has selected no
     * day.
     */
    private var mServerDayList: MutableList<BookDate> = ArrayList()
    /**
     * Tags carrying a selected flag; anyTagSelected and getOtherText read the selected entries in
     * list order.
     */
    var mServerTagList: MutableList<ExTagBean> = ArrayList()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 13455).isSupported) {
                return
            }
            field = value
        }

    //是否是自动化书籍，如果是课程自动化会显示成筛选某星期的课程
    var isAutoBook: Boolean = false

    /**
     * Chained setter returning this; unlike the other flag setters it does not notify listeners.
     */
    fun setAutoBook(isAutoBook: Boolean): FilterDayTimeBean {
        this.isAutoBook = isAutoBook
        return this
    }

    /**
     * Label getTimeText returns when no day, slot or section is chosen; auto-book mode reads
     * "usual class time" instead of "class time".
     */
    fun getDefaultTime(): String {
        return if (isAutoBook) "经常放课时间" else "上课时间"
    }

    fun anyTagSelected(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 13456)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return mServerTagList.any { t -> t.selected }
    }

    public override fun clone(): FilterDayTimeBean {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 13457)
        if (result.isSupported) {
            return result.result as FilterDayTimeBean
        }
        var cloneFilterBean: FilterDayTimeBean?
        try {
            // super.clone copies fields shallowly, so every collection below is replaced to keep
            // the copy from sharing maps or lists with this bean.
            cloneFilterBean = super.clone() as FilterDayTimeBean

            //clone copies only a reference for dateList, must deep copy manually
            cloneFilterBean.dateList = TreeMap<Long, ExDateTime>()
            for (key in dateList.keys) {
                val timestamp = key!!
                // Each day is rebuilt from its key alone rather than copied, so the copy holds
                // only what ExDateTime(timestamp) constructs.
                val exDate = ExDateTime(timestamp)
                cloneFilterBean.dateList[key] = exDate
            }
            cloneFilterBean.dayTimeSpanList = TreeMap<Long, Calendar>()
            for (key in dayTimeSpanList.keys) {
                cloneFilterBean.dayTimeSpanList[key] = dayTimeSpanList[key]!!.clone() as Calendar
            }
            cloneFilterBean.mServerDayList = ArrayList<BookDate>()
            for (i in 0 until CollectionUtils.sizeOf(mServerDayList)) {
                cloneFilterBean.mServerDayList.add(mServerDayList[i].clone())
            }
            // A new list but the same ExTagBean objects, so changing selected on a tag in the copy
            // also changes it in the original.
            cloneFilterBean.mServerTagList = ArrayList<ExTagBean>()
            cloneFilterBean.mServerTagList.addAll(mServerTagList)
            // The copy starts with no listeners, so edits to it do not fire callbacks registered
            // on the original.
            cloneFilterBean.onChangeList = ArrayList<OnDataChangeListener>()

            return cloneFilterBean
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
            // Fallback when cloning fails: an empty filter that keeps only isAutoBook.
            val filter = FilterDayTimeBean().setAutoBook(isAutoBook)
            return filter
        }

    }

    private var followingOnly = false
    val isFollowingOnly: Boolean
        get() = followingOnly

    /**
     * The setters for followingOnly, attendBefore and gender all write the value first and then
     * notify listeners.
     */
    fun setIsFollowingOnly(followingOnly: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (followingOnly) 1 else 0).toByte()), this, changeQuickRedirect, false, 13458).isSupported) {
            return
        }
        this.followingOnly = followingOnly
        notifyDataChange()
    }

    private var attendBefore = false
    var isAttendBefore: Boolean
        get() = attendBefore
        set(attendBefore) {
            if (PatchProxy.proxy(arrayOf<Any?>((if (attendBefore) 1 else 0).toByte()), this, changeQuickRedirect, false, 13459).isSupported) {
                return
            }
            this.attendBefore = attendBefore
            notifyDataChange()
        }
    /**
     * 0 means no gender filter; getOtherText shows 1 as male and any other nonzero value as
     * female.
     */
    var gender: Int
        get() = genderValue
        set(gender) {
            if (PatchProxy.proxy(arrayOf(gender), this, changeQuickRedirect, false, 13460).isSupported) {
                return
            }
            this.genderValue = gender
            notifyDataChange()
        }

    private var genderValue: Int = 0

    /**
     * Returns this so calls can be chained. Listeners are notified on every call, even when the
     * day was already present.
     */
    fun addBookDate(bookDate: ExDateTime): FilterDayTimeBean {
        val result = PatchProxy.proxy(arrayOf(bookDate), this, changeQuickRedirect, false, 13461)
        if (result.isSupported) {
            return result.result as FilterDayTimeBean
        }
        dateList[bookDate.timeStamp] = bookDate
        notifyDataChange()
        return this
    }

    fun removeBookDate(bookDate: ExDateTime): FilterDayTimeBean {
        val result = PatchProxy.proxy(arrayOf(bookDate), this, changeQuickRedirect, false, 13462)
        if (result.isSupported) {
            return result.result as FilterDayTimeBean
        }
        dateList.remove(bookDate.timeStamp)
        notifyDataChange()
        return this
    }

    /**
     * The calendar is cloned before it is stored, so later changes to the caller's instance do not
     * move the stored slot. The key is its timeInMillis at the moment of the call.
     */
    fun addTime(calendar: Calendar): FilterDayTimeBean {
        val result = PatchProxy.proxy(arrayOf(calendar), this, changeQuickRedirect, false, 13463)
        if (result.isSupported) {
            return result.result as FilterDayTimeBean
        }
        val timeInMillis = calendar.timeInMillis
        dayTimeSpanList[timeInMillis] = calendar.clone() as Calendar
        notifyDataChange()
        return this
    }

    /**
     * Removal matches by exact timeInMillis, so the calendar must point at the same instant that
     * was passed to addTime.
     */
    fun removeTime(calendar: Calendar): FilterDayTimeBean {
        val result = PatchProxy.proxy(arrayOf(calendar), this, changeQuickRedirect, false, 13464)
        if (result.isSupported) {
            return result.result as FilterDayTimeBean
        }
        dayTimeSpanList.remove(calendar.timeInMillis)
        notifyDataChange()
        return this
    }

    /**
     * Replaces all three section flags at once. With clearTimeSpans the chosen slots are dropped,
     * which matters because slots take precedence over sections in getTimeText and
     * getSearchTimeList.
     */
    fun addDaySectionTabTime(bMorning: Boolean, bAfternoon: Boolean, bEvening: Boolean, clearTimeSpans: Boolean): FilterDayTimeBean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(
                (if (bMorning) 1 else 0).toByte(),
                (if (bAfternoon) 1 else 0).toByte(),
                (if (bEvening) 1 else 0).toByte(),
                (if (clearTimeSpans) 1 else 0).toByte()
            ), this, changeQuickRedirect, false, 13465
        )
        if (result.isSupported) {
            return result.result as FilterDayTimeBean
        }
        isMorningSelected = bMorning
        isAfternoonSelected = bAfternoon
        isEveningSelected = bEvening
        if (clearTimeSpans) {
            dayTimeSpanList.clear()
        }
        notifyDataChange()
        return this
    }
    /**
     * 获取时间筛选条件的简单文字表示，如没有选择时间条件，则返回默认的时间文字
     *
     * @return 文字表示
     */
    fun getTimeText(): String {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 13466)
        if (result.isSupported) {
            return result.result as String
        }
        if (dateList.size == 0 && dayTimeSpanList.size == 0 && !isMorningSelected && !isAfternoonSelected && !isEveningSelected) {
            return getDefaultTime()
        }
        val texts = ArrayList<String>()
        val timeTexts = ArrayList<String>()
        if (dateList.size > 0) {
            val dateList = dateList.keys.toTypedArray()
            for (key in dateList) {
                // Auto-book mode prefixes each weekday with "every".
                if (isAutoBook) {
                    texts.add("每" + this.dateList[key]!!.showWeekDay)
                } else {
                    texts.add(this.dateList[key]!!.showWeekDay)
                }
            }
            val len = CollectionUtils.sizeOf(texts)
            // Adjacent equal weekday texts get "next" prefixed on the second entry, so two Xs from
            // different weeks become "X", "下X". The comparison uses the already-updated entry, so
            // with three equal texts in a row only the middle one changes.
            for (i in 0 until len - 1) {
                if (!TextUtils.isEmpty(texts[i]) && !TextUtils.isEmpty(texts[i + 1])) {
                    if (texts[i] == texts[i + 1]) {
                        texts[i + 1] = "下" + texts[i]
                    }
                }
            }
        }
        if (dayTimeSpanList.size > 0) {
            val keys = dayTimeSpanList.keys.toTypedArray()
            val length = dayTimeSpanList.size
            for (i in 0 until length) {
                val beginTime = keys[i]
                // Cloned because the add below moves the calendar forward; without the copy, the
                // stored slot would shift by 30 minutes on each call.
                val slotTime = dayTimeSpanList[beginTime]!!.clone() as Calendar
                val timeTuple = DateUtils2.getHourAndMinute(slotTime)

                // Example: a slot starting at 9:05 gives "09:05-09:35".
                val beginHour = getStrPrefixZero((timeTuple.mValue1 as Number).toInt())
                val beginMin = getStrPrefixZero((timeTuple.mValue2 as Number).toInt())
                var timeText = "$beginHour:$beginMin"

                slotTime.add(Calendar.MINUTE, 30)
                val endTuple = DateUtils2.getHourAndMinute(slotTime)
                val endHour = getStrPrefixZero((endTuple.mValue1 as Number).toInt())
                val endMin = getStrPrefixZero((endTuple.mValue2 as Number).toInt())
                timeText += "-" + endHour + ":" + endMin
                timeTexts.add(timeText)
            }
        } else if (isMorningSelected) {
            timeTexts.add("上午")
        } else if (isAfternoonSelected) {
            timeTexts.add("下午")
        } else if (isEveningSelected) {
            timeTexts.add("晚上")
        }

        val sb = StringBuilder()
        // Days and times are each joined with "、". With both present, the form is days, then a
        // colon, then times, e.g. "X、下X:09:00-09:30".
        if (CollectionUtils.isNotEmpty(texts)) {
            sb.append(CollectionUtils.joinList(texts, "、"))
            if (CollectionUtils.isNotEmpty(timeTexts)) {
                sb.append(":")
                sb.append(CollectionUtils.joinList(timeTexts, "、"))
            }
        } else {
            sb.append(CollectionUtils.joinList(timeTexts, "、"))
        }
        return sb.toString()
    }

    /**
     * 获取其它筛选条件的简单文字表示，如没有选择，则返回"老师条件"
     *
     * @return 文字表示
     */
    fun getOtherText(): String {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 13467)
        if (result.isSupported) {
            return result.result as String
        }
        // Returns the default label when no teacher condition is set; this also guarantees that sb
        // is non-empty further down.
        if (!isAttendBefore && !isFollowingOnly && gender == 0 && !anyTagSelected()) {
            return defaultOther
        }

        val sb = StringBuilder()
        if (isFollowingOnly) {
            sb.append("我关注的、")
        }
        if (isAttendBefore) {
            sb.append("上过课的、")
        }
        if (gender != 0) {
            sb.append(if (gender == 1) "男" else "女").append("、")
        }
        if (anyTagSelected()) {
            for (tag in mServerTagList.filter { t -> t.selected }) {
                sb.append(tag.text).append("、")
            }
        }

        // Each part ends with "、", so dropping the last character removes the trailing separator
        // before "teacher" is appended. For example, followed plus gender 1 gives "我关注的、男老师".
        return sb.substring(0, sb.length - 1) + "老师"
    }

    fun getSearchDateList(): List<Long> {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 13468)
        if (result.isSupported) {
            return result.result as List<Long>
        }
        // With no day selected, returns the server days whose beginTime is at or after the start
        // of today, each truncated to its day start. Otherwise returns the selected keys in
        // ascending order, as a fixed-size list from Arrays.asList.
        if (dateList.size <= 0) {
            val today = DateUtils2.startOfToday()
            val weekDayList = ArrayList<Long>()
            for (i in mServerDayList.indices) { // 只添加开课日期是当前时间之后的
                if (today.timeInMillis <= mServerDayList[i].beginTime) {
                    val day = DateUtils2.truncateToDay(mServerDayList[i].beginTime)
                    weekDayList.add(day.timeInMillis)
                }
            }
            return weekDayList
        } else {
            val localArray = dateList.keys.toTypedArray()
            return Arrays.asList(*localArray)
        }
    }

    fun getSearchDateListCount(): Int {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 13469)
        if (result.isSupported) {
            return result.result as Int
        }
        if (dateList.size > 0) {
            return dateList.size
        }
        return 0
    }

    fun getSearchTimeListCount(): Int {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 13470)
        if (result.isSupported) {
            return result.result as Int
        }
        if (dayTimeSpanList.size > 0) {
            return dayTimeSpanList.size
        }
        return 0
    }

    fun getSearchTimeList(): List<ClassSearchTimePair> {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 13471)
        if (result.isSupported) {
            return result.result as List<ClassSearchTimePair>
        }
        val ret = ArrayList<ClassSearchTimePair>()
        if (dayTimeSpanList.size > 0) {
            val today = DateUtils2.startOfToday()
            val timeStamps = Arrays.asList(*dayTimeSpanList.keys.toTypedArray())
            for (i in 0 until timeStamps.size) {
                // Each slot becomes a millisecond offset pair from the start of today, with the
                // end equal to the begin plus Minute30. If today starts at midnight, slots at
                // 10:00 and 10:30 give 36,000,000–37,800,000 and 37,800,000–39,600,000. The
                // offsets are narrowed to Int.
                val beginMs = (timeStamps[i] - today.timeInMillis).toInt()
                val endMs = (timeStamps[i] + Minute30 - today.timeInMillis).toInt()
                ret.add(ClassSearchTimePair(beginMs, endMs))
            }
            var i = 0
            // Ascending keys make one forward pass enough. After a merge, i stays put so that a
            // third adjacent slot can join the same pair; the two slots above become
            // 36,000,000–39,600,000.
            while (i < ret.size - 1) {
                // merge连续的时间段
                if (ret[i].endTime.toLong() == ret[i + 1].beginTime.toLong()) {
                    ret[i].endTime = ret[i + 1].endTime
                    ret.removeAt(i + 1)
                    continue
                }
                i++
            }
        } else if (isMorningSelected) {
            // Section bounds are measured from the day start of the section itself, so the offset
            // does not depend on the date the method runs.
            val today = DateUtils2.truncateToDay(MorningStart.timeInMillis)
            val beginMs = (MorningStart.timeInMillis - today.timeInMillis).toInt()
            val endMs = (MorningEnd.timeInMillis - today.timeInMillis).toInt()
            ret.add(ClassSearchTimePair(beginMs, endMs))
        } else if (isAfternoonSelected) {
            val today = DateUtils2.truncateToDay(AfternoonStart.timeInMillis)
            val beginMs = (AfternoonStart.timeInMillis - today.timeInMillis).toInt()
            val endMs = (AfternoonEnd.timeInMillis - today.timeInMillis).toInt()
            ret.add(ClassSearchTimePair(beginMs, endMs))
        } else if (isEveningSelected) {
            val today = DateUtils2.truncateToDay(EveningStart.timeInMillis)
            val beginMs = (EveningStart.timeInMillis - today.timeInMillis).toInt()
            val endMs = (EveningEnd.timeInMillis - today.timeInMillis).toInt()
            ret.add(ClassSearchTimePair(beginMs, endMs))
        }
        return ret
    }

    fun clearTime() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 13472).isSupported) {
            return
        }
        // Drops only the slots; days and section flags are kept.
        dayTimeSpanList.clear()
        notifyDataChange()
    }

    /**
     * 清空已选时间段，不通知监听者
     */
    fun clearTimeWithoutNotify() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 13473).isSupported) {
            return
        }
        dayTimeSpanList.clear()
    }

    /**
     * Replaces the day and slot maps and clears the section flags without notifying listeners;
     * callers that need an update must call notifyDataChange.
     */
    fun resetTimeFilter() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 13474).isSupported) {
            return
        }
        dateList = TreeMap()
        dayTimeSpanList = TreeMap()
        isMorningSelected = false
        isAfternoonSelected = false
        isEveningSelected = false
    }

    /**
     * Writes the backing fields directly, bypassing the notifying setters. Tags are deselected in
     * place, which also affects any clone sharing them.
     */
    fun resetOtherFilter() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 13475).isSupported) {
            return
        }
        followingOnly = false
        attendBefore = false
        for (tag in mServerTagList) {
            tag.selected = false
        }
        genderValue = 0
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to it show up in
     * getSearchDateList; no notification is sent.
     */
    fun setWeekDays(filterDayList: MutableList<BookDate>) {
        if (PatchProxy.proxy(arrayOf(filterDayList), this, changeQuickRedirect, false, 13476).isSupported) {
            return
        }
        mServerDayList = filterDayList
    }

    fun setTagList(tagList: MutableList<ExTagBean>) {
        if (PatchProxy.proxy(arrayOf(tagList), this, changeQuickRedirect, false, 13477).isSupported) {
            return
        }
        mServerTagList = tagList
    }

    interface OnDataChangeListener {
        fun onDataChanged(bean: FilterDayTimeBean)
    }

    private var onChangeList: MutableList<OnDataChangeListener> = ArrayList()

    /**
     * Listeners are called synchronously, in registration order, on the calling thread.
     */
    fun notifyDataChange() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 13478).isSupported) {
            return
        }
        for (b in onChangeList) {
            b.onDataChanged(this)
        }
    }

    /**
     * Duplicates are not filtered, so adding the same listener twice makes it fire twice per
     * change.
     */
    fun addOnDataChange(onDataChange: OnDataChangeListener) {
        if (PatchProxy.proxy(arrayOf(onDataChange), this, changeQuickRedirect, false, 13479).isSupported) {
            return
        }
        onChangeList.add(onDataChange)
    }

    /**
     * Key of the earliest selected day, or 0 when no day is selected.
     */
    fun getFirstDay(): Long {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 13480)
        if (result.isSupported) {
            return result.result as Long
        }
        return if (dateList.size > 0) dateList.firstKey() else 0
    }

    fun isAnyDaySelected(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 13481)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return dateList.size > 0
    }

    fun isAnyTimeSectionSelected(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 13482)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return dayTimeSpanList.size > 0
    }

    fun isAttendOrFollowSelected(): Boolean {
        return isAttendBefore || isFollowingOnly
    }

    fun isGenderSelected(): Boolean {
        return gender != 0
    }

    /**
     * Exact-millisecond lookup, so the stamp must equal the slot start passed to addTime.
     */
    fun isTimeSpanSelected(timeStartStamp: Long): Boolean {
        val result = PatchProxy.proxy(arrayOf(timeStartStamp), this, changeQuickRedirect, false, 13483)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return dayTimeSpanList.containsKey(timeStartStamp)
    }

    fun isDaySelected(dayStartTimeStamp: Long): Boolean {
        val result = PatchProxy.proxy(arrayOf(dayStartTimeStamp), this, changeQuickRedirect, false, 13484)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return dateList.containsKey(dayStartTimeStamp)
    }

    /**
     * Pads single digits: 7 gives "07", while 12 stays "12".
     */
    private fun getStrPrefixZero(value: Int): String {
        val result = PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 13485)
        if (result.isSupported) {
            return result.result as String
        }
        return (if (value > 9) "" else "0") + value
    }

    /**
     * Half-open range: the start is included and the end excluded, so a time exactly at MorningEnd
     * falls in the afternoon range instead.
     */
    private fun isInMorningCourseTimeSpan(timeInMilli: Long): Boolean {
        val result = PatchProxy.proxy(arrayOf(timeInMilli), this, changeQuickRedirect, false, 13486)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return timeInMilli >= MorningStart.timeInMillis && timeInMilli < MorningEnd.timeInMillis
    }

    private fun isInAfternoonCourseTimeSpan(timeInMilli: Long): Boolean {
        val result = PatchProxy.proxy(arrayOf(timeInMilli), this, changeQuickRedirect, false, 13487)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return timeInMilli >= AfternoonStart.timeInMillis && timeInMilli < AfternoonEnd.timeInMillis
    }

    private fun isInEveningCourseTimeSpan(timeInMilli: Long): Boolean {
        val result = PatchProxy.proxy(arrayOf(timeInMilli), this, changeQuickRedirect, false, 13488)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return timeInMilli >= EveningStart.timeInMillis && timeInMilli < EveningEnd.timeInMillis
    }

    val isFilterDataOk: Boolean
        get() = true

    val isEmpty: Boolean
        get() {
            val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 13489)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // Tag selections are not checked here, so a bean with only tags selected still reports
            // empty, while getOtherText would list those tags.
            return !isMorningSelected && !isAfternoonSelected && !isEveningSelected && !isFollowingOnly && !isAttendBefore && gender == 0 && dayTimeSpanList.size <= 0 && dateList.size <= 0
        }

    companion object {

        /**
         * Kept as a static field readable from Java; every PatchProxy.proxy call in this class
         * passes it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID = 1L

        /**
         * Label getOtherText returns when no teacher condition is set.
         */
        private val defaultOther = "老师条件"

        private val MorningStart: Calendar
        private val MorningEnd: Calendar
        private val AfternoonStart: Calendar
        private val AfternoonEnd: Calendar
        private val EveningStart: Calendar
        private val EveningEnd: Calendar

        /**
         * 1,800,000 ms, the length of one slot, used for slot end offsets.
         */
        private const val Minute30 = 30 * 60 * 1000

        /**
         * The bounds are computed once, when the class initializes, from DateUtils2.startOfToday:
         * start plus 9, 12, 18 and 21 hours. Each end equals the next start, so the sections touch
         * without gaps.
         */
        init {
            val startTime = DateUtils2.startOfToday()
            startTime.add(Calendar.HOUR, 9)
            MorningStart = startTime.clone() as Calendar
            startTime.add(Calendar.HOUR, 3)
            MorningEnd = startTime.clone() as Calendar
            AfternoonStart = startTime.clone() as Calendar
            startTime.add(Calendar.HOUR, 6)
            AfternoonEnd = startTime.clone() as Calendar
            EveningStart = startTime.clone() as Calendar
            startTime.add(Calendar.HOUR, 3)
            EveningEnd = startTime.clone() as Calendar
        }

    }

}
