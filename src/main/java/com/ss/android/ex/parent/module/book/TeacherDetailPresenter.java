/*
 * Loads a teacher's details and courses for TeacherDetailActivity and handles follow and unfollow.
 * The teacher id comes from the launch intent, and loading starts in onCreate. notifyFollowChanged
 * compares the current follow flag with initialFollowState and posts a TeacherFollowEvent only
 * when they differ.
 */
package com.ss.android.ex.parent.module.book;

import android.os.Bundle;

import com.ss.android.common.applog.AppLogger;
import com.ss.android.ex.parent.common.ParentEvents;
import com.ss.android.ex.parent.base.presenter.BasePresenter;
import com.ss.android.ex.parent.model.ParentApi;
import com.ss.android.ex.parent.model.bean.TeacherInfo;
import com.ss.android.messagebus.MessageBus;

public class TeacherDetailPresenter extends BasePresenter<TeacherDetailActivity> {

    /**
     * -1 when the intent carries no teacher id.
     */
    private long teacherId;
    TeacherInfo teacherInfo;
    int initialFollowState;

    /**
     * Starts at 1 and is passed to getTeacherCourses as the page to fetch.
     */
    int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        teacherId = getView().getIntent().getLongExtra("key_teacher_id", -1);

        loadTeacherDetail();
    }

    private void loadTeacherDetail() {
        getView().showPageLoading();
        addRequest(ParentApi.getInstance().getTeacherDetail(teacherId, new TeacherDetailCallback(this)));
    }

    void loadCourses() {
        addRequest(ParentApi.getInstance().getTeacherCourses(teacherId, page, new CourseCallback(this)));
    }

    void notifyFollowChanged() {
        // Nothing is posted before the details have loaded or when the state ends where it
        // started.
        if (teacherInfo != null && teacherInfo.mIsFollow != initialFollowState) {
            MessageBus.post(new ParentEvents.TeacherFollowEvent());
        }
    }

    void toggleFollow() {
        if (teacherInfo != null) {
            // The same fixed class id of -1 is sent for both follow and unfollow.
            long classId = -1;
            // A flag of 0 requests a follow; any other value requests an unfollow.
            if (teacherInfo.mIsFollow == 0) {
                addRequest(ParentApi.getInstance().follow(classId, teacherInfo.mId, new FollowCallback(this)));
            } else {
                addRequest(ParentApi.getInstance().unfollow(classId, teacherInfo.mId, new UnfollowCallback(this)));
            }

            // Logged right after the request is queued, using the flag from before the toggle: 0
            // logs "done" and anything else logs "cancel".
            trackFollowEvent(teacherInfo.mIsFollow == 0);
        }
    }

    private void trackFollowEvent(boolean success) {
        AppLogger.onEvent("follow_teacher", "state", success ? "done" : "cancel", "os", "android");
    }
}
