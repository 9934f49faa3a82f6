/*
 * Hosts a booking web page inside a tab. onCreate reads the booking URL from app settings, builds
 * an ExWebFragment for it and places it in the web_content container through the child fragment
 * manager, attaching a PageLoadCallback that times the load. onReady then sets up the title bar,
 * whose right-hand text switches to the course center through handleRightClick. Tab selection,
 * activity results and the initPresenter answer are passed to or derived from the held
 * webFragment, which stays null until onCreate has run.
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
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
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
import com.ss.android.ex.monitor.EventReporter
import com.ss.android.ex.toolkit.utils.ScreenUtils
import com.ss.android.messagebus.EventBus

class BookingGuideFragment : ExTabFragment<BasePresenter<Any>>(R.layout.ex_booking_guide_fragment) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Static entry point used by the title bar's right click; as a companion member it may
         * call the private switchToCourseCenter of the given instance.
         */
        @JvmStatic
        fun handleRightClick(bookingFragment: BookingGuideFragment) {
            // When the redirect reports the call as handled, the method returns without running
            // its body; most methods in this file open with the same check.
            if (PatchProxy.proxy(arrayOf(bookingFragment), null, changeQuickRedirect, true, 15609).isSupported) {
                return
            }
            bookingFragment.switchToCourseCenter()
        }
    }

    /**
     * Created in onCreate; before that it is null, which is why every use below goes through safe
     * calls.
     */
    private var webFragment: ExWebFragment? = null
    private var mFragmentManager: FragmentManager? = null
    /**
     * Looked up in onReady, once the fragment's view exists.
     */
    private var titleBar : TitleBar? = null
    private var cacheMap: HashMap<Any,Any>? = null

    // Reports the time from fragment creation until the web page finished loading.
    class PageLoadCallback(private val startTime: Long) : ExWebFragment.LoadListener {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * startTime is the elapsedRealtime taken in onCreate, so a page that is ready 1200 ms
         * after creation reports 1200; elapsedRealtime is monotonic, so wall clock changes do not
         * skew it.
         */
        override fun onPageReady() {
           if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15613).isSupported) {
               return
           }
            EventReporter.report(
                "FragmentCreateToPageFinished",
                SystemClock.elapsedRealtime() - startTime,
                "BookingGuideFragment"
            )
        }

        /**
         * Leaving the page triggers no report.
         */
        override fun onPageExit() {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 15602).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // The URL is read from settings each time the fragment is created.
        val url = ExAppSettings.getInstance().basicSettings.bookCourseUrl
        // Taken before the web fragment is built, so the measured time also covers its creation.
        val startTime = SystemClock.elapsedRealtime()

        webFragment = ExWebFragment.newInstance(url, "")
        webFragment?.setLoadListener(PageLoadCallback(startTime))
        mFragmentManager = this.childFragmentManager

        // replace drops any fragment already in web_content instead of stacking a second page, and
        // commitAllowingStateLoss lets the transaction run even after state has been saved, in
        // which case it is not kept on restore.
        mFragmentManager!!.beginTransaction().run {
            replace(R.id.web_content, webFragment!!)
            commitAllowingStateLoss()
        }
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    override fun onReady() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15603).isSupported) {
            return
        }
        super.onReady()
        titleBar = findView(R.id.title_bar)
        // goBack!! throws if the title bar or its back view is missing.
        titleBar?.goBack!!.visibility = View.GONE
        titleBar?.setTitle("约课")
        titleBar?.setTitleTextStyle(Typeface.defaultFromStyle(Typeface.BOLD))
        titleBar?.setRightText("课表")
        // Each right click is first logged by ClickAgent and then handled through
        // handleRightClick.
        titleBar?.setRightClickListener { view ->
            ClickAgent.onClick(view)
            handleRightClick(this)
        }
        // Only when i.h() returns false is the title bar's top margin set to the status bar
        // height.
        if (!i.h()) {
            val statusBarHeight = ScreenUtils.getStatusBarHeight(activity)
            ViewUtils.setTopMargin(titleBar, statusBarHeight)
        }
    }

    private fun switchToCourseCenter() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15604).isSupported) {
            return
        }
        // Reports the timetable entry with reserveMiddlePage as its position, then posts a
        // HostSwitchEvent on the EventBus with the course center tab index, 0 and the same
        // position.
        EventTracker.enterCourse()
            .setCategoryName(TrackingEvents.timetableList)
            .setType(TrackingEvents.defaultValue)
            .setPosition(TrackingEvents.reserveMiddlePage)
            .report()
        EventBus.post(EventManager.HostSwitchEvent(HostFragmentTags.TAG_COURSE_CENTER.index, 0, TrackingEvents.reserveMiddlePage))
    }

    override fun initPresenter(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15605)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Answers the negation of canGoBack: true when the web page has no history to go back to,
        // false when it has. While webFragment is still null, the superclass decides.
        return webFragment?.canGoBack()?.not() ?: super.initPresenter()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchProxy.proxy(arrayOf(requestCode, resultCode, data), this, changeQuickRedirect, false, 15606).isSupported) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so that results of activities started from the web page reach the child web
        // fragment.
        webFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onTabSelected(reason: String) {
        if (PatchProxy.proxy(arrayOf(reason), this, changeQuickRedirect, false, 15607).isSupported) {
            return
        }
        // Tells the embedded page that it is visible again.
        webFragment?.dispatchPageVisibility(true)
    }

    override fun onTabReselected(reason: String) {
        if (PatchProxy.proxy(arrayOf(reason), this, changeQuickRedirect, false, 15608).isSupported) {
            return
        }
        // Reselecting the tab dispatches true, like selection, since the page stays visible.
        webFragment?.dispatchPageVisibility(true)
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15612).isSupported) {
            return
        }
        super.onDestroyView()
        clearCache()
    }

    fun clearCache() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15611).isSupported) {
            return
        }

                if (cacheMap == null) return;
                cacheMap?.clear()
            }

}
