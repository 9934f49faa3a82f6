/*
 * Pages through the teacher list for TeacherListActivity, filtered by the BookTime passed in the
 * launch intent. pager is null before the first page, and once set, hasMore decides whether
 * another page is fetched. It registers on MessageBus in onCreate and unregisters in onDestroy, so
 * a TeacherFollowEvent in between reloads from page 1.
 */
package com.ss.android.ex.parent.module.book;

import android.os.Bundle;

import com.ss.android.ex.parent.common.ParentEvents;
import com.ss.android.ex.parent.base.presenter.BasePresenter;
import com.ss.android.ex.parent.model.ParentApi;
import com.ss.android.ex.parent.model.bean.BookTime;
import com.ss.android.ex.parent.model.bean.TeacherPager;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscribe;

public class TeacherListPresenter extends BasePresenter<TeacherListActivity> {

    TeacherPager pager;

    private BookTime bookTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MessageBus.register(this);

        bookTime = (BookTime) getView().getIntent().getSerializableExtra("extra_book_time_data");

        loadTeachers();
    }

    void loadTeachers() {
        // Loads when there is no pager yet or the pager reports more; with a pager at page 3 it
        // asks for page 3, and only page 1 shows the full-page loading view.
        if (pager == null || pager.hasMore()) {
            int page = pager != null ? pager.page : 1;
            if (page == 1) {
                getView().showPageLoading();
            }
            // Pages hold 20 teachers; without a BookTime, begin, end and class id are each sent as
            // -1.
            addRequest(ParentApi.getInstance().getTeachers(page, 20, bookTime != null ? bookTime.mBeginTime : -1,
                    bookTime != null ? bookTime.mEndTime : -1,
                    bookTime != null ? bookTime.mClassId : -1,
                    new TeacherListCallback(this, page)));
        }
    }

    BookTime getBookTime() {
        return bookTime;
    }

    void reloadTeachers() {
        // Clearing the pager makes loadTeachers start again from page 1.
        pager = null;
        loadTeachers();
    }

    @Subscribe
    public void onRefresh(ParentEvents.TeacherFollowEvent event) {
        reloadTeachers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageBus.unregister(this);
    }
}
