/*
 * Lists teachers in a RefreshRecyclerView with swipe refresh and load-more paging, driven by
 * TeacherListPresenter. showTeachers creates the adapter and listeners on the first results, then
 * either replaces the list on refresh or appends a page. finish posts events that close the list
 * and refresh book times elsewhere.
 */
package com.ss.android.ex.parent.module.book;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.common.ParentEvents;
import com.ss.android.ex.parent.base.AppColors;
import com.ss.android.ex.parent.base.presenter.BindPresenter;
import com.ss.android.ex.parent.base.view.BaseActivity2;
import com.ss.android.ex.parent.base.widget.RefreshRecyclerView;
import com.ss.android.ex.parent.model.bean.TeacherInfo;
import com.ss.android.messagebus.MessageBus;

import java.util.List;

@BindPresenter(presenter = TeacherListPresenter.class)
public class TeacherListActivity extends BaseActivity2<TeacherListPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(true);
        setContentView(R.layout.book_activity_teacher_list);
    }

    private RefreshRecyclerView recyclerView;

    private TeacherListAdapter adapter;

    @Override
    public void initViews() {
        super.initViews();

        recyclerView = (RefreshRecyclerView) findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setSwipeRefreshColors(AppColors.refreshColors);
    }

    void showTeachers(List<TeacherInfo> teachers, boolean isRefresh) {
        // The adapter, refresh listener and load-more actions are set up only when the first
        // results arrive, so none of them run before that. The adapter takes the presenter's
        // bookTime.
        if (adapter == null) {
            adapter = new TeacherListAdapter(this, getPresenter().getBookTime());

            recyclerView.setAdapter(adapter);
            recyclerView.setRefreshListener(new RefreshListener(this));
            recyclerView.setLoadMoreAction(new LoadMoreAction(this));
            recyclerView.setLoadMoreErrorAction(new LoadMoreErrorAction(this));
        }
        hideErrorView();

        // On a refresh the old rows are cleared before adding, then the list scrolls to the top
        // and the refresh indicator ends; otherwise the page is appended.
        if (isRefresh) {
            adapter.clear();
        }
        adapter.addTeachers(teachers);
        if (isRefresh) {
            recyclerView.getRecyclerView().scrollToPosition(0);
            recyclerView.finishRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is still null if no results ever arrived.
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onErrorRetry(View view) {
        super.onErrorRetry(view);
        // Retrying drops the pager so loading starts again from page 1.
        getPresenter().reloadTeachers();
    }

    /**
     * Needs showTeachers to have created the adapter first.
     */
    void notifyAdapterLoadMore() {
        adapter.notifyLoadMore();
    }

    void notifyAdapterLoadMoreError() {
        adapter.notifyLoadMoreError();
    }

    void finishRefresh() {
        recyclerView.finishRefresh();
    }

    @Override
    public void finish() {
        super.finish();
        // TeacherListClosedEvent is posted first, then BookTimeRefreshEvent, which makes a
        // registered BookCoursePresenter reload its current tab.
        MessageBus.post(new ParentEvents.TeacherListClosedEvent());
        MessageBus.post(new ParentEvents.BookTimeRefreshEvent());
    }
}
