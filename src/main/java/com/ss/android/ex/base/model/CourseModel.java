/*
 * Declares the course requests a caller can make: sign-up checks, booking and cancelling classes,
 * the class steps (start, confirm, finish), class details and refreshes, summaries, minor lists,
 * edited videos, comments and report info. Each method takes its inputs plus an IExCallback typed
 * to the bean its result arrives as, and returns a b_2 value. @ModelBinding names CourseModelImpl
 * as the base class bound to this interface.
 */
package com.ss.android.ex.base.model;

import com.bytedance.retrofit2.b_2;
import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.model.bean.BookDate;
import com.ss.android.ex.base.model.bean.BookTime;
import com.ss.android.ex.base.model.bean.ClassSummaryResponse;
import com.ss.android.ex.base.model.bean.ParentClassV2CommentSubmitStruct;
import com.ss.android.ex.base.model.bean.classwrapper.ParentClassV1BatchReserveStruct;
import com.ss.android.ex.base.model.bean.classwrapper.ParentClassV1CourseSignUpCheckStruct;
import com.ss.android.ex.base.model.bean.classwrapper.ParentV1CourseMinorListStruct;
import com.ss.android.ex.base.model.bean.cls.ClassCommentTagsStruct;
import com.ss.android.ex.base.model.bean.cls.CourseStruct;
import com.ss.android.ex.base.model.bean.cls.ParentClassV1EditedVideoListStruct;
import com.ss.android.ex.base.model.bean.cls.ParentClassV1EnterClassRoomStruct;
import com.ss.android.ex.base.model.bean.cls.ParentClassV1RefreshDetailsStruct;
import com.ss.android.ex.base.model.bean.cls.ParentClassV1ShortMinorListStruct;
import com.ss.android.ex.base.model.bean.cls.ParentUserV1FinishCourseReportInfoStruct;
import com.ss.android.ex.base.model.bean.course.BookCourseCards;
import com.ss.android.ex.base.model.impl.CourseModelImpl;
import com.ss.android.ex.base.mvp.model.Model;
import com.ss.android.ex.base.mvp.model.ModelBinding;

import java.util.List;

@ModelBinding(baseClass = CourseModelImpl.class)
public interface CourseModel extends Model {
    /**
     * Books several make-up slots of one course in a single call (batch_complement_reserve);
     * bookTimes lists the slots to book.
     */
    b_2 cancelBatchReserve(long courseId, List<BookTime> bookTimes, IExCallback<Object> callback);

    b_2 checkCourseSignUp(long courseId, IExCallback<ParentClassV1CourseSignUpCheckStruct> callback);

    b_2 confirmClass(long classId, IExCallback<Object> callback);

    /**
     * Like cancelBatchReserve, this takes a course id and a list of BookTime slots. It also takes
     * a lessonId, and its callback receives a ParentClassV1BatchReserveStruct instead of a bare
     * Object.
     */
    b_2 batchReserveClass(long courseId, List<BookTime> bookTimes, long lessonId, IExCallback<ParentClassV1BatchReserveStruct> callback);

    b_2 cancelClassBooking(long classId, long lessonId, IExCallback<Object> callback);

    b_2 getClassDetail(long classId, IExCallback<CourseStruct> callback);

    /**
     * types, ascending, withComment and withReport are passed as given. pageNum and pageSize pick
     * one page, and the ClassSummaryResponse holds both that page's items and its Pagination.
     */
    b_2 getClassSummary(List<Integer> types, boolean ascending, boolean withComment, boolean withReport, int pageNum, int pageSize, IExCallback<ClassSummaryResponse> callback);

    b_2 getBookCourseCards2(IExCallback<BookCourseCards> callback);

    b_2 getCommentTags2(IExCallback<ClassCommentTagsStruct> callback);

    /**
     * Paged by pageNum and pageSize, as are getShortMinorList2, getEditedVideoList and
     * getClassSummary.
     */
    b_2 getCourseMinorList(int courseType, int pageNum, int pageSize, IExCallback<ParentV1CourseMinorListStruct> callback);

    b_2 getEditedVideoList(boolean filter, int type, int pageNum, int pageSize, IExCallback<ParentClassV1EditedVideoListStruct> callback);

    b_2 getEnterClassRoom(long classId, IExCallback<ParentClassV1EnterClassRoomStruct> callback);

    b_2 getBookDates(long courseId, IExCallback<List<BookDate>> callback);

    b_2 getFinishCourseReportInfo2(IExCallback<ParentUserV1FinishCourseReportInfoStruct> callback);

    b_2 getShortMinorList2(long courseId, int pageNum, int pageSize, IExCallback<ParentClassV1ShortMinorListStruct> callback);

    /**
     * startClass, confirmClass, finishClass and cancelClassBooking report only an untyped Object
     * result.
     */
    b_2 startClass(long classId, IExCallback<Object> callback);

    /**
     * stars is an int. Tag selections are passed as String values (tagIds, teacherTagIds,
     * courseTagIds), and teacher, course and classroom comments and a suggestion are passed as
     * separate free-text Strings.
     */
    b_2 submitClassComment(long classId, int stars, String comment, String tagIds, String teacherTagIds, String courseTagIds, String teacherComment, String courseComment, String classroomComment, String suggestion, IExCallback<ParentClassV2CommentSubmitStruct> callback);

    b_2 finishClass(long classId, IExCallback<Object> callback);

    b_2 refreshClassDetails(long classId, IExCallback<ParentClassV1RefreshDetailsStruct> callback);
}
