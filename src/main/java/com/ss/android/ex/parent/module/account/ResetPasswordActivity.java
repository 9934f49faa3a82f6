/*
 * Drives the password-reset screen, where the user enters a mobile number, an auth code and a new
 * password. The bound ResetPasswordPresenter owns the requests and calls back into the show and
 * update methods here for the loading dialog, field errors, the countdown label and the captcha
 * dialog. initViews binds the views, routes every click to onClick and attaches one watcher per
 * field. updateSubmitState enables the submit button only while all three fields pass
 * InputValidator checks.
 */
package com.ss.android.ex.parent.module.account;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.ViewUtils;
import com.ss.android.account.customview.dialog.CaptchaDialog;
import com.ss.android.account.util.InputValidator;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.util.KeyboardUtils;
import com.ss.android.ui.ColorUtils;
import com.ss.android.ui.DialogFactory;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.common.ParentTracker;
import com.ss.android.ex.parent.base.util.InputUtils;
import com.ss.android.ex.parent.base.util.ToastUtils;
import com.ss.android.ex.parent.base.presenter.BindPresenter;
import com.ss.android.ex.parent.base.view.BaseActivity;

@BindPresenter(presenter = ResetPasswordPresenter.class)
public class ResetPasswordActivity extends BaseActivity<ResetPasswordPresenter> implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_reset_password);
    }

    // Views.
    TextInputLayout mobileLayout;
    EditText mobileEdit;
    ImageView mobileClear;
    TextInputLayout passwordLayout;
    EditText passwordEdit;
    ImageView passwordClear;
    TextInputLayout authCodeLayout;
    EditText authCodeEdit;
    ImageView authCodeClear;
    private TextView sendAuthCodeView;
    private Button gotoAppButton;
    private ImageView closeView;

    private Dialog loadingDialog;
    private CaptchaDialog captchaDialog;

    @Override
    public void initViews() {
        super.initViews();

        // The captcha dialog is created here, so showCaptchaDialog and dismissCaptchaDialog must
        // not be called before initViews has run.
        captchaDialog = new CaptchaDialog(this);
        mobileLayout = (TextInputLayout) findView(R.id.mobile_layout);
        passwordLayout = (TextInputLayout) findView(R.id.password_layout);
        authCodeLayout = (TextInputLayout) findView(R.id.auth_code_layout);
        mobileEdit = (EditText) findView(R.id.mobile_edit);
        passwordEdit = (EditText) findView(R.id.password_edit);
        authCodeEdit = (EditText) findView(R.id.auth_code_edit);
        sendAuthCodeView = (TextView) findView(R.id.send_auth_code);
        gotoAppButton = (Button) findView(R.id.goto_app);
        closeView = (ImageView) findView(R.id.close);
        mobileClear = (ImageView) findView(R.id.mobile_clear);
        passwordClear = (ImageView) findView(R.id.password_clear);
        authCodeClear = (ImageView) findView(R.id.auth_code_clear);

        InputUtils.bindEditText(passwordEdit);
        InputUtils.bindEditText(mobileEdit);
        InputUtils.bindEditText(authCodeEdit);

        gotoAppButton.setOnClickListener(this);
        sendAuthCodeView.setOnClickListener(this);
        mobileClear.setOnClickListener(this);
        passwordClear.setOnClickListener(this);
        authCodeClear.setOnClickListener(this);
        closeView.setOnClickListener(this);

        addTextWatchers();
        // Sets the starting state from whatever text the fields already hold, so empty or invalid
        // fields leave the submit button disabled.
        updateSubmitState(mobileEdit.getText(), passwordEdit.getText(), authCodeEdit.getText());
    }

    /**
     * Each watcher receives this activity; the method is protected so a subclass can attach
     * different watchers.
     */
    protected void addTextWatchers() {
        passwordEdit.addTextChangedListener(new PasswordWatcher(this));
        mobileEdit.addTextChangedListener(new MobileWatcher(this));
        authCodeEdit.addTextChangedListener(new AuthCodeWatcher(this));
    }

    @Override
    public void onClick(View view) {
        // All six views registered in initViews share this listener, so the view id picks the
        // action.
        int id = view.getId();
        if (id == R.id.goto_app) {
            // Only the trimmed mobile number and password are passed; the presenter reads the auth
            // code back through getAuthCode. The click is logged whether or not validation passes.
            getPresenter().onSubmit(mobileEdit.getText().toString().trim(), passwordEdit.getText().toString().trim());
            trackSubmitClick();
        } else if (id == R.id.auth_code_clear) {
            // Clearing a field also hides its clear icon.
            authCodeEdit.setText("");
            ViewUtils.setVisibility(authCodeClear, View.GONE);
        } else if (id == R.id.mobile_clear) {
            mobileEdit.setText("");
            ViewUtils.setVisibility(mobileClear, View.GONE);
        } else if (id == R.id.password_clear) {
            passwordEdit.setText("");
            ViewUtils.setVisibility(passwordClear, View.GONE);
        } else if (id == R.id.send_auth_code) {
            // The presenter's sendAuthCode returns true on every call, so the keyboard is hidden
            // on each tap. The tracker event below is logged either way.
            if (getPresenter().sendAuthCode(true)) {
                KeyboardUtils.hideKeyboard(mobileEdit);
            }
            ParentTracker.trackEvent(3);
        } else if (id == R.id.close) {
            onBackPressed();
        }
    }

    /**
     * The checks short-circuit in order, so a bad mobile number skips the password and auth-code
     * checks.
     */
    void updateSubmitState(CharSequence mobile, CharSequence password, CharSequence authCode) {
        boolean enabled = InputValidator.isMobileValid(mobile)
                && InputValidator.isPasswordValid(password)
                && InputValidator.isValid(authCode);
        gotoAppButton.setEnabled(enabled);
    }

    @Override
    public void showLoading() {
        // The dialog is built once and reused, so the dismiss listener is attached only a single
        // time.
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createLoadingDialog(this);
            loadingDialog.setOnDismissListener(new ResetDismissListener(this));
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing when the dialog was never created or is not showing, which lets the
        // presenter's onDestroy call it unconditionally.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showMobileError(String error) {
        // A null or empty message leaves the field as it is; this method never clears an error
        // that is already shown.
        if (!TextUtils.isEmpty(error)) {
            mobileEdit.setTextColor(ColorUtils.getColor(this, R.color.orange1, false));
            mobileLayout.setError(error);
        }
    }

    public void showPasswordError(String error) {
        if (!TextUtils.isEmpty(error)) {
            // Same rule as the mobile field: the text turns orange and the layout shows the
            // message only when it is non-empty.
            passwordEdit.setTextColor(ColorUtils.getColor(this, R.color.orange1, false));
            passwordLayout.setError(error);
        }
    }

    public void showToast(String message) {
        ToastUtils.show(message);
    }

    /**
     * Only the string resource is shown; the type argument has no effect here.
     */
    public void showToastRes(int type, int resId) {
        ToastUtils.show(resId);
    }

    /**
     * Zero re-enables the button and restores the plain label; any other value disables it and
     * formats the label, so 42 yields reget_auth_code_fmt filled with 42. The isEnabled checks
     * skip redundant setEnabled calls.
     */
    public void updateCountdown(int seconds) {
        if (seconds == 0) {
            if (!sendAuthCodeView.isEnabled()) {
                sendAuthCodeView.setEnabled(true);
            }
            sendAuthCodeView.setText(getString(R.string.get_auth_code));
        } else {
            if (sendAuthCodeView.isEnabled()) {
                sendAuthCodeView.setEnabled(false);
            }
            sendAuthCodeView.setText(getString(R.string.reget_auth_code_fmt, seconds));
        }
    }

    public void showCaptchaDialog(String mobile, String sid, int maxWidth, CaptchaDialog.CaptchaCallback callback) {
        captchaDialog.show(mobile, sid, maxWidth, callback);
    }

    public void dismissCaptchaDialog() {
        captchaDialog.dismissCaptcha();
    }

    void setAuthCode(String code) {
        // The null check covers a call that arrives before initViews has bound the field.
        if (authCodeEdit != null) {
            authCodeEdit.setText(code);
        }
    }

    void setMobile(String mobile) {
        if (mobileEdit != null) {
            mobileEdit.setText(mobile);
        }
    }

    String getMobile() {
        // Returns the raw, untrimmed text, or an empty string if the field is not bound yet.
        return mobileEdit != null ? mobileEdit.getText().toString() : "";
    }

    String getAuthCode() {
        return authCodeEdit != null ? authCodeEdit.getText().toString() : "";
    }

    private void trackSubmitClick() {
        AppLogger.onEvent("forget_code_submit", "os", "android");
    }
}
