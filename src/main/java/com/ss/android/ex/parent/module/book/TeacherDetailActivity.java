/*
 * Shows a teacher's profile with a follow button and a list of the teacher's courses in one
 * CourseAdapter. showTeacherInfo adds the profile rows in a fixed order, with item types 2, 4, 8
 * and 16, and showCourses appends type 32 rows after them. Follow taps go to
 * TeacherDetailPresenter.toggleFollow, and finish lets the presenter report a changed follow
 * state.
 */
package com.ss.android.ex.parent.module.book;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.presenter.BindPresenter;
import com.ss.android.ex.parent.base.view.BaseActivity2;
import com.ss.android.ex.parent.base.widget.adapter.CourseAdapter;
import com.ss.android.ex.parent.model.bean.TeacherCourse;
import com.ss.android.ex.parent.model.bean.TeacherInfo;

import java.util.List;

@BindPresenter(presenter = TeacherDetailPresenter.class)
public class TeacherDetailActivity extends BaseActivity2<TeacherDetailPresenter> implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(true);
        setContentView(R.layout.book_activity_teacher_detail);
    }

    private RecyclerView recyclerView;
    private CourseAdapter adapter;
    private TextView followButton;

    @Override
    public void initViews() {
        super.initViews();

        followButton = (TextView) findView(R.id.follow);
        followButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter = new CourseAdapter(this));
        // Header and footer slots are both turned on in the adapter.
        adapter.setHeaderEnabled(true);
        adapter.setFooterEnabled(true);

        adapter.setLoadMoreListener(new LoadMoreListener());
    }

    public void showTeacherInfo(TeacherInfo teacherInfo) {
        // The error view is cleared and the button label set before rows are added.
        hideErrorView();
        updateFollowButton(teacherInfo);

        adapter.addItems(teacherInfo, 2);
        // The type 4 row is added only when the teacher has at least one intro image.
        if (teacherInfo.mIntroImages != null && teacherInfo.mIntroImages.size() > 0) {
            adapter.addItems(teacherInfo, 4);
        }
        adapter.addItems(teacherInfo.getKeyValues(), 8);
        adapter.addDivider(16);
    }

    public void showCourses(List<TeacherCourse> courses, boolean more) {
        // Courses are appended after the profile rows; the item click listener is set only when
        // the more flag is true.
        adapter.addItems(courses, 32);
        if (more) {
            adapter.setItemClickListener(new TeacherItemClickListener(this));
        }
    }

    public void refreshAdapter() {
        adapter.notifyDataChanged();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after the base finish so the presenter can post a follow event if the state changed
        // on this screen.
        getPresenter().notifyFollowChanged();
    }

    @Override
    public void onClick(View view) {
        // Only the follow button registers this listener, so every click toggles follow.
        getPresenter().toggleFollow();
    }

    void updateFollowButton(TeacherInfo info) {
        // A value of 1 shows the cancel label; any other value shows the add label.
        followButton.setText(info.mIsFollow == 1 ? R.string.cancel_follow : R.string.add_follow);
    }
}
