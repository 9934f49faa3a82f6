/*
 * Drives a change of the account's mobile number through a set order of steps. First,
 * requestOldNumberCode must succeed, which stores verifyToken and shows the new-number input.
 * Next, submitPhone sends a code to the new number along with that token. Last, changeMobile
 * submits the new number and code with verifyToken and any captcha ticket. Requests go through
 * PassportFlow and through accountService, which onCreate builds, and each outcome reaches the
 * view as hidden loading plus a toast or the next screen.
 */
package com.ss.android.ex.business.account;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.account.a.c_2;
import com.bytedance.sdk.account.e.a.h;
import com.ss.android.ex.base.analytics.Analytics;
import com.ss.android.ex.base.analytics.AnalyticsKeys;
import com.ss.android.ex.base.mvp.presenter.BasePresenter;
import com.ss.android.ex.base.utils.ToastUtils;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.passport.PassportFlow;
import com.ss.android.ex.passport.dialog.PassportDialogs;
import com.ss.android.ex.passport.dialog.PassportGuard;
import com.ss.android.ex.passport.util.PassportErrorMessages;
import com.ss.android.ex.passport.util.PassportValidator;

public class ChangeMobileNumPresenter extends BasePresenter<ChangeMobileNumActivity> {
    private com.bytedance.sdk.account.a.e accountService;
    private com.bytedance.sdk.account.e.b.a.g oldNumberListener;
    private com.bytedance.sdk.account.e.b.a.a changeListener;
    /**
     * Null until the one-argument success callback in requestOldNumberCode stores it; the
     * new-number send and every changeMobile request carry it.
     */
    private String verifyToken;
    /**
     * Null until a captcha is entered in the change flow; once set, it is sent with every later
     * changeMobile request.
     */
    private String verifyTicket;
    /**
     * Read once in onCreate and used only for the captcha code type; getVerifyType reads c_2.a.s()
     * again instead.
     */
    private String authToken;
    private com.bytedance.sdk.account.e.b.a.f pendingRequest;
    /**
     * Copies of changeMobile's arguments, kept so that the reused changeListener resends with the
     * latest values.
     */
    private String changeCode;
    private String changeMobileNum;
    /**
     * Set to true after the first successful send to a new number and never reset in this class,
     * so later PassportFlow.getCodeType calls receive true.
     */
    private boolean newNumberBound = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields must be set before any request method runs, since requestOldNumberCode and
        // changeMobile call accountService directly.
        authToken = c_2.a.s();
        accountService = com.bytedance.sdk.account.c.d.a(getView());
    }

    /**
     * 验证手机号
     *
     * @param isOld     true表示验证旧手机号，false表示验证新手机号
     */
    public boolean submitPhone(final String mobileNum, final boolean isOld) {
        // Empty and invalid numbers get the same toast and return false with no request sent.
        if (TextUtils.isEmpty(mobileNum)) {
            getView().showToast(getView().getString(R.string.input_correct_phone_num));
            return false;
        }
        if (!PassportValidator.isValidMobile(mobileNum)) {
            getView().showToast(getView().getString(R.string.input_correct_phone_num));
            return false;
        }
        getView().showLoading();
        // For the old number an empty string goes in place of verifyToken. For a new number the
        // stored verifyToken is sent, and it is null unless requestOldNumberCode has succeeded.
        pendingRequest = PassportFlow.sendCode(getView(), mobileNum, isOld ? "" : verifyToken,
                new PassportFlow.SendCodeCallback() {
                    @Override
                    public void onSuccess() {
                        if (!isOld) {
                            newNumberBound = true;
                            Analytics.sendCodeEvent().page(AnalyticsKeys.PAGE_CHANGE_MOBILE)
                                    .result(AnalyticsKeys.RESULT_SUCCESS).send();
                        }

                        getView().startCountDown();
                        getView().hideLoading();
                        getView().onCodeSent();
                    }

                    @Override
                    public void onError(com.bytedance.sdk.account.a.a.c<h> response) {
                        getView().hideLoading();
                        // The error text is the response's c field; when that is empty,
                        // PassportErrorMessages supplies a message for its b field.
                        String apiErrorMsg = response.c;
                        if (TextUtils.isEmpty(apiErrorMsg)) {
                            apiErrorMsg = PassportErrorMessages.getMessage(response.b);
                        }
                        getView().showToast(apiErrorMsg);
                        if (!isOld) {
                            Analytics.sendCodeEvent().page(AnalyticsKeys.PAGE_CHANGE_MOBILE)
                                    .result(AnalyticsKeys.RESULT_FAIL).send();
                        }
                    }

                    @Override
                    public int getCodeType() {
                        return getVerifyType(isOld);
                    }

                    @Override
                    public void onCancel() {
                        getView().hideLoading();
                    }
                }, false);
        // true means the request was started, not that the code arrived; the outcome comes through
        // the callback.
        return true;
    }

    /**
     * The old number always gets 28. Example for a new number: the first send calls
     * getCodeType(false, token), and after it succeeds a resend calls getCodeType(true, token).
     */
    private int getVerifyType(boolean isOld) {
        if (isOld) {
            return 28;
        } else {
            String token = c_2.a.s();
            return PassportFlow.getCodeType(newNumberBound, token);
        }
    }

    /**
     * Uses the same type 28 as getVerifyType(true). Each call replaces oldNumberListener, whose
     * callbacks either show the error message or store verifyToken and move the view to the
     * new-number input.
     */
    public void requestOldNumberCode(final String oldNum) {
        getView().showLoading();
        oldNumberListener = new com.bytedance.sdk.account.e.b.a.g() {
            @Override
            public void a(com.bytedance.sdk.account.a.a.e response, int totalCount) {
                getView().hideLoading();
                String apiErrorMsg = response.c;
                if (TextUtils.isEmpty(apiErrorMsg)) {
                    apiErrorMsg = PassportErrorMessages.getMessage(response.b);
                }
                getView().showToast(apiErrorMsg);
            }

            public void a(com.bytedance.sdk.account.a.a.e response) {
                verifyToken = response.a();
                ToastUtils.show(R.string.ex_verify_succeed);
                getView().hideLoading();
                getView().showNewMobileInput();
            }

            @Override
            public void g(com.bytedance.sdk.account.a.a.b error) {
                a((com.bytedance.sdk.account.a.a.e) error);
            }
        };
        accountService.a(oldNum, 28, true, oldNumberListener);
    }

    /**
     * The code is checked before the number, so a bad code is reported even when the number is
     * also invalid; either failure returns before loading is shown.
     */
    public void changeMobile(final String code, final String mobileNum) {
        if (!PassportValidator.isValidAuthCode(code)) {
            getView().showToast(getView().getString(R.string.account_auth_code_error));
            return;
        }

        if (!PassportValidator.isValidMobile(mobileNum)) {
            getView().showToast(getView().getString(R.string.input_correct_phone_num));
            return;
        }

        getView().showLoading();

        // Built once and reused until releaseListener clears it. Its retries use the mobileNum and
        // code from the latest call.
        if (changeListener == null) {
            changeListener = new com.bytedance.sdk.account.e.b.a.a() {
                @Override
                public void e(com.bytedance.sdk.account.a.a.c<com.bytedance.sdk.account.e.a.a> response) {
                    Analytics.changeMobileEvent().result(AnalyticsKeys.RESULT_SUCCESS)
                            .page(AnalyticsKeys.PAGE_CHANGE_MOBILE).send();
                    getView().hideLoading();
                    getView().finish();
                    ToastUtils.show(R.string.ex_change_succeed);
                }

                @Override
                public void f(com.bytedance.sdk.account.a.a.c<com.bytedance.sdk.account.e.a.a> response) {
                    // PassportGuard runs a check on the response's b field; if it reports success,
                    // the request is resent with a null ticket and the stored number, code and
                    // verifyToken.
                    super.f(response);
                    getView().hideLoading();
                    PassportGuard.getInstance().verify(getView(), response.b, new PassportGuard.Callback() {

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onResult(boolean success, String message) {
                            if (success) {
                                getView().showLoading();
                                accountService.a(changeMobileNum, changeCode, null, verifyToken, changeListener);
                            }
                        }
                    });
                }

                @Override
                public void g(com.bytedance.sdk.account.a.a.b error) {
                    e((com.bytedance.sdk.account.a.a.c<com.bytedance.sdk.account.e.a.a>) error);
                }

                @Override
                public void a(com.bytedance.sdk.account.a.a.c<com.bytedance.sdk.account.e.a.a> response, String captcha) {
                    // The captcha dialog gets the response's c text and a code type built from
                    // newNumberBound and the authToken cached in onCreate. An entered ticket is
                    // stored and the request resent; cancelling only hides loading.
                    PassportDialogs
                            .showCaptcha(getView(), captcha, response.c,
                                    PassportFlow.getCodeType(newNumberBound, authToken),
                                    new PassportDialogs.CaptchaCallback() {
                                        @Override
                                        public void onCaptchaEntered(String ticket) {
                                            verifyTicket = ticket;
                                            accountService
                                                    .a(changeMobileNum, changeCode, verifyTicket, verifyToken,
                                                            changeListener);
                                        }

                                        @Override
                                        public void onCancel() {
                                            getView().hideLoading();
                                        }
                                    });
                }

                @Override
                public void a(com.bytedance.sdk.account.a.a.c<com.bytedance.sdk.account.e.a.a> response, int totalCount) {
                    // Final failure: logs the fail event, hides loading and shows the same c-or-b
                    // message as the other error paths.
                    Analytics.changeMobileEvent().result(AnalyticsKeys.RESULT_FAIL)
                            .page(AnalyticsKeys.PAGE_CHANGE_MOBILE).send();
                    getView().hideLoading();
                    String apiErrorMsg = response.c;
                    if (TextUtils.isEmpty(apiErrorMsg)) {
                        apiErrorMsg = PassportErrorMessages.getMessage(response.b);
                    }
                    getView().showToast(apiErrorMsg);
                }
            };
        }
        // These must be assigned before the request below, since its callbacks may resend using
        // them.
        changeCode = code;
        changeMobileNum = mobileNum;
        accountService.a(mobileNum, code, verifyTicket, verifyToken, changeListener);
    }

    /**
     * Calls b() on the current change listener and drops it, so the next changeMobile builds a
     * fresh one; with no listener it does nothing.
     */
    public void releaseListener() {
        if (changeListener != null) {
            changeListener.b();
            changeListener = null;
        }
    }
}
