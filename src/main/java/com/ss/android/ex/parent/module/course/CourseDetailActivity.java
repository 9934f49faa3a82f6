/*
 * Displays a class passed in by its presenter as a vertical list: initViews builds the
 * RecyclerView and CourseAdapter, and CourseDetailPresenter then calls showClassInfo to fill the
 * adapter.
 */
package com.ss.android.ex.parent.module.course;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.mvp.BindPresenter;
import com.ss.android.ex.parent.base.view.BaseActivity2;
import com.ss.android.ex.parent.base.widget.adapter.CourseAdapter;
import com.ss.android.ex.parent.model.bean.ClassInfo;

@BindPresenter(presenter = CourseDetailPresenter.class)
public class CourseDetailActivity extends BaseActivity2<CourseDetailPresenter> {
    private RecyclerView recyclerView; //内容列表
    private CourseAdapter adapter; //列表适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity_detail);
    }

    @Override
    public void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter must exist before showClassInfo runs, since that method adds to it without a
        // null check.
        adapter = new CourseAdapter(this);
        adapter.setListener(new CourseClickListener());
        recyclerView.setAdapter(adapter);
    }

    /**
     * 展示课程详情
     */
    void showClassInfo(ClassInfo classInfo) {
        // The class itself goes in before its lesson key-values, so classInfo must not be null;
        // lesson rows are only added when mLesson is set.
        adapter.addItem(classInfo, 2);
        if (classInfo.mLesson != null) {
            adapter.addItems(classInfo.mLesson.getKeyValues(), 4);
        }
    }

}
