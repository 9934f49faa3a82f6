/*
 * Screen where a user changes their password by entering the old password, a new password and a
 * phone number, with a control that requests a verification code. It is the view half of a pair
 * with ChangePasswordPresenter: save and send-code clicks go to the presenter, which validates
 * input, calls the account API and calls back into the loading, error, countdown and captcha
 * methods here. Text watchers re-run updateSubmitState on every edit, so save is enabled only
 * while all three fields pass InputValidator, and they toggle each field's clear icon. Dismissing
 * the loading dialog cancels the presenter's pending requests.
 */
package com.ss.android.ex.parent.module.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.ViewUtils;
import com.ss.android.account.customview.dialog.CaptchaDialog;
import com.ss.android.account.utils.InputValidator;
import com.ss.android.common.util.KeyboardUtils;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.mvp.BindPresenter;
import com.ss.android.ex.parent.base.utils.InputUtils;
import com.ss.android.ex.parent.base.utils.ToastUtils;
import com.ss.android.ex.parent.base.view.BaseActivity2;
import com.ss.android.ex.parent.stats.ParentTracker;
import com.ss.android.ui.ColorUtils;
import com.ss.android.ui.DialogFactory;

@BindPresenter(presenter = ChangePasswordPresenter.class)
public class ChangePasswordActivity extends BaseActivity2<ChangePasswordPresenter>  implements View.OnClickListener {

    TextInputLayout phoneLayout;

    TextInputLayout oldPasswordLayout;

    TextInputLayout newPasswordLayout;

    EditText phoneEdit;

    EditText oldPasswordEdit;

    EditText newPasswordEdit;

    private TextView sendAuthCodeView;
    private Button saveButton;

    /**
     * Created on the first showLoading and reused after that.
     */
    private Dialog loadingDialog;


    ImageView phoneClear;

    ImageView oldPasswordClear;

    ImageView newPasswordClear;
    /**
     * Created in initViews, so showVerifyDialog and dismissVerifyDialog must not run before
     * initViews.
     */
    private CaptchaDialog verifyDialogHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_change_password);
    }

    @Override
    public void initViews() {
        super.initViews();
        verifyDialogHelper = new CaptchaDialog(this);

        phoneLayout = (TextInputLayout) findView(R.id.input_phone);
        newPasswordLayout = (TextInputLayout) findView(R.id.input_new_password);
        oldPasswordLayout = (TextInputLayout) findView(R.id.input_old_password);

        oldPasswordEdit = (EditText) findView(R.id.old_password_edit);
        newPasswordEdit = (EditText) findView(R.id.new_password_edit);
        phoneEdit = (EditText) findView(R.id.phone_edit);

        sendAuthCodeView = (TextView) findView(R.id.send_auth_code);
        saveButton = (Button) findView(R.id.save);

        oldPasswordClear = (ImageView) findView(R.id.old_password_clear);
        newPasswordClear = (ImageView) findView(R.id.password_clear);
        phoneClear = (ImageView) findView(R.id.phone_clear);

        InputUtils.enableInputFilter(newPasswordEdit);
        InputUtils.enableInputFilter(oldPasswordEdit);
        InputUtils.enableInputFilter(phoneEdit);

        saveButton.setOnClickListener(this);
        sendAuthCodeView.setOnClickListener(this);
        oldPasswordClear.setOnClickListener(this);
        newPasswordClear.setOnClickListener(this);
        phoneClear.setOnClickListener(this);

        bindTextWatchers();

        // Watchers fire only on later changes, so the save button's starting state is computed
        // once here from whatever text the fields already hold.
        updateSubmitState(oldPasswordEdit.getText(), newPasswordEdit.getText(), phoneEdit.getText());
    }

    /**
     * Each of the three watchers recomputes the save button from all three fields, putting its own
     * changed text s in that field's slot. Each also shows its field's clear icon only while that
     * text is non-empty.
     */
    protected void bindTextWatchers() {
        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState(oldPasswordEdit.getText(), s, phoneEdit.getText());
                ViewUtils.setVisibility(newPasswordClear, s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        oldPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState(s, newPasswordEdit.getText(), phoneEdit.getText());
                ViewUtils.setVisibility(oldPasswordClear, s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState(oldPasswordEdit.getText(), newPasswordEdit.getText(), s);
                ViewUtils.setVisibility(phoneClear, s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.save) {
            // Both passwords are trimmed before sending, but the phone is passed as typed; the
            // presenter checks all three again before any request.
            getPresenter().changePassword(oldPasswordEdit.getText().toString().trim(),
                    newPasswordEdit.getText().toString().trim(),
                    phoneEdit.getText().toString());
        } else if (vId == R.id.old_password_clear) {
            // Emptying the field hides its clear icon through the field's watcher.
            oldPasswordEdit.setText("");
        } else if (vId == R.id.password_clear) {
            newPasswordEdit.setText("");
        } else if (vId == R.id.send_auth_code) {
            //这里的sendAuthCode方法会检查手机格式
            if (getPresenter().sendAuthCode(phoneEdit.getText().toString())) {
                //检查通过，隐藏IME
                KeyboardUtils.hideKeyboard(oldPasswordEdit);
            }

            // The action is tracked whether or not the phone passed the presenter's check.
            ParentTracker.trackAction(4);

        } else if (vId == R.id.phone_clear) {
            phoneEdit.setText("");
        }
    }

    /**
     * Arguments are old password, new password, phone, in that order. Save is enabled only when
     * the old password is non-empty, the new one passes isValidPassword and the phone passes
     * isValidPhone.
     */
    void updateSubmitState(CharSequence text1, CharSequence text2, CharSequence text3) {
        boolean enable;
        if (InputValidator.isNotEmpty(text1) && InputValidator.isValidPassword(text2) && InputValidator.isValidPhone(text3)) {
            enable = true;
        } else {
            enable = false;
        }
        saveButton.setEnabled(enable);
    }

    @Override
    public void showLoading() {
        // The dialog is built once. Its dismiss listener runs on any dismissal, including
        // hideLoading after a reply, and cancels and clears the presenter's pending callbacks.
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createDialog(this);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (getPresenter() != null) {
                        getPresenter().cancelRequests();
                    }
                }
            });
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Ignores empty or null messages; otherwise turns the field's text orange and shows the error
     * on its layout. The new-password and phone methods below follow the same pattern.
     */
    public void showOldPasswordError(String error) {
        if (!TextUtils.isEmpty(error)) {
            oldPasswordEdit.setTextColor(ColorUtils.getColor(this, R.color.orange1, false));
            oldPasswordLayout.setError(error);
        }
    }

    public void showNewPasswordError(String error) {
        if (!TextUtils.isEmpty(error)){
            newPasswordEdit.setTextColor(ColorUtils.getColor(this, R.color.orange1, false));
            newPasswordLayout.setError(error);
        }
    }

    public void showPhoneError(String error) {
        if (!TextUtils.isEmpty(error)) {
            phoneEdit.setTextColor(ColorUtils.getColor(this, R.color.orange1, false));
            phoneLayout.setError(error);
        }
    }

    /**
     * The cast selects the CharSequence overload of showToast rather than the one taking a
     * resource id.
     */
    public void showToast(String msg) {
        ToastUtils.showToast((CharSequence) msg);
    }

    /**
     * The presenter's countdown calls this with whole seconds left. At 0 the control is enabled
     * again and shows its idle text; otherwise it is disabled and the seconds are formatted into
     * its label, so 42 seconds left passes 42 to the format string.
     */
    public void updateSendCodeCountdown(int timeLeft) {
        if (timeLeft == 0) {
            // Checking isEnabled first skips a redundant setEnabled on every tick.
            if (!sendAuthCodeView.isEnabled()) {
                sendAuthCodeView.setEnabled(true);
            }
            sendAuthCodeView.setText(getString(2131165638));
        } else {
            if (sendAuthCodeView.isEnabled()) {
                sendAuthCodeView.setEnabled(false);
            }
            sendAuthCodeView.setText(getString(2131165639, timeLeft));
        }
    }

    /**
     * Delegates to the CaptchaDialog from initViews. The presenter supplies the callback, so a
     * confirmed ticket retries the request that asked for the captcha.
     */
    public void showVerifyDialog(String phoneNum, String callback, int triggerType, CaptchaDialog.CaptchaCallback captchaCallback) {
        verifyDialogHelper.show(phoneNum,callback,triggerType,captchaCallback);
    }

    public void dismissVerifyDialog() {
        verifyDialogHelper.dismiss();
    }
}
