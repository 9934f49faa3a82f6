/*
 * Declares the classroom service: init takes a ClassroomConfig, and tryEnterClassroom starts
 * course entry from an Activity.
 */
package com.ss.android.ex.base.moduleapis.classroom;

import android.app.Activity;

import com.bytedance.news.common.service.manager.IService;

public interface IClassroom extends IService {
    void init(final ClassroomConfig config);

    void tryEnterClassroom(Activity context, final long courseId, final String courseName);

}
