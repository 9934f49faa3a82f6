package com.ss.android.ex.business.mine.teacher;

import android.view.View;

import com.ss.android.ex.base.model.bean.TeacherInfo;

/**
 * A builder interface implemented by TeacherItemViewModel to set values
 * on it in a chain.
 */
public interface TeacherItemModelBuilder {
  /**
   * Both click listeners may be null. Only data is required, and showOrHideDivider defaults to
   * false.
   */
  TeacherItemModelBuilder setGoTeacherDetail(View.OnClickListener goTeacherDetail);

  /**
   * Required: validation throws if this was never called, and a null value is rejected at once.
   */
  TeacherItemModelBuilder setData(TeacherInfo data);

  /**
   * @param showOrHideDivider new value (default false).
   *
   */
  TeacherItemModelBuilder setShowOrHideDivider(boolean showOrHideDivider);

  /**
   * @param id model ID.
   *
   */
  TeacherItemModelBuilder setId(long id);

  TeacherItemModelBuilder setGoBookCourse(View.OnClickListener goBookCourse);

}
