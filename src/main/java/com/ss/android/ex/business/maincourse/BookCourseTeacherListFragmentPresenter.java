/*
 * Loads teacher search results page by page into a BookCourseTeacherListView, using a
 * FilterDayTimeBean as the query. loadTeachers works out the page number from whether the same
 * filter instance is being reused and from the last non-empty result. It then calls
 * TeacherModel.searchTeachers and routes the success or error into view calls, scene monitoring
 * and first-page logging. loadFilteredTeachers is a separate page-1 query that only posts a
 * zero-or-more teacher count event. It cancels the previous query and drops responses whose
 * requestTime is not the latest one. The presenter listens on MessageBus from onCreate to
 * onDestroy, and a follow-state change triggers a full reload.
 */
package com.ss.android.ex.business.maincourse;

import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.ex.base.analytics.AnalyticsKeys;
import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.destructible.SimpleExCallback;
import com.ss.android.ex.base.event.EventManager;
import com.ss.android.ex.base.event.ExEventBus;
import com.ss.android.ex.base.event.ExEvents;
import com.ss.android.ex.base.model.TeacherModel;
import com.ss.android.ex.base.model.bean.cls.ParentTeacherV1ListStruct;
import com.ss.android.ex.base.model.bean.custom.ClassSearchTimePair;
import com.ss.android.ex.base.mvp.presenter.BasePresenter;
import com.ss.android.ex.monitor.ExUserScene;
import com.ss.android.ex.monitor.SceneMonitor;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscriber;

import java.util.List;

public class BookCourseTeacherListFragmentPresenter extends BasePresenter<BookCourseTeacherListView> {
    /**
     * The latest count-only request from loadFilteredTeachers; each call replaces it, and the
     * callback of the current request sets it back to null.
     */
    private TeacherSearchRequest pendingRequest;
    /**
     * The filter used by the last listing load; the next call compares its identity with the new
     * filter to decide whether to page on or restart.
     */
    private FilterDayTimeBean currentFilter;
    /**
     * The last page that had at least one teacher; its page number plus one is the next page to
     * load, and null forces page 1.
     */
    private ParentTeacherV1ListStruct lastListStruct;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MessageBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageBus.unregister(this);
    }

    @Subscriber
    public void onRefreshTeacherListEvent(EventManager.OnTeacherFollowStateChange event) {
        // Clears the list and loads page 1 again, so follow markers come from fresh data.
        reloadTeacherList();
    }

    private TeacherModel getTeacherModel() {
        return getModelProvider().getModel(TeacherModel.class);
    }

    void requeryCurrentFilter() {
        // Passes the same instance as currentFilter, so this loads the next page when a previous
        // page exists; the empty source means nothing is logged.
        loadTeachers(currentFilter, "");
    }

    void loadTeachers(final FilterDayTimeBean filter, final String source) {
        if (filter == null) {
            // With no filter yet, reloadTeacherList and requeryCurrentFilter end here after any
            // clearing they did.
            return;
        }

        // 同一筛选条件且已有数据时加载下一页，否则从第一页开始
        final boolean reloadFromBegin = currentFilter == null || !currentFilter.equals(filter);
        // Example: the same instance and a last page number of 2 give a request for page 3; a
        // different instance gives page 1.
        final int pageNo = reloadFromBegin || lastListStruct == null ?
                1 : (lastListStruct.getPageInfo().getPageNo() + 1);

        currentFilter = filter;
        // The copy keeps the filter as it was sent, so later edits to the live bean don't change
        // what the result is logged against.
        final FilterDayTimeBean snapshot = filter.clone();

        List<Long> dayList = filter.getSearchDateList();
        List<ClassSearchTimePair> timeSpanList = filter.getSearchTimeList();
        int teacherGenderFilter = filter.getGender();
        boolean mineFollow = filter.isFollowingOnly();
        boolean attendBefore = filter.isAttendBefore();

        SceneMonitor.startScene(ExUserScene.Search.TeacherFilter);
        getTeacherModel().searchTeachers(pageNo, dayList, timeSpanList, teacherGenderFilter,
                mineFollow, attendBefore, false, new SimpleExCallback<ParentTeacherV1ListStruct>() {
                    @Override
                    public void onSuccess(ParentTeacherV1ListStruct result) {
                        super.onSuccess(result);
                        SceneMonitor.endScene(ExUserScene.Search.TeacherFilter);

                        getView().hideLoading();
                        getView().finishRefresh();
                        getView().showContent();

                        // An empty page leaves lastListStruct untouched, so a later load asks for
                        // the same next page number again.
                        boolean structExist = result != null && result.getListData() != null && result.getListData().size() > 0;
                        if (structExist) {
                            lastListStruct = result;
                            getView().showTeachers(com.ss.android.ex.base.utils.ListUtils.toItemList(result.getListData()), pageNo == 1);
                            // The server's hasMore flag is the only thing that stops further
                            // load-more requests.
                            if (!result.getPageInfo().getHasMore()) {
                                getView().disableLoadMore();
                            }
                        } else {
                            // Empty on page 1 means no teachers at all; empty on a later page
                            // means the list is exhausted.
                            if (pageNo == 1) {
                                getView().showEmpty();
                            } else {
                                getView().showNoMoreData();
                            }
                        }

                        // Only first-page results of a load with a named source are logged;
                        // reloads and requeries pass "" and are skipped.
                        if (!TextUtils.isEmpty(source) && pageNo == 1) {
                            TeacherFilterLogger.logFilterResult(snapshot, source, structExist);
                        }
                    }

                    @Override
                    public void onError(IExCallback.ERROR error, int errorCode, String errorMsg) {
                        super.onError(error, errorCode, errorMsg);

                        // Network errors close the scene as failed, and any other error closes it
                        // normally.
                        if (error.isNet()) {
                            SceneMonitor.endSceneWithError(ExUserScene.Search.TeacherFilter, "Display", true, errorMsg);
                        } else {
                            SceneMonitor.endScene(ExUserScene.Search.TeacherFilter);
                        }

                        getView().hideLoading();
                        getView().finishRefresh();
                        getView().showError();

                        if (!TextUtils.isEmpty(source) && pageNo == 1) {
                            TeacherFilterLogger.logFilterResult(snapshot, source, false);
                        }
                    }
                });
    }

    void reloadTeacherList() {
        // Dropping the last page forces page 1 even though currentFilter is passed back unchanged.
        lastListStruct = null;
        getView().clearTeachers();
        loadTeachers(currentFilter, "");
    }

    void setFilterAndReload(FilterDayTimeBean filter) {
        lastListStruct = null;
        getView().clearTeachers();
        // Setting currentFilter first makes the identity check pass in loadTeachers, so it is the
        // null lastListStruct that makes this start at page 1.
        currentFilter = filter;
        loadTeachers(currentFilter, "");
    }

    /**
     * Synchronized so that cancelling and replacing pendingRequest happen as one step when calls
     * overlap.
     */
    synchronized void loadFilteredTeachers(final FilterDayTimeBean filter, final boolean isResetFilter) {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }

        final FilterDayTimeBean snapshot = filter.clone();
        TeacherSearchRequest request = new TeacherSearchRequest(1,
                filter.getSearchDateList(),
                filter.getSearchTimeList(),
                filter.getGender(),
                filter.isFollowingOnly(),
                filter.isAttendBefore()) {
            @Override
            public void onSuccess(ParentTeacherV1ListStruct result) {
                super.onSuccess(result);

                // 只处理最近一次发出的请求
                if (requestTime != pendingRequest.requestTime) {
                    return;
                }

                // Only the most recent request gets this far; clearing pendingRequest marks that
                // no query is outstanding.
                pendingRequest = null;
                boolean hasTeacher = false;
                if (result != null && result.getListData() != null && result.getListData().size() > 0) {
                    hasTeacher = true;
                }
                if (hasTeacher) {
                    // Listeners only learn whether the count is zero, not the number of teachers.
                    ExEventBus.postTypedEvent(ExEvents.ON_FILTER_TEACHER_COUNT_MORE_THAN_ZERO);
                } else {
                    ExEventBus.postTypedEvent(ExEvents.ON_FILTER_TEACHER_COUNT_ZERO);
                }

                if (isResetFilter) {
                    com.ss.android.ex.base.stats.EventLogger.logAction("reset");
                    TeacherFilterLogger.logFilterResult(snapshot, AnalyticsKeys.FILTER_RESET, hasTeacher);
                }
            }

            @Override
            public void onError(final IExCallback.ERROR error, int errorCode, String errorMsg) {
                super.onError(error, errorCode, errorMsg);

                if (requestTime != pendingRequest.requestTime) {
                    return;
                }

                pendingRequest = null;
                // A failed query is reported like a non-empty result, so listeners are not shown a
                // zero state on errors.
                ExEventBus.postTypedEvent(ExEvents.ON_FILTER_TEACHER_COUNT_MORE_THAN_ZERO);

                if (isResetFilter) {
                    TeacherFilterLogger.logFilterResult(snapshot, AnalyticsKeys.FILTER_RESET, false);
                }
            }
        };
        // The timestamp is set before the request becomes pendingRequest, because the callbacks
        // compare against it to drop stale responses.
        request.requestTime = System.currentTimeMillis();
        pendingRequest = request;

        // The call returned by the model is stored on the request, so the cancel() in the next
        // invocation acts on it.
        pendingRequest.setCall(getTeacherModel().searchTeachers(pendingRequest.pageNo,
                pendingRequest.dateList,
                pendingRequest.timeList,
                pendingRequest.gender,
                pendingRequest.followingOnly,
                pendingRequest.attendBefore,
                false,
                pendingRequest));
    }

    void resetAndRequery() {
        // Unlike reloadTeacherList, the items on screen stay until the page-1 result replaces
        // them.
        lastListStruct = null;
        loadTeachers(currentFilter, "");
    }


}
