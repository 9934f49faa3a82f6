/*
 * Lets a parent rate a teacher with stars and a comment, or shows an earlier rating read-only. The
 * teacher, earlier record, student id and class id all come from intent extras in onCreate;
 * initViews then fills the views and switches to read-only mode when hasEvaluated is true.
 * Submitting validates the input and sends it through ClassModel, keeping the returned call in
 * pendingCall so it can be handled on a resubmit or on destroy.
 */
package com.ss.android.ex.parent.module.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bytedance.retrofit2.b_2;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.util.ToastUtils;
import com.ss.android.ex.parent.base.view.BaseActivity2;
import com.ss.android.ex.parent.model.ClassModel;
import com.ss.android.ex.parent.model.bean.HistoryClass;
import com.ss.android.ex.parent.model.bean.TeacherInfo;
import com.ss.android.image.AsyncImageView;

/**
 * 老师评价页
 */
public class EvaluateTeacherActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * 老师头像
     */
    private AsyncImageView avatar;
    /**
     * 老师姓名
     */
    private TextView teacherName;
    /**
     * 评分
     */
    private RatingBar starRating;
    /**
     * 评论输入
     */
    private EditText commentInput;
    /**
     * 提交评价按钮
     */
    private TextView confirmButton;
    /**
     * 老师信息
     */
    private TeacherInfo teacherInfo;
    /**
     * 已评价过，展示用
     */
    private HistoryClass historyInfo;
    /**
     * 正在进行的提交请求
     */
    private b_2 pendingCall;
    private int studentId;
    private long classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teacherInfo = (TeacherInfo) getIntent().getSerializableExtra("extra_teacher_info");
        historyInfo = (HistoryClass) getIntent().getSerializableExtra("extra_history_info");
        // Missing ids fall back to 0, and those values are passed on unchanged when submitting.
        studentId = getIntent().getIntExtra("extra_student_id", 0);
        classId = getIntent().getLongExtra("extra_class_id", 0);
        // The title is chosen before the layout is set, from the same hasEvaluated test that
        // initViews uses.
        setTitle(getString(hasEvaluated() ? R.string.mine_evaluate : R.string.evaluate_teacher));
        setContentView(R.layout.course_activity_evaluate_teacher);
    }

    @Override
    public void initViews() {
        super.initViews();
        avatar = (AsyncImageView) findView(R.id.avatar);
        teacherName = (TextView) findView(R.id.name);
        starRating = (RatingBar) findView(R.id.star_progress);
        commentInput = (EditText) findView(R.id.edit_content);
        confirmButton = (TextView) findView(R.id.confirm);
        confirmButton.setOnClickListener(this);

        if (teacherInfo != null) {
            avatar.setUrl(teacherInfo.getAvatarUrl());
            teacherName.setText(teacherInfo.mName);
        }
        // In read-only mode the submit button is hidden, the rating becomes an indicator and the
        // comment box is disabled, so no new submission can start.
        if (hasEvaluated()) {
            confirmButton.setVisibility(View.GONE);
            starRating.setIsIndicator(true);
            starRating.setProgress(historyInfo.mTeacherStarNum);
            if (!TextUtils.isEmpty(historyInfo.mTeacherComment)) {
                commentInput.setText(historyInfo.mTeacherComment);
                // Puts the cursor after the last character of the shown comment.
                commentInput.setSelection(historyInfo.mTeacherComment.length());
            }
            commentInput.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            String comment = commentInput.getText().toString();
            // The comment is checked before the rating, so an empty comment shows only the first
            // toast even if no stars are set.
            if (TextUtils.isEmpty(comment)) {
                ToastUtils.showToast(R.string.content_can_not_null);
            } else if (starRating.getProgress() == 0) {
                ToastUtils.showToast(R.string.please_score);
            } else {
                // Any earlier request's b() is invoked before pendingCall is overwritten, so the
                // field holds only the latest submission.
                if (pendingCall != null) {
                    pendingCall.b();
                }
                pendingCall = ClassModel.getInstance().submitEvaluation(
                        classId,
                        teacherInfo != null ? teacherInfo.mId : -1L,
                        studentId,
                        starRating.getProgress(),
                        comment,
                        new EvaluateCallback(this)
                );
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pendingCall != null) {
            pendingCall.b();
        }
    }

    /**
     * 是否已经评价过
     */
    private boolean hasEvaluated() {
        // A history record with zero stars counts as not evaluated, so the page stays editable.
        return historyInfo != null && historyInfo.mTeacherStarNum > 0;
    }

}
