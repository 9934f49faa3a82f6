/*
 * Hands out event builders, each named by a fixed snake-case string, and gives the Robust
 * hot-patch runtime a chance to supply the builder instead. Each factory down to
 * reservePlanReplaceTeacherPopupExposure first calls PatchProxy.proxy with its arguments, its
 * receiver, the shared changeQuickRedirect and a static flag. When the result reports isSupported,
 * the patch's value is cast to EventBuilder and returned; otherwise the factory builds its own.
 * Named factories build through the private createEvent, so an unpatched call passes two proxy
 * checks, its own and createEvent's, while of() builds straight from the caller's string. The
 * short factories at the end skip their own proxy, and obtain() and newEvent() skip patching
 * entirely; no state is kept besides changeQuickRedirect.
 */
package com.ss.android.ex.base.tracking

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object EventTracker {
    // Set by the Robust hot-patch runtime; every method below first lets an installed patch answer.
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Shared constructor for every named event. Apart from of(), obtain() and newEvent(), each
     * factory ends here when no patch answers. A patch registered for this method can therefore
     * replace the builder for all of them at once, including the tail factories that have no proxy
     * of their own.
     */
    private fun createEvent(eventName: String): EventBuilder {
        // The receiver is this and the static flag is false, because createEvent is an instance
        // member without @JvmStatic. The same pairing, this with false or null with true, follows
        // the annotation in every proxy call in this object. The trailing literal is different in
        // each method.
        val proxy = PatchProxy.proxy(arrayOf<Any>(eventName), this, EventTracker.changeQuickRedirect, false, 12132)
        // On the unpatched path this returns a new EventBuilder carrying eventName unchanged, so
        // builders are never shared between calls. On the patched path the result must be a
        // non-null EventBuilder: a null result fails the non-null cast with an exception instead
        // of falling back.
        return if (proxy.isSupported) proxy.result as EventBuilder else EventBuilder(eventName)
    }

    /**
     * Builds an event from a caller-supplied name instead of a fixed one. With no patch, null
     * becomes a builder named by the empty string, and any other value is used as given, so
     * of("stay_tab") yields the same name as stayTab(). This path never enters createEvent, so a
     * patch on createEvent does not affect it.
     */
    @JvmStatic
    fun of(eventName: String?): EventBuilder {
        // The element type is Any? here because the single argument may be null, and the patch
        // receives it in that array. Every other proxied factory passes an empty array, since it
        // takes no arguments.
        val proxy = PatchProxy.proxy(arrayOf<Any?>(eventName), null, EventTracker.changeQuickRedirect, true, 12133)
        return if (proxy.isSupported) proxy.result as EventBuilder else if (eventName != null) EventBuilder(eventName) else EventBuilder("")
    }

    fun enterTab(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12134)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("enter_tab")
    }

    /**
     * Trace with no patch installed: this method's proxy reports unsupported, then createEvent's
     * proxy does too, and the builder is named reserve_time. If this method's proxy answers,
     * createEvent is never reached.
     */
    @JvmStatic
    fun reserveTime(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12135)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("reserve_time")
    }

    fun stayTab(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12136)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("stay_tab")
    }

    /**
     * Static from Java as EventTracker.enterCategory(). Unpatched, the builder is named
     * enter_category.
     */
    @JvmStatic
    fun enterCategory(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12137)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("enter_category")
    }

    @JvmStatic
    fun stayCategory(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12138)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("stay_category")
    }

    /**
     * Unpatched, the builder is named video_play; each call returns a separate builder, so setting
     * fields on one does not touch another.
     */
    @JvmStatic
    fun videoPlay(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12139)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("video_play")
    }

    /**
     * Same shape as videoPlay but names the builder video_over. The two are only told apart by the
     * string and by the literal handed to the proxy.
     */
    @JvmStatic
    fun videoOver(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12140)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("video_over")
    }

    /**
     * Unpatched, the builder is named click_banner. Compare clickPackageBanner further down, which
     * builds the separate name click_package_banner.
     */
    @JvmStatic
    fun clickBanner(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12141)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_banner")
    }

    /**
     * Static factory for click_phone; this name is distinct from change_phone_submit_result, which
     * is built by changePhoneSubmitResult().
     */
    @JvmStatic
    fun clickPhone(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12142)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_phone")
    }

    @JvmStatic
    fun selectStudentInfo(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12143)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("select_student_info")
    }

    /**
     * Static factory for enter_reserve_middle_page; it goes through the same two proxy checks as
     * every other named factory here.
     */
    @JvmStatic
    fun enterReserveMiddlePage(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12144)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("enter_reserve_middle_page")
    }

    /**
     * Unpatched name enter_teacher_list. leaveTeacherList() builds leave_teacher_list through an
     * instance-only method, so Java reaches the two differently.
     */
    @JvmStatic
    fun enterTeacherList(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12146)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("enter_teacher_list")
    }

    @JvmStatic
    fun enterEditAddressPage(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12147)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("enter_edit_address_page")
    }

    /**
     * Static factory for save_address_page; a separate name from modify_address, which is built by
     * modifyAddress().
     */
    @JvmStatic
    fun saveAddressPage(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12148)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("save_address_page")
    }

    /**
     * Static factory for check_teacher_timetable. clickTeacherTimetableSlot() builds the separate
     * name click_teacher_timetable_slot.
     */
    @JvmStatic
    fun checkTeacherTimetable(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12149)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("check_teacher_timetable")
    }

    /**
     * Instance-only, unlike the checkTeacherTimetable factory just above it. Java callers use
     * EventTracker.INSTANCE.checkTeacherDetail() to get check_teacher_detail.
     */
    fun checkTeacherDetail(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12150)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("check_teacher_detail")
    }

    @JvmStatic
    fun reserveAbleTeacherResult(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12151)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("reserve_able_teacher_result")
    }

    /**
     * Instance-only factory for view_opencourse. viewOpencourseDetail() builds
     * view_opencourse_detail, which is a different name.
     */
    fun viewOpencourse(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12152)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("view_opencourse")
    }

    @JvmStatic
    fun reserveOpencourseResult(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12153)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("reserve_opencourse_result")
    }

    /**
     * Builds cancel_course. cancelCourseEvent() at the end delegates here, so a patch on this
     * method also answers calls made through that name.
     */
    @JvmStatic
    fun cancelCourse(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12154)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("cancel_course")
    }

    @JvmStatic
    fun classContent(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12155)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("class_content")
    }

    @JvmStatic
    fun selectTeacherPortrait(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12156)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("select_teacher_portrait")
    }

    /**
     * Static factory for load_more. The empty argument array means a patch gets no context from
     * the caller.
     */
    @JvmStatic
    fun loadMore(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12157)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("load_more")
    }

    /**
     * Unpatched name click_select. It is separate from click_all_teacher_list_select, which is
     * built by clickAllTeacherListSelect().
     */
    @JvmStatic
    fun clickSelect(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12158)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_select")
    }

    @JvmStatic
    fun selectSubmit(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12159)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("select_submit")
    }

    /**
     * Static factory for click_search. Its follow-up search_submit is built by searchSubmit() just
     * below.
     */
    @JvmStatic
    fun clickSearch(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12160)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_search")
    }

    @JvmStatic
    fun searchSubmit(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12161)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("search_submit")
    }

    /**
     * Instance-only factory for view_translate, proxied with this and false.
     */
    fun viewTranslate(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12162)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("view_translate")
    }

    /**
     * Instance-only factory for follow_teacher. goFollowClick() in the tail builds the different
     * name go_follow_click and has no proxy of its own.
     */
    fun followTeacher(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12163)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("follow_teacher")
    }

    /**
     * Static factory for class_record_playback. It is one of three class_record_* names, with
     * classRecordReport and classRecordTeacherComment.
     */
    @JvmStatic
    fun classRecordPlayback(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12164)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("class_record_playback")
    }

    @JvmStatic
    fun classRecordReport(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12167)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("class_record_report")
    }

    @JvmStatic
    fun enterTestReport(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12168)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("enter_test_report")
    }

    /**
     * Static factory for class_record_teacher_comment. submitTeacherComment just below is
     * instance-only, so Java reaches the two differently.
     */
    @JvmStatic
    fun classRecordTeacherComment(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12169)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("class_record_teacher_comment")
    }

    /**
     * Instance-only factory for submit_teacher_comment. submitTeacherRating() in the tail builds
     * submit_teacher_rating instead.
     */
    fun submitTeacherComment(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12170)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("submit_teacher_comment")
    }

    @JvmStatic
    fun levelCheck(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12171)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("level_check")
    }

    /**
     * Static factory for enter_course. It is separate from enter_category and enter_tab, although
     * all three are built through createEvent.
     */
    @JvmStatic
    fun enterCourse(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12172)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("enter_course")
    }

    @JvmStatic
    fun completedClass(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12173)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("completed_class")
    }

    /**
     * Static factory for rt_share. rtSharePlatformResult below builds the separate name
     * rt_share_platform_result.
     */
    @JvmStatic
    fun rtShare(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12174)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("rt_share")
    }

    @JvmStatic
    fun rtSharePlatformResult(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12175)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("rt_share_platform_result")
    }

    /**
     * Static factory for stay_page. The name is independent of stay_tab and stay_category.
     */
    @JvmStatic
    fun stayPage(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12176)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("stay_page")
    }

    /**
     * Instance-only factory for home_log. It is reachable from Java through INSTANCE only.
     */
    fun homeLog(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12177)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("home_log")
    }

    fun enterLogPage(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12178)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("enter_log_page")
    }

    /**
     * Static factory for send_message. Unpatched, the builder comes from createEvent like the
     * rest.
     */
    @JvmStatic
    fun sendMessage(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12179)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("send_message")
    }

    fun logButtonResult(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12180)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("log_button_result")
    }

    @JvmStatic
    fun logOutResult(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12181)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("log_out_result")
    }

    /**
     * Instance-only factory for register_student_info; selectStudentInfo builds
     * select_student_info as a static factory.
     */
    fun registerStudentInfo(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12182)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("register_student_info")
    }

    /**
     * Unpatched, this names the builder reserve_trail_button exactly as written. A consumer
     * matching on the name must use this spelling.
     */
    @JvmStatic
    fun reserveTrailButton(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12183)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("reserve_trail_button")
    }

    /**
     * Static factory for forget_code. The next factory, which builds forget_code_submit_result, is
     * instance-only.
     */
    @JvmStatic
    fun forgetCode(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12184)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("forget_code")
    }

    fun forgetCodeSubmitResult(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12185)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("forget_code_submit_result")
    }

    @JvmStatic
    fun clickMyProfile(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12186)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_my_profile")
    }

    /**
     * Instance-only factory for order_check_detail. It is the first of three order_* names, with
     * orderToPay and orderPayResult.
     */
    fun orderCheckDetail(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12187)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("order_check_detail")
    }

    fun orderToPay(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12188)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("order_to_pay")
    }

    fun orderPayResult(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12189)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("order_pay_result")
    }

    /**
     * Instance-only factory for click_agreement; enterAgreement below builds enter_agreement in
     * the same way.
     */
    fun clickAgreement(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12190)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_agreement")
    }

    fun enterAgreement(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12191)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("enter_agreement")
    }

    /**
     * Static factory for new_user_guide, built through createEvent.
     */
    @JvmStatic
    fun newUserGuide(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12192)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("new_user_guide")
    }

    @JvmStatic
    fun submitFeedbackResult(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12194)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("submit_feedback_result")
    }

    /**
     * Static factory for click_portrait_content. The *_result variant below is a separate name
     * with its own proxy literal.
     */
    @JvmStatic
    fun clickPortraitContent(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12195)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_portrait_content")
    }

    @JvmStatic
    fun clickPortraitContentResult(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12196)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_portrait_content_result")
    }

    @JvmStatic
    fun clickSetContent(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12197)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_set_content")
    }

    /**
     * Static factory for click_parent_info_content; the *_result variant below follows the same
     * pattern.
     */
    @JvmStatic
    fun clickParentInfoContent(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12198)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_parent_info_content")
    }

    @JvmStatic
    fun clickParentInfoContentResult(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12199)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_parent_info_content_result")
    }

    @JvmStatic
    fun clickPhotoButton(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12200)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_photo_button")
    }

    /**
     * Static factory for scan_over. It is built the same way as clickPhotoButton just above it.
     */
    @JvmStatic
    fun scanOver(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12201)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("scan_over")
    }

    /**
     * Static factory for view_minor_course. reserveMinorCourseResult builds
     * reserve_minor_course_result and is instance-only.
     */
    @JvmStatic
    fun viewMinorCourse(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12207)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("view_minor_course")
    }

    @JvmStatic
    fun courseContent(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12208)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("course_content")
    }

    /**
     * Instance-only factory for sign_up. signUpConfirm builds sign_up_confirm, which is a
     * different name.
     */
    fun signUp(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12209)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("sign_up")
    }

    fun createPlan(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12210)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("create_plan")
    }

    fun signUpConfirm(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12211)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("sign_up_confirm")
    }

    fun changePlan(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12212)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("change_plan")
    }

    /**
     * Static factory for cancel_plan. From Java it can be called as EventTracker.cancelPlan(),
     * unlike createPlan and changePlan.
     */
    @JvmStatic
    fun cancelPlan(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12213)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("cancel_plan")
    }

    fun reserveMinorCourseResult(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12214)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("reserve_minor_course_result")
    }

    @JvmStatic
    fun setInform(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12215)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("set_inform")
    }

    /**
     * Static factory for change_phone_submit_result, built through createEvent.
     */
    @JvmStatic
    fun changePhoneSubmitResult(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12216)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("change_phone_submit_result")
    }

    @JvmStatic
    fun selectViewType(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12217)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("select_view_type")
    }

    /**
     * Static factory for click_coupon. With no patch, each call returns a new builder.
     */
    @JvmStatic
    fun clickCoupon(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12218)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_coupon")
    }

    /**
     * Instance-only factory for stay_watch_class_time. watchClassAppear just below is static, and
     * clickWatchClass is instance-only again.
     */
    fun stayWatchClassTime(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12219)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("stay_watch_class_time")
    }

    @JvmStatic
    fun watchClassAppear(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12220)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("watch_class_appear")
    }

    fun clickWatchClass(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12221)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_watch_class")
    }

    fun clickLabel(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12222)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_label")
    }

    /**
     * Instance-only factory for click_magic_crystal. Unpatched, it goes through the two proxy
     * checks.
     */
    fun clickMagicCrystal(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12223)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_magic_crystal")
    }

    fun clickWithoutConfirmation(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12224)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_without_confirmation")
    }

    /**
     * Instance-only factory for exchange_result. It is a separate name from
     * click_integral_goods_list_good_detail_exchange_result.
     */
    fun exchangeResult(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12225)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("exchange_result")
    }

    fun modifyAddress(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12226)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("modify_address")
    }

    /**
     * Instance-only factory for evaluation_window_submit. closeEvaluationWindow and
     * continueEvaluate follow it with their own names.
     */
    fun evaluationWindowSubmit(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12227)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("evaluation_window_submit")
    }

    fun closeEvaluationWindow(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12228)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("close_evaluation_window")
    }

    fun continueEvaluate(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12229)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("continue_evaluate")
    }

    @JvmStatic
    fun viewMoreTeacherWorld(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), null, EventTracker.changeQuickRedirect, true, 12234)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("view_more_teacher_world")
    }

    /**
     * Instance-only factory for free_course_receive, built through createEvent.
     */
    fun freeCourseReceive(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12235)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("free_course_receive")
    }

    fun clickSongList(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12236)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_song_list")
    }

    fun enterSongPlayDetail(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12237)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("enter_song_play_detail")
    }

    /**
     * Instance-only factory for song_over. It is separate from video_over, which is built by the
     * static videoOver().
     */
    fun songOver(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12238)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("song_over")
    }

    fun clickPlayModel(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12239)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_play_model")
    }

    fun enterTopLive(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12240)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("enter_top_live")
    }

    fun clickPackageBanner(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12241)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_package_banner")
    }

    fun clickCheckLogistics(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12242)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_check_logistics")
    }

    /**
     * Builds enter_integral_goods_list through this method's own proxy.
     * ENTER_INTEGRAL_GOODS_LIST() at the end builds the same name but skips this proxy, so a patch
     * here affects only calls to this method.
     */
    fun enterIntegralGoodsList(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12243)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("enter_integral_goods_list")
    }

    /**
     * First of the click_integral_goods_list_* factories. Each one names a deeper step by
     * appending to this string, for example _good_detail and then _good_detail_exchange.
     */
    fun clickIntegralGoodsListButton(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12244)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_integral_goods_list_button")
    }

    fun clickIntegralGoodsListGoodDetail(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12245)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_integral_goods_list_good_detail")
    }

    fun clickIntegralGoodsListGoodDetailExchange(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12246)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_integral_goods_list_good_detail_exchange")
    }

    fun clickIntegralGoodsListGoodDetailExchangeVerify(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12247)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_integral_goods_list_good_detail_exchange_verify")
    }

    fun clickIntegralGoodsListGoodDetailExchangeEdit(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12248)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_integral_goods_list_good_detail_exchange_edit")
    }

    /**
     * Builds click_integral_goods_list_good_detail_exchange_result, which is distinct from the
     * shorter exchange_result built by exchangeResult().
     */
    fun clickIntegralGoodsListGoodDetailExchangeResult(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12249)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_integral_goods_list_good_detail_exchange_result")
    }

    fun clickIntegralGoodsListIntegralDetailTab(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12250)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_integral_goods_list_integral_detail_tab")
    }

    fun clickIntegralGoodsListExchangeRecordLogistics(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12251)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_integral_goods_list_exchange_record_logistics")
    }

    /**
     * Instance-only factory for enter_cancel_course_reason. showCancelCourseReason() in the tail
     * builds show_cancel_course_reason instead.
     */
    fun enterCancelCourseReason(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12252)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("enter_cancel_course_reason")
    }

    fun clickCancelCourseReasonSubmit(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12253)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_cancel_course_reason_submit")
    }

    fun popupForeignTeacherCard(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12254)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("popup_foreign_teacher_card")
    }

    /**
     * Instance-only factory for reserve_course_result. It differs from reserve_minor_course_result
     * and reserve_opencourse_result only in the string.
     */
    fun reserveCourseResult(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12255)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("reserve_course_result")
    }

    /**
     * The popup_* and click_* factories for the summer certificate entrance build separate names.
     * A caller reporting both a display and a tap needs one builder from each.
     */
    fun popupHomepageSummerCertificateEntrance(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12256)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("popup_homepage_summer_certificate_entrance")
    }

    fun clickHomepageSummerCertificateEntrance(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12257)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_homepage_summer_certificate_entrance")
    }

    fun clickCourseListSummerCertificateEntrance(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12258)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_course_list_summer_certificate_entrance")
    }

    fun popupHomepageReservePlan(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12259)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("popup_homepage_reserve_plan")
    }

    fun clickHomepageReservePlan(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12260)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_homepage_reserve_plan")
    }

    fun clickReserveTabReservePlan(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12261)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_reserve_tab_reserve_plan")
    }

    /**
     * Builds click_reserver_plan_enact_edit_save exactly as written. The
     * click_reserver_plan_enact_* factories below share this prefix spelling.
     */
    fun clickReserverPlanEnactEditSave(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12263)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_reserver_plan_enact_edit_save")
    }

    fun clickReserverPlanEnactEditAddTeacher(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12264)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_reserver_plan_enact_edit_add_teacher")
    }

    /**
     * Builds click_reserver_plan_enact_edit_add_teacher_add. It differs from the factory above
     * only by the trailing _add.
     */
    fun clickReserverPlanEnactEditAddTeacherAdd(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12265)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_reserver_plan_enact_edit_add_teacher_add")
    }

    fun clickReserverPlanEnactEditAlterTime(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12266)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_reserver_plan_enact_edit_alter_time")
    }

    fun clickReserverPlanEnactEditAddTeacherAlter(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12267)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_reserver_plan_enact_edit_add_teacher_alter")
    }

    fun clickReserverPlanEnactEditRank(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12268)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_reserver_plan_enact_edit_rank")
    }

    fun clickReserverPlanEnactOpenSuggest(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12269)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_reserver_plan_enact_open_suggest")
    }

    /**
     * Instance-only factory for enter_reserve_plan_detail. clickReservePlanDetailButton builds the
     * paired click name.
     */
    fun enterReservePlanDetail(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12270)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("enter_reserve_plan_detail")
    }

    fun clickReservePlanDetailButton(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12271)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_reserve_plan_detail_button")
    }

    fun enterReservePlanRecommendTeacherDetail(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12272)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("enter_reserve_plan_recommend_teacher_detail")
    }

    fun clickReservePlanRecommendTeacherDetailReserve(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12273)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_reserve_plan_recommend_teacher_detail_reserve")
    }

    /**
     * Instance-only factory for leave_teacher_list, paired by name with the static
     * enterTeacherList().
     */
    fun leaveTeacherList(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12274)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("leave_teacher_list")
    }

    fun clickForeignTeacherCard(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12275)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_foreign_teacher_card")
    }

    fun clickAllTeacherListSelect(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12278)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_all_teacher_list_select")
    }

    fun clickTeacherTimetableSlot(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12279)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_teacher_timetable_slot")
    }

    fun clickTeacherDetailAtlas(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12280)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_teacher_detail_atlas")
    }

    fun clickTeacherDetailExperience(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12283)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_teacher_detail_experience")
    }

    fun clickTeacherDetailRecommendedFollow(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12291)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_teacher_detail_recommended_follow")
    }

    /**
     * Instance-only factory for referral_popup. clickReferralWindow builds click_referral_window,
     * a separate name.
     */
    fun referralPopup(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12292)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("referral_popup")
    }

    fun clickReferralWindow(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12293)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_referral_window")
    }

    fun clickSelectWeeklyClassTimeSave(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12294)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_select_weekly_class_time_save")
    }

    fun clickReserveAgain(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12295)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_reserve_again")
    }

    fun popupChangeReservePageTeacher(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12296)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("popup_change_reserve_page_teacher")
    }

    fun clickChangeReservePageTeacher(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12297)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_change_reserve_page_teacher")
    }

    fun clickChangeReserveCourseResult(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12298)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_change_reserve_course_result")
    }

    /**
     * Instance-only factory for click_push, built through createEvent.
     */
    fun clickPush(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12299)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_push")
    }

    fun clickDeliverGoodsStatus(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12300)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_deliver_goods_status")
    }

    fun clickLogisticsDetail(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12301)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_logistics_detail")
    }

    /**
     * Builds click_this_week_plan_edit_time. planTimeEdit() in the tail builds plan_time_edit
     * instead, with no proxy of its own.
     */
    fun clickThisWeekPlanEditTime(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12302)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_this_week_plan_edit_time")
    }

    fun clickThisWeekPlanEditTeacher(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12303)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_this_week_plan_edit_teacher")
    }

    fun clickThisWeekPlanEditSaveResult(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12304)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_this_week_plan_edit_save_result")
    }

    /**
     * Instance-only factory for click_message_center. enterMessageDetail builds
     * enter_message_detail next.
     */
    fun clickMessageCenter(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12305)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_message_center")
    }

    fun enterMessageDetail(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12306)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("enter_message_detail")
    }

    /**
     * The *_exposure factories here and below each build a distinct name that ends in _exposure.
     * For example, this one names the builder homepage_address_card_exposure when unpatched.
     */
    fun homepageAddressCardExposure(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12307)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("homepage_address_card_exposure")
    }

    fun clickHomepageAddressCard(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12308)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_homepage_address_card")
    }

    fun clickHomepageRecommendationTipsOpenPlan(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12309)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_homepage_recommendation_tips_open_plan")
    }

    fun homepageReferralCardExposure(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12310)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("homepage_referral_card_exposure")
    }

    fun clickHomepageReferralCard(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12311)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_homepage_referral_card")
    }

    fun homepageReserveCourseRecommendationCardExposure(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12312)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("homepage_reserve_course_recommendation_card_exposure")
    }

    fun viewOpencourseDetail(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12313)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("view_opencourse_detail")
    }

    /**
     * Builds pop_up_exposure; clickPopUp below builds click_pop_up. Both are instance-only.
     */
    fun popUpExposure(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12314)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("pop_up_exposure")
    }

    fun clickPopUp(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12315)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_pop_up")
    }

    fun clickSwitchVideoOrListMode(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12316)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("click_switch_video_or_list_mode")
    }

    /**
     * Instance-only factory for enter_reserve_plan_frozen_teacher. frozenTeacherShow() in the tail
     * builds frozen_teacher_show instead.
     */
    fun enterReservePlanFrozenTeacher(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12317)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("enter_reserve_plan_frozen_teacher")
    }

    fun enterMakeUpReservePlanFrozenTeacher(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12318)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("enter_make_up_reserve_plan_frozen_teacher")
    }

    /**
     * Builds save_reserve_plan_replace_frozen_teacher. frozenTeacherSave() in the tail builds the
     * separate name frozen_teacher_save.
     */
    fun saveReservePlanReplaceFrozenTeacher(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12319)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("save_reserve_plan_replace_frozen_teacher")
    }

    fun saveMakeUpReservePlanReplaceFrozenTeacher(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12320)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("save_make_up_reserve_plan_replace_frozen_teacher")
    }

    /**
     * Last factory with its own proxy. Everything after the block comment either delegates, calls
     * createEvent directly, or builds with no proxy at all.
     */
    fun reservePlanReplaceTeacherPopupExposure(): EventBuilder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, EventTracker.changeQuickRedirect, false, 12322)
        return if (proxy.isSupported) proxy.result as EventBuilder else createEvent("reserve_plan_replace_teacher_popup_exposure")
    }

    /*
     * Events the screens report under these names; each is named by its function name in snake
     * case. obtain() and newEvent() give a builder whose event is named later through
     * eventName(...) or withEvent(...).
     */

    /** The object itself, for callers that reach the events through EventTracker.instance. */
    @JvmStatic
    val instance: EventTracker
        get() = this

    /**
     * Calls cancelCourse(), so it passes that method's proxy and then createEvent's. Unpatched, it
     * yields cancel_course, the same name as cancelCourse().
     */
    @JvmStatic
    fun cancelCourseEvent(): EventBuilder = cancelCourse()

    /**
     * Skips PatchProxy entirely, unlike of(null), so no installed patch can replace this builder.
     * Each call still yields a separate builder.
     */
    @JvmStatic
    fun obtain(): EventBuilder = EventBuilder("")

    /**
     * Builds exactly as obtain() does, so the two are interchangeable for callers.
     */
    @JvmStatic
    fun newEvent(): EventBuilder = EventBuilder("")

    @JvmStatic
    fun ENTER_INTEGRAL_GOODS_LIST(): EventBuilder = createEvent("enter_integral_goods_list")

    /**
     * No per-method proxy, as with the rest of this tail. Only a patch on createEvent can change
     * the result; otherwise the builder is named login_event.
     */
    @JvmStatic
    fun loginEvent(): EventBuilder = createEvent("login_event")

    /**
     * Static from Java as EventTracker.loginResult(). It names the builder login_result, which no
     * proxied factory above produces.
     */
    @JvmStatic
    fun loginResult(): EventBuilder = createEvent("login_result")

    /**
     * Builds plan_time_edit, which is a different name from click_this_week_plan_edit_time.
     * Choosing between the two factories changes the name reported.
     */
    @JvmStatic
    fun planTimeEdit(): EventBuilder = createEvent("plan_time_edit")

    /**
     * Builds plan_save through createEvent only. It is separate from
     * click_reserver_plan_enact_edit_save.
     */
    @JvmStatic
    fun planSave(): EventBuilder = createEvent("plan_save")

    /**
     * Builds close_comment_dialog. It is distinct from close_evaluation_window, which is built by
     * closeEvaluationWindow().
     */
    @JvmStatic
    fun closeCommentDialog(): EventBuilder = createEvent("close_comment_dialog")

    /**
     * Builds booking_major_calendar through createEvent, with no proxy of its own.
     */
    @JvmStatic
    fun bookingMajorCalendar(): EventBuilder = createEvent("booking_major_calendar")

    /**
     * Builds save_success_dialog_click. Only createEvent's proxy stands between the call and the
     * builder.
     */
    @JvmStatic
    fun saveSuccessDialogClick(): EventBuilder = createEvent("save_success_dialog_click")

    /**
     * Builds plan_teacher_edit. It is separate from click_this_week_plan_edit_teacher.
     */
    @JvmStatic
    fun planTeacherEdit(): EventBuilder = createEvent("plan_teacher_edit")

    /**
     * Builds submit_teacher_rating. It is separate from submit_teacher_comment, which is built by
     * submitTeacherComment().
     */
    @JvmStatic
    fun submitTeacherRating(): EventBuilder = createEvent("submit_teacher_rating")

    /**
     * Builds show_cancel_course_reason. It is separate from enter_cancel_course_reason, which is
     * built by enterCancelCourseReason().
     */
    @JvmStatic
    fun showCancelCourseReason(): EventBuilder = createEvent("show_cancel_course_reason")

    /**
     * Builds go_follow_click. It is separate from follow_teacher and from
     * click_teacher_detail_recommended_follow.
     */
    @JvmStatic
    fun goFollowClick(): EventBuilder = createEvent("go_follow_click")

    /**
     * Builds frozen_teacher_show. It is separate from the enter_*_frozen_teacher names above.
     */
    @JvmStatic
    fun frozenTeacherShow(): EventBuilder = createEvent("frozen_teacher_show")

    /**
     * Builds frozen_teacher_save. It is separate from the save_*_replace_frozen_teacher names
     * above.
     */
    @JvmStatic
    fun frozenTeacherSave(): EventBuilder = createEvent("frozen_teacher_save")

    /**
     * Builds enter_pay_now. It is separate from order_to_pay, which is built by orderToPay().
     */
    @JvmStatic
    fun enterPayNow(): EventBuilder = createEvent("enter_pay_now")

    /**
     * Builds date_click through createEvent, with no proxy of its own.
     */
    @JvmStatic
    fun dateClick(): EventBuilder = createEvent("date_click")

    /**
     * Builds click_view_report. It is separate from enter_test_report and class_record_report.
     */
    @JvmStatic
    fun clickViewReport(): EventBuilder = createEvent("click_view_report")

    /**
     * Builds add_teacher_click. It is separate from click_reserver_plan_enact_edit_add_teacher,
     * and like the rest of this tail it can be intercepted only through createEvent.
     */
    @JvmStatic
    fun addTeacherClick(): EventBuilder = createEvent("add_teacher_click")
}
