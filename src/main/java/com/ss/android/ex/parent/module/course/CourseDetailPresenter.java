/*
 * Reads the ClassInfo stored under the "extras_class_data" intent extra when created and hands it
 * straight to the activity's showClassInfo.
 */
package com.ss.android.ex.parent.module.course;

import android.os.Bundle;

import com.ss.android.ex.parent.base.mvp.BasePresenter;
import com.ss.android.ex.parent.model.bean.ClassInfo;

public class CourseDetailPresenter extends BasePresenter<CourseDetailActivity> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClassInfo classInfo = (ClassInfo) getView().getIntent().getSerializableExtra("extras_class_data");
        getView().showClassInfo(classInfo);
    }
}
