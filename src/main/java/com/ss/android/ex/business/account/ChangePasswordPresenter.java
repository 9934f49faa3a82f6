/*
 * Presenter for a change-password screen: it validates the phone number, asks PassportFlow for an
 * SMS code, then submits the code and new password through accountService and sends each outcome
 * back to the view. deviceId and codeSent together decide the scenario value given to PassportFlow
 * and to the captcha dialog. The last code, password and captcha ticket are kept in fields so the
 * guard and captcha paths can resubmit without the view. One callback object is built lazily and
 * reused for every attempt. onCreate must run first, since it sets accountService and deviceId.
 */
package com.ss.android.ex.business.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.account.a.a.c;
import com.bytedance.sdk.account.a.c_2;
import com.bytedance.sdk.account.e.a.h;
import com.ss.android.ex.base.analytics.Analytics;
import com.ss.android.ex.base.analytics.AnalyticsKeys;
import com.ss.android.ex.base.mvp.presenter.BasePresenter;
import com.ss.android.ex.base.utils.ToastUtils;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.passport.PassportFlow;
import com.ss.android.ex.passport.util.PassportErrorMessages;
import com.ss.android.ex.passport.util.PassportValidator;
import com.ss.android.ex.passport.verify.PassportDialogs;
import com.ss.android.ex.passport.verify.PassportGuard;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordActivity> {

    /**
     * Stays null until a captcha is confirmed; after that the same ticket goes with every later
     * submission, including fresh ones from submitPasswordChange.
     */
    private String verifyToken;
    private com.bytedance.sdk.account.a.e accountService;
    /**
     * Built on the first submission and reused by all later ones and by the retries it starts
     * itself; cancelPasswordChange clears it so the next submission builds a new one.
     */
    private com.bytedance.sdk.account.e.b.a.b changePasswordCallback;
    /**
     * Copies of the last validated code and password, read by the guard and captcha retries, which
     * have no access to the submitPasswordChange arguments.
     */
    private String changeCode;
    private String changePassword;

    private String deviceId;
    /**
     * Set true after the first successful SMS request and never reset here, so every later
     * scenario lookup sees it.
     */
    private boolean codeSent = false;
    private com.bytedance.sdk.account.e.b.a.f sendCodeRequest;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        deviceId = c_2.a.p();
        // Must be set before submitPasswordChange runs, since every submission and retry goes
        // through accountService.
        accountService = com.bytedance.sdk.account.c.d.a(getView());
    }

    public boolean sendPhoneCode(String mobile) {
        return requestPhoneCode(mobile, null);
    }

    /**
     * Returns false with an inline mobile error when the number is empty or fails validation; true
     * only means the request was started, not that a code was sent.
     */
    boolean requestPhoneCode(String mobile, String ticket) {
        if (TextUtils.isEmpty(mobile)) {
            getView().showMobileError(getView().getString(R.string.input_correct_phone_num));
            return false;
        }

        if (!PassportValidator.isValidMobile(mobile)) {
            getView().showMobileError(getView().getString(R.string.input_correct_phone_num));
            return false;
        }

        // Each callback branch below hides this loading state again: success, failure and cancel.
        getView().showLoading();

        sendCodeRequest = PassportFlow.requestSmsCode(getView(), "", new PassportFlow.PassportFlowCallback() {
            @Override
            public void onSuccess() {
                // Set before the countdown starts, so later getScenario calls report that a code
                // was already sent.
                codeSent = true;
                getView().startCountdown();
                getView().hideLoading();
                getView().updateButtonState();
                Analytics.smsCodeEvent().setPage(AnalyticsKeys.PAGE_CHANGE_PASSWORD).setResult(AnalyticsKeys.RESULT_SUCCESS).send();
            }

            @Override
            public void onFailure(c<h> response) {
                getView().hideLoading();
                getView().updateButtonState();
                // The response text wins; when it is empty the message comes from
                // PassportErrorMessages for response.b.
                String reason = response.c;
                if (TextUtils.isEmpty(reason)) {
                    reason = PassportErrorMessages.getMessage(response.b);
                }
                getView().showError(reason);
                Analytics.smsCodeEvent().setPage(AnalyticsKeys.PAGE_CHANGE_PASSWORD).setResult(AnalyticsKeys.RESULT_FAIL).send();
            }

            @Override
            public int getScenario() {
                return PassportFlow.scenarioOf(codeSent, deviceId);
            }

            @Override
            public void onCancel() {
                getView().hideLoading();
            }
        }, false);


        return true;
    }

    public void submitPasswordChange(final String code, final String password, String mobile) {

        // Checks run in the order code, password, mobile; the first failure shows its field error
        // and stops. The mobile number is only validated, never passed to the service.
        if (!PassportValidator.isValidAuthCode(code)) {
            getView().showAuthCodeError(getView().getString(R.string.account_auth_code_error));
            return;
        }

        if (!PassportValidator.isValidPassword(password)) {
            getView().showPasswordError(getView().getString(R.string.account_password_error));
            return;
        }

        if (!PassportValidator.isValidMobile(mobile)) {
            getView().showMobileError(getView().getString(R.string.input_correct_phone_num));
            return;
        }

        getView().showLoading();
        // Saved before the request so the retry paths below resend exactly these values.
        changeCode = code;
        changePassword = password;

        if (changePasswordCallback == null) {
            changePasswordCallback = new com.bytedance.sdk.account.e.b.a.b() {
                // The e override logs success, hides loading, closes the screen and then shows the
                // success toast.
                @Override
                public void e(c<com.bytedance.sdk.account.e.a.b> response) {
                    Analytics.changePasswordEvent().setResult(AnalyticsKeys.RESULT_SUCCESS).setPage(AnalyticsKeys.PAGE_CHANGE_PASSWORD).send();
                    getView().hideLoading();
                    getView().updateButtonState();
                    getView().finish();
                    ToastUtils.show(R.string.change_password_success);
                }

                // This failure override hides loading and logs the failure event before routing
                // the message by errorCode.
                @Override
                public void a(c<com.bytedance.sdk.account.e.a.b> response, int errorCode) {
                    getView().hideLoading();
                    Analytics.changePasswordEvent().setResult(AnalyticsKeys.RESULT_FAIL).setPage(AnalyticsKeys.PAGE_CHANGE_PASSWORD).send();
                    getView().updateButtonState();
                    // 1012 is shown on the password field, 1202 and 1045 on the auth code field
                    if (errorCode == 1012) {
                        getView().showPasswordError(response.c);
                    } else if (errorCode == 1202 || errorCode == 1045) {
                        getView().showAuthCodeError(response.c);
                    } else {
                        // Same fallback as the SMS failure path: response text first, else the
                        // message for response.b.
                        String reason = response.c;
                        if (TextUtils.isEmpty(reason)) {
                            reason = PassportErrorMessages.getMessage(response.b);
                        }
                        getView().showError(reason);
                    }
                }

                // The f override hides loading and asks PassportGuard to verify with response.b;
                // when verified, loading is shown again and the saved code and password are
                // resubmitted with a null ticket. An unverified result or a cancel leaves the
                // screen idle, since loading is already off.
                @Override
                public void f(c<com.bytedance.sdk.account.e.a.b> response) {
                    super.f(response);
                    getView().hideLoading();
                    PassportGuard.getInstance().verify((Activity) getView(), response.b, new PassportGuard.PassportGuardCallback() {
                        @Override
                        public void onResult(boolean verified, String message) {
                            if (verified) {
                                getView().showLoading();
                                accountService.a(changeCode, changePassword, null,
                                        changePasswordCallback);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

                // Forwards to e through an unchecked cast, so this response gets the same success
                // handling.
                @Override
                public void g(com.bytedance.sdk.account.a.a.b response) {
                    e((c<com.bytedance.sdk.account.e.a.b>) response);
                }

                // Shows a captcha dialog with the ticket, response.c and the current scenario;
                // loading stays visible while it is open, and cancelling hides it.
                @Override
                public void a(c<com.bytedance.sdk.account.e.a.b> response, String ticket) {
                    PassportDialogs.showCaptcha((Activity) getView(), ticket, response.c,
                            PassportFlow.scenarioOf(codeSent, deviceId),
                            new PassportDialogs.PassportTicketCallback() {
                                @Override
                                public void onConfirm(String ticket) {
                                    // Stored in the field, so this ticket also accompanies every
                                    // later submission.
                                    verifyToken = ticket;
                                    accountService.a(changeCode, changePassword,
                                            verifyToken, changePasswordCallback);
                                }

                                @Override
                                public void onCancel() {
                                    getView().hideLoading();
                                }
                            });
                }
            };
        }
        // On a first submission verifyToken is null unless an earlier captcha confirmation set it.
        accountService.a(code, password, verifyToken, changePasswordCallback);
    }

    /**
     * Calls b() on the current callback and drops it; does nothing when no submission has built
     * one.
     */
    public void cancelPasswordChange() {
        if (changePasswordCallback != null) {
            changePasswordCallback.b();
            changePasswordCallback = null;
        }
    }
}
