/*
 * Fills the student profile header: name, avatar, days since joining, and three stat widgets. The
 * widgets hold major courses, public courses and a third slot whose label and data depend on the
 * motivation setting. Construction finds the views, wraps the three stat layouts in
 * CourseStatsHolder and wires clicks. After that, bindStudentInfo writes account data and
 * setMagicCrystalValues fills the third slot. Avatar and name share one listener that opens
 * BabyInfoActivity, while the stat widgets use this class's onClick, which picks a page by view id
 * and reports a tracking event. Each method returns early when PatchProxy.proxy reports the call
 * as supported.
 */
package com.ss.android.ex.business.mine.viewholders

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.model.bean.AccountInfo
import com.ss.android.ex.base.model.bean.StudentInfo
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.model.settings.ExBasicSettings
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.DinFonts
import com.ss.android.ex.business.mine.BabyInfoActivity
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.widget.CourseStatsHolder
import com.ss.android.image.AsyncImageView

class StudentInfoViewHolder(val context: Context, private val vItemView: View) : View.OnClickListener {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    private val nameView: TextView
    private val avatarView: AsyncImageView
    private val daysView: TextView

    private val majorCourseWidget: CourseStatsHolder
    private val publicCourseWidget: CourseStatsHolder
    private val magicCrystalWidget: CourseStatsHolder


    /**
     * Every field is assigned before setupListeners is called at the end, because that method
     * reads all of them.
     */
    init {
        nameView = findView(R.id.tv_student_name) as TextView
        avatarView = findView(R.id.iv_student_avatar) as AsyncImageView
        daysView = findView(R.id.tv_days_in_gogokid) as TextView
        val layout: View = findView(R.id.major_course_layout)
        majorCourseWidget = CourseStatsHolder(context, layout)
        val pulicCourseLayout = findView(R.id.public_course_layout)
        publicCourseWidget = CourseStatsHolder(context, pulicCourseLayout)
        val magicCrystalLayout = findView(R.id.magic_crystal_layout)
        magicCrystalWidget = CourseStatsHolder(context, magicCrystalLayout)
        setupListeners()
    }
    private fun setupListeners() {
        if (PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            19823
        ).isSupported) {
            return
        }
        // One listener object serves both the avatar and the name, so tapping either opens
        // BabyInfoActivity and reports the PORTRAIT event.
        val listener = View.OnClickListener {
            if (PatchProxy.proxy(
                    arrayOf(it),
                    this,
                    StudentInfoViewHolder.changeQuickRedirect,
                    false,
                    19830
                ).isSupported
            ) {
                return@OnClickListener
            }
            ClickAgent.onClick(it)
            BabyInfoActivity.start(context)
            EventTracker.clickMyProfile().setName(TrackingEvents.PORTRAIT).report()
        }
        avatarView.setOnClickListener(listener)
        nameView.setOnClickListener(listener)
        majorCourseWidget.setCourseName("主修课")
        majorCourseWidget.setOnClickListener(this)
        publicCourseWidget.setCourseName(context.resources.getString(R.string.ex_tag_public_course))
        publicCourseWidget.setOnClickListener(this)
        // With motivation enabled, the third widget gets its magic-crystal label and this class as
        // listener. Otherwise it is labeled as trial courses and gets no listener here.
        if (isMotivationEnabled()) {
            magicCrystalWidget.setCourseName("魔法羽晶")
            magicCrystalWidget.setOnClickListener(this)
        } else {
            magicCrystalWidget.setCourseName("体验课")
        }
        daysView.setTypeface(DinFonts.getDinCondensedBoldFont())
    }

    /**
     * The setting is read from ExAppSettings on every call rather than cached, so setupListeners
     * and bindStudentInfo each use the value current at their own time.
     */
    fun isMotivationEnabled(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            19824
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        val settings: ExBasicSettings = ExAppSettings.getInstance().basicSettings
        return settings.isMotivationEnabled
    }

    /**
     * Ids are looked up only inside the row view passed to the constructor, not in the whole
     * screen.
     */
    fun findView(resId: Int): View {
        val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf(resId),
                this,
                changeQuickRedirect,
                false,
                19826
            )
        if (result.isSupported) {
            return result.result as View
        }
        return vItemView.findViewById(resId)
    }

    fun bindStudentInfo(
        accountInfo: AccountInfo?,
        data: StudentInfo
    ) {
        if (PatchProxy.proxy(
                arrayOf(accountInfo, data),
                this,
                changeQuickRedirect,
                false,
                19827
            ).isSupported
        ) {
            return
        }
        // An empty or null nickname leaves the previous text. A longer name is cut to its first 15
        // characters plus "...", so a 20-character name shows as 18 characters, while exactly 15
        // characters are kept whole.
        if (!TextUtils.isEmpty(data.mNickName)) {
            if (data.mNickName.length <= 15) {
                nameView.text = data.mNickName
            } else {
                nameView.text = data.mNickName.substring(0, 15) + "..."
            }
        }
        avatarView.setUrl(data.avatar)
        // Counts change only when both accountInfo and its course hours are present; otherwise the
        // widgets keep their earlier numbers.
        if (accountInfo != null && accountInfo.mCourseHour != null) {
            majorCourseWidget.setCourseNum(accountInfo.mCourseHour.mMajorNum)
            publicCourseWidget.setCourseNum(accountInfo.mCourseHour.mCourePublicNum)
            // The trial count goes into the third widget only when motivation is off; when it is
            // on, setMagicCrystalValues supplies that widget's numbers.
            if (!isMotivationEnabled()) {
                magicCrystalWidget.setCourseNum(accountInfo.mCourseHour.mTrialNum)
            }
        }
        // The join-day count is shown as plain text, so 120 becomes "120".
        val spannableString = "" + data.joinDayCount
        daysView.text = spannableString
    }

    /**
     * Writes the third widget's number and badge count; nothing here checks the motivation
     * setting.
     */
    fun setMagicCrystalValues(lessonCount: Int, lessonPoints: Int) {
        if (PatchProxy.proxy(
                arrayOf(lessonCount, lessonPoints),
                this,
                changeQuickRedirect,
                false,
                19828
            ).isSupported
        ) {
            return
        }
        magicCrystalWidget.setCourseNum(lessonCount)
        magicCrystalWidget.setBadgeCount(lessonPoints)
    }

    override fun onClick(v: View) {
        if (PatchProxy.proxy(
                arrayOf(v),
                this,
                StudentInfoViewHolder.changeQuickRedirect,
                false,
                19829
            ).isSupported
        ) {
            return
        }
        ClickAgent.onClick(v)
        // Branching on the clicked view's id lets one onClick serve all three stat widgets; any
        // other id does nothing beyond the ClickAgent call.
        val id = v.id
        if (id == R.id.major_course_layout) {
            // Major and public courses open the same web page with the same title and report the
            // same event. They differ only in the type query value: 0 for major, 1 for public.
            val classTime =
                ExAppSettings.getInstance().basicSettings.courseTimeUrl + "?type=0"
            PageRouter.buildRoute(context, "//common_webview")
                .addParam("extra_title", "课时明细")
                .addParam("extra_web_url", classTime)
                .open()
            EventTracker.clickMyProfile()
                .setName(TrackingEvents.MY_CLASS_DETAIL)
                .report()
        } else if (id == R.id.public_course_layout) {
            val classTime =
                ExAppSettings.getInstance().basicSettings.courseTimeUrl + "?type=1"
            PageRouter.buildRoute(context, "//common_webview")
                .addParam("extra_title", "课时明细")
                .addParam("extra_web_url", classTime)
                .open()
            EventTracker.clickMyProfile()
                .setName(TrackingEvents.MY_CLASS_DETAIL)
                .report()
        } else if (id == R.id.magic_crystal_layout) {
            // The magic crystal page is opened by route with no parameters and reported as
            // MAGIC_CRYSTAL.
            PageRouter.buildRoute(context, "//mine/magic_crystal").open()
            EventTracker.clickMyProfile()
                .setName(TrackingEvents.MAGIC_CRYSTAL)
                .report()
        }
    }
}
