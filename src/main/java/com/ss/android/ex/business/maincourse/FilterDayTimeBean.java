/*
 * Holds a mutable, serializable teacher-search filter made of three parts. The first is the chosen
 * days, keyed by timestamp, and the second is half-hour start slots keyed by epoch millis. The
 * third is three day-section tabs plus the follow, attended-before and gender flags. Setters and
 * add/remove methods notify registered listeners, while the reset methods and
 * clearTimeWithoutNotify change state silently. The state is turned into display text
 * (getTimeText, getOtherText) and into search parameters. Dates fall back to server-provided days
 * from today onward when none are picked. Time pairs are millisecond offsets from day start, with
 * adjacent slots merged. clone deep-copies the collections and gives the copy no listeners.
 */
package com.ss.android.ex.business.maincourse;

import android.text.TextUtils;

import com.ss.android.ex.base.model.bean.BookDate;
import com.ss.android.ex.base.model.bean.custom.ClassSearchTimePair;
import com.ss.android.ex.base.model.bean.custom.ExDateTime;
import com.ss.android.ex.base.utils.DateTimeUtils;
import com.ss.android.ex.toolkit.TupleTwo;
import com.ss.android.ex.toolkit.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class FilterDayTimeBean implements Serializable, Cloneable {

    /**
     * Length of one time slot in milliseconds: 1000 × 60 × 30 = 1,800,000.
     */
    private static final int Minute30 = 1000 * 60 * 30;
    private static final long serialVersionUID = 1l;
    /**
     * Tab bounds, fixed once at class load on that day: morning 09:00–12:00, afternoon
     * 12:00–18:00, evening 18:00–21:00.
     */
    private static final Calendar MorningStart;
    private static final Calendar MorningEnd;
    private static final Calendar AfternoonStart;
    private static final Calendar AfternoonEnd;
    private static final Calendar EveningStart;
    private static final Calendar EveningEnd;

    // 老师是否只看关注的老师
    private boolean isFollowingOnly = false;

    // 老师是否上过课
    private boolean isAttendBefore = false;

    // 老师性别
    private int gender = 0;

    // 选定的日期列表
    private SortedMap<Long, ExDateTime> dateList = new TreeMap<>();

    // 选定的时间列表
    private SortedMap<Long, Calendar> dayTimeSpanList = new TreeMap<>();

    // 未选日期时用于搜索的服务端日期列表
    private List<BookDate> mServerDayList = new ArrayList<>();

    /**
     * Tabs only feed the search and the text while no half-hour slot is selected; when several are
     * set, morning wins over afternoon and afternoon over evening.
     */
    private boolean mIsMorningTabSelected;
    private boolean mIsAfternoonTabSelected;
    private boolean mIsEveningTabSelected;

    /**
     * Listeners are called synchronously, in the order they were added, after each notifying
     * change.
     */
    private List<OnDataChangeListener> onChangeList = new ArrayList<>();

    static {
        // One running Calendar is advanced by 9, then 3, 6 and 3 hours; each bound is a clone, so
        // later adds don't move earlier bounds.
        Calendar now = DateTimeUtils.getTodayStart();
        now.add(Calendar.HOUR, 9);
        MorningStart = (Calendar) now.clone();

        now.add(Calendar.HOUR, 3);
        MorningEnd = (Calendar) now.clone();

        AfternoonStart = (Calendar) now.clone();
        now.add(Calendar.HOUR, 6);
        AfternoonEnd = (Calendar) now.clone();

        EveningStart = (Calendar) now.clone();
        now.add(Calendar.HOUR, 3);
        EveningEnd = (Calendar) now.clone();
    }


    @Override
    public FilterDayTimeBean clone() {
        // super.clone() copies the primitive flags and tabs; each collection is then rebuilt so
        // the copy shares no maps, lists or Calendars with this bean.
        FilterDayTimeBean copy;
        try {
            copy = (FilterDayTimeBean) super.clone();
            copy.dateList = new TreeMap<>();
            Long[] keys = dateList.keySet().toArray(new Long[0]);
            for (int i = 0; i < keys.length; i++) {
                Long key = keys[i];
                // Date entries are rebuilt from their timestamp key and are not copied objects.
                copy.dateList.put(key, new ExDateTime(key));
            }

            copy.dayTimeSpanList = new TreeMap<>();
            keys = dayTimeSpanList.keySet().toArray(new Long[0]);
            for (int i = 0; i < keys.length; i++) {
                Long key = keys[i];
                copy.dayTimeSpanList.put(key, (Calendar) dayTimeSpanList.get(key).clone());
            }

            copy.mServerDayList = new ArrayList<>();
            for (int i = 0; i < CollectionUtils.size((Collection<?>) mServerDayList); i++) {
                BookDate day = this.mServerDayList.get(i);
                copy.mServerDayList.add(day.clone());
            }

            // The copy starts with no listeners, so changes to a snapshot never notify this bean's
            // observers.
            copy.onChangeList = new ArrayList<>();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Falls back to a default, empty filter instead of failing.
            copy = new FilterDayTimeBean();
        }
        return copy;
    }

    public void setIsFollowingOnly(boolean val) {
        isFollowingOnly = val;
        notifyDataChange();
    }

    public void setAttendBefore(boolean val) {
        isAttendBefore = val;
        notifyDataChange();
    }

    public void setGender(int val) {
        gender = val;
        notifyDataChange();
    }

    public int getGender() {
        return gender;
    }

    public boolean isAttendBefore() {
        return isAttendBefore;
    }

    public boolean isFollowingOnly() {
        return isFollowingOnly;
    }

    public FilterDayTimeBean addBookDate(ExDateTime dt) {
        // Keyed by timestamp, so adding the same day twice keeps one entry, the latest object.
        dateList.put(dt.getTimeStamp(), dt);
        notifyDataChange();
        return this;
    }

    public FilterDayTimeBean removeBookDate(ExDateTime dt) {
        dateList.remove(dt.getTimeStamp());
        notifyDataChange();
        return this;
    }

    public FilterDayTimeBean addTime(Calendar val) {
        long t = val.getTimeInMillis();
        // A clone is stored, so later changes to the caller's Calendar don't alter the selection.
        dayTimeSpanList.put(t, (Calendar) val.clone());
        notifyDataChange();
        return this;
    }

    public FilterDayTimeBean removeTime(Calendar val) {
        long t = val.getTimeInMillis();
        dayTimeSpanList.remove(t);
        notifyDataChange();
        return this;
    }

    /**
     * When the last flag is true, all half-hour slots are cleared so that the tabs take effect;
     * otherwise the slots keep priority over the tabs.
     */
    public FilterDayTimeBean addDaySectionTabTime(boolean isMorningTabSelected, boolean isAfternoonTabSelected, boolean
            isEveningTabSelected, boolean isNeedMorningAfternoonEvening) {
        mIsMorningTabSelected = isMorningTabSelected;
        mIsAfternoonTabSelected = isAfternoonTabSelected;
        mIsEveningTabSelected = isEveningTabSelected;
        if (isNeedMorningAfternoonEvening) {
            dayTimeSpanList.clear();
        }
        notifyDataChange();
        return this;
    }

    public String getTimeText() {
        // Returns the placeholder only when no day, slot or tab is chosen; the flag filters don't
        // affect this text.
        if (dateList.size() == 0 && dayTimeSpanList.size() == 0 && !mIsMorningTabSelected && !mIsAfternoonTabSelected &&
                !mIsEveningTabSelected) {
            return getDefaultTime();
        }

        List<String> days = new ArrayList<>();
        List<String> times = new ArrayList<>();

        if (dateList.size() > 0) {
            Long[] keys = dateList.keySet().toArray(new Long[0]);
            for (int i = 0; i < keys.length; i++) {
                Long key = keys[i];
                ExDateTime date = dateList.get(key);
                days.add(date.getShowWeekDay());
            }

            // 相邻两天星期相同时，后一个标为下周
            for (int i = 0; i < CollectionUtils.size((Collection<?>) days) - 1; i++) {
                if (!TextUtils.isEmpty(days.get(i)) && !TextUtils.isEmpty(days.get(i + 1))) {
                    if (days.get(i).equals(days.get(i + 1))) {
                        days.set(i + 1, "下" + days.get(i));
                    }
                }
            }
        }

        if (dayTimeSpanList.size() > 0) {
            Long[] keys = dayTimeSpanList.keySet().toArray(new Long[0]);
            for (int i = 0; i < dayTimeSpanList.size(); i++) {
                Long key = keys[i];
                // Cloned so that adding 30 minutes for the end time leaves the stored slot
                // unchanged.
                Calendar beginTime = (Calendar) dayTimeSpanList.get(key).clone();
                TupleTwo<Integer, Integer> first = DateTimeUtils.getHourMinute(beginTime);
                StringBuilder rangeBuilder = new StringBuilder()
                        .append(getStrPrefixZero(first.mValue1))
                        .append(":")
                        .append(getStrPrefixZero(first.mValue2));
                // Example: a 09:30 slot gives "09:30" plus 30 minutes, so the text is
                // "09:30-10:00".
                beginTime.add(Calendar.MINUTE, 30);
                TupleTwo<Integer, Integer> second = DateTimeUtils.getHourMinute(beginTime);
                rangeBuilder.append("-")
                        .append(getStrPrefixZero(second.mValue1))
                        .append(":")
                        .append(getStrPrefixZero(second.mValue2));
                times.add(rangeBuilder.toString());
            }
        } else if (mIsMorningTabSelected) {
            times.add("上午");
        } else if (mIsAfternoonTabSelected) {
            times.add("下午");
        } else if (mIsEveningTabSelected) {
            times.add("晚上");
        }

        StringBuilder result = new StringBuilder();

        // Days come first; times follow after ":" only if there are days, otherwise times are
        // shown alone.
        if (CollectionUtils.isNotEmpty(days)) {
            result.append(CollectionUtils.join(days, "、"));
            if (CollectionUtils.isNotEmpty(times)) {
                result.append(":").append(CollectionUtils.join(times, "、"));
            }
        } else {
            result.append(CollectionUtils.join(times, "、"));
        }

        return result.toString();
    }

    public String getOtherText() {
        // Returns the placeholder when no flag is set.
        if (!isAttendBefore && !isFollowingOnly && gender == 0) {
            return getDefaultOther();
        }

        StringBuilder builder = new StringBuilder();

        if (isFollowingOnly) {
            builder.append("我关注的、");
        }

        if (isAttendBefore) {
            builder.append("上过课的、");
        }

        if (gender != 0) {
            builder.append(gender == 1 ? "男" : "女");
            builder.append("、");
        }

        // Each part ends with "、", so the last character is dropped before "老师" is appended; for
        // example, following-only with gender 1 gives "我关注的、男老师".
        String str = builder.substring(0, builder.length() - 1) + "老师";
        return str;
    }

    public List<Long> getSearchDateList() {
        if (dateList != null && dateList.size() > 0) {
            // Picked dates come back in ascending timestamp order because the map is sorted.
            return Arrays.asList(dateList.keySet().toArray(new Long[0]));
        } else {
            Calendar now = DateTimeUtils.getTodayStart();
            List<Long> defaultList = new ArrayList<>();
            // Keeps only server days that begin at or after today's start, each normalized to its
            // day start; with no server days the list is empty.
            for (int i = 0; mServerDayList != null && i < mServerDayList.size(); i++) {
                if (now.getTimeInMillis() <= mServerDayList.get(i).getBeginTime()) {
                    long time = DateTimeUtils.getDayStart(mServerDayList.get(i).getBeginTime()).getTimeInMillis();
                    defaultList.add(time);
                }
            }
            return defaultList;
        }
    }

    public int getSearchDateListCount() {
        if (dateList != null && dateList.size() > 0) {
            return dateList.size();
        }
        return 0;
    }

    public int getSearchTimeListCount() {
        if (dayTimeSpanList != null && dayTimeSpanList.size() > 0) {
            return dayTimeSpanList.size();
        }
        return 0;
    }

    public List<ClassSearchTimePair> getSearchTimeList() {
        List<ClassSearchTimePair> pairList = new ArrayList<>();

        if (dayTimeSpanList != null && dayTimeSpanList.size() > 0) {
            Calendar now = DateTimeUtils.getTodayStart();
            List<Long> timeSpanList = Arrays.asList(dayTimeSpanList.keySet().toArray(new Long[0]));
            for (int i = 0; i < timeSpanList.size(); i++) {
                // Offsets are millisecond differences from today's start; for example, a 10:00
                // slot today gives (36,000,000, 37,800,000).
                int startSec = (int) (timeSpanList.get(i) - now.getTimeInMillis());
                int endSec = (int) (timeSpanList.get(i) + Minute30 - now.getTimeInMillis());
                pairList.add(new ClassSearchTimePair(startSec, endSec));
            }
            // Merges touching ranges: with slots 10:00 and 10:30, (36,000,000, 37,800,000) and
            // (37,800,000, 39,600,000) become (36,000,000, 39,600,000). Not advancing after a
            // merge lets a third adjacent slot merge into the same pair.
            int i = 0;
            while (i < pairList.size() - 1) {
                if (pairList.get(i).getEndTime() == pairList.get(i + 1).getBeginTime()) {
                    pairList.get(i).setEndTime(pairList.get(i + 1).getEndTime());
                    pairList.remove(i + 1);
                    continue;
                }
                i++;
            }
        } else {
            // Example: the morning tab gives (32,400,000, 43,200,000), i.e. 9 h to 12 h after day
            // start.
            if (mIsMorningTabSelected) {
                Calendar now = DateTimeUtils.getDayStart(MorningStart.getTimeInMillis());
                int startSec = (int) (MorningStart.getTimeInMillis() - now.getTimeInMillis());
                int endSec = (int) (MorningEnd.getTimeInMillis() - now.getTimeInMillis());
                pairList.add(new ClassSearchTimePair(startSec, endSec));

            } else if (mIsAfternoonTabSelected) {
                Calendar now = DateTimeUtils.getDayStart(AfternoonStart.getTimeInMillis());
                int startSec = (int) (AfternoonStart.getTimeInMillis() - now.getTimeInMillis());
                int endSec = (int) (AfternoonEnd.getTimeInMillis() - now.getTimeInMillis());
                pairList.add(new ClassSearchTimePair(startSec, endSec));

            } else if (mIsEveningTabSelected) {
                Calendar now = DateTimeUtils.getDayStart(EveningStart.getTimeInMillis());
                int startSec = (int) (EveningStart.getTimeInMillis() - now.getTimeInMillis());
                int endSec = (int) (EveningEnd.getTimeInMillis() - now.getTimeInMillis());
                pairList.add(new ClassSearchTimePair(startSec, endSec));

            }
        }


        return pairList;
    }

    public void clearTime() {
        dayTimeSpanList.clear();
        notifyDataChange();
    }

    /**
     * Same as clearTime but without calling listeners.
     */
    public void clearTimeWithoutNotify() {
        dayTimeSpanList.clear();
    }

    /**
     * Does not notify listeners and leaves the server day list in place.
     */
    public void resetTimeFilter() {
        dateList = new TreeMap<>();
        dayTimeSpanList = new TreeMap<>();
        mIsMorningTabSelected = false;
        mIsAfternoonTabSelected = false;
        mIsEveningTabSelected = false;
    }

    /**
     * Does not notify listeners.
     */
    public void resetOtherFilter() {
        isFollowingOnly = false;
        isAttendBefore = false;
        gender = 0;
    }

    /**
     * Stores the given list itself; it is used only when no date is picked.
     */
    public void setWeekDays(List<BookDate> serverDayList) {
        mServerDayList = serverDayList;
    }

    private void notifyDataChange() {
        for (OnDataChangeListener l : onChangeList) {
            l.onDataChanged(this);
        }
    }

    public void addOnDataChange(OnDataChangeListener listener) {
        onChangeList.add(listener);
    }

    /**
     * Returns 0 when no day is selected, otherwise the earliest selected timestamp.
     */
    public long getFirstDay() {
        if (dateList == null || dateList.size() <= 0) {
            return 0;
        } else {
            return dateList.firstKey();
        }
    }

    public boolean isFilterDataOk() {
        return true;

    }

    public boolean isAnyDaySelected() {
        return dateList != null && dateList.size() > 0;
    }

    public boolean isAnyTimeSectionSelected() {
        return dayTimeSpanList != null && dayTimeSpanList.size() > 0;
    }

    public boolean isMorningSelected() {
        return mIsMorningTabSelected;
    }

    public boolean isAfternoonSelected() {
        return mIsAfternoonTabSelected;
    }

    public boolean isEveningSelected() {
        return mIsEveningTabSelected;
    }

    public boolean isAttendOrFollowSelected() {
        return isAttendBefore || isFollowingOnly;
    }

    public boolean isGenderSelected() {
        return gender != 0 ? true : false;
    }

    /**
     * Matches only exact start millis, as stored by addTime.
     */
    public boolean isTimeSpanSelected(long startTime) {
        return dayTimeSpanList != null && dayTimeSpanList.containsKey(startTime);
    }

    public boolean isDaySelected(long day) {
        return dateList != null && dateList.containsKey(day);
    }

    /**
     * Pads single digits: 7 becomes "07", while 12 stays "12".
     */
    private String getStrPrefixZero(int num) {
        return ((num > 9 ? "" : "0") + num);
    }

    private boolean isInMorningCourseTimeSpan(long time) {
        return time >= MorningStart.getTimeInMillis() && time < MorningEnd.getTimeInMillis();
    }

    private boolean isInAfternoonCourseTimeSpan(long time) {
        return time >= AfternoonStart.getTimeInMillis() && time < AfternoonEnd.getTimeInMillis();
    }

    private boolean isInEveningCourseTimeSpan(long time) {
        return time >= EveningStart.getTimeInMillis() && time < EveningEnd.getTimeInMillis();
    }

    /**
     * Any tab, flag, slot or picked date makes the filter non-empty; server days are not
     * considered.
     */
    public boolean isEmpty() {
        if (mIsMorningTabSelected || mIsAfternoonTabSelected || mIsEveningTabSelected) {
            return false;
        }

        if (isFollowingOnly || isAttendBefore) {
            return false;
        }

        if (gender != 0) {
            return false;
        }

        if (dayTimeSpanList != null && dayTimeSpanList.size() > 0) {
            return false;
        }

        if (dateList != null && dateList.size() > 0) {
            return false;
        }

        return true;
    }

    private static String getDefaultOther() {
        return "选择老师条件";
    }

    private static String getDefaultTime() {
        return "选择上课时间";
    }

    interface OnDataChangeListener {
        void onDataChanged(FilterDayTimeBean bean);
    }
}
