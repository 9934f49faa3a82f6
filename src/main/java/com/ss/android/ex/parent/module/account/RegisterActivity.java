/*
 * Shows the mobile-number and SMS-code screen and passes sends and submissions to
 * RegisterPresenter. The presenter calls back into the public methods here for loading, errors,
 * countdown text and the captcha dialog. The key_title extra picks the mode. A value of 1 means
 * phone login, which changes the title, the button text, the password-login link and the analytics
 * logged. Any other value, including the default of -1, means registration. The next-step button
 * is enabled only when the number, the code and the agreement choice are all acceptable.
 */
package com.ss.android.ex.parent.module.account;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.ViewUtils;
import com.ss.android.account.customview.dialog.CaptchaDialog;
import com.ss.android.account.utils.InputValidator;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.resources.ResourceUtils;
import com.ss.android.common.util.KeyboardUtils;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.presenter.BindPresenter;
import com.ss.android.ex.parent.base.utils.InputUtils;
import com.ss.android.ex.parent.base.utils.ToastUtils;
import com.ss.android.ex.parent.base.view.BaseActivity;
import com.ss.android.ex.parent.tracker.ParentTracker;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscribe;
import com.ss.android.ui.ColorUtils;
import com.ss.android.ui.DialogFactory;

@BindPresenter(presenter = RegisterPresenter.class)
public class RegisterActivity extends BaseActivity<RegisterPresenter> implements View.OnClickListener {
    Handler mHandler;
    TextInputLayout mInputLayoutMobileNum;
    EditText        mInputMobileNum;
    EditText        mInputAuthCode;
    ImageView mMobileNumClearView;
    ImageView       mAuthCodeClearView;//清除验证码
    TextInputLayout mInputLayoutAuthCode;
    private TextView mTvSendAuthCode; // 发送验证码
    private TextView           mTvTitle;
    private Button             mBtnNextStep;
    private TextView           mTvSelectAgreement; // 协议选择文字
    View mAgreementLayout;
    private TextView mTvAgreement; // 协议
    private TextView mTvLoginWithPassword;
    private ProgressDialog mLoadingDialog; // loading对话框
    private CaptchaDialog mCaptchaDialog;// 验证码对话框
    /**
     * Caches the button's enabled state so updateNextButton calls setEnabled only on a change; it
     * starts false, so the first call with unacceptable input disables the button.
     */
    private boolean                                    mNextStepDisabled;// 下一步按钮当前是否已禁用
    private int mTitleFlag;
    /**
     * Starts true, so the agreement counts as accepted until the user toggles it off.
     */
    private boolean                                    mAgreementSelected = true;// 短信验证时，是否选择协议
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageBus.register(this);
        // Read before initViews checks it for phone-login mode; it is -1 when the extra is
        // missing, and only 1 selects phone-login mode.
        mTitleFlag = getIntent().getIntExtra("key_title", -1);
        setContentView(R.layout.account_activity_register);
        mHandler = new Handler();
    }

    @Override
    public void initViews() {
        super.initViews();
        mCaptchaDialog = new CaptchaDialog(this);
        mTvSelectAgreement = (TextView) findView(R.id.select_agreement); // 协议选择文字
        mAgreementLayout = findView(R.id.agreement_layout);
        mInputLayoutMobileNum = (TextInputLayout) findView(R.id.mobile_num_layout);
        mTvSendAuthCode = (TextView) findView(R.id.send_auth_code);
        mInputMobileNum = (EditText) findView(R.id.mobile_num);
        mInputAuthCode = (EditText) findView(R.id.auth_num);
        mBtnNextStep = (Button) findView(R.id.next_step);
        mMobileNumClearView = (ImageView) findView(R.id.mobile_num_clear);
        mInputLayoutAuthCode = (TextInputLayout) findView(R.id.auth_num_layout);
        mAuthCodeClearView = (ImageView) findView(R.id.auth_num_clear);
        mTvTitle = (TextView) findView(R.id.get_reward);
        mTvLoginWithPassword = (TextView) findView(R.id.login_with_password);
        mTvAgreement = (TextView) findView(R.id.agreement);

        InputUtils.setupInput(mInputMobileNum);
        InputUtils.setupInput(mInputAuthCode);

        // Sets the button's initial state from the field text before any edit.
        updateNextButton(mInputMobileNum.getText(), mInputAuthCode.getText());

        mTvSendAuthCode.setOnClickListener(this);
        mBtnNextStep.setOnClickListener(this);
        mAuthCodeClearView.setOnClickListener(this);
        mMobileNumClearView.setOnClickListener(this);
        mAgreementLayout.setOnClickListener(this);
        mTvLoginWithPassword.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);

        addTextWatchers();

        // Phone-login mode reuses this layout, changing only the title, the button label and the
        // visibility of the password-login link.
        if (mTitleFlag == 1) {
            mTvTitle.setText(R.string.login_for_phone);
            mBtnNextStep.setText(R.string.login);
            mTvLoginWithPassword.setVisibility(View.VISIBLE);
        }

        // Span ranges are fixed character positions in the agreement string. Characters 0 to 7
        // carry AgreementHintSpan. Characters 8 to 12 and 15 to 19 are colored and carry
        // UserAgreementSpan and PrivacyPolicySpan. Rewording that string means moving these
        // numbers, and a string shorter than 19 characters makes setSpan throw.
        Spannable str = new SpannableString(mTvAgreement.getText());  //Spannable是可变的
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_orange1)), // 改颜色
                8, 12,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        str.setSpan(new UserAgreementSpan(this),
                8, 12,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_orange1)), // 改颜色
                15, 19,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        str.setSpan(new PrivacyPolicySpan(this),
                15, 19,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        str.setSpan(new AgreementHintSpan(this),
                0, 7,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        mTvAgreement.setText(str);
        // A transparent highlight hides the tap background, and LinkMovementMethod lets the text
        // view pass touches on to the clickable spans it holds.
        mTvAgreement.setHighlightColor(getResources().getColor(R.color.transparent));
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

    }

    boolean isPhoneLoginMode() {
        return (mTitleFlag == 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_auth_code) { //页面发送验证码的地方
            // The keyboard moves to the code field only when the presenter actually started a
            // send; the click is logged either way.
            if (getPresenter().sendAuthCode(mInputMobileNum.getText().toString().trim(), null)) {
                KeyboardUtils.showSoftInput(mInputAuthCode);
            }
            logSendAuthCodeClick();
        } else if (id == R.id.next_step) {
            getPresenter().submitRegister(mInputMobileNum.getText().toString().trim(),
                    mInputAuthCode.getText().toString().trim());
            logNextStepClick();
        } else if (id == R.id.auth_num_clear) {
            mInputAuthCode.setText("");
            ViewUtils.setViewVisibility(mAuthCodeClearView, View.GONE);
        } else if (id == R.id.mobile_num_clear) {
            mInputMobileNum.setText("");
            ViewUtils.setViewVisibility(mMobileNumClearView, View.GONE);
        } else if (id == R.id.agreement_layout) {
            // Flips the agreement choice, swaps the radio drawable to match, then re-runs
            // updateNextButton, since unchecking alone disables the button.
            mAgreementSelected = !mAgreementSelected;
            mTvSelectAgreement.setBackgroundResource(mAgreementSelected ? R.drawable.ex_ic_radio_selected
                    : R.drawable.ex_ic_radio_unselected);

            updateNextButton(mInputMobileNum.getText(), mInputAuthCode.getText());

        } else if (id == R.id.close) {
            // Only phone-login mode posts the cancel event, so LoginActivity closes as well; in
            // register mode only this screen closes.
            if (mTitleFlag == 1){
                // 取消登录事件
                MessageBus.post(new AccountEvents.CancelRegisterEvent());
            }
            onBackPressed();
        } else if (id == R.id.login_with_password) {
            // Returns to whichever screen opened this one. For the phone-login entry from
            // LoginActivity, that is the password login screen.
            onBackPressed();
        }
    }

    /**
     * Example: a valid number and code with the agreement unchecked takes the else branch. If
     * mNextStepDisabled is already true nothing is called; otherwise the flag is set and the
     * button disabled.
     */
    void updateNextButton(CharSequence mobileNum, CharSequence authCode) {
        if (InputValidator.isMobileNumInputValid(mobileNum)
                && InputValidator.isValidAuthCode(authCode) && mAgreementSelected) {
            if (mNextStepDisabled) {
                mNextStepDisabled = false;
                mBtnNextStep.setEnabled(true);
            }
        } else {
            if (!mNextStepDisabled) {
                mNextStepDisabled = true;
                mBtnNextStep.setEnabled(false);
            }
        }
    }

    protected void addTextWatchers() {
        mInputMobileNum.addTextChangedListener(new RegisterMobileNumWatcher(this));
        mInputAuthCode.addTextChangedListener(new RegisterAuthCodeWatcher(this));
    }

    @Override
    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogFactory.createProgressDialog(RegisterActivity.this);
            mLoadingDialog.setOnDismissListener(new RegisterProgressDismissListener(this));
        }

        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showMobileError() {
        mInputLayoutMobileNum.setError(ResourceUtils.getString(this,R.string.input_correct_phone_num));
        mInputMobileNum.setTextColor(ResourceUtils.getColor(this,R.color.orange1));
    }

    /**
     * Shows the error on the auth-code field; a null or empty message is ignored.
     */
    public void showPasswordError(String error) {
        if (!TextUtils.isEmpty(error)) {
            mInputLayoutAuthCode.setError(error);
            mInputAuthCode.setTextColor(ResourceUtils.getColor(this,R.color.orange1));
        }
    }

    public void showToast(String error) {
        ToastUtils.showToast((CharSequence) error);
    }

    /**
     * A value of 0 re-enables the send control with resend text in black. Any other value, such as
     * 59, disables it and shows the count_down string formatted with 59 in gray.
     */
    public void updateCountdown(int countdown) {
        if (countdown == 0) {
            if (!mTvSendAuthCode.isEnabled()) {
                mTvSendAuthCode.setEnabled(true);
            }
            mTvSendAuthCode.setText(getString(R.string.resend));
            mTvSendAuthCode.setTextColor(ColorUtils.getColor(this, R.color.text_black1, false));
        } else {
            if (mTvSendAuthCode.isEnabled()) {
                mTvSendAuthCode.setEnabled(false);
            }
            mTvSendAuthCode.setText(getString(R.string.count_down, countdown));
            mTvSendAuthCode.setTextColor(ColorUtils.getColor(this, R.color.text_gray1, false));
        }
    }

    public void showVerifyDialog(String captchaUrl, String hint, int increaseDuration, CaptchaDialog.CaptchaCallback captchaCallback) {
        mCaptchaDialog.showCaptcha(captchaUrl, hint, increaseDuration, captchaCallback);
    }

    public void dismissVerifyDialog() {
        mCaptchaDialog.dismissCaptcha();
    }

    @Subscribe
    public void onSetPasswordSuccess(AccountEvents.SetPasswordSuccessEvent event) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the captcha dialog so it does not outlive the activity before unregistering from
        // the bus.
        if (mCaptchaDialog != null) {
            mCaptchaDialog.dismissCaptcha();
        }
        MessageBus.unregister(this);
    }

    /**
     * Tracks 2 for phone-login mode and 1 for registration.
     */
    private void logSendAuthCodeClick() {
        if (isPhoneLoginMode()) {
            ParentTracker.logSendAuthCode(2);
        } else {
            ParentTracker.logSendAuthCode(1);
        }
    }

    /**
     * Phone mode logs the same log_button event as password login but with method mobile;
     * registration logs free_get_course.
     */
    private void logNextStepClick() {
        if (isPhoneLoginMode()) {
            AppLogger.onEvent("log_button", "os", "android", "method",
                    "mobile");
        } else {
            AppLogger.onEvent(
                    "free_get_course",
                    "os", "android");
        }
    }
}
