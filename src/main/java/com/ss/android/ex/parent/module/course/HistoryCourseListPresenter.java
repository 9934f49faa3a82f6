/*
 * Loads past classes page by page through ClassModel and reloads from the first page when a
 * TeacherListClosedEvent arrives on the message bus. Each request is tracked with addSubscription,
 * and the bus registration made in onCreate is undone in onDestroy.
 */
package com.ss.android.ex.parent.module.course;

import android.os.Bundle;

import com.ss.android.ex.parent.base.mvp.BasePresenter;
import com.ss.android.ex.parent.bus.event.TeacherListClosedEvent;
import com.ss.android.ex.parent.model.ClassModel;
import com.ss.android.ex.parent.model.bean.PageInfo;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscriber;

public class HistoryCourseListPresenter  extends BasePresenter<HistoryCourseView> {
    /**
     * Null means start at page 1; this class only reads it and clears it in reload.
     */
    PageInfo pageInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
        MessageBus.register(this);
    }

    /**
     * 加载历史课程列表，没有分页信息时从第一页开始
     */
    void loadData() {
        int page = pageInfo == null ? 1 : pageInfo.page;
        // The loading state is shown only for the first page, so later pages load without it.
        if (page == 1) {
            getView().showLoading();
        }
        addSubscription(ClassModel.getInstance().loadPastClasses(
                page,
                new HistoryCallback(this, page)
        ));
    }

    /**
     * 重新加载列表，用于刷新列表
     */
    void reload() {
        pageInfo = null;
        loadData();
    }

    /**
     * 收到事件后重新加载列表
     */
    @Subscriber
    public void onRefresh(TeacherListClosedEvent event) {
        reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageBus.unregister(this);
    }
}
