/*
 * Drives the change-password screen: it validates input, calls AuthApi to send a verification code
 * or change the password, and reports results through methods of ChangePasswordActivity. Each
 * request keeps its ApiCallback in a field, so cancelRequests can cancel it. A reply of
 * ErrorCode.VERIFY_CAPTCHA_NEED opens the captcha dialog, and the confirmed ticket sends the same
 * request again. After a code is sent, a CountdownTimer feeds the remaining seconds to the view.
 * onCreate must run before any request, because it creates the API client and the timer.
 */
package com.ss.android.ex.parent.module.account;

import android.os.Bundle;

import com.ss.android.account.customview.dialog.CaptchaDialog;
import com.ss.android.account.utils.CountdownTimer;
import com.ss.android.account.utils.InputValidator;
import com.ss.android.account.v2.api.ApiCallback;
import com.ss.android.account.v2.api.AuthApi;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.mvp.BasePresenter;
import com.ss.android.ex.parent.stats.ParentTracker;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordActivity> {

    private AuthApi accountApi;

    private ApiCallback<Void> sendCodeCallback;
    private ApiCallback<Void> changePasswordCallback;

    CountdownTimer verifyHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountApi = new AuthApi(getView());
        verifyHelper = new CountdownTimer(getView(), new CountdownTimer.AuthTimerCallback() {
            @Override
            public void onTick(long count) {
                // Converts the millisecond count to whole seconds by integer division, so 59500
                // gives 59 and any count below 1000 gives 0, the value that re-enables the send
                // control.
                int intValue;
                if (count == 0) {
                    intValue = 0;
                } else {
                    intValue = (int) (count / 1000);
                }
                getView().updateSendCodeCountdown(intValue);
            }
        });
    }

    /**
     * Entry point with no captcha ticket. It returns false only when the phone fails the local
     * format check, and true once a request is sent, before the server answers.
     */
    public boolean sendAuthCode(String phone) {
        return sendAuthCode(phone, null);
    }

    boolean sendAuthCode(String phone, String verifyTicket) {
        if (!InputValidator.isValidPhone(phone)) {
            getView().showPhoneError(getView().getString(R.string.input_correct_phone_num));
            return false;
        } else {
            getView().showLoading();
            // Replacing the field drops the reference to any earlier callback, so cancelRequests
            // cancels only the latest send-code request.
            sendCodeCallback = new ApiCallback<Void>(getView()) {
                @Override
                public void onSuccess(int responseCode, Void data) {
                    getView().hideLoading();
                    getView().showToast(getView().getString(R.string.auth_code_sent));
                    verifyHelper.start();
                }

                @Override
                public void onError(int responseCode, String message) {
                    getView().hideLoading();
                    // When a captcha is required, the server message goes to the dialog as its
                    // callback argument. A confirmed ticket calls this method again, which
                    // re-checks the phone and starts a new request carrying that ticket.
                    if(responseCode == ErrorCode.VERIFY_CAPTCHA_NEED){
                        getView().showVerifyDialog(phone,message, CaptchaDialog.TRIGGER_TYPE_SEND_CODE,new CaptchaDialog.CaptchaCallback() {
                            @Override
                            public void onConfirm(String ticket) {
                                sendAuthCode(phone,ticket);

                                ParentTracker.trackAction(6);
                            }
                        });
                    }else if(responseCode == ErrorCode.BIZ.PHONE_ALREADY_REGISTERED) {
                        getView().showPhoneError(message);
                    } else if(responseCode == ErrorCode.BIZ.PHONE_FORMAT_ERROR){
                        getView().showPhoneError(getView().getString(R.string.input_correct_phone_num));
                    }else {
                        getView().showToast(message);
                    }
                }
            };
            accountApi.sendCode(phone, verifyTicket, 15, sendCodeCallback);
            return true;
        }
    }

    /**
     * Starts with no code; the code slot is filled only by the ticket from a captcha retry.
     */
    public void changePassword(String oldPassword, String newPassword, String phone) {
        validateAndChangePassword(oldPassword, newPassword, null, phone);
    }

    /**
     * Checks run in the order old password, new password, phone, and stop at the first failure, so
     * at most one field error shows per attempt. The phone is checked here but not sent to
     * changePassword.
     */
    public void validateAndChangePassword(String oldPassword, String newPassword, String code, String phone) {
        if (!InputValidator.isNotEmpty(oldPassword)) {
            getView().showOldPasswordError(getView().getString(2131165229));
            return;
        } else if (!InputValidator.isValidPassword(newPassword)) {
            getView().showNewPasswordError(getView().getString(2131165256));
            return;
        } else if (!InputValidator.isValidPhone(phone)) {
            getView().showPhoneError(getView().getString(R.string.input_correct_phone_num));
            return;
        }

        getView().showLoading();
        changePasswordCallback = new ApiCallback<Void>(getView()) {
            @Override
            public void onSuccess(int responseCode, Void data) {
                getView().hideLoading();
                getView().showToast(getView().getString(R.string.change_pwd_success));
                // Closes the screen once the success toast is shown.
                getView().finish();
            }

            @Override
            public void onError(int responseCode, String message) {
                getView().hideLoading();
                if(responseCode == ErrorCode.VERIFY_CAPTCHA_NEED){
                    // Passes TRIGGER_TYPE_SEND_CODE to the dialog. On confirm, it calls
                    // validateAndChangePassword again with the ticket in the code slot.
                    getView().showVerifyDialog(phone,message, CaptchaDialog.TRIGGER_TYPE_SEND_CODE,new CaptchaDialog.CaptchaCallback() {
                        @Override
                        public void onConfirm(String ticket) {
                            validateAndChangePassword(oldPassword, newPassword, ticket, phone);

                            ParentTracker.trackAction(6);
                        }
                    });
                } else if(responseCode == ErrorCode.BIZ.OLDPASSWD_NOT_MATCH) {
                    getView().showOldPasswordError(message);
                }else {
                    getView().showToast(message);
                }
            }
        };
        accountApi.changePassword(oldPassword, newPassword, code, changePasswordCallback);
    }

    /**
     * Cancels and forgets both pending callbacks. A null field means nothing is pending, so a
     * repeated call does nothing more.
     */
    public void cancelRequests() {
        if (sendCodeCallback != null) {
            sendCodeCallback.cancel();
            sendCodeCallback = null;
        }

        if(changePasswordCallback != null){
            changePasswordCallback.cancel();
            changePasswordCallback = null;
        }
    }
}
