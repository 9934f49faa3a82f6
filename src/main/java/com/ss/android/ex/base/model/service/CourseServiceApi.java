/*
 * Declares the parent-side endpoints used after booking and for minor courses. These include
 * entering and refreshing a classroom, cancelling, rating a class, listing, reserving,
 * complementing and batch-cancelling minor course classes, course sign-up and its check, comment
 * tags, the finished-course report, and edited videos. The interface keeps no state, and course_id
 * and class_id tie calls together only through the caller. Nothing here makes
 * minorCourseSignUpCheck run before minorCourseSignUp.
 */
package com.ss.android.ex.base.model.service;

import com.bytedance.retrofit2.b.e;
import com.bytedance.retrofit2.b.g;
import com.bytedance.retrofit2.b.h;
import com.bytedance.retrofit2.b.s;
import com.bytedance.retrofit2.b.y;
import com.bytedance.retrofit2.b_2;
import com.ss.android.ex.base.model.bean.BookDate;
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
import com.ss.android.ex.base.network.CommonResult;

import java.util.List;

/**
 * commentTeacher is overloaded: the v1 and v2 rating calls differ only in parameter lists. The
 * compiler picks one by argument count and types.
 */
public interface CourseServiceApi {

  /**
   * Fetches the classroom entry struct by a long class_id.
   */
  @h(a = "/api/parent/class/v1/enter_classroom/")
  b_2<CommonResult<ParentClassV1EnterClassRoomStruct>> enterClassroom(@y(a = "class_id") long classId);

  /**
   * Takes only class_id and uses an /api/parent/class/v1/cancel/ path, distinct from the cancel
   * paths in BookServiceApi.
   */
  @g
  @s(a = "/api/parent/class/v1/cancel/")
  b_2<CommonResult<Object>> cancel(@e(a = "class_id") long classId);

  /**
   * Sends three star ints, each followed by its comment string. Swapping a star with a comment
   * will not compile, but swapping two star ints will.
   */
  @g
  @s(a = "/api/parent/class/v1/comment_submit/")
  b_2<CommonResult<Object>> commentTeacher(@e(a = "class_id") long classId, @e(a = "stars") int stars,
                                           @e(a = "comment") String comment, @e(a = "lesson_stars") int lessonStar,
                                           @e(a = "lesson_comment") String lessonComment, @e(a = "service_stars")int serviceStar,
                                           @e(a = "service_comment") String serviceComment);

  /**
   * Takes no parameters and returns BookCourseCards.
   */
  @h(a = "/api/parent/user/v1/book_course_cards/")
  b_2<CommonResult<BookCourseCards>> getBookCourseCards();

  /**
   * Of the batch calls here, only this one returns a typed struct. classes is a caller-built
   * String, and reserve_begin_time is a long.
   */
  @g
  @s(a = "/api/parent/class/v1/batch_reserve/")
  b_2<CommonResult<ParentClassV1BatchReserveStruct>> minorCourseBatchReserve(@e(a = "course_id") long courseId,
                                                                             @e(a = "classes") String classes,
                                                                             @e(a = "reserve_begin_time") long beginTime);

  /**
   * Reserves from a course_id and a begin_time, with no list of classes.
   */
  @g
  @s(a = "/api/parent/class/v1/reserve/")
  b_2<CommonResult<Object>> completeLongMinorCourseClassApi(@e(a = "course_id") long course_id,
                                                          @e(a = "begin_time") long begin_time);

  /**
   * Cancels by course_id alone.
   */
  @g
  @s(a = "/api/parent/class/v1/batch_cancel/")
  b_2<CommonResult<Object>> minorCourseBatchCancel(@e(a = "course_id") long courseId);

  /**
   * Complements a reservation with course_id and a caller-built classes String, returning an
   * untyped Object payload.
   */
  @g
  @s(a = "/api/parent/class/v1/batch_complement_reserve/")
  b_2<CommonResult<Object>> completeShortMinorCourseClassApi(@e(a = "course_id") long course_id,
                                                             @e(a = "classes") String classes);

  /**
   * Returns CourseStruct for one minor course.
   */
  @h(a = "/api/parent/course/v1/minor_details/")
  b_2<CommonResult<CourseStruct>> getMinorCourseDetails(@y(a = "course_id") long courseId);

  /**
   * Pages the minor course list, with reversed passed as an int.
   */
  @h(a = "/api/parent/course/v1/minor_list/")
  b_2<CommonResult<ParentV1CourseMinorListStruct>> getMinorCourseList(@y(a = "page_no") int page_no,
                                                                      @y(a = "page_size") int page_size,
                                                                      @y(a = "reversed") int reversed);

  /**
   * need_all and need_extra are ints passed through unchanged together with course_id.
   */
  @h(a = "/api/parent/class/v1/short_minor_list/")
  b_2<CommonResult<ParentClassV1ShortMinorListStruct>> getShortMinorList(@y(a = "course_id") long course_id,
                                                                         @y(a = "need_all") int need_all,
                                                                         @y(a = "need_extra") int need_extra);

  /**
   * course_type is an int here, a long in getCalenderTimeCellsApi and a String in
   * getPublicCourseList.
   */
  @h(a = "/api/parent/class/v1/reservable_day_list/")
  b_2<CommonResult<List<BookDate>>> getReservableDayList(@y(a = "course_type") int course_type,
                                                         @y(a = "course_id") long course_id);

  /**
   * Signs up for a minor course by course_id, returning an untyped Object payload.
   */
  @g
  @s(a = "/api/parent/class/v1/course_signup/")
  b_2<CommonResult<Object>> minorCourseSignUp(@e(a = "course_id") long courseId);

  /**
   * Checks sign-up for the same course_id key and returns a typed struct.
   */
  @g
  @s(a = "/api/parent/class/v1/course_signup_check/")
  b_2<CommonResult<ParentClassV1CourseSignUpCheckStruct>> minorCourseSignUpCheck(@e(a = "course_id") long courseId);

  /**
   * teacher_stars is an int, but courseware_stars and network_stars are Strings, so the three
   * rating areas are not typed alike. All tags are single strings.
   */
  @g
  @s(a = "/api/parent/class/v2/comment_submit/")
  b_2<CommonResult<ParentClassV2CommentSubmitStruct>> commentTeacher(@e(a = "class_id") long classId,
                                                                     @e(a = "teacher_stars") int teacherStar,
                                                                     @e(a = "teacher_tags") String teacherTags,
                                                                     @e(a = "teacher_comment") String teacherComment,
                                                                     @e(a = "courseware_stars") String coursewareStar,
                                                                     @e(a = "courseware_tags") String coursewareTags,
                                                                     @e(a = "courseware_comment") String coursewareComment,
                                                                     @e(a = "network_stars") String networkStar,
                                                                     @e(a = "network_tags") String networkTags,
                                                                     @e(a = "network_comment") String networkComment);

  /**
   * Takes no parameters and returns the class comment tags.
   */
  @h(a = "/api/parent/class/v1/comment_tags/")
  b_2<CommonResult<ClassCommentTagsStruct>> getCommentTags();


  /**
   * Takes no parameters and returns the finished-course report info.
   */
  @h(a = "/api/parent/user/v1/finished_course_report_info/")
  b_2<CommonResult<ParentUserV1FinishCourseReportInfoStruct>> getFinishCourseReportInfo();

  /**
   * reversed is a boolean here, unlike the int reversed elsewhere. page_size comes before page_no
   * in the argument order.
   */
  @h(a = "/api/parent/class/v1/edited_video_list/")
  b_2<CommonResult<ParentClassV1EditedVideoListStruct>> getHistoryVideo(@y(a = "reversed") boolean reversed, @y(a = "page_size") int page_size, @y(a = "page_no") int page_no, @y(a = "status") int status);


  /**
   * Refreshes classroom details by a long class_id.
   */
  @h(a="/api/parent/class/v1/refresh_details/")
  b_2<CommonResult<ParentClassV1RefreshDetailsStruct>> refreshClassroomDetail(@y(a = "class_id") long class_id);
}
