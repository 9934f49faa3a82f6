/*
 * Validates login input, sends a password login through AuthApi and turns the result into changes
 * on LoginActivity. login starts doLogin with no captcha code. A LoginResultCallback built for
 * each request reports to onLoginSuccess or onLoginError. A captcha error opens the captcha dialog
 * with a LoginCaptchaCallback. The latest callback is kept so cancelRequest can cancel it.
 */
package com.ss.android.ex.parent.module.account;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.ss.android.account.AccountManager;
import com.ss.android.account.AccountSession;
import com.ss.android.account.customview.dialog.CaptchaDialog;
import com.ss.android.account.model.response.AuthResponse;
import com.ss.android.account.network.api.data.LoginErrorInfo;
import com.ss.android.account.utils.InputValidator;
import com.ss.android.account.v2.api.ApiCallback;
import com.ss.android.account.v2.api.AuthApi;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.presenter.BasePresenter;
import com.ss.android.ex.parent.base.utils.ToastUtils;
import com.ss.android.ex.parent.model.MineModel;
import com.ss.android.ex.parent.module.main.HostActivity;
import com.ss.android.messagebus.MessageBus;

public class LoginPresenter extends BasePresenter<LoginActivity> {

    protected AuthApi loginRequest;
    private ApiCallback<AuthResponse> loginCallback;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once from the view and used for every login request this presenter sends.
        loginRequest = new AuthApi(getView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getView().hideLoading();
    }

    public void login(String mobileNumOrEmail, String passWord) {
        doLogin(mobileNumOrEmail, passWord, null);
    }

    /**
     * Checks run in order and stop at the first failure: empty number, invalid number, then
     * invalid password. Only when all three pass is loading shown and the request sent.
     */
    void doLogin(final String mobileNumOrEmail, String password, String captchaCode) {
        if (TextUtils.isEmpty(mobileNumOrEmail)) {
            getView().showMobileError();
            return;
        }
        if (!InputValidator.isValidMobileNum(mobileNumOrEmail)) {
            getView().showMobileError();
            return;
        }

        if (!InputValidator.isValidPassword(password)) {
            getView().showPasswordError(getView().getString(R.string.password_format_error));
            return;
        }

        getView().showLoading();
        // Stored so cancelRequest can cancel it; a later request replaces the reference.
        loginCallback = new LoginResultCallback(this, mobileNumOrEmail);
        loginRequest.login(mobileNumOrEmail, password, captchaCode, loginCallback);
    }

    protected void onLoginSuccess(String mobileNumOrEmail, AuthResponse info) {
        ToastUtils.showToast((CharSequence) getView().getResources().getString(R.string.login_success));
        getView().dismissVerifyDialog();
        AccountManager.getInstance().setLastMobileNum(mobileNumOrEmail);
        // The session handles the auth data before the state is set and before LoginSuccessEvent
        // is posted, so subscribers such as NewUserActivity run after the session is updated.
        AccountSession.getInstance().handleAuthMessage(Message.obtain(getHandler(), 1001, info));

        AccountSession.getInstance().setState(1);
        MessageBus.post(new AccountEvents.LoginSuccessEvent());
        getView().startActivity(new Intent(getView(), HostActivity.class));
        // The host screen is started before this one finishes, and account info is loaded last.
        getView().finish();
        MineModel.getInstance().loadAccountInfo();
    }

    /**
     * A captcha error opens the captcha dialog only when info is a LoginErrorInfo; every other
     * error goes to the code switch. For example, 1009 shows errTip under the password field,
     * while an unlisted code shows a toast and closes any open captcha dialog.
     */
    protected void onLoginError(final String mobileNumOrEmail, int errCode, String errTip, Object info) {
        // 验证码失败
        if (CaptchaDialog.isCaptchaError(errCode, info) && info instanceof LoginErrorInfo) {
            final LoginErrorInfo errInfo = (LoginErrorInfo) info;
            // 打开验证码对话框
            getView().showVerifyDialog(errInfo.captchaUrl, errTip, errInfo.increaseDuration,
                    new LoginCaptchaCallback(this, mobileNumOrEmail, errInfo));
        } else {
            switch (errCode) {
                case 1033:
                    getView().showErrorDialog(errTip);
                    break;
                case 1008:
                    getView().showConfirmDialog();
                    break;
                case 1009:
                    getView().showPasswordError(errTip);
                    break;
                default:
                    getView().showToast(errTip);
                    getView().dismissVerifyDialog();
                    break;
            }
        }
    }

    public void cancelRequest() {
        if (loginCallback != null) {
            loginCallback.cancel();
            loginCallback = null;
        }
    }


}
