/*
 * Holds one class session for the app, built either by Gson from JSON (via the @SerializedName
 * keys) or by one of three static getClassInfo factories. The factories copy values from a summary
 * struct, a details struct or an edited-video struct into the flat public fields, filling the
 * nested TeacherInfo, HistoryClass and Lesson objects through the mergeTo helpers. The many
 * boolean queries then read those fields: mostly integer codes in mStatus, mReserved, mNeedBuy and
 * similar, plus the ServerTimeManager singleton for time windows. Only the summary factory keeps
 * its source struct, so the minor-type, sparring and finish-report queries depend on that origin.
 */
package com.ss.android.ex.base.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.ServerTimeManager;
import com.ss.android.ex.base.model.bean.cls.ClassCommentStruct;
import com.ss.android.ex.base.model.bean.cls.ClassDetailsStruct;
import com.ss.android.ex.base.model.bean.cls.ClassReplayStruct;
import com.ss.android.ex.base.model.bean.cls.ClassSummaryStruct;
import com.ss.android.ex.base.model.bean.cls.LessonSummaryStruct;
import com.ss.android.ex.base.model.bean.cls.ParentClassV1EditedVideoInfo;
import com.ss.android.ex.base.model.bean.custom.ClassInfoDateTime;
import com.ss.android.ex.base.model.bean.enums.ClassStatus;
import com.ss.android.ex.base.model.bean.enums.CommentStage;
import com.ss.android.ex.base.model.bean.enums.CourseBizSalesType;
import com.ss.android.ex.base.model.bean.enums.CourseType;
import com.ss.android.ex.base.utils.AppSharedPref;

import java.io.Serializable;

public class ClassInfo implements Serializable {

    /**
     * Static hook that every PatchProxy.proxy call in this class receives; when the proxy result
     * reports isSupported, the method returns that result and skips its own body, so each guarded
     * method has two exit paths.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("class_id")
    public long mClassId;

    @SerializedName("class_id_str")
    public String mClassIdStr;

    @SerializedName("status")
    public int mStatus;

    @SerializedName("class_day")
    public int mClassDay;

    @SerializedName("begin_time")
    public long mBeginTime;

    @SerializedName("end_time")
    public long mEndTime;

    @SerializedName("reserved")
    public int mReserved;

    /**
     * Compared with 0 in isBookable, so any positive count together with mReserved == 0 makes the
     * class bookable.
     */
    @SerializedName("remained")
    public long mRemained;

    @SerializedName("prepare_status")
    public int mPrepareStatus;

    @SerializedName("homework_status")
    public int mHomeworkStatus;

    /**
     * Stored as 1 or 0; the factories set 1 only when the source replay exists and hasVideo() is
     * true, and isReplayable additionally requires mHistory to report a video.
     */
    @SerializedName("replayable")
    public int mReplayable;

    /**
     * None of the three factories set this field, so for factory-built instances it stays 0 and
     * isVideoReplayable returns false; only deserialized data can make it 1.
     */
    @SerializedName("video_replayable")
    private int mVideoReplayable;

    @SerializedName("need_buy")
    public int mNeedBuy;

    @SerializedName("teacher_info")
    public TeacherInfo mTeacherInfo;

    @SerializedName("history")
    public HistoryClass mHistory;

    @SerializedName("lesson")
    public Lesson mLesson;

    @SerializedName("can_cancel")
    public int mCanCancel;

    @SerializedName("rank_percentage")
    public int mRankPercentage;

    @SerializedName("patrol_class_url")
    public String mPatrolClassUrl;

    @SerializedName("vendor")
    public String mVendor;

    @SerializedName("new_tag")
    public boolean new_tag;

    @SerializedName("master_percentage")
    public int mMasterPercentage;

    @SerializedName("student_amount")
    public int mStudentAmount;

    /**
     * Transient fields are skipped by Java serialization and, by default, by Gson, so after a
     * round trip these are null or false again.
     */
    private transient ClassDetailsStruct mOriginDetailInfo;

    /**
     * Plain transient marker set through the chaining setter below; no factory touches it, so it
     * starts false.
     */
    private transient boolean mMemberClassOnIndexFlag;

    /**
     * Set only by the summary factory; it is the source that getOrigin returns and that the
     * minor-type, finish-report and sparring queries read.
     */
    private transient ClassSummaryStruct mOriginSummaryInfo;

    @SerializedName("is_minor_over_term")
    public boolean mIsMinorOverTerm;

    public boolean isMonthFirst;
    public boolean isMonthLast;

    /**
     * Returns an empty string instead of null, so callers can use the id string without a null
     * check even for instances built from the edited-video struct, which never set it.
     */
    public String getClassIdStr() {
        if (mClassIdStr == null) {
            return "";
        }
        return mClassIdStr;
    }

    /**
     * Creates mHistory on first use and then overwrites only the replay URL and video id, leaving
     * any comment fields already merged untouched; the replay argument is dereferenced directly,
     * so callers pass a non-null value.
     */
    private static void mergeToHistory(ClassInfo info, ClassReplayStruct replay) {
        if (PatchProxy.proxy(new Object[]{info, replay}, null, changeQuickRedirect, true, 13402).isSupported) {
            return;
        }
        if (info.mHistory == null) {
            info.mHistory = new HistoryClass();
        }
        info.mHistory.mReplayUrl = replay.getReplayClassUrl();
        info.mHistory.mReplayVideoId = replay.getReplayVideoId();
    }

    /**
     * Unlike the replay overload this one accepts null and returns before creating mHistory, so a
     * missing comment leaves mHistory null unless something else created it.
     */
    private static void mergeToHistory(ClassInfo info, ClassCommentStruct comment) {
        if (PatchProxy.proxy(new Object[]{info, comment}, null, changeQuickRedirect, true, 13403).isSupported) {
            return;
        }

        if (comment == null) {
            return;
        }

        if (info.mHistory == null) {
            info.mHistory = new HistoryClass();
        }
        // Every comment field is overwritten, including with null values from the struct, so a
        // second merge fully replaces the first one's comment data.
        info.mHistory.mTeacherStarNum = comment.teacherStars;
        info.mHistory.mCrouseStarNum = comment.lessonStars;
        info.mHistory.mCourseComment = comment.lessonComment;
        info.mHistory.mServiceStarNum = comment.serviceStars;
        info.mHistory.mServiceComment = comment.serviceComment;
        info.mHistory.mTeacherComment = comment.teacherComment;
        info.mHistory.mReportUrl = comment.reportSchema;
        info.mHistory.mTeacherTags = comment.teacherTags;
        info.mHistory.mCoursewareStars = comment.coursewareStars;
        info.mHistory.mCoursewareTags = comment.coursewareTags;
        info.mHistory.mCoursewareComment = comment.coursewareComment;
        info.mHistory.mNetworkStars = comment.networkStars;
        info.mHistory.mNetworkTags = comment.networkTags;
        info.mHistory.mNetworkComment = comment.networkComment;
        info.mHistory.mCommentStage = comment.commentStage;
    }

    /**
     * Reuses an existing mLesson, so fields not written here keep their earlier values;
     * mCourseType in particular is kept when the incoming courseType is null.
     */
    private static void mergeToLesson(ClassInfo info, LessonSummaryStruct lesson) {
        if (PatchProxy.proxy(new Object[]{info, lesson}, null, changeQuickRedirect, true, 13404).isSupported) {
            return;
        }
        if (info.mLesson == null) {
            info.mLesson = new Lesson();
        }
        info.mLesson.mLessonId = lesson.lessonId;
        if (lesson.courseType != null) {
            info.mLesson.mCourseType = lesson.courseType.getCode();
        }
        info.mLesson.mLessonTitle = lesson.getShowTitle();
        info.mLesson.mSalesType = lesson.getSalesType();
        info.mLesson.mLessonType = lesson.getLessonType();
    }


    /**
     * Builds a new instance from a summary struct; status must be non-null because its code is
     * read without a check, while prepare, homework, teacher, replay, comment and lesson are each
     * optional and leave defaults when missing.
     */
    public static ClassInfo getClassInfo(ClassSummaryStruct classSummaryStruct) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{classSummaryStruct}, null, changeQuickRedirect, true, 13405);
        if (result.isSupported) {
            return (ClassInfo)result.result;
        }
        ClassInfo classInfo = new ClassInfo();
        classInfo.mClassId = classSummaryStruct.classId;
        classInfo.mClassIdStr = classSummaryStruct.classIdStr;
        classInfo.mBeginTime = classSummaryStruct.beginTime;
        classInfo.mEndTime = classSummaryStruct.endTime;
        classInfo.mStatus = classSummaryStruct.status.getCode();
        classInfo.mIsMinorOverTerm = classSummaryStruct.isMinorOverTerm();

        // Both the prepare object and its status must exist; otherwise mPrepareStatus stays 0,
        // which getPrepareStatusStr maps to null.
        if (classSummaryStruct.getPrepare() != null && classSummaryStruct.getPrepare().status != null) {
            classInfo.mPrepareStatus = classSummaryStruct.getPrepare().status.getCode();
        }
        if (classSummaryStruct.getHomework() != null && classSummaryStruct.getHomework().status != null) {
            classInfo.mHomeworkStatus = classSummaryStruct.getHomework().status.getCode();
        }
        // The field replay is read directly here while the getter is used below; for example a
        // replay without video yields mReplayable 0 yet still has its URL and id merged into
        // mHistory.
        classInfo.mReplayable = classSummaryStruct.replay != null && classSummaryStruct.replay.hasVideo()
                ? 1
                : 0;
        if (classSummaryStruct.getTeacher() != null) {
            classInfo.mTeacherInfo = new TeacherInfo();
            classInfo.mTeacherInfo.mId = classSummaryStruct.getTeacher().getTeacherUid();
            classInfo.mTeacherInfo.mName = classSummaryStruct.getTeacher().getName();
            classInfo.mTeacherInfo.mAvatarUrl = classSummaryStruct.getTeacher().avatarUrl;
        }
        // Replay is merged before the comment so both writes go into the same HistoryClass, the
        // second call finding it already created.
        if (classSummaryStruct.getReplay() != null) {
            mergeToHistory(classInfo, classSummaryStruct.getReplay());
        }
        if (classSummaryStruct.getComment() != null) {
            mergeToHistory(classInfo, classSummaryStruct.getComment());
        }
        if (classSummaryStruct.getLesson() != null) {
            mergeToLesson(classInfo, classSummaryStruct.getLesson());
        }
        classInfo.mClassDay = classSummaryStruct.classDayCount;
        classInfo.mPatrolClassUrl = classSummaryStruct.getPatrolClassUrl();
        classInfo.mVendor = classSummaryStruct.getVendor();

        // Keeping the source struct is what makes hasOriginInfo true and enables isMinorShort,
        // isMinorLong, isSparring and getFinishCourseReportUrl for this instance.
        classInfo.mOriginSummaryInfo = classSummaryStruct;
        return classInfo;
    }

    /**
     * Mirrors the summary factory, but leaves mIsMinorOverTerm false and stores the struct as the
     * detail origin, so getOrigin returns null and the origin-based queries all yield false or an
     * empty string.
     */
    public static ClassInfo getClassInfo(ClassDetailsStruct classDetailsStruct) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{classDetailsStruct},
                null, changeQuickRedirect, true, 13406);
        if (result.isSupported) {
            return (ClassInfo)result.result;
        }
        ClassInfo classInfo = new ClassInfo();
        classInfo.mClassId = classDetailsStruct.classId;
        classInfo.mClassIdStr = classDetailsStruct.classIdStr;
        classInfo.mBeginTime = classDetailsStruct.beginTime;
        classInfo.mEndTime = classDetailsStruct.endTime;
        classInfo.mStatus = classDetailsStruct.status.getCode();

        if (classDetailsStruct.getPrepare() != null && classDetailsStruct.getPrepare().status != null) {
            classInfo.mPrepareStatus = classDetailsStruct.getPrepare().status.getCode();
        }
        if (classDetailsStruct.getHomework() != null && classDetailsStruct.getHomework().status != null) {
            classInfo.mHomeworkStatus = classDetailsStruct.getHomework().status.getCode();
        }
        classInfo.mReplayable = classDetailsStruct.replay != null && classDetailsStruct.replay.hasVideo()
                ? 1
                : 0;
        if (classDetailsStruct.getTeacher() != null) {
            classInfo.mTeacherInfo = new TeacherInfo();
            classInfo.mTeacherInfo.mId = classDetailsStruct.getTeacher().getTeacherUid();
            classInfo.mTeacherInfo.mName = classDetailsStruct.getTeacher().getName();
            classInfo.mTeacherInfo.mAvatarUrl = classDetailsStruct.getTeacher().avatarUrl;
        }
        if (classDetailsStruct.getReplay() != null) {
            mergeToHistory(classInfo, classDetailsStruct.getReplay());
        }
        if (classDetailsStruct.getComment() != null) {
            mergeToHistory(classInfo, classDetailsStruct.getComment());
        }
        // Builds the Lesson inline with the same rules as mergeToLesson: a fresh Lesson, with
        // courseType copied only when non-null.
        if (classDetailsStruct.getLesson() != null) {
            classInfo.mLesson = new Lesson();
            classInfo.mLesson.mLessonId = classDetailsStruct.getLesson().lessonId;
            if (classDetailsStruct.getLesson().courseType != null)
                classInfo.mLesson.mCourseType = classDetailsStruct.getLesson().courseType.getCode();
            classInfo.mLesson.mLessonTitle = classDetailsStruct.getLesson().getShowTitle();
            classInfo.mLesson.mSalesType = classDetailsStruct.getLesson().getSalesType();
            classInfo.mLesson.mLessonType = classDetailsStruct.getLesson().getLessonType();
        }
        // The explicit cast narrows the details struct's day count to int before storing it.
        classInfo.mClassDay = (int)classDetailsStruct.classDayCount;
        classInfo.mPatrolClassUrl = classDetailsStruct.getPatrolClassUrl();
        classInfo.mVendor = classDetailsStruct.getVendor();

        classInfo.mOriginDetailInfo = classDetailsStruct;
        return classInfo;
    }

    /**
     * Used for edited-video data, which carries no class id or status, so those fields keep their
     * defaults; status 0 makes isCourseFinished false.
     */
    public static ClassInfo getClassInfo(ParentClassV1EditedVideoInfo pcv1Info) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pcv1Info},
                null, changeQuickRedirect, true, 13407);
        if (result.isSupported) {
            return (ClassInfo) result.result;
        }
        ClassInfo classInfo = new ClassInfo();
        // The lesson is merged first and then the comment; the comment may be null, but the lesson
        // is passed straight to mergeToLesson, which dereferences it.
        mergeToLesson(classInfo, pcv1Info.getLesson());
        mergeToHistory(classInfo, pcv1Info.getComment());
        // Times, day number and percentages come only from the edited-video block, so without it
        // mBeginTime and mEndTime remain 0.
        if (pcv1Info.getEditedVideoInfo() != null) {
            if (classInfo.mHistory == null) {
                classInfo.mHistory = new HistoryClass();
            }
            classInfo.mHistory.mEditVideoList = pcv1Info.getEditedVideoInfo().getEditVideoList();
            classInfo.mMasterPercentage = pcv1Info.getEditedVideoInfo().getMasterPercentage();
            classInfo.mRankPercentage = pcv1Info.getEditedVideoInfo().getRankPercentage();
            classInfo.mClassDay = pcv1Info.getEditedVideoInfo().getClassDay();
            classInfo.mBeginTime = pcv1Info.getEditedVideoInfo().getBeginTime();
            classInfo.mEndTime = pcv1Info.getEditedVideoInfo().getEndTime();
        }

        return classInfo;
    }


    /**
     * Lazily built cache for getClassDateTime; not transient, so it travels with Java
     * serialization.
     */
    private ClassInfoDateTime mClassInfoDateTime;

    /**
     * Only the summary origin counts, so instances from the details or edited-video factories
     * return false here.
     */
    public boolean hasOriginInfo() {
        return mOriginSummaryInfo != null;
    }

    public ClassSummaryStruct getOrigin() {
        return mOriginSummaryInfo;
    }

    /**
     * Returns this so the flag can be set inline on a freshly built instance.
     */
    public ClassInfo setMemberClassOnIndexFlag(boolean flag) {
        mMemberClassOnIndexFlag = flag;
        return this;
    }

    public long getClassIdLong() {
        return mClassId;
    }

    public boolean isMemberClassOnIndexFlag() {
        return mMemberClassOnIndexFlag;
    }

    public boolean isReservedPublicCourse() {
        return mReserved == 1;
    }

    public boolean isCancelAbleDefineByServer() {
        return mCanCancel == 1;
    }

    /**
     * True only for status code 2, the same code getStatusStrForIndex overrides and one of the two
     * codes isShareablePublicCourse accepts.
     */
    public boolean isCancelableCourseOnClassDefineByServer() {
        return mStatus == 2;
    }


    /**
     * Needs both conditions: for example mReserved 0 with mRemained 3 gives true, while mRemained
     * 0 or mReserved 1 gives false.
     */
    public boolean isBookable() {
        return mReserved == 0 && mRemained > 0;
    }

    public boolean isClassing() {
        return mStatus == 4;
    }

    public boolean isWillStart() {
        return mStatus == 3;
    }


    //是否一天内要上课
    public boolean isInOneDay() {
        // Time windows are delegated to the shared ServerTimeManager singleton, measured against
        // mBeginTime.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13408);
        if (patchProxyResult.isSupported) {
            return (boolean)patchProxyResult.result;
        }
        return ServerTimeManager.getInstance().isWithinNextDay(mBeginTime);
    }

    public boolean isIn30Minutes() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13409);
        if (patchProxyResult.isSupported) {
            return (boolean)patchProxyResult.result;
        }
        return ServerTimeManager.getInstance().isWithinNextThirtyMinutes(mBeginTime);
    }

    //是否30分钟之后要上课
    public boolean isMoreThan30Minutes() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13410);
        if (patchProxyResult.isSupported) {
            return (boolean)patchProxyResult.result;
        }
        return ServerTimeManager.getInstance().isFutureBeyondThirtyMinutes(mBeginTime);
    }

    //这一节课已经过去一天
    public boolean oneDayPassed() {
        // Unlike the other time checks this one uses mEndTime, so it measures from when the class
        // ended.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13411);
        if (patchProxyResult.isSupported) {
            return (boolean)patchProxyResult.result;
        }
        return ServerTimeManager.getInstance().isExpiredOneDay(mEndTime);
    }

    public boolean isReportRead() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13412);
        if (patchProxyResult.isSupported) {
            return (boolean)patchProxyResult.result;
        }
        // Short-circuits: once oneDayPassed is true the stored flag is never read; otherwise the
        // preference flag keyed by mClassIdStr decides.
        return oneDayPassed() || AppSharedPref.getFlag(mClassIdStr);
    }

    public boolean isFree() {
        return mNeedBuy != 1;
    }

    public boolean hasCourseReplayVideoId() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13413);
        if (patchProxyResult.isSupported) {
            return (boolean)patchProxyResult.result;
        }
        // An empty or null replay video id both count as missing, as does a null mHistory.
        return mHistory != null && !TextUtils.isEmpty(mHistory.mReplayVideoId);
    }

    public boolean hasCourseReport() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13414);
        if (patchProxyResult.isSupported) {
            return (boolean)patchProxyResult.result;
        }
        return mHistory != null && !TextUtils.isEmpty(mHistory.getCourseReportUrl());
    }

    /**
     * Both checks compare the merged comment stage by identity, so a null stage, which
     * mergeToHistory copies as-is, is neither done nor part.
     */
    public boolean hasEvaluated() {
        return mHistory != null
               && mHistory.mCommentStage == CommentStage.STAGE_DONE;
    }

    public boolean isPartEvaluated() {
        return mHistory != null && mHistory.mCommentStage == CommentStage.STAGE_PART;
    }

    public String getStatusStrForIndex() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13415);
        if (patchProxyResult.isSupported) {
            return (String)patchProxyResult.result;
        }
        // Status 2 gets the fixed label 未开始 for the index view; every other code falls through to
        // ClassStatus.getStatusStr.
        if (mStatus == 2) {
            return "未开始";
        } else {
            return getStatusStr();
        }
    }

    public String getStatusStr() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13416);
        if (patchProxyResult.isSupported) {
            return (String)patchProxyResult.result;
        }
        return ClassStatus.getStatusStr(mStatus);
    }

    /**
     * The status ranges nest: codes 5 and 6 are normal finishes and 7 or higher abnormal ones, so
     * isCourseFinished is their union; code 7, for example, is finished and abnormal but not
     * normal.
     */
    public boolean isCourseFinished() {
        return this.mStatus >= 5;
    }

    public boolean isCourseFinishNormal() {
        return this.mStatus == 5
                || this.mStatus == 6;
    }

    public boolean isCourseFinishAbnormal() {
        return this.mStatus >= 7;
    }

    /**
     * Three outcomes that callers must tell apart: 1 gives an empty string, 2 gives the 已预习 label,
     * and any other code, including the default 0, gives null.
     */
    public String getPrepareStatusStr() {
        if (mPrepareStatus == 1) {
            return "";
        } else if (mPrepareStatus == 2) {
            return "已预习";
        } else {
            return null;
        }
    }

    /**
     * Same three-way mapping as the prepare status: 1 gives an empty string, 2 gives the 已做练习
     * label, anything else gives null.
     */
    public String getHomeworkStatusStr() {
        if (mHomeworkStatus == 1) {
            return "";
        } else if (mHomeworkStatus == 2) {
            return "已做练习";
        } else {
            return null;
        }
    }

    public ClassInfoDateTime getClassDateTime() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13417);
        if (patchProxyResult.isSupported) {
            return (ClassInfoDateTime)patchProxyResult.result;
        }
        // Built once from mBeginTime and then reused; a later change to mBeginTime is not
        // reflected in the cached object.
        if (mClassInfoDateTime == null) {
            mClassInfoDateTime = new ClassInfoDateTime(this.mBeginTime);
        }
        return mClassInfoDateTime;
    }

    public boolean isShareablePublicCourse() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13418);
        if (patchProxyResult.isSupported) {
            return (boolean)patchProxyResult.result;
        }
        // The lesson-type test runs first, so ServerTimeManager is only consulted for fine-public
        // lessons; the class must also be more than thirty minutes from its start with status 1 or
        // 2.
        return mLesson != null && mLesson.getType() != null && mLesson.getType().isFinePublic()
               && isMoreThan30Minutes()
               && (mStatus == 1 || mStatus == 2);
    }

    public boolean isReplayable() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13419);
        if (patchProxyResult.isSupported) {
            return (boolean)patchProxyResult.result;
        }
        // Needs both the copied server flag and a video reported by mHistory, so a replay flag of
        // 1 with no merged history still gives false.
        return mReplayable == 1 && (mHistory != null && mHistory.hasVideo());
    }

    public boolean isVideoReplayable() {
        return mVideoReplayable == 1;
    }

    public String getCourseReportUrl() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13420);
        if (patchProxyResult.isSupported) {
            return (String)patchProxyResult.result;
        }
        // Returns null when there is no history, whereas getFinishCourseReportUrl returns an empty
        // string when unavailable.
        return mHistory != null ? mHistory.getCourseReportUrl() : null;
    }

    public boolean isNormalClass() {
        // A missing lesson counts as normal, so only a present lesson with a nonzero mLessonType
        // makes this false.
        return mLesson == null || mLesson.mLessonType == 0;
    }


    /**
     * Reads the course type from the summary origin rather than from mLesson, so it is false for
     * every instance not built by the summary factory.
     */
    private boolean hasMinorType() {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 13421);
        if (result.isSupported) {
            return (boolean)result.result;
        }
        return getOrigin() != null
               && getOrigin().getLesson() != null
               && getOrigin().getLesson().getCourseType() != null;
    }

    /**
     * Assumes hasMinorType already confirmed that the origin and its lesson exist; it dereferences
     * both without checks.
     */
    private CourseType getMinorType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 13422);
        if (result.isSupported) {
            return (CourseType) result.result;
        }
        return getOrigin().getLesson().getCourseType();
    }

    /**
     * Same precondition as getMinorType: the origin and its lesson must exist, which hasMinorType
     * checks before this is called below.
     */
    private CourseBizSalesType getMinorTypeSub() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 13423);
        if (result.isSupported) {
            return (CourseBizSalesType) result.result;
        }
        return getOrigin().getLesson().getSalesType();
    }

    public boolean isMinorShort() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 13424);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        // The && guard ensures getMinorTypeSub only runs when the origin lesson exists; the result
        // then depends on the sales type's isShort.
        return hasMinorType() && getMinorTypeSub().isShort();
    }

    public boolean isMinorLong() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 13425);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        return hasMinorType() && getMinorTypeSub().isLong();
    }


    /**
     * Uses the lesson's own type, unlike the minor-type helpers that go through the origin.
     */
    public boolean hasCourseType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 13426);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        return mLesson != null && mLesson.getType() != null;
    }

    public CourseType getCourseType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 13427);
        if (result.isSupported) {
            return (CourseType)result.result;
        }
        // Falls back to CourseType.UNKNOWN, so callers always receive a non-null value.
        return hasCourseType() ? mLesson.getType() : CourseType.UNKNOWN;
    }

    public boolean isCourseTypeMain() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 13428);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        return hasCourseType() && mLesson.getType() == CourseType.MAJOR;
    }

    private boolean hasLesson() {
        return mLesson != null;
    }

    public boolean isPublic() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 13429);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        return hasLesson() && mLesson.getType() != null && mLesson.getType().isPublic();
    }

    public boolean isMinorOverTerm() {
        return mIsMinorOverTerm;
    }

    public void setMinorOverTerm(boolean minorOverTerm) {
        this.mIsMinorOverTerm = minorOverTerm;
    }

    /**
     * Works on the raw integer mCourseType through CourseType's static checks and reads mLesson
     * without a null test, so callers must ensure a lesson is present.
     */
    public boolean isClassTypeSupportPatrol() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 13430);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        return CourseType.isTypeMain(mLesson.mCourseType)
                || CourseType.isTrial(mLesson.mCourseType)
                || CourseType.isTypeMinor(mLesson.mCourseType);
    }

    public boolean needShowPatrol() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 13431);
        if (patchProxyResult.isSupported) {
            return (boolean)patchProxyResult.result;
        }
        // Driven only by whether a patrol URL was supplied; isClassTypeSupportPatrol is a separate
        // check on the lesson type.
        return !TextUtils.isEmpty(mPatrolClassUrl);
    }

    //已完成、超级公开课、公开/回放的课，可以进入回放
    public boolean isReplayableAndNotReservedSuperPublicCourse() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 13432);
        if (patchProxyResult.isSupported) {
            return (boolean)patchProxyResult.result;
        }
        // Short-circuit order matters: mLesson.getType() is only reached when the status is 5 or
        // 6, and at that point mLesson and its type must be non-null.
        return isCourseFinishNormal()
                && mLesson.getType().isSuperPublic()
                && isVideoReplayable()
                && !isReservedPublicCourse();
    }

    public boolean isReplayableSuperPublicCourse() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 13433);
        if (patchProxyResult.isSupported) {
            return (boolean)patchProxyResult.result;
        }
        // Identical to the method above except that a reserved public course (mReserved == 1) is
        // also accepted.
        return isCourseFinishNormal()
                && mLesson.getType().isSuperPublic()
                && isVideoReplayable();
    }

    public String getFinishCourseReportUrl() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 13434);
        if (patchProxyResult.isSupported) {
            return (String)patchProxyResult.result;
        }
        // Reads from the summary origin only and returns an empty string rather than null when
        // either the origin or its URL is missing.
        if (getOrigin() != null && getOrigin().mFinishCourseReportUrl != null) {
            return getOrigin().mFinishCourseReportUrl;
        }
        return "";
    }

    public boolean isSparring() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 13435);
        if (patchProxyResult.isSupported) {
            return (boolean)patchProxyResult.result;
        }
        // Like the other origin-based checks, this is false for instances from the details or
        // edited-video factories because mOriginSummaryInfo is null there.
        return mOriginSummaryInfo != null
                && mOriginSummaryInfo.ai_assist_details_struct != null
                && mOriginSummaryInfo.ai_assist_details_struct.hasValid();
    }

}
