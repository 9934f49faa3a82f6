/*
 * Loads the course list once, then the bookable times for the selected course tab, and pushes
 * results to BookCourseView. It registers on MessageBus in onCreate and unregisters in onDestroy,
 * so a BookTimeRefreshEvent posted in between reloads the current tab. Loading times needs a
 * logged-in parent with students; otherwise it requests parent info or shows the error view.
 */
package com.ss.android.ex.parent.module.book;

import android.os.Bundle;

import com.ss.android.ex.parent.common.ParentEvents;
import com.ss.android.ex.parent.base.presenter.BasePresenter;
import com.ss.android.ex.parent.base.model.ExCallback;
import com.ss.android.ex.parent.model.MineModel;
import com.ss.android.ex.parent.model.ParentApi;
import com.ss.android.ex.parent.model.bean.BookTime;
import com.ss.android.ex.parent.model.bean.CourseItem;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscribe;

import java.util.List;

public class BookCoursePresenter extends BasePresenter<BookCourseView> {

    List<CourseItem> courseList;
    /**
     * Updated by every loadBookTimes call, even one that is then skipped, and reused by
     * reloadBookTimes and onRefresh.
     */
    private int selectedPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MessageBus.register(this);

        loadCourseList();
    }

    void loadCourseList() {
        // The list is requested only while it is still null, so once it is filled later calls make
        // no request.
        if (courseList == null) {
            addRequest(ParentApi.getInstance().getCourses(new CourseListCallback(this)));
        }
    }

    void reloadBookTimes() {
        loadBookTimes(selectedPosition);
    }

    void loadBookTimes(int tabIndex) {
        selectedPosition = tabIndex;

        // The index must fall within the list: tab 2 needs at least three courses. A null list or
        // an index past the end does nothing, not even the loading view.
        if (courseList != null && courseList.size() >= tabIndex + 1) {
            getView().showLoadingView();

            // Logged in with students requests times, logged in without students shows the error
            // view, and not logged in fetches parent info through a callback that keeps the tab
            // index.
            if (MineModel.getInstance().isLoggedIn()) {
                if (MineModel.getInstance().getParentInfo().mStudents != null) {
                    addRequest(ParentApi.getInstance().getBookTimes(courseList.get(tabIndex).courseId,
                            courseList.get(tabIndex).classId, new BookTimeCallback()));
                } else {
                    getView().showErrorView();
                }
            } else {
                MineModel.getInstance().requestParentInfo(new BookTimeLoadCallback(this, tabIndex));
            }
        }
    }

    @Subscribe
    public void onRefresh(ParentEvents.BookTimeRefreshEvent event) {
        loadBookTimes(selectedPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageBus.unregister(this);
    }

    /**
     * An inner class so it can reach the presenter's view; on success it shows the times and then
     * the content.
     */
    class BookTimeCallback extends ExCallback<List<BookTime>> {
        @Override
        public void onSuccess(List<BookTime> data) {
            super.onSuccess(data);
            getView().showBookTimes(data);
            getView().showContent();
        }

        @Override
        public void onError(ERROR error, int code, String msg) {
            super.onError(error, code, msg);
            getView().showErrorView();
        }
    }
}
