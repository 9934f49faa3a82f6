/*
 * Loads upcoming classes through ClassModel on creation and again whenever a CourseUpdatedEvent or
 * TeacherListClosedEvent is posted, unregistering from the message bus in onDestroy.
 */
package com.ss.android.ex.parent.module.course;

import android.os.Bundle;

import com.ss.android.ex.parent.base.mvp.BasePresenter;
import com.ss.android.ex.parent.bus.event.CourseUpdatedEvent;
import com.ss.android.ex.parent.bus.event.TeacherListClosedEvent;
import com.ss.android.ex.parent.model.ClassModel;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscriber;

public class WillCourseListPresenter extends BasePresenter<WillCourseView> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageBus.register(this);
        loadData();
    }

    void loadData() {
        // Every load, including event-driven refreshes, shows the loading state and fetches the
        // whole list, since no paging is kept.
        getView().showLoading();
        addSubscription(ClassModel.getInstance().loadFutureClasses(
                new WillCallback(this)
        ));
    }

    @Subscriber
    public void onRefresh(CourseUpdatedEvent event) {
        loadData();
    }

    @Subscriber
    public void onRefresh(TeacherListClosedEvent event) {
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageBus.unregister(this);
    }
}
