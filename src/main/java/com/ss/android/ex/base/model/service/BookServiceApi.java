/*
 * Declares the parent-side HTTP endpoints for booking and managing classes. It covers the booking
 * calendar (bookable days, time cells, per-day and per-teacher slots), booking, cancelling and
 * rescheduling, class and teacher lists and details, the automatic scheduling plans and the second
 * scheduling flow, and home-page extras such as cards, videos, tags and follows. Each method is
 * independent and the interface holds no state. Any link between calls, such as reusing a plan_id
 * or additional_schedule_id, is left to the caller. All paths are relative, so the host comes from
 * the base URL the service is built with.
 */
package com.ss.android.ex.base.model.service;

import com.bytedance.retrofit2.b.e;
import com.bytedance.retrofit2.b.g;
import com.bytedance.retrofit2.b.h;
import com.bytedance.retrofit2.b.s;
import com.bytedance.retrofit2.b.y;
import com.bytedance.retrofit2.b_2;
import com.ss.android.ex.base.model.bean.BookDate;
import com.ss.android.ex.base.model.bean.BookTime;
import com.ss.android.ex.base.model.bean.ClassInfo;
import com.ss.android.ex.base.model.bean.ClassInfoPage;
import com.ss.android.ex.base.model.bean.ClassSummaryResponse;
import com.ss.android.ex.base.model.bean.ExTagResponse;
import com.ss.android.ex.base.model.bean.TeacherClassDaysInfo;
import com.ss.android.ex.base.model.bean.TeacherInfo;
import com.ss.android.ex.base.model.bean.TeacherVideoInfoPage;
import com.ss.android.ex.base.model.bean.VideoPlayCountStruct;
import com.ss.android.ex.base.model.bean.WorldTourVideoInfoPage;
import com.ss.android.ex.base.model.bean.autobook.ParentClassV1AutoSchedulePlanStruct;
import com.ss.android.ex.base.model.bean.autobook.ParentClassV1AutoSchedulePlanSubmitStruct;
import com.ss.android.ex.base.model.bean.autobook.v2.ParentClassV1AdditionalSchedulePlanStruct;
import com.ss.android.ex.base.model.bean.autobook.v2.ParentClassV1SchedulePlanResultStruct;
import com.ss.android.ex.base.model.bean.classcancel.ClassCancelReasonPage;
import com.ss.android.ex.base.model.bean.classwrapper.ParentTeacherV1CommentListStruct;
import com.ss.android.ex.base.model.bean.cls.ClassDetailsStruct;
import com.ss.android.ex.base.model.bean.cls.ParentTeacherV1ListStruct;
import com.ss.android.ex.base.model.bean.cls.TeacherDetailsStruct;
import com.ss.android.ex.base.model.bean.index.MarketingMonthShareHomeCardStruct;
import com.ss.android.ex.base.model.bean.index.ParentClassV1RecommendClassStruct;
import com.ss.android.ex.base.model.bean.index.ParentPromotionV1FillDeliveryAddrStruct;
import com.ss.android.ex.base.network.CommonResult;

import java.util.List;

/**
 * No method has a body: the retrofit2 library builds each request from the method's path string
 * and the key string on each parameter annotation. Renaming a Java parameter changes nothing the
 * server sees, but editing an a value does.
 */
public interface BookServiceApi {

  //可预约日期列表
  @h(a = "/exkid/parent/v1/class_time/") b_2<CommonResult<List<BookDate>>> getBookDays();

  //预约时间段列表
  @h(a = "/api/parent/class/v1/reservable_time_list/")
  b_2<CommonResult<List<BookTime>>> getCalenderTimeCellsApi(
      @y(a = "begin_time") long beginTime,
      @y(a = "end_time") long endTime,
      @y(a = "course_id") long course_id,
      @y(a = "course_type") long course_type,
      @y(a = "check_teacher") int check_teacher);

  /**
   * Uses the same BookTime list result as getCalenderTimeCellsApi, but on the older /exkid path
   * and with only the begin_time and end_time window, without course or teacher filters.
   */
  @h(a = "/exkid/parent/v1/class_day_detail/")
  b_2<CommonResult<List<BookTime>>> getBookTimeForDay(@y(a = "begin_time") long beginTime,
      @y(a = "end_time") long endTime);

  /**
   * Adds teacher_uid to the time window on the older path. getBookTeacherTimeForDayNew takes the
   * same inputs plus current_day and calls an /api path instead.
   */
  @h(a = "/exkid/parent/v1/teacher_class_day_detail/")
  b_2<CommonResult<List<BookTime>>> getBookTeacherTimeForDay(@y(a = "begin_time") long beginTime,
      @y(a = "end_time") long endTime, @y(a = "teacher_uid") long teacherUid);

  /**
   * 选择老师的界面返回的现在不是bookTime 这个类，而是我们自定义的如下
   */
  @h(a = "/api/parent/class/v1/teacher_class_days_detail/")
  b_2<CommonResult<List<TeacherClassDaysInfo>>> getBookTeacherTimeForDayNew(@y(a = "begin_time") long beginTime,
                                                                            @y(a = "end_time") long endTime, @y(a = "teacher_uid") long teacherUid,
                                                                            @y(a = "current_day") long current_day);

  //预约
  @g
  @s(a = "/exkid/parent/v1/class_commit/")
  b_2<CommonResult<Object>> bookCourse(@e(a = "class_id") long classId,
      @e(a = "student_id") long studentId);

  //课程列表
  @h(a = "/api/parent/class/v1/list/")
  b_2<CommonResult<ClassSummaryResponse>> getCourseListNewApi(
      @y(a = "course_types") String course_types, @y(a = "only_upcoming") int only_upcoming,
      @y(a = "only_history") int only_history, @y(a = "reversed") int reversed,
      @y(a = "page_no") int pageNo, @y(a = "page_size") int pageSize);

  //课程详情
  @h(a = "/api/parent/class/v1/details/")
  b_2<CommonResult<ClassDetailsStruct>> getClassDetails(@y(a = "class_id") long classId);

  //取消预约
  @g
  @s(a = "/api/parent/class/v1/schedule_cancel/")
  b_2<CommonResult<Object>> cancelBookCourseV2(@e(a = "class_id") long classId,
      @e(a = "lesson_id") long lessonId, @e(a = "reason_code") long code,
      @e(a = "reason_text") String reason, @e(a = "cancel_status") int status);

  /**
   * The older /exkid cancel takes only class_id and lesson_id. cancelBookCourseV2 sends the same
   * two ids plus reason_code, reason_text and cancel_status.
   */
  @g
  @s(a = "/exkid/parent/v1/class_cancel/")
  b_2<CommonResult<Object>> cancelBookCourse(@e(a = "class_id") long classId,
      @e(a = "lesson_id") long lessonId);

  /**
   * Returns ClassInfo for a public class, not the ClassDetailsStruct that getClassDetails returns
   * for the same class_id key.
   */
  @h(a = "/exkid/parent/v1/public_class_detail/")
  b_2<CommonResult<ClassInfo>> getPublicClassDetails(@y(a = "class_id") long classId);

  /**
   * The page size goes out under the key page_count, and course_type is a String here but a long
   * in getCalenderTimeCellsApi. Here the paging arguments come before need_upcoming, need_history
   * and reversed, the reverse of getCourseListNewApi, so positional callers must follow this
   * order.
   */
  @h(a = "/exkid/parent/v1/public_lesson_list_brow/")
  b_2<CommonResult<ClassInfoPage>> getPublicCourseList(@y(a = "course_type") String course_type,
      @y(a = "page_no") int pageNo, @y(a = "page_count") int pageSize,
      @y(a = "need_upcoming") int need_upcoming, @y(a = "need_history") int need_history,
      @y(a = "reversed") int reversed);

  /**
   * This path has no v1 segment. It takes a numeric class_id together with the string forms
   * class_id_str and cancel_class_id_str. The interface does no formatting, so callers must build
   * both strings themselves.
   */
  @g
  @s(a = "/exkid/parent/schedule_commit/")
  b_2<CommonResult<Object>> bookCourseReSchedule(@e(a = "class_id") long classId,
      @e(a = "class_id_str") String class_id_str, @e(a = "cancel_class_id_str") String cancelClassIdStr);

  /**
   * Looks up one teacher by teacher_uid and returns the /api TeacherDetailsStruct.
   */
  @h(a = "/api/parent/teacher/v1/details/")
  b_2<CommonResult<TeacherDetailsStruct>> getTeacherDetailInfo(
      @y(a = "teacher_uid") long teacherUid);

  /**
   * Pages through one teacher's comments with page_no and page_size.
   */
  @h(a = "/api/parent/teacher/v1/comment_list/")
  b_2<CommonResult<ParentTeacherV1CommentListStruct>> getCommentList(
      @y(a = "teacher_uid") long teacherUid, @y(a = "page_no") int pageNo,
      @y(a = "page_size") int pageSize);

  /**
   * The Java parameter week_and_time_list is sent as day_time_list, and only_history is sent as
   * only_historical. The eleven arguments are positional, and sex, only_following, only_historical
   * and only_reservable are adjacent ints. Swapping two of them still compiles but sends the wrong
   * values.
   */
  @h(a = "/api/parent/teacher/v2/list/")
  b_2<CommonResult<ParentTeacherV1ListStruct>> getTeacherListV2(@y(a = "page_no") int pageNo,
      @y(a = "page_size") int pageSize,
      @y(a = "day_time_list") String week_and_time_list,
      @y(a = "class_time_list") String class_time_list, @y(a = "sex") int sex,
      @y(a = "only_following") int only_following, @y(a = "only_historical") int only_history,
      @y(a = "only_reservable") int only_reservable, @y(a = "tag_id_list") String tag_id_list,
      @y(a = "reason_code") long reason_code, @y(a = "class_id_str") String class_id_str);

  /**
   * Takes no parameters and returns the marketing home card struct.
   */
  @h(a = "/api/parent/marketing/v1/home_card/")
  b_2<CommonResult<MarketingMonthShareHomeCardStruct>> getIndexHomeShareBlock();

  /**
   * The two method annotations are listed in the reverse order of the other submit methods. Java
   * gives annotation order no meaning, so the declaration is equivalent.
   */
  @s(a = "/api/parent/tools/v1/count_callback/")
  @g
  b_2<CommonResult<Object>> confirmIndexAddressOrShare(@e(a = "count_key") String count_key,
      @e(a = "count_type") int count_type);

  /**
   * Fetches the first automatic scheduling plan. need_plan_info is an int passed through
   * unchanged.
   */
  @h(a = "/api/parent/class/v1/auto_schedule_plan/")
  b_2<CommonResult<ParentClassV1AutoSchedulePlanStruct>> getAutoBookPlan(
      @y(a = "need_plan_info") int needPlanInfo);

  /**
   * Switches a plan by its string plan_id with an int action. The interface does not constrain the
   * action values.
   */
  @g
  @s(a = "/api/parent/class/v1/auto_schedule_plan_switch_submit/")
  b_2<CommonResult<Object>> closeOrOpenAutoBookPlan(@e(a = "plan_id") String plan_id, @e(a = "action") int action);

  /**
   * Uses the v3 submit path. time_sets and teacher_ids are single strings the caller must build,
   * and the three rec_* switches are ints while need_synchronize is a boolean. The result type is
   * shared with autoBookPlanMakeOrAlterSecond.
   */
  @g
  @s(a = "/api/parent/class/v3/auto_schedule_plan_submit/")
  b_2<CommonResult<ParentClassV1AutoSchedulePlanSubmitStruct>> autoBookPlanMakeOrAlter(
          @e(a = "plan_id") String plan_id,
          @e(a = "time_sets") String time_sets,
          @e(a = "teacher_ids") String teacher_ids,
          @e(a = "rec_followed_teacher_switch") int rec_followed_teacher_switch,
          @e(a = "rec_historical_teacher_switch") int rec_historical_teacher_switch,
          @e(a = "rec_other_teacher_switch") int rec_other_teacher_switch,
          @e(a = "need_synchronize") boolean need_synchronize);
  //------------------------------------------------------------------------------
  //第二套抢课的 第1个：
  @h(a = "/api/parent/class/v1/additional_schedule_plan/")
  b_2<CommonResult<ParentClassV1AdditionalSchedulePlanStruct>> getAutoBookPlanSecond(@y(a = "additional_schedule_id")  String additional_schedule_id);
  //第2个：
  @g
  @s(a = "/api/parent/class/v3/additional_schedule_plan_submit/")
  b_2<CommonResult<ParentClassV1AutoSchedulePlanSubmitStruct>> autoBookPlanMakeOrAlterSecond(
          @e(a = "additional_schedule_id") String additional_schedule_id,
          @e(a = "time_sets_status") String time_sets_status,
          @e(a = "teacher_ids") String teacher_ids,
          @e(a = "need_synchronize") boolean need_synchronize);
  //第3个 ：获取排课结果
  @h(a = "/api/parent/class/v1/schedule_plan_result/")
  b_2<CommonResult<ParentClassV1SchedulePlanResultStruct>> getAutoBookPlanResultSecond();
  // 获取老师列表
  @h(a = "/api/parent/teacher/v2/list4_auto_schedule/")
  b_2<CommonResult<ParentTeacherV1ListStruct>> getAutoBookTeacherList(@y(a = "page_no") int pageNo,
                                                                      @y(a = "page_size") int pageSize,
                                                                      @y(a = "time_slots") String timeSlots,
                                                                      @y(a = "sex") int sex,
                                                                      @y(a = "only_following") int only_following,
                                                                      @y(a = "only_historical") int only_historical,
                                                                      @y(a = "only_reservable") int only_reservable);

  /**
   * Has the same path, keys and types as closeOrOpenAutoBookPlan, so the two build the same
   * request for the same arguments.
   */
  @g
  @s(a = "/api/parent/class/v1/auto_schedule_plan_switch_submit/")
  b_2<CommonResult<Object>> closeOrOpenAutoBookNew(@e(a = "plan_id") String plan_id, @e(a = "action") int action);

  /**
   * Returns a plain List of TeacherInfo rather than a page wrapper, selected by the int biz_id.
   */
  @h(a = "/exkid/parent/v1/po_recom_teacher_list_brow/")
  b_2<CommonResult<List<TeacherInfo>>> getIndexRecommendTeacher(@y(a = "biz_id") int biz_id);

  /**
   * Sends a string video_id with an int source and gets back a VideoPlayCountStruct.
   */
  @g
  @s(a = "/exkid/tools/video_play_count_add/")
  b_2<CommonResult<VideoPlayCountStruct>> addVideoPlayCount(@e(a = "video_id") String videoId,
      @e(a = "source") int source);

  /**
   * The Java parameter page_size is sent under the key page_count. No page number is sent.
   */
  @h(a = "/exkid/parent/v1/promotion_teacher_list/")
  b_2<CommonResult<TeacherVideoInfoPage>> getRecommendTeacherList(
      @y(a = "page_count") int page_size);

  /**
   * Pages the world tour home list with both page_no and page_size.
   */
  @h(a = "/api/parent/teacher/v1/show_world_home_list/")
  b_2<CommonResult<WorldTourVideoInfoPage>> getShowWorldTourIndex(@y(a = "page_no") int pageNo,
      @y(a = "page_size") int pageSize);

  /**
   * Returns the same WorldTourVideoInfoPage type as getShowWorldTourIndex, but sends only page_no,
   * with no size.
   */
  @h(a = "/api/parent/teacher/v1/show_world_list/")
  b_2<CommonResult<WorldTourVideoInfoPage>> getShowWorldTour(@y(a = "page_no") int pageNo);

  /**
   * Takes no parameters and returns the filter tag response.
   */
  @h(a = "/api/parent/teacher/v1/filter_tag_list/")
  b_2<CommonResult<ExTagResponse>> getTagList();

  /**
   * Takes no parameters and returns the delivery-address prompt struct.
   */
  @h(a = "/api/parent/user/v1/fill_delivery_addr/")
  b_2<CommonResult<ParentPromotionV1FillDeliveryAddrStruct>> getFillAddressTip();

  /**
   * Both ids are longs. type is an int whose values the interface does not constrain, and the one
   * path is shared by follow and unfollow.
   */
  @g
  @s(a = "/exkid/parent/v1/follow_teacher/")
  b_2<CommonResult<Object>> followOrUnfollowTeacher(@e(a = "student_id") long studentId, @e(a = "teacher_uid") long teacherUid, @e(a = "type") int type);

  /**
   * Takes no parameters and returns the recommended class struct.
   */
  @h(a = "/api/parent/class/v1/recommend_class/")
  b_2<CommonResult<ParentClassV1RecommendClassStruct>> getParentClassV1Recommend();

  /**
   * class_id is a String here, while most other class_id parameters in this interface are long.
   */
  @h(a = "/api/parent/class/v2/cancel_reason_list/")
  b_2<CommonResult<ClassCancelReasonPage>> cancelMainCourseReason(@y(a = "class_id") String classId);

  /**
   * Has the same path, key and types as cancelMainCourseReason, so the two build the same request.
   */
  @h(a = "/api/parent/class/v2/cancel_reason_list/")
  b_2<CommonResult<ClassCancelReasonPage>> cancelMainCourseReasonNew(@y(a = "class_id") String classId);

  /**
   * classes is one String, like the classes argument of the batch calls in CourseServiceApi, so
   * any list of classes must be serialized by the caller.
   */
  @g
  @s(a = "/api/parent/class/v1/batch_reschedule/")
  b_2<CommonResult<Object>> alterShortMinorCourseClassApi(@e(a = "course_id") long course_id,
                                                          @e(a = "classes") String classes);



}
