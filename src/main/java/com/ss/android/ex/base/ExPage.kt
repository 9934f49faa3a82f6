/*
 * Lists the app's screens, passport flows, test screen and some fragments as page identifiers.
 * getPage maps a Context to its identifier, but only contexts implementing PageProvider report
 * one; others fall back to UNKNOWN.
 */
package com.ss.android.ex.base

import android.annotation.SuppressLint
import android.content.Context

/**
 * Constants mix naming styles, and this suppresses the lint rule that wants them all uppercase.
 */
@SuppressLint("CI_ByteDanceKotlinRules_Enum_Fields_All_Uppercase")
enum class ExPage {

    /**
     * Returned by getPage for a null context or one that does not implement PageProvider.
     */
    UNKNOWN,
    GO_RECORD_LIST,
    Public_Course_List,
    ABOUT,
    WEB,
    IMAGE_SLIDER,
    VIDEO,

    //Passport
    PASSPORT_VIDEO,
    /**
     * Constant names double as name() and valueOf() strings, so renaming one, even correcting
     * spelling, changes those lookups.
     */
    CHNAGE_PASSWORD,
    COMPLETE_INFO,
    LOGIN,
    NEW_USER,
    REGISTER,
    RESET_PASSWORD,
    //Passport End

    //TEST
    ExTestActivity,
    //TEST END

    CourseDetailPublicActivity,
    PublicCourseActivity,
    SingleCourseOnCardActivity,
    TeacherCourseActivity,
    TeacherDetailActivity,
    CourseDetailActivity,
    EvaluateTeacherActivity,
    PullToZoomActivity,
    ExPassportActivity,
    TeachersIFollowedActivity,
    GrowingListActivity,
    SettingActivity,
    PayResultActivity,
    PayPlatformOrderActivity,
    ParentInfoActivity,
    OrderListActivity,
    OrderDetailActivity,
    NewStudentGuideActivity,
    MoreGogokidActivity,
    MineTeacherActivity,
    MessageActivity,
    LevelDeviceResultActivity,
    LevelDeviceActivity,
    FeedbackActivity,
    EditNameActivity,
    CheckAppVersionActivity,
    BabyInfoActivity,
    SearchActivity,
    HOST,
    HistoryCourseActivity,
    CourseOnActivity,
    CourseOnFragment,
    CaptureActivity,
    ShowPictureActivity,
    PlayAudioActivity,
    PlayVideoActivity,
    StudentLevel,
    LevelCompareActivity,
    ExWebActivity,
    BookingCenterActivity,
    ChangeMobileNumActivity,
    FreeTrialActivity,
    MinorCourseDetailActivity,
    CoursePlanEditActivity,
    EditNotifyMobileActivity,
    ChangeNotifyMobileActivity,
    WorldTourActivity,
    TeacherListActivity,
    PlanDetailActivity,
    PlanEditActivity,
    LogisticsActivity;

    companion object {

        @JvmStatic
        fun getPage(context: Context?): ExPage {
            // Only contexts implementing PageProvider report their own page; null or any
            // other context yields UNKNOWN.
            return if (context is PageProvider) {
                context.page
            } else {
                UNKNOWN
            }
        }
    }
}
