package com.ss.android.ex.base.analytics

import com.ss.android.ex.base.tracking.EventBuilder
import com.ss.android.ex.base.tracking.EventTracker

/**
 * Account, profile, search, course and speed-up events. Each returns a builder of the event named
 * after the function (searchEvent -> "search"); values go in with the builder setters.
 */
object Analytics {

    @JvmStatic
    fun applyCourseEvent(): EventBuilder = EventTracker.of("apply_course")

    @JvmStatic
    fun babyAgeEvent(): EventBuilder = EventTracker.of("baby_age")

    @JvmStatic
    fun changeMobileEvent(): EventBuilder = EventTracker.of("change_mobile")

    @JvmStatic
    fun changePasswordEvent(): EventBuilder = EventTracker.of("change_password")

    @JvmStatic
    fun clickParentInfoEvent(): EventBuilder = EventTracker.of("click_parent_info")

    @JvmStatic
    fun editChildInfoEvent(): EventBuilder = EventTracker.of("edit_child_info")

    @JvmStatic
    fun editParentInfoEvent(): EventBuilder = EventTracker.of("edit_parent_info")

    @JvmStatic
    fun magicCrystalTabEvent(): EventBuilder = EventTracker.of("magic_crystal_tab")

    @JvmStatic
    fun searchEvent(): EventBuilder = EventTracker.of("search")

    @JvmStatic
    fun sendCodeEvent(): EventBuilder = EventTracker.of("send_code")

    @JvmStatic
    fun signUpCheckEvent(): EventBuilder = EventTracker.of("sign_up_check")

    @JvmStatic
    fun smsCodeEvent(): EventBuilder = EventTracker.of("sms_code")

    @JvmStatic
    fun speedupDialog(): EventBuilder = EventTracker.of("speedup_dialog")

    @JvmStatic
    fun speedupDialogFromHome(): EventBuilder = EventTracker.of("speedup_dialog_from_home")

    @JvmStatic
    fun speedupEnabledEvent(): EventBuilder = EventTracker.of("speedup_enabled")

    @JvmStatic
    fun signUpEvent(): EventBuilder = EventTracker.signUp()

    @JvmStatic
    fun makePlanEvent(): EventBuilder = EventTracker.createPlan()

    /** A tap on a button of the booking-plan detail page. */
    @JvmStatic
    fun clickEvent(): EventBuilder = EventTracker.clickReservePlanDetailButton()

    /** The booking-plan detail page shown. */
    @JvmStatic
    fun showEvent(): EventBuilder = EventTracker.enterReservePlanDetail()
}
