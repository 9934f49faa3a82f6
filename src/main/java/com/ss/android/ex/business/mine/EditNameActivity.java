/*
 * Screen for editing one profile field, chosen by the int type in the launching intent: child
 * Chinese name, child English name, parent name or parent email. initViews picks the hint,
 * description and maximum length for that type and wires up the clear button, the text watcher and
 * the title-bar save button. Saving checks the trimmed text and hands it to EditNamePresenter,
 * which calls markSaving before its request. onPause uses that flag to report leaving without
 * saving as a cancel event for the child or parent group.
 */
package com.ss.android.ex.business.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.ss.android.ex.base.ExPage;
import com.ss.android.ex.base.analytics.Analytics;
import com.ss.android.ex.base.analytics.AnalyticsKeys;
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity;
import com.ss.android.ex.base.mvp.presenter.BindPresenter;
import com.ss.android.ex.base.utils.ToastUtils;
import com.ss.android.ex.business.mine.beans.SettingEditType;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.toolkit.text.SimpleTextWatcher;
import com.ss.android.ex.toolkit.utils.EditTextUtils;

@BindPresenter(value = EditNamePresenter.class)
public class EditNameActivity extends ExTitleBarActivity<EditNamePresenter> {

    /**
     * Input length caps for each type, applied through EditTextUtils in initViews. They are
     * non-final statics, so any change affects every later instance.
     */
    public static int childChineseNameMaxLength = 10;
    public static int childEnglishNameMaxLength = 20;
    public static int parentNameMaxLength = 10;
    public static int parentEmailMaxLength = 40;

    /**
     * Numeric values of the SettingEditType entries, compared against the intent extra and also
     * used by ParentInfoActivity when it builds the intent.
     */
    public static final int childChineseNameType = SettingEditType.TYPE_CHILD_CHINESE_NAME.type;
    public static final int childEnglishNameType = SettingEditType.TYPE_CHILD_ENGLISH_NAME.type;
    public static final int parentNameType = SettingEditType.TYPE_PARENT_NAME.type;
    public static final int parentEmailType = SettingEditType.TYPE_PARENT_EMAIL.type;

    private int editType;
    private EditText inputView;
    private ImageView clearView;
    private TextView describeView;
    private TextView saveView;

    private SettingEditType settingType;
    /**
     * Analytics target for the cancel event; it stays empty when the type matches none of the four
     * constants.
     */
    private String pageName = "";

    // Set once a save request is sent, so leaving the page is not reported as a cancel.
    private boolean submitted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.ss.android.ex.business.mine.EditNameActivity", "onCreate", true);
        setPage(ExPage.EditNameActivity);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mine_activity_edit_name);
        ActivityAgent.onTrace("com.ss.android.ex.business.mine.EditNameActivity", "onCreate", false);
    }

    @Override
    public void initViews() {
        inputView = (EditText) findView(R.id.input);
        clearView = (ImageView) findView(R.id.clear);
        describeView = (TextView) findView(R.id.describe);

        // A missing extra yields -1, which matches no type: the title falls back to the child
        // Chinese name, the length cap stays 20, and tapping save does nothing.
        editType = getIntent().getIntExtra("bundle_extra_type", -1);
        settingType = SettingEditType.getType(editType);
        setTitle(titleForType(editType));
        // initSaveButton must run before the text watcher and the prefill below, since both call
        // saveView.setSelected and saveView is null until it is assigned.
        super.initViews();
        initSaveButton();

        int maxLength = 20;
        if (editType == childChineseNameType) {
            pageName = AnalyticsKeys.CHILD_CHINESE_NAME;
            inputView.setHint(getString(R.string.input_baby_chinese_name));
            describeView.setText(getString(R.string.use_to_teacher_communication));
            maxLength = childChineseNameMaxLength;
        } else if (editType == childEnglishNameType) {
            pageName = AnalyticsKeys.CHILD_ENGLISH_NAME;
            inputView.setHint(getString(R.string.input_baby_english_name));
            describeView.setText(getString(R.string.use_to_foreign_teacher_communication));
            maxLength = childEnglishNameMaxLength;
        } else if (editType == parentNameType) {
            pageName = AnalyticsKeys.PARENT_NAME;
            inputView.setHint(getString(R.string.input_parent_name));
            describeView.setText(getString(R.string.use_to_sales_communication));
            maxLength = parentNameMaxLength;
        } else if (editType == parentEmailType) {
            pageName = AnalyticsKeys.PARENT_EMAIL;
            inputView.setHint(getString(R.string.input_parent_email));
            describeView.setVisibility(View.GONE);
            maxLength = parentEmailMaxLength;
        }
        // Caps typing at the limit for this type, e.g. 10 characters for a parent name and 40 for
        // an email.
        EditTextUtils.setMaxLength(inputView, maxLength);

        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputView.setText("");
                clearView.setVisibility(View.GONE);
            }
        });

        // Keeps the clear icon and the save button's selected look in step with whether the field
        // has text. The save click itself is not blocked when the field is empty.
        inputView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final boolean empty = TextUtils.isEmpty(s);
                clearView.setVisibility(empty ? View.GONE : View.VISIBLE);
                saveView.setSelected(!empty);
            }
        });

        String name = getIntent().getStringExtra("bundle_extra_text");
        // Setting the prefill fires the watcher too; the selection then puts the cursor after the
        // last character.
        if (!TextUtils.isEmpty(name)) {
            inputView.setText(name);
            inputView.setSelection(inputView.getText().toString().length());
            clearView.setVisibility(View.VISIBLE);
        } else {
            clearView.setVisibility(View.GONE);
        }
        // Repeats the selected state for the case where no prefill was set and the watcher never
        // ran.
        saveView.setSelected(!TextUtils.isEmpty(name));
    }

    private void initSaveButton() {
        saveView = titleBar.getRightTextView();
        saveView.setText("保存");
        saveView.setTextColor(getResources().getColorStateList(R.color.ex_title_bar_feedback_submit));
        saveView.setSelected(false);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so leading or trailing spaces do not count toward the length
                // checks.
                String inputString = inputView.getText().toString().trim();
                submitName(inputString);
            }
        });
    }

    private void submitName(String inputString) {
        if (inputString == null) {
            return;
        }
        // Each type has its own rule; on failure only a toast is shown and nothing is sent.
        // Lengths count chars: a 3-character Chinese name passes, while a 1- or 11-character one
        // fails.
        if (editType == childChineseNameType) {
            if (ToastUtils.isChineseText(inputString) && inputString.length() >= 2 && inputString.length() <= 10) {
                getPresenter().updateChineseName(inputString);
            } else {
                ToastUtils.showToast("请输入2-10个中文汉字");
            }
        } else if (editType == childEnglishNameType) {
            // Letters only, 2 to 20 characters after trimming.
            if (ToastUtils.isLetters(inputString)
                    && inputString.length() >= 2 && inputString.length() <= 20) {
                getPresenter().updateNickName(inputString);
            } else {
                ToastUtils.showToast("请输入2-20个字母");
            }
        } else if (editType == parentNameType) {
            if (ToastUtils.isChineseText(inputString) && inputString.length() >= 2 && inputString.length() <= 10) {
                getPresenter().updateName(inputString);
            } else {
                ToastUtils.showToast("请输入2-10个中文汉字");
            }
        } else if (editType == parentEmailType) {
            // When the check fails, an empty input gets its own message and anything else gets the
            // format error.
            if (isValidEmail(inputString)) {
                getPresenter().updateEmail(inputString);
            } else {
                if (TextUtils.isEmpty(inputString)) {
                    ToastUtils.showToast("邮箱不能为空");
                } else {
                    ToastUtils.showToast("邮箱格式错误");
                }
            }
        }
    }

    /**
     * Switches on the literals 0 to 3 rather than the type constants; any other value gets the
     * child Chinese name title.
     */
    public String titleForType(int type) {
        switch (type) {
            case 0:
                return getString(R.string.baby_chinese_name);
            case 1:
                return getString(R.string.baby_english_name);
            case 2:
                return getString(R.string.parent_name);
            case 3:
                return getString(R.string.email);
            default:
                return getString(R.string.baby_chinese_name);
        }
    }

    private boolean isValidEmail(String email) {
        return ToastUtils.isEmail(email);
    }

    /**
     * Called by EditNamePresenter before each update request and never cleared, so a failed save
     * still suppresses the cancel event.
     */
    public void markSaving() {
        submitted = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a real exit counts, not pausing for another screen. The two child types go to the
        // child event, and every other type, including an unknown one, goes to the parent event.
        if (isFinishing() && !submitted) {
            if (settingType == SettingEditType.TYPE_CHILD_ENGLISH_NAME || settingType == SettingEditType.TYPE_CHILD_CHINESE_NAME) {
                Analytics.editChildInfoEvent().target(pageName).result(AnalyticsKeys.CANCEL).send();
            } else {
                Analytics.editParentInfoEvent().target(pageName).result(AnalyticsKeys.CANCEL).send();
            }
        }
    }

    @Override
    public void onResume() {
        // ActivityAgent.onTrace brackets the lifecycle call with a start mark (true) and an end
        // mark (false).
        ActivityAgent.onTrace("com.ss.android.ex.business.mine.EditNameActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.ss.android.ex.business.mine.EditNameActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.ss.android.ex.business.mine.EditNameActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
