/*
 * Screen for finishing an account's setup by setting a password and a child's age, with an
 * agreement toggle and a skip control that goes straight to HostActivity. initViews wires the
 * views, then rewrites the agreement text into spans that either toggle agreement or open the
 * terms and privacy pages in WebViewActivity. updateSubmitState runs from the text watchers, the
 * age picker (through the age watcher) and each agreement toggle. It enables submit only with a
 * valid password, a valid age and agreement given. Submitting checks the age range here and hands
 * password and age to CompleteInfoPresenter, which calls back into hideLoading, showPasswordError
 * and showToast.
 */
package com.ss.android.ex.parent.module.account;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.ViewUtils;
import com.ss.android.account.utils.InputValidator;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.util.CursorUtils;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.mvp.BindPresenter;
import com.ss.android.ex.parent.base.utils.InputUtils;
import com.ss.android.ex.parent.base.utils.ToastUtils;
import com.ss.android.ex.parent.base.view.BaseActivity;
import com.ss.android.ex.parent.base.widget.picker.AgePickerDialog;
import com.ss.android.ex.parent.module.main.HostActivity;
import com.ss.android.ui.ColorUtils;
import com.ss.android.ui.DialogFactory;

@BindPresenter(presenter = CompleteInfoPresenter.class)
public class CompleteInfoActivity extends BaseActivity<CompleteInfoPresenter> implements
        View.OnClickListener,
        AgePickerDialog.OnAgeSelectedListener {

    EditText passwordEdit;

    EditText ageEdit;

    private TextView submitButton;

    TextInputLayout passwordLayout;

    private TextView agreementCheckView;

    ImageView passwordClear;

    ImageView showAgeButton;

    private TextView agreementText;

    TextInputLayout ageLayout ;

    View agreementLayout;

    private ProgressDialog loadingDialog;

    /**
     * Created on the first tap of the age button and reused after that.
     */
    private AgePickerDialog ageDialog;

    /**
     * Starts true, so the submit button does not wait for a tap on the agreement.
     */
    private boolean agreed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_complete_info);
    }

    @Override
    public void initViews() {
        super.initViews();
        agreementCheckView = (TextView) findView(R.id.select_agreement);
        agreementLayout = findView(R.id.agreement_layout);
        passwordLayout = (TextInputLayout) findView(R.id.input_new_password);
        passwordEdit = (EditText) findView(R.id.password_edit);
        ageLayout = (TextInputLayout) findView(R.id.age_input_layout);
        ageEdit = (EditText) findView(R.id.age_edit);
        passwordClear = (ImageView) findView(R.id.password_clear);
        showAgeButton = (ImageView) findView(R.id.show_age_button);
        submitButton = (TextView) findView(R.id.submit);
        agreementText = (TextView) findView(R.id.agreement);

        InputUtils.enableInputFilter(passwordEdit);
        InputUtils.enableInputFilter(ageEdit);

        // Sets the initial button state before the watchers exist, since watchers react only to
        // later edits.
        updateSubmitState(passwordEdit.getText(), ageEdit.getText().toString());

        submitButton.setOnClickListener(this);
        showAgeButton.setOnClickListener(this);
        passwordClear.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        findView(R.id.jump).setOnClickListener(this);

        bindTextWatchers();

        // Span offsets are character positions in the agreement text, with the end excluded. 0 to
        // 7 toggles agreement, while 8 to 12 and 15 to 19 are colored and open pages, so any
        // change to that text's wording needs these numbers updated.
        Spannable sp = new SpannableString(agreementText.getText());
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_orange1)), 8, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent it = new Intent(CompleteInfoActivity.this, WebViewActivity.class);
                it.putExtra(WebViewActivity.PARAM_URL, "https://www.school.example/mobile#/termsofservice");
                startActivity(it);
            }
        }, 8, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_orange1)), 15, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent it = new Intent(CompleteInfoActivity.this, WebViewActivity.class);
                it.putExtra(WebViewActivity.PARAM_URL, "https://www.school.example/mobile#/privacypolicy");
                startActivity(it);
            }
        }, 15, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Same toggle as the agreement_layout click below, so tapping either one keeps the
                // radio image and the button state in step.
                agreed = !agreed;
                agreementCheckView.setBackgroundResource(agreed ? R.drawable.ex_ic_radio_selected : R.drawable.ex_ic_radio_unselected);
                updateSubmitState(passwordEdit.getText(),ageEdit.getText().toString());
            }
        }, 0, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        agreementText.setText(sp);
        agreementText.setHighlightColor(getResources().getColor(2131558802));
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.submit) {
            showLoading();

            String ageStr = ageEdit.getText().toString().trim();
            // Unparsable or empty text leaves age at 0. The range accepts 0 to 12, so '7' is
            // submitted, while '13' only shows the age_invalid toast.
            int age = 0;
            try {
                age =  Integer.parseInt(ageStr);
            } catch (Throwable e) {
            }
            if(age < 0 ||  age > 12) {
                ToastUtils.showToast(R.string.age_invalid);
            } else {
                getPresenter().submitAge(passwordEdit.getText().toString().trim(), age);
            }

            // The finish click is tracked whether or not the age was accepted.
            trackFinishClick();
        } else if (vId == R.id.show_age_button) {
            if (ageDialog == null) {
                ageDialog = new AgePickerDialog(this);
                ageDialog.setOnAgeSelectedListener(this);
            }
            ageDialog.show();
        } else if (vId == R.id.password_clear) {
            passwordEdit.setText("");
            // Hidden directly here, because the password watcher does not manage this icon.
            ViewUtils.setVisibility(passwordClear, View.GONE);
        } else if(vId == R.id.agreement_layout) {
            agreed = !agreed;
            agreementCheckView.setBackgroundResource(agreed ? R.drawable.ex_ic_radio_selected : R.drawable.ex_ic_radio_unselected);
            updateSubmitState(passwordEdit.getText(), ageEdit.getText().toString());
        } else if(vId == R.id.jump) {
            Intent it = new Intent(this, HostActivity.class);
            startActivity(it);
            // Finishing removes this screen, so pressing back in HostActivity does not return
            // here.
            finish();
            trackJumpClick();
        }
    }

    /**
     * Checks the password, then the raw age text through InputValidator.isValidAge, then the
     * agreed flag; all three must hold.
     */
    void updateSubmitState(CharSequence text1, String ageStr) {
        boolean enable = false;

        if (InputValidator.isValidPassword(text1)
            && InputValidator.isValidAge(ageStr)
             && agreed) {
            enable = true;
        }
        submitButton.setEnabled(enable);
    }

    protected void bindTextWatchers() {
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState(s, ageEdit.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState(passwordEdit.getText(), s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void showLoading() {
        // Built once. Its dismiss listener does nothing, so dismissing the dialog does not cancel
        // the presenter's request.
        if(loadingDialog == null) {
            loadingDialog = DialogFactory.createDialog(this);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }

        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Ignores empty messages; otherwise colors the text orange, sets the layout error and switches
     * the cursor drawable to the warning one.
     */
    public void showPasswordError(String msg) {
        if(!TextUtils.isEmpty(msg)) {
            passwordEdit.setTextColor(ColorUtils.getColor(this, R.color.orange1, false));
            passwordLayout.setError(msg);
            CursorUtils.setCursorDrawable(passwordEdit, R.drawable.cursor_edit_text_warning);
        }
    }

    public void showToast(String msg) {
        ToastUtils.showToast((CharSequence) msg);
    }

    @Override
    public void onAgeSelected(int age) {
        // Setting the text fires the age watcher, which recomputes the submit state. The cursor
        // then moves to the end, so '8' leaves it at position 1.
        String ageStr = ""+age;
        ageEdit.setText(ageStr);
        ageEdit.setSelection(ageStr.length());
    }

    /**
     * Logs the event name with the pair os=android on every submit tap.
     */
    private void trackFinishClick() {
        AppLogger.trackEvent("free_get_course_finish", "os", "android");
    }

    private void trackJumpClick() {
        AppLogger.trackEvent("free_get_course_jump", "os", "android");
    }
}
