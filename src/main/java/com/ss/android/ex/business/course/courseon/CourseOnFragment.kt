/*
 * Hosts a list view and a calendar view of the same class data as two child fragments in one
 * content slot, switching between them from the week title switch and remembering the chosen mode
 * in shared preferences. Data arrives through setListBeanFor, is cached in classes and handed to
 * whichever child is current. A child created later is filled from that cache. Each child reports
 * its title bean through a listener, and the bean is cached per mode so a switch can restore the
 * matching title. A weakly held handler refreshes the children one minute after onReady if the
 * page is visible, and bus events for booked or cancelled courses ask the presenter to refresh.
 */
package com.ss.android.ex.business.course.courseon

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import com.ss.android.ex.base.destructible.Destructible
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExSuperFragment
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.base.utils.AppSharedPref
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.business.course.R
import com.ss.android.ex.business.course.bean.CourseOnTitleBean
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscribe
import java.lang.ref.WeakReference

@BindPresenter(CourseOnPresenter::class)
class CourseOnFragment : ExSuperFragment<CourseOnPresenter>(R.layout.ex_course_on_fragment_list, true) {


    companion object {

        /**
         * MODE_CALENDAR and MODE_LIST are the only values mode takes; their setters are private,
         * so outside the companion they act as constants.
         */
        var MODE_CALENDAR = 1
            private set
        var MODE_LIST = 2
            private set
    }

    /**
     * Written only in setUserVisibleHint; FragmentHandler drops every message while it is false.
     */
    private var isVisibleToUser: Boolean = false

    /**
     * Starts as list; onReady replaces it with the stored preference, where true means calendar.
     */
    private var mode = MODE_LIST
    /**
     * Cleared by whichever of setListBeanFor or showEmpty runs first, so the show-complete
     * duration is sent at most once per instance.
     */
    private var firstLoad = true
    private var startTime: Long = 0
    private var fragmentHandler: FragmentHandler? = null
    var stopped: Boolean = false
        private set
    private var container: CourseOnContainer? = null
    private var weekTitleView: CourseOnWeekTitleView? = null
    private var listFragment: CourseOnListFragment? = null
    private var calendarFragment: CourseOnCalenderFragment? = null
    /**
     * Null until the first switchFragment; afterwards it is the same instance as listFragment or
     * calendarFragment, and it decides which child receives data.
     */
    private var currentFragment: ExSuperFragment<*>? = null
    private var listBean: CourseOnTitleBean? = null
    private var calendarBean: CourseOnTitleBean? = null
    /**
     * Last data passed to setListBeanFor; it fills a child created by a later switch, and when
     * non-empty it lets setUserVisibleHint trigger a refresh.
     */
    private var classes: List<ClassInfo>? = null

    /**
     * The bus subscriptions below are live from construction until onDestroy unregisters them.
     */
    init {
        EventBus.register(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime = SystemClock.elapsedRealtime()
    }

    /**
     * The calendar child only rebuilds its adapter, while the list child re-initialises its
     * presenter; either call is skipped while that child has not been created.
     */
    fun refreshData() {
        calendarFragment?.refreshAdapter()
        listFragment?.initPresenter()
    }

    override fun onReady() {
        super.onReady()
        // The container wraps the empty page view, is registered as Destructible, and is
        // resubscribed whenever showEmpty runs.
        container = CourseOnContainer(context!!, emptyPage as ViewGroup, component)
        register(container as Destructible?)
        setCustomContent(container!!.view)

        mode = if (AppSharedPref.getShowCourseOnModeLastTime()) MODE_CALENDAR else MODE_LIST
        weekTitleView = findView<View>(R.id.v_switch_title) as CourseOnWeekTitleView?
        weekTitleView?.setSwitchPosition(mode == MODE_CALENDAR)
        weekTitleView?.setOnSwitchChangeListener(object : ExCourseModeSwitch.OnSwitchChangeListener {
            override fun onSwitch() {
                // Order matters: mode flips first so switchFragment shows the child for the new
                // mode, then the title comes from the bean cached for that mode, and the choice is
                // saved at once instead of only in onDestroy.
                mode = if (mode == MODE_LIST) MODE_CALENDAR else MODE_LIST
                weekTitleView?.setSwitchSelected(mode == MODE_CALENDAR)
                switchFragment()
                weekTitleView?.setDataBean(if (mode == MODE_LIST) listBean else calendarBean)
                weekTitleView?.refreshContent()
                AppSharedPref.setShowCourseOnModeLastTime(mode == MODE_CALENDAR)
            }
        })
        // Created here, so a resume before onReady finds a null handler and queues nothing.
        fragmentHandler = FragmentHandler(this)
        fragmentHandler?.scheduleRefresh()
    }


    fun setListBeanFor(respData: List<ClassInfo>, isRefresh: Boolean) {
        showContent()
        this.classes = respData
        val runnable = Runnable {
            if (currentFragment === listFragment) {
                listFragment!!.showData(respData, isRefresh)
            } else {
                calendarFragment!!.showCourses(respData, isRefresh)
            }
        }
        // On the first data, switchFragment creates and adds the child, and the data is handed
        // over 200 ms later rather than inline. If fragmentHandler is still null because onReady has not
        // run, the data is never delivered.
        if (currentFragment == null) {
            switchFragment()
            fragmentHandler?.postDelayed(runnable, 200)
        } else {
            runnable.run()
        }
        // If onCreate ran at elapsed time 1000 and the first data arrives at 1850, a duration of
        // 850 ms is sent; later calls skip this because firstLoad is now false.
        if (firstLoad) {
            firstLoad = false
            val lag = SystemClock.elapsedRealtime() - startTime
            EventFactory.listCourseOnShowComplete().duration(lag).send()
        }
    }


    override fun onResume() {
        super.onResume()
        stopped = false
        fragmentHandler?.sendEmptyMessageDelayed(400, 2000)
    }

    override fun onRetryClick(view: View) {
        super.onRetryClick(view)
        presenter!!.loadData()
    }

    /**
     * Ends the pull-to-refresh of the timetable tab that holds this page.
     */
    fun finishRefresh() {
        (parentFragment as? com.ss.android.ex.business.course.CourseScaffoldFragment)?.stopRefreshing()
    }

    fun refreshCurrentFragment() {
        // The calendar rebuilds its adapter and the list scrolls to top; nothing happens before
        // the first switchFragment.
        val current = currentFragment ?: return
        if (current === calendarFragment) {
            calendarFragment!!.refreshAdapter()
        }
        if (currentFragment === listFragment) {
            listFragment!!.scrollToTop()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        logMessage("setUserVisibleHint:$isVisibleToUser")
        this.isVisibleToUser = isVisibleToUser
        super.setUserVisibleHint(isVisibleToUser)
        // Refreshes only once data has arrived, so the initial load is not started here; the
        // presenter must be attached by then or the !! throws.
        if (isVisibleToUser && CollectionUtils.isNotEmpty(classes)) {
            presenter!!.refreshData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        logMessage("onHiddenChanged:$hidden")
    }

    /**
     * Caches the list child's title so onSwitch can restore it when returning to list mode, then
     * pushes it to the title view at once; that view must already be set by onReady or the !!
     * throws.
     */
    private val listListener: CourseOnListFragment.TitleListener = object : CourseOnListFragment.TitleListener {

        override fun onTitleChanged(bean: CourseOnTitleBean) {
            listBean = bean
            weekTitleView!!.setDataBean(listBean)
            weekTitleView!!.refreshContent()
        }
    }

    /**
     * Same as listListener for the calendar child, keeping its bean in calendarBean.
     */
    private val calendarListener = object : CourseOnCalenderFragment.TitleListener {

        override fun onTitleChanged(bean: CourseOnTitleBean) {
            calendarBean = bean
            weekTitleView!!.setDataBean(calendarBean)
            weekTitleView!!.refreshContent()
        }
    }

    /**
     * Shares the one-time show-complete timing with setListBeanFor, so an empty first result also
     * ends the measurement.
     */
    override fun showEmpty() {
        super.showEmpty()
        if (firstLoad) {
            firstLoad = false
            val lag = SystemClock.elapsedRealtime() - startTime
            EventFactory.listCourseOnShowComplete().duration(lag).send()
        }
        container?.resubscribe()
    }

    private fun logMessage(message: String) {
        ExLog.logCourse("CourseOnFragment:$message")
    }

    @Subscribe
    fun onCourseCancel(event: EventManager.OnCourseCanceledEvent) {
        presenter!!.refreshData()
    }

    @Subscribe
    fun onCourseBooked(event: EventManager.OnCourseBookedEvent) {
        presenter!!.refreshData()
    }



    override fun onDestroy() {
        super.onDestroy()
        // Every queued message (233, 400) and posted runnable is removed first, so none of them
        // reaches the fragment after destroy.
        fragmentHandler?.removeCallbacksAndMessages(null)
        fragmentHandler = null
        // The mode is saved again here as well as on each switch, so the next onReady restores the
        // last mode.
        AppSharedPref.setShowCourseOnModeLastTime(mode == MODE_CALENDAR)
        EventBus.unregister(this)
    }

    /**
     * The tracking event is sent on every call, including when the requested mode is already
     * shown.
     */
    private fun switchFragment() {
        if (currentFragment != null) {
            EventTracker.selectViewType().setViewType(if (mode == MODE_CALENDAR) TrackingEvents.VIEW_TYPE_CALENDAR else TrackingEvents.VIEW_TYPE_LIST).send()
            val calendarShowing = mode == MODE_CALENDAR && currentFragment === calendarFragment
            val listShowing = mode == MODE_LIST && currentFragment === listFragment
            if (calendarShowing || listShowing) {
                //already showing
                return
            }
            // Missing children are created and added in the same transaction that swaps
            // visibility. For example, after starting in list mode only the list exists; switching
            // to calendar creates and adds the calendar, hides the list, shows the calendar and,
            // because it is new, fills it from classes.
            val transaction = childFragmentManager.beginTransaction()
            var createListNow = false
            var createCalendarNow = false
            if (calendarFragment == null) {
                calendarFragment = CourseOnCalenderFragment()
                calendarFragment!!.setTitleListener(calendarListener)
                transaction.add(R.id.fl_content, calendarFragment!!)
                createCalendarNow = true
            }
            if (listFragment == null) {
                listFragment = CourseOnListFragment()
                listFragment!!.setTitleListener(listListener)
                transaction.add(R.id.fl_content, listFragment!!)
                createListNow = true
            }
            // Branches on what is current, not on mode: when calendar is showing the target is
            // list, and the reverse.
            if (currentFragment === calendarFragment) {
                transaction.setCustomAnimations(R.anim.course_on_fragment_fade_in, R.anim.course_on_fragment_fade_out)
                        .hide(calendarFragment!!).show(listFragment!!)
                        .commitAllowingStateLoss()
                // Runs the commit now so the newly added child is attached before showData is
                // called on it.
                childFragmentManager.executePendingTransactions()
                currentFragment = listFragment
                if (createListNow) {
                    classes?.let { listFragment!!.showData(it, true) }
                }
            } else {
                transaction.setCustomAnimations(R.anim.course_on_fragment_fade_in, R.anim.course_on_fragment_fade_out)
                        .hide(listFragment!!).show(calendarFragment!!)
                        .commitAllowingStateLoss()
                childFragmentManager.executePendingTransactions()
                currentFragment = calendarFragment
                if (createCalendarNow) {
                    classes?.let { calendarFragment!!.showCourses(it, true) }
                }
            }
        } else {
            EventTracker.selectViewType().setViewType(if (mode == MODE_CALENDAR) TrackingEvents.VIEW_TYPE_CALENDAR else TrackingEvents.VIEW_TYPE_LIST).send()
            // On the first call only the child for the current mode is built; the other is created
            // by a later switch.
            if (mode == MODE_CALENDAR) {
                calendarFragment = CourseOnCalenderFragment()
                calendarFragment!!.setTitleListener(calendarListener)
                currentFragment = calendarFragment
            } else {
                listFragment = CourseOnListFragment()
                listFragment!!.setTitleListener(listListener)
                currentFragment = listFragment
            }
            // currentFragment is already set even when the fragment is not added and this
            // transaction is skipped.
            if (isAdded) {
                childFragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.course_on_fragment_fade_in, R.anim.course_on_fragment_fade_out)
                        .add(R.id.fl_content, currentFragment!!)
                        .show(currentFragment!!)
                        .commitAllowingStateLoss()
                childFragmentManager.executePendingTransactions()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        stopped = true
        // Stopping cancels the presenter's pending update; stopped stays readable to other code.
        presenter!!.cancelUpdate()
    }

    // message 233 triggers the periodic refresh; 400 is only scheduled and cancelled
    private class FragmentHandler internal constructor(onFragment: CourseOnFragment) : Handler() {

        /**
         * Held weakly so a queued message does not keep the fragment reachable; a cleared
         * reference or an invisible page drops the message, and the handler runs on the looper of
         * the thread that called onReady.
         */
        private val fragmentRef: WeakReference<CourseOnFragment> = WeakReference(onFragment)

        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get() ?: return
            if (!fragment.isVisibleToUser) return
            if (msg.what == 233) {
                fragment.refreshData()
            }
        }

        /**
         * Removes any pending 233 first so repeated calls leave a single refresh queued, due one
         * minute later; handleMessage does not schedule another.
         */
        fun scheduleRefresh() {
            removeMessages(233)
            sendEmptyMessageDelayed(233, DateUtils2.oneMinute)
        }
    }

    fun placeholder() {}
}
