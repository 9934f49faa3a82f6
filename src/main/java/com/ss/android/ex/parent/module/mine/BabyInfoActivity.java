/*
 * Displays the first student's avatar, Chinese name, nickname, sex and birthday and lets the
 * parent change them. Tapping a name row opens EditNameActivity with a type code and the current
 * text. The sex and birthday rows open picker dialogs that are created on first use, and the
 * choices made in them are forwarded to the bound BabyInfoPresenter. The fields are refilled from
 * the shared MineModel singleton on every onResume, so a name saved in EditNameActivity appears
 * when the user comes back.
 */
package com.ss.android.ex.parent.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.mvp.BindPresenter;
import com.ss.android.ex.parent.base.utils.ToastUtils;
import com.ss.android.ex.parent.base.view.BaseActivity2;
import com.ss.android.ex.parent.base.widget.dialog.BirthdayPickerDialog;
import com.ss.android.ex.parent.base.widget.dialog.SexPickerDialog;
import com.ss.android.ex.parent.model.MineModel;
import com.ss.android.ex.parent.model.bean.StudentInfo;
import com.ss.android.image.AsyncImageView;

/**
 * <p/>
 * 页面描述：宝宝的信息
 * <p/>
 * 包括：姓名、昵称、性别、生日等
 */
@BindPresenter(BabyInfoPresenter.class)
public class BabyInfoActivity extends BaseActivity2<BabyInfoPresenter>
        implements View.OnClickListener, BirthdayPickerDialog.OnBirthdaySelectedListener, SexPickerDialog.OnSexSelectedListener {

    private AsyncImageView avatarView;
    private TextView chineseNameView;
    private TextView englishNameView;
    private TextView sexView;
    private TextView birthdayView;

    private View avatarLayout;
    private View chineseNameLayout;
    private View englishNameLayout;
    private View sexLayout;
    private View birthdayLayout;

    private SexPickerDialog sexDialog;
    private BirthdayPickerDialog birthdayDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_baby_info);
    }

    @Override
    public void initView() {
        super.initView();

        avatarView = (AsyncImageView) findView(R.id.avatar);
        chineseNameView = (TextView) findView(R.id.chinese_name);
        englishNameView = (TextView) findView(R.id.english_name);
        sexView = (TextView) findView(R.id.sex);
        birthdayView = (TextView) findView(R.id.birthday);

        avatarLayout = findView(R.id.avatar_layout);
        chineseNameLayout = findView(R.id.chinese_name_layout);
        englishNameLayout = findView(R.id.english_name_layout);
        sexLayout = findView(R.id.sex_layout);
        birthdayLayout = findView(R.id.birthday_layout);

        // Clicks are attached to each row layout rather than to the value text, so the whole row
        // is tappable.
        avatarLayout.setOnClickListener(this);
        chineseNameLayout.setOnClickListener(this);
        englishNameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding here rather than once in initView refreshes the page after returning from
        // EditNameActivity, because bindUserInfo rereads MineModel each time.
        bindUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_layout:
                break;
            case R.id.chinese_name_layout:
                // The displayed text is passed so the editor opens prefilled; true becomes type 0
                // in createEditIntent.
                startActivity(createEditIntent(true, chineseNameView.getText().toString()));
                break;
            case R.id.english_name_layout:
                startActivity(createEditIntent(false, englishNameView.getText().toString()));
                break;
            case R.id.sex_layout:
                // The dialog is built once and reused, so the listener is attached only when it is
                // first created.
                if (null == sexDialog) {
                    sexDialog = new SexPickerDialog(this);
                    sexDialog.setOnSexSelectedListener(this);
                }
                sexDialog.show();
                break;
            case R.id.birthday_layout:
                if (null == birthdayDialog) {
                    birthdayDialog = new BirthdayPickerDialog(this);
                    birthdayDialog.setOnBirthdaySelectedListener(this);
                }
                birthdayDialog.show();
                break;
        }
    }

    /**
     * Builds the intent that EditNameActivity.initView reads: bundle_extra_type is 0 for the
     * Chinese name and 1 for the English name, matching the codes that screen switches on, and
     * bundle_extra_text carries the prefill text.
     */
    private Intent createEditIntent(boolean isChinese, String name) {
        Intent intent = new Intent(this, EditNameActivity.class);
        intent.putExtra("bundle_extra_type", isChinese ? 0 : 1);
        intent.putExtra("bundle_extra_text", name);
        return intent;
    }

    @Override
    public void onSexSelected(int sex) {
        // The presenter drops the request when the picked value equals the stored one.
        getPresenter().updateSex(sex);
    }

    @Override
    public void onBirthdaySelected(long timestamp) {
        getPresenter().updateBirthday(timestamp);
    }

    /**
     * Does nothing when MineModel has no student, so the layout's default texts stay. Only the
     * first student is ever shown.
     */
    void bindUserInfo() {
        if (MineModel.getInstance().hasStudent()) {
            StudentInfo studentInfo = MineModel.getInstance().getFirstStudent();
            // The avatar URL is passed through ToastUtils.formatImageUrl before loading.
            avatarView.setUrl(ToastUtils.formatImageUrl(studentInfo.mAvatar.mUrl));
            chineseNameView.setText(studentInfo.mChineseName);
            englishNameView.setText(studentInfo.mNickName);
            // Any value other than 1, for example 0 or 2, is shown as 女.
            if (studentInfo.mSex == 1) {
                sexView.setText("男");
            } else {
                sexView.setText("女");
            }
            birthdayView.setText(studentInfo.mBirthday);
        }
    }

}
