/*
 * Shows a minor course's detail and runs sign-up checks and applications for it. onCreate starts a
 * monitoring scene, reads the course id from the intent and loads the detail; each successful load
 * ends the scene and a failed load ends it with an error. checkSignUp and applyCourse each show a
 * loading dialog, call CourseModel with the same courseId and send an analytics event that reads
 * courseType from the cached courseDetail. A successful apply reloads the detail with a progress
 * dialog and tells the view only after that reload finishes.
 */
package com.ss.android.ex.business.minorcourse;

import android.os.Bundle;

import com.ss.android.ex.base.analytics.Analytics;
import com.ss.android.ex.base.analytics.AnalyticsKeys;
import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.destructible.RequestCallback;
import com.ss.android.ex.base.model.CourseModel;
import com.ss.android.ex.base.model.bean.cls.CourseDetail;
import com.ss.android.ex.base.model.bean.classwrapper.ParentClassV1CourseSignUpCheckStruct;
import com.ss.android.ex.base.mvp.presenter.BasePresenter;
import com.ss.android.ex.monitor.ExUserScene;
import com.ss.android.ex.monitor.SceneMonitor;

public class MinorCourseDetailPresenter extends BasePresenter<MinorCourseDetailActivity> {

    /**
     * Read once in onCreate from the "extra_course_id" extra, defaulting to 0 when it is absent.
     */
    private long courseId;

    private CourseModel courseModel;
    /**
     * Last detail loaded successfully; null until the first load succeeds. applyCourse skips its
     * analytics while it is null.
     */
    private CourseDetail courseDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SceneMonitor.startScene(ExUserScene.Detail.MinorCourse);
        courseId = getView().getIntent().getLongExtra("extra_course_id", 0L);
        courseModel = getModelProvider().getModel(CourseModel.class);
        // The first load shows no dialog and has no follow-up action.
        loadCourseDetail(false, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * showProgress controls both showing and hiding the dialog, and onFinished runs after both
     * success and failure, so callers always get their follow-up.
     */
    public void loadCourseDetail(final boolean showProgress, final Runnable onFinished) {
        if (showProgress) {
            getView().showLoadingDialog();
        }
        courseModel.getCourseDetail(courseId, new RequestCallback<CourseDetail>() {
            @Override
            public void onSuccess(CourseDetail response) {
                super.onSuccess(response);

                // The view is updated before the cache, and onFinished runs after it, so the
                // follow-up sees the new detail.
                getView().showCourseDetail(response);
                courseDetail = response;
                if (showProgress) {
                    getView().hideLoadingDialog();
                }
                if (onFinished != null) {
                    onFinished.run();
                }
                // This runs after every successful load, including reloads after an apply, though
                // the scene is started only in onCreate.
                SceneMonitor.endScene(ExUserScene.Detail.MinorCourse);
            }

            @Override
            public void onError(IExCallback.ERROR error, int errCode, String errMsg) {
                super.onError(error, errCode, errMsg);
                if (showProgress) {
                    getView().hideLoadingDialog();
                }
                if (onFinished != null) {
                    onFinished.run();
                }
                // The dialog is hidden and onFinished runs before the error is shown.
                getView().showError();
                SceneMonitor.endSceneWithError(ExUserScene.Detail.MinorCourse, "Display", true, errMsg);
            }
        });
    }

    public void checkSignUp() {
        getView().showLoadingDialog();
        courseModel.checkSignUp(courseId, new RequestCallback<ParentClassV1CourseSignUpCheckStruct>() {
            @Override
            public void onSuccess(ParentClassV1CourseSignUpCheckStruct response) {
                super.onSuccess(response);
                getView().hideLoadingDialog();
                // A refusal passes the response's alertType and course to the view's alert and is
                // reported as a failure.
                if (response.allowSignup) {
                    getView().onSignUpAllowed();
                    Analytics.signUpCheckEvent().setSource(AnalyticsKeys.SOURCE_COURSE_DETAIL)
                            .setCourseId(courseId)
                            .setCourseType(courseDetail.courseType.getTypeString())
                            .setResult(AnalyticsKeys.RESULT_SUCCESS)
                            .send();

                } else {
                    getView().showSignUpAlert(response.alertType, response.course);
                    Analytics.signUpCheckEvent().setSource(AnalyticsKeys.SOURCE_COURSE_DETAIL)
                            .setCourseId(courseId)
                            .setCourseType(courseDetail.courseType.getTypeString())
                            .setResult(AnalyticsKeys.RESULT_FAIL)
                            .send();
                }
            }

            @Override
            public void onError(IExCallback.ERROR error, int errCode, String errMsg) {
                super.onError(error, errCode, errMsg);
                getView().hideLoadingDialog();
                // A request error is reported with the same failure result as a refusal, and the
                // view shows no error.
                Analytics.signUpCheckEvent().setSource(AnalyticsKeys.SOURCE_COURSE_DETAIL)
                        .setCourseId(courseId)
                        .setCourseType(courseDetail.courseType.getTypeString())
                        .setResult(AnalyticsKeys.RESULT_FAIL)
                        .send();
            }
        });
    }

    public void applyCourse() {
        getView().showLoadingDialog();
        courseModel.applyCourse(courseId, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                // This dialog is hidden first because the reload with showProgress true shows its
                // own until the detail returns.
                getView().hideLoadingDialog();
                loadCourseDetail(true, new Runnable() {
                    @Override
                    public void run() {
                        getView().onApplySuccess();
                    }
                });
                if (courseDetail != null) {
                    Analytics.applyCourseEvent().setCourseId(courseId)
                            .setResult(AnalyticsKeys.RESULT_SUCCESS)
                            .setCourseType(courseDetail.courseType.getTypeString()).send();
                }
            }

            @Override
            public void onError(IExCallback.ERROR error, int errCode, String errMsg) {
                super.onError(error, errCode, errMsg);
                getView().hideLoadingDialog();
                if (courseDetail != null) {
                    Analytics.applyCourseEvent().setCourseId(courseId)
                            .setResult(AnalyticsKeys.RESULT_FAIL)
                            .setCourseType(courseDetail.courseType.getTypeString()).send();
                }
                // Only network errors go to the scene monitor; other failures only hide the dialog
                // and send analytics.
                if (error.isNet()) {
                    SceneMonitor.reportSceneError(ExUserScene.Booking.MinorCourseApply, "Reaction", true, errMsg);
                }
            }
        });
    }

}
