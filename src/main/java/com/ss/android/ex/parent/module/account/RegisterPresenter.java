/*
 * Validates registration input, requests SMS codes and submits number plus code through AuthApi,
 * then drives RegisterActivity with the result. sendAuthCode and submitRegister are the two entry
 * points. Each stores its ApiCallback so cancelRequests can cancel both, and the callbacks report
 * to onRegisterSuccess or onRegisterError. A CountdownTimer bound to the view is created in
 * onCreate and cancelled in onDestroy. On success the session is updated, bus events are posted
 * and the app moves to the profile-completion screen or the host screen.
 */
package com.ss.android.ex.parent.module.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.ss.android.account.AccountManager;
import com.ss.android.account.AccountSession;
import com.ss.android.account.customview.dialog.CaptchaDialog;
import com.ss.android.account.model.response.AuthResponse;
import com.ss.android.account.network.api.data.RegisterErrorInfo;
import com.ss.android.account.utils.CountdownTimer;
import com.ss.android.account.utils.InputValidator;
import com.ss.android.account.v2.api.ApiCallback;
import com.ss.android.account.v2.api.AuthApi;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.presenter.BasePresenter;
import com.ss.android.ex.parent.model.MineModel;
import com.ss.android.ex.parent.module.main.HostActivity;
import com.ss.android.messagebus.MessageBus;

public class RegisterPresenter extends BasePresenter<RegisterActivity> {
    CountdownTimer countdownTimer;
    protected AuthApi authApi;
    private ApiCallback<Void> sendCodeCallback;
    private ApiCallback<AuthResponse> registerCallback;
    boolean registerFlag = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // The timer and AuthApi are created once per presenter; onDestroy cancels the timer
        // without a null check, so it relies on onCreate having run.
        countdownTimer = new CountdownTimer(getView(),
                new CountdownTickListener(this));
        authApi = new AuthApi(getView());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        countdownTimer.cancel();
    }

    @Override
    public void onInit(Bundle bundle) {

    }

    /**
     * Returns true only when the number passed validation and the request was sent;
     * RegisterActivity uses this to decide whether to move the keyboard. registerFlag picks 24 or
     * 25 as the code-type argument, and with its initial value of true, 24 is sent.
     */
    public boolean sendAuthCode(String mobileNum, String captchaCode) {
        boolean result = false;
        if (!InputValidator.isValidMobileNum(mobileNum)) {
            getView().showMobileError();
        } else {
            getView().showLoading();
            sendCodeCallback = new SendCodeCallback(this, mobileNum);
            authApi.sendCode(mobileNum, captchaCode,
                    registerFlag ? 24 : 25, sendCodeCallback);
            result = true;
        }
        return result;
    }


    public void submitRegister(String mobileNum, String authCode) {
        validateAndRegister(mobileNum, authCode, null);
    }

    /**
     * Checks stop at the first failure, in order: empty number, invalid number, empty code,
     * invalid code. Both code failures show the same enter_verification_code message on the code
     * field.
     */
    private void validateAndRegister(final String mobileNum, String authCode, String captchaCode) {
        if (TextUtils.isEmpty(mobileNum)) {
            getView().showMobileError();
            return;
        }
        if (!InputValidator.isValidMobileNum(mobileNum)) {
            getView().showMobileError();
            return;
        }

        if (TextUtils.isEmpty(authCode)) {
            getView().showPasswordError(getView().getString(R.string.enter_verification_code));
            return;
        }
        if (!InputValidator.isValidAuthCode(authCode)) {
            getView().showPasswordError(getView().getString(R.string.enter_verification_code));
            return;
        }
        doRegister(mobileNum, authCode, captchaCode);
    }


    public void cancelRequests() {
        if (registerCallback != null) {
            registerCallback.cancel();
            registerCallback = null;
        }
        if (sendCodeCallback != null) {
            sendCodeCallback.cancel();
            sendCodeCallback = null;
        }
    }

    protected void onRegisterSuccess(final String mobileNum, AuthResponse info) {
        // The session is updated before any event is posted or screen started. In phone-login
        // mode, LoginForPhoneEvent makes LoginActivity close and the number is not saved; in
        // register mode the number is saved as the last mobile number.
        AccountSession.getInstance().handleAuthMessage(Message.obtain(getHandler(), 1001, info));
        AccountSession.getInstance().setState(1);
        if (getView().isPhoneLoginMode()) {
            MessageBus.post(new AccountEvents.LoginForPhoneEvent());
        }else{
            AccountManager.getInstance().setLastMobileNum(mobileNum);
        }
        // New users go to CompleteInfoActivity and are marked NEW_USER. Others go to HostActivity
        // and are marked OLD_USER only outside phone-login mode, so a returning phone login leaves
        // the user type as it was.
        if (info.newUser) {
            getView().startActivity(new Intent(getView(), CompleteInfoActivity.class));
            MineModel.getInstance().setNewUserType(MineModel.UserType.NEW_USER.ordinal());
        } else {
            getView().startActivity(new Intent(getView(), HostActivity.class));
            if(!getView().isPhoneLoginMode()){
                MineModel.getInstance().setNewUserType(MineModel.UserType.OLD_USER.ordinal());
            }

        }
        // LoginSuccessEvent is posted in both modes, which closes NewUserActivity through its
        // subscriber, before this screen finishes and account info loads.
        MessageBus.post(new AccountEvents.LoginSuccessEvent());
        getView().finish();
        MineModel.getInstance().loadAccountInfo();
    }

    protected void onRegisterError(final String mobileNum, int errCode, String errTip, Object info) {
        // These two codes are checked before the captcha test, so they always put errTip under the
        // code field and close any captcha dialog, even when the info would count as a captcha
        // error.
        if (errCode == 1202
                || errCode == 1045) {
            getView().showPasswordError(errTip);
            getView().dismissVerifyDialog();
            return;
        }
        if (CaptchaDialog.isCaptchaError(errCode, info)) {
            // The captcha URL and increaseDuration come from info read as RegisterErrorInfo; the
            // RegisterCaptchaCallback is given the mobile number along with this presenter.
            RegisterErrorInfo errInfo = (RegisterErrorInfo) info;
            // 打开验证码对话框
            getView().showVerifyDialog(errInfo.captchaUrl, errTip, errInfo.increaseDuration,
                    new RegisterCaptchaCallback(this, mobileNum));
        } else {
            getView().showToast(errTip);
            getView().dismissVerifyDialog();
        }

    }


    protected void doRegister(final String mobileNum, final String authCode,
            String captchaCode) {
        // Loading is shown before the request, and the callback is stored for cancelRequests; the
        // submission goes through AuthApi.loginWithAuthCode.
        getView().showLoading();
        registerCallback = new RegisterCallback(this, mobileNum);
        authApi.loginWithAuthCode(mobileNum, authCode, captchaCode, registerCallback);
    }


    /**
     * Example: isRegister true with isSuc true logs done_new, isRegister false with isSuc true
     * logs done_old, and any failure logs fail whatever isRegister is.
     */
    public static void logRegisterResult(boolean isRegister, boolean isSuc) {
        AppLogger.onEvent(
                "free_get_result",
                "get_result", isRegister ? (isSuc ? "done_new" : "fail") : (isSuc ? "done_old" : "fail"),
                "os", "android");
    }
}
