/*
 * Shows the mobile-number and password login screen and passes user actions to LoginPresenter. The
 * presenter validates input, calls the auth API and then calls back into the public show and hide
 * methods here for loading, field errors, dialogs, toasts and the captcha dialog. The activity
 * registers with MessageBus in onCreate and unregisters in onDestroy. While registered, a
 * reset-password success, a phone-login success or a cancelled phone login each close it through
 * onBackPressed. The login button's enabled state is derived from the two fields through
 * updateLoginButton.
 */
package com.ss.android.ex.parent.module.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.ViewUtils;
import com.ss.android.account.customview.dialog.CaptchaDialog;
import com.ss.android.account.utils.InputValidator;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.resources.ResourceUtils;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.presenter.BindPresenter;
import com.ss.android.ex.parent.base.utils.InputUtils;
import com.ss.android.ex.parent.base.utils.ToastUtils;
import com.ss.android.ex.parent.base.view.BaseActivity;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscribe;
import com.ss.android.ui.ColorUtils;
import com.ss.android.ui.DialogFactory;

@BindPresenter(presenter = LoginPresenter.class)
public class LoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener {
    TextInputLayout mInputLayoutMobileNum;
    TextInputLayout mInputLayoutPassword;
    EditText        mInputMobileNum;
    EditText        mInputPassword;
    View            mMobileNumClearView;
    View            mPasswordClearView;
    TextView mTvForgetPassword; //忘记密码
    private ImageView       mIvClose;
    private TextView        mTvLogin;

    private AlertDialog      mConfirmDialog;
    private AlertDialog      mErrorDialog;
    /**
     * Created lazily on the first showLoading and reused for every later request, so the dismiss
     * listener is attached only once.
     */
    private ProgressDialog   mLoadingDialog;
    /**
     * Created once in initViews and reused for every captcha prompt, so showVerifyDialog and
     * dismissVerifyDialog both require initViews to have run.
     */
    private CaptchaDialog    mCaptchaDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set so the @Subscribe handlers below can receive events;
        // the matching unregister is the last step of onDestroy.
        MessageBus.register(this);
        setContentView(R.layout.account_activity_login);
    }

    @Override
    public void initViews() {
        super.initViews();
        mCaptchaDialog = new CaptchaDialog(this);
        mInputLayoutMobileNum = (TextInputLayout) findView(R.id.mobile_num_layout);
        mInputLayoutPassword = (TextInputLayout) findView(R.id.password_layout);
        mInputMobileNum = (EditText) findView(R.id.mobile_num);
        mInputPassword = (EditText) findView(R.id.password);
        mTvForgetPassword = (TextView) findView(R.id.forget_password);
        mIvClose = (ImageView) findView(R.id.close);
        mTvLogin = (TextView) findView(R.id.login);
        mMobileNumClearView = findView(R.id.mobile_num_clear);
        mPasswordClearView = findView(R.id.password_clear);

        InputUtils.setupInput(mInputMobileNum);
        InputUtils.setupInput(mInputPassword);

        mTvForgetPassword.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mMobileNumClearView.setOnClickListener(this);
        mPasswordClearView.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        findView(R.id.login_for_phone).setOnClickListener(this);

        addTextWatchers();
        // Sets the button's initial enabled state from whatever the fields hold before any edit.
        updateLoginButton(mInputMobileNum.getText().toString(), mInputPassword.getText().toString());
    }

    protected void addTextWatchers() {
        mInputMobileNum.addTextChangedListener(new LoginMobileNumWatcher(this));
        mInputPassword.addTextChangedListener(new LoginPasswordWatcher(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.forget_password) {
            // The number is passed untrimmed, unlike the login branch, so the reset screen
            // receives exactly what is in the field.
            String mobileNum = mInputMobileNum.getText().toString();

            Bundle args = new Bundle();
            args.putString("extra_mobile_num",
                    mobileNum);
            Intent intent = new Intent(
                    LoginActivity.this,
                    ResetPasswordActivity.class);
            intent.putExtras(args);
            startActivity(intent);

            logForgetPasswordClick();
        } else if (id == R.id.login) {
            // Both values are trimmed before the presenter validates them, so leading or trailing
            // spaces never reach the login request.
            getPresenter().login(mInputMobileNum.getText().toString().trim(),
                    mInputPassword.getText().toString().trim());
            // Logged after the request is handed to the presenter, whatever the validation
            // outcome.
            logLoginClick();
        } else if (id == R.id.mobile_num_clear) {
            // Clearing the text and hiding the clear control together keeps the two in step.
            mInputMobileNum.setText("");
            ViewUtils.setViewVisibility(mMobileNumClearView, View.GONE);
        } else if (id == R.id.password_clear) {
            mInputPassword.setText("");
            ViewUtils.setViewVisibility(mPasswordClearView, View.GONE);
        } else if (id == R.id.close) {
            onBackPressed();
        } else if (v.getId() == R.id.login_for_phone) {
            // key_title 1 makes RegisterActivity run in phone-login mode; its outcome comes back
            // here through the LoginForPhoneEvent and CancelRegisterEvent handlers below.
            Intent intent = new Intent( LoginActivity.this, RegisterActivity.class);
            intent.putExtra("key_title", 1);
            startActivity(intent);
        }
    }

    /**
     * The button is enabled only when the number passes isMobileNumInputValid and the password
     * passes isValidPassword; if either fails it is disabled.
     */
    void updateLoginButton(CharSequence mobileNum, CharSequence password) {
        if(InputValidator.isMobileNumInputValid(mobileNum) && InputValidator.isValidPassword(password)) {
            mTvLogin.setEnabled(true);
        } else {
            mTvLogin.setEnabled(false);
        }
    }

    @Subscribe
    public void onRestPasswordSuccess(AccountEvents.ResetPasswordSuccessEvent event) {
        onBackPressed();
    }

    /**
     * RegisterPresenter posts this after a successful phone login, so this screen closes along
     * with the phone-login screen.
     */
    @Subscribe
    public void onLoginForPhone(AccountEvents.LoginForPhoneEvent event) {
        onBackPressed();
    }
    /**
     * Same method name, different event: RegisterActivity posts this when its close button is
     * pressed in phone-login mode, so this screen closes too instead of staying under it.
     */
    @Subscribe
    public void onLoginForPhone(AccountEvents.CancelRegisterEvent event) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any dialog still showing is dismissed so none outlives the activity window; each field
        // stays null until its dialog is first shown.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            mErrorDialog.dismiss();
        }
        if (mCaptchaDialog != null) {
            mCaptchaDialog.dismissCaptcha();
        }
        MessageBus.unregister(this);
    }

    @Override
    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogFactory.createProgressDialog(LoginActivity.this);
            mLoadingDialog.setOnDismissListener(new LoginLoadingDismissListener(this));
        }

        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Each call builds and shows a new dialog and keeps only the latest one in mConfirmDialog for
     * onDestroy to dismiss.
     */
    public void showConfirmDialog() {
        mConfirmDialog = DialogFactory.createAlertBuilder((Context) this)
                .setMessage(getString(R.string.phone_register))
                .setPositiveButton(getString(R.string.register), new ConfirmPositiveListener(this))
                .setNegativeButton(getString(R.string.cancel), new ConfirmNegativeListener(this))
                .show();
    }

    public void showErrorDialog(String error) {
        mErrorDialog = DialogFactory.createAlertBuilder((Context) this)
                .setMessage(error)
                .setPositiveButton(getString(R.string.register), new ErrorPositiveListener(this))
                .setNegativeButton(getString(R.string.cancel), new ErrorNegativeListener(this))
                .create();
        // create() is used instead of show() so the cancel listener is attached before the dialog
        // appears, covering back-key and outside-touch cancels as well as the two buttons.
        mErrorDialog.setOnCancelListener(new ErrorCancelListener(this));
        mErrorDialog.show();
    }

    public void showMobileError() {
        mInputLayoutMobileNum.setError(ResourceUtils.getString(this,R.string.mobile_phone_format_error));
        mInputMobileNum.setTextColor(ColorUtils.getColor(this, R.color.orange1, false));
    }

    /**
     * A null or empty message is ignored, leaving the field's error and text color unchanged.
     */
    public void showPasswordError(String error) {
        if (!TextUtils.isEmpty(error)) {
            mInputLayoutPassword.setError(error);
            mInputPassword.setTextColor(ColorUtils.getColor(this, R.color.orange1, false));
        }
    }

    public void showToast(String error) {
        ToastUtils.showToast((CharSequence) error);
    }

    public void showVerifyDialog(String captchaUrl, String hint, int increaseDuration, CaptchaDialog.CaptchaCallback captchaCallback) {
        mCaptchaDialog.showCaptcha(captchaUrl, hint, increaseDuration, captchaCallback);
    }

    public void dismissVerifyDialog() {
        mCaptchaDialog.dismissCaptcha();
    }


    private void logLoginClick() {
        AppLogger.onEvent("log_button", "os", "android", "method",
                "zhangmi")
        ;
    }

    private void logForgetPasswordClick() {
        AppLogger.onEvent("forget_code", "os", "android")
        ;
    }
}
