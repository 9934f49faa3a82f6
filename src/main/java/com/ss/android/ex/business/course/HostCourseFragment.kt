/*
 * Hosts a child ExWebFragment that shows the course-booking page from the URL in app settings,
 * under a title bar. onCreate builds the web fragment and starts a PageLoadListener timer, and
 * onReady sets up the title bar. The title bar's right button records a tracking event and posts a
 * host switch event to the course-center tab. Back presses, activity results and tab selection are
 * passed on to the web fragment.
 */
package com.ss.android.ex.business.course

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.FragmentManager
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.gyf.barlibrary.i
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.moduleapis.host.ExTabFragment
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.TitleBar
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.component.web.ExWebFragment
import com.ss.android.ex.context.HostFragmentTags
import com.ss.android.ex.toolkit.utils.ScreenUtils
import com.ss.android.messagebus.EventBus

class HostCourseFragment :
    ExTabFragment<BasePresenter<Any>>(R.layout.ex_booking_guide_fragment) {
    private var cache: java.util.HashMap<Any?, Any?>? = null
    private var webFragment: ExWebFragment? = null
    private var childManager: FragmentManager? = null

    private var titleBar: TitleBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val basicSettings =
            ExAppSettings.getInstance().basicSettings
        val url = basicSettings.bookCourseUrl
        // Taken before the web fragment is created, so the reported cost covers fragment creation
        // through page ready.
        val loadStart = SystemClock.elapsedRealtime()
        webFragment = ExWebFragment.newInstance(url, "")
        webFragment?.setLoadListener(PageLoadListener(loadStart))
        childManager = childFragmentManager
        val transaction = childManager!!.beginTransaction()
        transaction.replace(R.id.web_content, webFragment!!)
        // commitAllowingStateLoss does not throw if the host state was already saved, but then the
        // transaction can be lost when the state is restored.
        transaction.commitAllowingStateLoss()
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    override fun onReady() {
        super.onReady()
        titleBar = findViewById(R.id.title_bar) as TitleBar?

        titleBar?.goBack!!.visibility = View.GONE
        titleBar?.title = "约课"
        titleBar?.setTitleTextStyle(Typeface.defaultFromStyle(Typeface.BOLD))
        titleBar?.setRightText("课表")
        titleBar?.setRightClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ClickAgent.onClick(view)
                switchToCourseCenter()
            }

        })
        // When i.h() returns false, the title bar is pushed down by the status bar height.
        if (!i.h()) {
            val statusBarHeight = ScreenUtils.getStatusBarHeight(activity)
            ViewUtils.setTopMargin(titleBar, statusBarHeight)
        }
    }

    private fun switchToCourseCenter() {
        // The tracking event is sent before the switch is posted.
        EventTracker.enterCourse()
            .eventName(TrackingEvents.event_timetable_list)
            .enterFrom(TrackingEvents.CONTENT_ENTER_FROM_DEFAULT)
            .pageName(TrackingEvents.PAGE_RESERVE_MIDDLE_PAGE)
            .send()
        // The target tab is identified by the index of TAG_COURSE_CENTER, and the page name is
        // passed as the source.
        EventBus.post(
            EventManager.HostSwitchEvent(
                HostFragmentTags.TAG_COURSE_CENTER.index,
                0,
                TrackingEvents.PAGE_RESERVE_MIDDLE_PAGE
            )
        )
    }

    override fun onBackPressed(): Boolean {
        // With a web fragment present, the result is the inverse of canGoBack: if the page can go
        // back this returns false, otherwise true. The base behaviour is used only when no web
        // fragment exists.
        return if (webFragment != null) !webFragment!!.canGoBack() else super.onBackPressed()
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so results started from the web page reach the child fragment.
        webFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onTabSelected(reason: String) {
        // Selecting or reselecting the tab dispatches visibility true: the page stays visible.
        webFragment?.dispatchPageVisibility(true)
    }

    override fun onTabReselected(reason: String) {
        webFragment?.dispatchPageVisibility(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the cache map if it exists, without nulling it.
        clearCache()
    }

    fun clearCache() {
        cache?.clear()
    }

}
