/*
 * Edits one text field chosen by the bundle_extra_type extra: 0 is the baby's Chinese name, 1 the
 * baby's English name, 2 the parent's name and 3 the parent's email. initView reads the type and
 * the prefill text and sets the title, hint and description to match. It also wires a clear button
 * that is visible only while the input has text. Tapping the title bar's right action trims the
 * input, checks it against the rules for that type and hands valid text to EditNamePresenter.
 * Invalid text shows a toast and nothing is sent.
 */
package com.ss.android.ex.parent.module.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.mvp.BindPresenter;
import com.ss.android.ex.parent.base.utils.ToastUtils;
import com.ss.android.ex.parent.base.view.BaseActivity2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p/>
 * 页面描述：修改名字或邮箱
 */
@BindPresenter(EditNamePresenter.class)
public class EditNameActivity extends BaseActivity2<EditNamePresenter> implements TextWatcher, View.OnClickListener {

    private EditText inputView;
    private ImageView clearView;
    private TextView describeView;
    /**
     * Defaults to 0 when the extra is absent. A code outside 0 to 3 gets the default title, keeps
     * the layout's hint, and makes submit do nothing.
     */
    private int editType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_edit_name);
    }

    @Override
    public void initView() {
        editType = getIntent().getIntExtra("bundle_extra_type", 0);
        String text = getIntent().getStringExtra("bundle_extra_text");
        setTitle(getTitleByType(editType));
        super.initView();
        inputView = (EditText) findView(R.id.input);
        clearView = (ImageView) findView(R.id.clear);
        describeView = (TextView) findView(R.id.describe);

        if (!TextUtils.isEmpty(text)) {
            inputView.setText(text);
            // Places the cursor after the prefilled text, for example at index 3 for a
            // three-character name.
            inputView.setSelection(text.length());
            clearView.setVisibility(View.VISIBLE);
        } else {
            clearView.setVisibility(View.GONE);
        }

        titleBar.setRightClickListener(this);
        clearView.setOnClickListener(this);
        inputView.addTextChangedListener(this);

        if (editType == 0) {
            inputView.setHint(getString(R.string.input_baby_chinese_name));
            describeView.setText(getString(R.string.use_to_teacher_communication));
        } else if (editType == 1) {
            inputView.setHint(getString(R.string.input_baby_english_name));
            describeView.setText(getString(R.string.use_to_foreign_teacher_communication));
        } else if (editType == 2) {
            inputView.setHint(getString(R.string.input_parent_name));
            describeView.setText(getString(R.string.use_to_sales_communication));
        } else if (editType == 3) {
            inputView.setHint(getString(R.string.input_parent_email));
            describeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                // Setting empty text also triggers onTextChanged, which hides the clear button as
                // well.
                inputView.setText("");
                clearView.setVisibility(View.GONE);
                break;
            case R.id.action_right:
                // The text is trimmed before it is checked, so leading and trailing spaces never
                // count toward the length limits.
                submitInput(inputView.getText().toString().trim());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s) && titleBar != null) {
            clearView.setVisibility(View.VISIBLE);
        } else {
            clearView.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Each branch sends the text to the presenter only when it passes the rules for its type.
     * Otherwise a toast names the rule and the screen stays open.
     */
    private void submitInput(String text) {
        if (text != null) {
            if (editType == 0) {
                // Lengths count characters after trimming, and ToastUtils.isChineseText must also
                // accept the text: '王小明' (3) passes, '王' (1) fails, and 11 characters fail.
                if (ToastUtils.isChineseText(text) && text.length() >= 2 && text.length() <= 10) {
                    getPresenter().updateChineseName(text);
                } else {
                    com.ss.android.ex.parent.base.utils.ToastUtils.show("请输入2-10个汉字");
                }
            } else if (editType == 1) {
                // The text must be 2 to 20 characters that ToastUtils.isLetterText accepts: 'Tom'
                // passes and 'A' fails.
                if (ToastUtils.isLetterText(text) && text.length() >= 2 && text.length() <= 20) {
                    getPresenter().updateEnglishName(text);
                } else {
                    com.ss.android.ex.parent.base.utils.ToastUtils.show("请输入2-20个字母");
                }
            } else if (editType == 2) {
                if (ToastUtils.isChineseText(text) && text.length() >= 2 && text.length() <= 10) {
                    getPresenter().updateParentName(text);
                } else {
                    com.ss.android.ex.parent.base.utils.ToastUtils.show("请输入2-10个汉字");
                }
            } else if (editType == 3) {
                if (isValidEmail(text)) {
                    getPresenter().updateEmail(text);
                } else {
                    com.ss.android.ex.parent.base.utils.ToastUtils.show("邮箱格式错误");
                }
            }
        }
    }

    /**
     * Maps a type code to its title string; an unknown code falls back to the baby Chinese name
     * title.
     */
    public String getTitleByType(int type) {
        String title;
        switch (type) {
            case 0:
                title = getString(R.string.baby_chinese_name);
                break;
            case 1:
                title = getString(R.string.baby_english_name);
                break;
            case 2:
                title = getString(R.string.parent_name);
                break;
            case 3:
                title = getString(R.string.email);
                break;
            default:
                title = getString(R.string.baby_chinese_name);
                break;
        }
        return title;
    }

    private boolean isValidEmail(String input) {
        boolean isValid = false;
        String expression = "[a-zA-Z0-9_.+-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+";
        CharSequence inputStr = input;
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

}
