/*
 * Base presenter that loads booking time slots for each date page of a calendar and caches the
 * results by page position. loadPage takes the date at a position from the list given to setDates
 * and asks the subclass's fetchTimes to load that page's times. On success, TimeFetchCallback
 * sorts and dedupes the slots, has the subclass build a page object, caches it and passes it to
 * onFetchSuccess; on error it reports onFetchFailed. needsRefresh tells callers whether a cached
 * page is missing, carries a different tag, or is more than a second old. The presenter registers
 * with MessageBus in onCreate and unregisters in onDestroy, so the two must be paired.
 */
package com.ss.android.ex.component.widget.calender;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.android.ex.base.destructible.DestructibleCallback;
import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.log.ExLog;
import com.ss.android.ex.base.model.bean.BookDate;
import com.ss.android.ex.base.model.bean.BookTime;
import com.ss.android.ex.base.model.bean.custom.CalenderPageInfoBean;
import com.ss.android.ex.base.mvp.presenter.BasePresenter;
import com.ss.android.ex.toolkit.utils.CollectionUtils;
import com.ss.android.messagebus.MessageBus;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class CalenderPresenter<T> extends BasePresenter<T> {

    private List<BookDate> dates;

    /**
     * Keyed by page position. Entries are written only by a successful fetch and are replaced,
     * never removed, in this class.
     */
    private final SparseArray<CalenderPageInfoBean> pageInfoCache = new SparseArray<>();

    public void setDates(List<BookDate> dates) {
        this.dates = dates;
    }

    public abstract void onFetchSuccess(T view, int position, BookDate date,
                                        CalenderPageInfoBean pageInfo);

    public abstract void onFetchFailed(T view, int position, BookDate date);

    /**
     * Builds the page object from the sorted, deduped slots. The callback then sets its tag and
     * caches it.
     */
    public abstract CalenderPageInfoBean createPageInfo(int position, @NonNull BookDate date,
                                                        @NonNull List<BookTime> dates);


    public abstract String getRequestTag();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MessageBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MessageBus.unregister(this);
    }

    public List<BookDate> getDates() {
        return dates;
    }

    public int getDateCount() {
        return dates != null ? dates.size() : 0;
    }

    /**
     * A cached page already marked isFetching makes the call return early, which stops duplicate
     * requests for that page. Otherwise the cached page, if there is one, is marked as fetching
     * before the request starts.
     */
    public void loadPage(int pos) {
        CalenderPageInfoBean page = pageInfoCache.get(pos);

        if (page != null) {
            if (page.isFetching) {
                return;
            }

            page.isFetching = true;
        }

        BookDate date;
        //先找到当前页的时间, dates是整个数据的bean,里面包含所有页面的数据日期
        if (pos >= 0 && CollectionUtils.sizeOf(dates) > pos) {
            date = dates.get(pos);
            // The callback keeps the cached page, or null, so onError can clear its isFetching
            // flag. On success a new object replaces it in the cache.
            TimeFetchCallback callback = new TimeFetchCallback(date, pos, page);
            fetchTimes(dates, date, callback);
        }
    }

    /**
     * 验证日期数据是否为陈旧数据
     */
    public boolean needsRefresh(int pos) {
        // For example, with a timestamp of 5000 and elapsedRealtime of 6200, the gap is 1200 ms,
        // which is over 1000, so the page needs refreshing. Math.abs also treats a timestamp ahead
        // of the clock as stale.
        CalenderPageInfoBean page = pageInfoCache.get(pos);
        return page == null || !page.isSameTag(getRequestTag())
                || Math.abs(page.timestamp - SystemClock.elapsedRealtime()) > 1000;
    }

    /**
     * The implementation must end by calling the callback's onSuccess or onError. Otherwise a
     * cached page stays marked as fetching and loadPage ignores it.
     */
    public abstract void fetchTimes(@NonNull List<BookDate> dates, @NonNull BookDate date,
                                    @NonNull DestructibleCallback<List<BookTime>> callback);

    /**
     * Sorts the given list in place and removes duplicates through its iterator, so the list must
     * be mutable. It returns that same list, or a new empty LinkedList when given null. For
     * example, begin times 30, 10, 30 become 10, 30.
     */
    private static List<BookTime> sortAndDedupe(List<BookTime> times) {
        if (times == null) {
            return new LinkedList<>();
        }
        // 按开始时间排序，开始时间相同的只保留一条
        Collections.sort(times, (time1, time2) -> compareTimes(time1, time2));

        // Begin times already kept. A later slot with the same begin time is dropped, so the first
        // one in sorted order wins.
        Set<Long> startTimeSet = new HashSet<>();
        Iterator<BookTime> iterator = times.iterator();
        while (iterator.hasNext()) {
            BookTime time = iterator.next();
            if (startTimeSet.contains(time.getBeginTime())) {
                // 若存在多归属时间，以先返回结果为准
                iterator.remove();
            } else {
                startTimeSet.add(time.getBeginTime());
            }
        }

        return times;
    }

    private static int compareTimes(BookTime o1, BookTime o2) {
        // On a tie, the result is 1 when the first slot's mStatus is 1, and 0 otherwise.
        int compareResult = TimeComparator.compare(o1.getBeginTime(), o2.getBeginTime());
        if (compareResult == 0) {
            compareResult = o1.mStatus == 1 ? 1 : 0;
        }
        return compareResult;
    }


    public static class TimeComparator {
        static int compare(long time1, long time2) {
            // Same ordering as Long.compare: 5 against 9 gives -1, and 9 against 5 gives 1.
            return time1 < time2 ? -1 : (time1 == time2 ? 0 : 1);
        }
    }


    public interface PresenterHolder {
        CalenderPresenter getPresenter();
    }

    private class TimeFetchCallback extends DestructibleCallback<List<BookTime>> {
        private final BookDate date;
        private final int position;
        private final CalenderPageInfoBean pageInfo;

        private TimeFetchCallback(BookDate date, int position,
                                  @Nullable CalenderPageInfoBean pageInfo) {
            this.date = date;
            this.position = position;
            this.pageInfo = pageInfo;
        }

        @Override
        public void onSuccess(List<BookTime> r) {
            // The superclass handling runs before the result is processed.
            super.onSuccess(r);

            ExLog.logCourse("minor course time list onSuccess:" + CollectionUtils.sizeOf(r));
            //拿到数据使用set去重，查看有没有重复的时间段，如果有去掉，保留第一个
            List<BookTime> resultList = sortAndDedupe(r);
            CalenderPageInfoBean pageInfo = createPageInfo(position, date, resultList);
            // This tag is what needsRefresh later compares with getRequestTag().
            pageInfo.setTag(getTag());
            // Replaces any earlier entry for the position, including the object loadPage marked as
            // fetching.
            pageInfoCache.put(position, pageInfo);
            onFetchSuccess(getView(), position, date, pageInfo);
        }

        //请求课程时间段信息失败
        @Override
        public void onError(IExCallback.ERROR error, int code, String msg) {
            super.onError(error, code, msg);

            ExLog.logCourse("minor course time list onFailed:");
            // pageInfo is null when the page was not cached at load time. Clearing the flag lets
            // loadPage retry the page.
            if (pageInfo != null) {
                pageInfo.isFetching = false;
            }
            onFetchFailed(getView(), position, date);
        }
    }

}
