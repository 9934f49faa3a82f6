/*
 * Submits the completion form for CompleteInfoActivity. submitAge first asks MineModel for
 * students by the given age, then sends the password through AuthApi.completeInfo. On success it
 * opens HostActivity and closes the screen. On failure it shows the password hint for
 * PASSWORD_FORMAT_ERROR and the server message otherwise. Both outcomes are tracked, and onCreate
 * must run first to create the API client.
 */
package com.ss.android.ex.parent.module.account;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.account.v2.api.ApiCallback;
import com.ss.android.account.v2.api.AuthApi;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.mvp.BasePresenter;
import com.ss.android.ex.parent.model.MineModel;
import com.ss.android.ex.parent.module.main.HostActivity;

public class CompleteInfoPresenter extends BasePresenter<CompleteInfoActivity> {

    private AuthApi accountApi;

    private ApiCallback<Void> submitAgeCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountApi = new AuthApi(getView());
    }

    public void submitAge(String password, int age) {
        submitAgeCallback = new ApiCallback<Void>(getView()) {
            @Override
            public void onSuccess(int responseCode, Void data) {
                getView().hideLoading();
                trackFinishResult(true);

                getView().startActivity(new Intent(getView(), HostActivity.class));
                getView().finish();
            }

            @Override
            public void onError(int responseCode, String message) {
                getView().hideLoading();
                trackFinishResult(false);

                if (responseCode == ErrorCode.BIZ.PASSWORD_FORMAT_ERROR) {
                    getView().showPasswordError(getView().getString(R.string.password_hint));
                } else {
                    getView().showToast(message);
                }
            }
        };
        // The age goes only to MineModel; completeInfo receives just the password and the
        // callback, and neither call waits for the other.
        MineModel.getInstance().requestStudentsByAge(age);
        accountApi.completeInfo(password, submitAgeCallback);
    }

    private void trackFinishResult(boolean ret) {
        // Logs done_new on success and fail on error, each with os=android.
        AppLogger.trackEvent("free_get_course_finish_result", "finish_result", ret ? "done_new" : "fail","os", "android");
    }
}
