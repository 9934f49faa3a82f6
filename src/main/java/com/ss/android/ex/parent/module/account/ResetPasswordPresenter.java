/*
 * Runs the reset-password flow for ResetPasswordActivity. On create it reads a mobile number from
 * the launch intent, fills it in, asks for an auth code and starts the countdown. sendAuthCodeTo
 * and resetPassword each keep their newest ApiCallback so cancelRequests can cancel them.
 * onDestroy cancels those callbacks, stops the countdown and hides the loading dialog.
 */
package com.ss.android.ex.parent.module.account;

import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.account.model.response.AuthResponse;
import com.ss.android.account.util.CountdownTimer;
import com.ss.android.account.util.InputValidator;
import com.ss.android.account.v2.api.ApiCallback;
import com.ss.android.account.v2.api.AuthApi;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.presenter.BasePresenter;

public class ResetPasswordPresenter extends BasePresenter<ResetPasswordActivity> {
    /**
     * False when there is no saved state or the saved bundle lacks the flag.
     */
    private boolean promptedByLaunch;
    /**
     * Set from the intent in onCreate and overwritten by each sendAuthCodeTo; resetPassword sends
     * this value to the server.
     */
    String mobile;
    private AuthApi authApi;
    private ApiCallback<Void> sendCodeCallback;
    private ApiCallback<AuthResponse> submitCallback;
    CountdownTimer countdownTimer;

    @Override
    public void initModels() {
        super.initModels();
        authApi = new AuthApi(getView());
        countdownTimer = new CountdownTimer(getView(), new CountdownListener(this));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        promptedByLaunch = savedInstanceState != null
                && savedInstanceState.getBoolean("extra_prompted_by_launch");
        mobile = getView().getIntent().getStringExtra("extra_mobile_num");
        // Only a non-empty number that passes InputValidator is filled in. For such a number a
        // code is sent right away and the countdown starts without waiting for the user.
        if (!TextUtils.isEmpty(mobile) && InputValidator.isValid(mobile)) {
            getView().setMobile(mobile);
            sendAuthCode(false);
            countdownTimer.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests are cancelled first so their callbacks are dropped before the timer stops and
        // the dialog is hidden.
        cancelRequests();
        countdownTimer.stop();
        getView().hideLoading();
    }

    public boolean sendAuthCode(boolean forced) {
        return sendAuthCodeTo(null, forced);
    }

    /**
     * A new callback replaces the stored one on every call, so cancelRequests reaches only the
     * latest send. The number is read fresh from the view each time, and true is returned in every
     * case.
     */
    boolean sendAuthCodeTo(String sid, boolean forced) {
        getView().showLoading();
        sendCodeCallback = new SendCodeCallback(this, forced);
        mobile = getView().getMobile();
        authApi.sendAuthCode(mobile, sid, 4, sendCodeCallback);
        return true;
    }

    public void onSubmit(String mobile, String password) {
        resetPassword(mobile, password, null);
    }

    public void resetPassword(String mobile, String password, String sid) {
        // Fields are checked in order, so only the first failing field shows an error and no
        // request is made.
        if (!InputValidator.isMobileValid(mobile)) {
            getView().showMobileError(getView().getString(R.string.input_validator_phone_invalid));
        } else if (!InputValidator.isPasswordValid(password)) {
            getView().showPasswordError(getView().getString(R.string.input_validator_password));
        } else {
            getView().showLoading();
            submitCallback = new SubmitCallback(this);
            // The auth code is read from the view at submit time.
            authApi.resetPassword(this.mobile, getView().getAuthCode(), password, sid, submitCallback);
        }
    }

    public void cancelRequests() {
        // Each callback is nulled after cancelling, so a second call does nothing.
        if (sendCodeCallback != null) {
            sendCodeCallback.cancel();
            sendCodeCallback = null;
        }
        if (submitCallback != null) {
            submitCallback.cancel();
            submitCallback = null;
        }
    }

    final void trackSubmitResult(boolean success) {
        // Logs "done" for success and "fail" otherwise.
        AppLogger.onEvent("forget_code_submit_result", "submit_result", success ? "done" : "fail",
                "os", "android");
    }
}
