package com.ss.android.ex.base.model;

import com.bytedance.retrofit2.b_2;
import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.model.bean.BookDate;
import com.ss.android.ex.base.model.bean.BookTime;
import com.ss.android.ex.base.model.bean.ClassInfo;
import com.ss.android.ex.base.model.bean.ClassInfoPage;
import com.ss.android.ex.base.model.bean.ExTagBean;
import com.ss.android.ex.base.model.bean.ExTagResponse;
import com.ss.android.ex.base.model.bean.TeacherClassDaysInfo;
import com.ss.android.ex.base.model.bean.TeacherVideoInfoPage;
import com.ss.android.ex.base.model.bean.VideoPlayCountStruct;
import com.ss.android.ex.base.model.bean.WorldTourVideoInfoPage;
import com.ss.android.ex.base.model.bean.autobook.ParentClassV1AutoSchedulePlanStruct;
import com.ss.android.ex.base.model.bean.autobook.ParentClassV1AutoSchedulePlanSubmitStruct;
import com.ss.android.ex.base.model.bean.autobook.TimeSlotStruct;
import com.ss.android.ex.base.model.bean.autobook.v2.ParentClassV1AdditionalSchedulePlanStruct;
import com.ss.android.ex.base.model.bean.autobook.v2.ParentClassV1SchedulePlanResultStruct;
import com.ss.android.ex.base.model.bean.classcancel.ClassCancelReasonPage;
import com.ss.android.ex.base.model.bean.classwrapper.ParentTeacherV1CommentListStruct;
import com.ss.android.ex.base.model.bean.cls.ClassDetailsStruct;
import com.ss.android.ex.base.model.bean.cls.ParentTeacherV1ListStruct;
import com.ss.android.ex.base.model.bean.cls.TeacherDetailsStruct;
import com.ss.android.ex.base.model.bean.custom.ClassSearchTimePair;
import com.ss.android.ex.base.model.bean.index.MarketingMonthShareHomeCardStruct;
import com.ss.android.ex.base.model.bean.index.ParentClassV1RecommendClassStruct;
import com.ss.android.ex.base.model.bean.index.ParentPromotionV1FillDeliveryAddrStruct;
import com.ss.android.ex.base.model.impl.BookModelImpl;
import com.ss.android.ex.base.mvp.model.Model;
import com.ss.android.ex.base.mvp.model.ModelBinding;
import com.ss.android.ex.base.network.CommonResult;

import java.util.List;

/**
 * Every method returns b_2 and reports through an IExCallback. Parameter forms differ between
 * methods. In getTeacherList, scheduleStartTime is a long but scheduleEndTime is a String, and
 * grades, versions and teacherIds are booleans. queryBookTimes takes grades and versions as long and
 * teacherIds as a String. The schedule-plan submit methods take subject codes and dates as
 * Strings. Check each signature before reusing a value from one call in another.
 */
@ModelBinding(baseClass = BookModelImpl.class)
public interface BookModel extends Model {

    /**
     * 按时间段搜索老师
     */
    b_2 queryTeacherSchedule(int salesMode, int pageNo, List<TimeSlotStruct> timeSlotList, int sortType, boolean fullQuery, boolean generalSearch, boolean needTwoModelClassInfo, IExCallback<ParentTeacherV1ListStruct> callback);

    /**
     * 搜索老师列表
     */
    b_2 getTeacherList(int fullQuery, List<Long> courseCategory, List<ClassSearchTimePair> classDates,int subject,boolean grades, boolean versions, boolean teacherIds, List<ExTagBean> book3v3PlanId, long scheduleStartTime, String scheduleEndTime, IExCallback<ParentTeacherV1ListStruct> callback);
    
    /**
     * 查询可预约时间
     * @return Request 用于中止网络的Request
     */
    public b_2<CommonResult<List<BookTime>>> queryBookTimes(long classId, long grades, long versions, String teacherIds, int subject, boolean lockFlag, IExCallback<List<BookTime>> callback);

    /**
     * 批量预约
     * @param teacherId 老师 id
     * @param timeSlotList 时间段信息
     * @param callback
     * @return Request 用于中止网络的Request
     */
    b_2 bookClasses(long teacherId, List<BookTime> timeSlotList, IExCallback<Object> callback);

    /**
     * 获取老师信息
     * @param teacherId 老师 id
     * @param callback
     * @return Request 用于中止网络的Request
     */
    b_2 queryTeacherDetails(long teacherId, IExCallback<TeacherDetailsStruct> callback);

    /**
     * 获取老师评价列表
     */
    b_2 queryCommentList(long teacherId, int cursor, IExCallback<ParentTeacherV1CommentListStruct> callback);

    /**
     * 取消课程
     * @return Request 用于中止网络的Request
     */
    b_2 submitFeedback(long classId, String subType, String reason, IExCallback<Object> callback);

    /**
     * 获取取消原因
     * @param type 类型
     * @param callback
     * @return Request 用于中止网络的Request
     */
    b_2 queryCancelReasons(String type, IExCallback<ClassCancelReasonPage> callback);
    /**
     * 获取老师视频信息
     * @param cursor 页数
     * @param callback
     * @return Request 用于中止网络的Request
     */
    b_2 queryVideoPage(int cursor, IExCallback<TeacherVideoInfoPage> callback);
    /**
     * 获取世界观视频信息
     * @param cursor 页数
     * @param callback
     * @return Request 用于中止网络的Request
     */
    b_2 queryWorldTourPage(int cursor, IExCallback<WorldTourVideoInfoPage> callback);
    
     /**
     * 获取世界观视频信息
     * @param callback
     * @return Request 用于中止网络的Request
     */
    b_2 queryWorldTourVideos(IExCallback<WorldTourVideoInfoPage> callback);
    /**
     * 获取老师可选排课日期
     * @return Request 用于中止网络的Request
     */
    b_2<CommonResult<List<TeacherClassDaysInfo>>> queryClassDays(long teacherId, long startDate, long endDate, long year, IExCallback<List<TeacherClassDaysInfo>> callback);

    /**
     * 课程评估
     * @param classId 课程 id
     * @param studentId 学生 id
     * @param score 评分
     * @param tags 标签
     * @param tagCategory 状态
     * @param callback
     * @return Request 用于中止网络的Request
     */
    b_2 submitRating(long classId, long studentId, int score, String tags, int tagCategory, IExCallback<Object> callback);
    
    /**
     * 排课计划结果
     * @param callback
     * @return Request 用于中止网络的Request
     */
    b_2 queryPlanResult(IExCallback<ParentClassV1SchedulePlanResultStruct> callback);
    
    /**
     * These three take only a callback and send no request parameters.
     */
    b_2 queryRecommendClasses(IExCallback<ParentClassV1RecommendClassStruct> callback);
    
    b_2 queryFillAddress(IExCallback<ParentPromotionV1FillDeliveryAddrStruct> callback);
    
    b_2 queryShareCard(IExCallback<MarketingMonthShareHomeCardStruct> iExCallBack );

    /**
     * 获取追加排课计划
     */
    b_2 queryAdditionalPlan(String teacherId, IExCallback<ParentClassV1AdditionalSchedulePlanStruct> callback);

    /**
     * 获取视频播放次数
     */
    b_2 queryPlayCount(String videoCategory, IExCallback<VideoPlayCountStruct> iExCallBack);

    /**
     * 上报视频播放
     */
    b_2 updateStatusByName(String videoId, int type, IExCallback<Object> callback);

    /**
     * 查询自动排课计划
     * @param callback
     * @return
     */
    b_2 queryAutoPlan(IExCallback<ParentClassV1AutoSchedulePlanStruct> callback);

    /**
     * 获取课程信息列表
     */
    b_2 queryClassInfoPage(String classIds, int status, int cursor, int count, boolean ascending, int classType, IExCallback<ClassInfoPage> callback);
    
    /**
     * 试听课调课
     * @param classId 老课 id
     * @param newClassId 新课 id
     * @param callback
     * @return
     */
    b_2 cancelClassByIds(long classId, long newClassId, IExCallback<Object> callback);

    /**
     * 获取课程详情
     * @param classId 课程 id
     * @param callback
     * @return
     */
    b_2 queryClassDetails(long classId, IExCallback<ClassDetailsStruct> callback);

    /**
     * 获取可预约日期
     * @param callback
     * @return
     */
    b_2 queryBookDates(IExCallback<List<BookDate>> callback);

    /**
     * subject is a String here, whereas getTeacherList and queryBookTimes take subject as an int.
     */
    b_2 updateClassStatus(String subject, int salesModel, IExCallback<Object> callback);
    /**
     * 取消课程
     * @param classId 课程 id
     * @param studentId 学生 id
     * @param callback
     * @return
     */
    b_2 cancelBooking(long classId, long studentId, IExCallback<Object> callback);

    /**
     * releaseBooking and queryScheduleByIds share cancelBooking's exact signature (classId,
     * studentId, Object callback). The compiler therefore cannot catch a call to the wrong one of
     * the three.
     */
    b_2 releaseBooking(long classId, long studentId, IExCallback<Object> callback);

    b_2 queryScheduleByIds(long classId, long studentId, IExCallback<Object> callback);

    /**
     * 获取课程信息
     * @param callback
     * @return
     */
    b_2 queryClassInfo(long classId, IExCallback<ClassInfo> callback);

    /**
     * Tags arrive wrapped in ExTagResponse, while getTeacherList takes its book3v3PlanId list as
     * ExTagBean items.
     */
    b_2 queryTagResponse(IExCallback<ExTagResponse> callback);
    
    // 自动排课计划提交
    b_2 submitAutoSchedule(String subjectCodeList, String startDate, String endDate, int planWeek, int planTimes, int fromAuto, boolean resubmit, IExCallback<ParentClassV1AutoSchedulePlanSubmitStruct> callback);

    // 排课计划提交
    b_2 submitAutoScheduleV1(String subjectCodeList, String startDate, String endDate, boolean resubmit, IExCallback<ParentClassV1AutoSchedulePlanSubmitStruct> callback);

}
