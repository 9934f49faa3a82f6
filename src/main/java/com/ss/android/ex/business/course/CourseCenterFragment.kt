package com.ss.android.ex.business.course

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.gyf.barlibrary.i
import com.ss.android.ex.base.event.ExEmptyEvent
import com.ss.android.ex.base.event.ExEvents
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.moduleapis.host.ExTabFragment
import com.ss.android.ex.base.mvp.presenter.BasePresenter as ExBasePresenter
import com.ss.android.ex.base.mvp.view.TitleBar
import com.ss.android.ex.base.tracking.TrackingEvents as EventConstants
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.utils.AppSharedPref
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.course.courseon.CourseOnFragment
import com.ss.android.ex.component.widget.IndicatorFactory
import com.ss.android.ex.context.HostFragmentTags
import com.ss.android.ex.context.ExContext
import com.ss.android.ex.toolkit.click.ClickDispatcher
import com.ss.android.ex.toolkit.click.TabClickCallback
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.ex.toolkit.utils.StatusBarUtils
import com.ss.android.messagebus.MessageBus
import com.ss.android.messagebus.Subscriber
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.HashMap
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class CourseCenterFragment : ExTabFragment<ExBasePresenter<Any>>(R.layout.ex_course_center_fragment) {

    private var redDotView: ImageView? = null
    private var titleBar: TitleBar? = null
    private var magicIndicator: MagicIndicator? = null
    private var viewPager: ViewPager? = null

    private var courseOnFragment: CourseOnFragment? = null
    private var historyCourseFragment: HistoryCourseFragment? = null
    private var pagerAdapter: CourseCenterPagerAdapter? = null

    private var handler: WeakHandler? = null

    private val tabTitles: List<String> = Arrays.asList("待上课程", "已上课程")

    private var sourceReason = EventConstants.FROM_CLICK

    override fun onViewReady() {
        super.onViewReady()
        bindViews()
        setupViews()
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    private fun bindViews() {
        redDotView = view?.findViewById(R.id.ivRedDot)
        titleBar = view?.findViewById(R.id.title_bar)
        magicIndicator = view?.findViewById(R.id.tab_bar)
        viewPager = view?.findViewById(R.id.view_pager)

    }

    private fun setupViews() {
        // The title bar and the red dot move down by the same status-bar height, which keeps the
        // dot aligned with the titles.
        if (!i.h()) {
            val topInset = StatusBarUtils.getStatusBarHeight(activity)
            ViewUtils.setTopOffset(titleBar, topInset)
            ViewUtils.setTopOffset(redDotView, topInset)
        }

        // 作为Tab内容时没有返回按钮
        titleBar!!.goBack.setVisibility(View.GONE)
        titleBar?.findViewById<View>(R.id.ll_back_container)?.setVisibility(View.GONE)

        titleBar!!.hideDivider()

        magicIndicator!!.setVisibility(View.VISIBLE)

        pagerAdapter = CourseCenterPagerAdapter(childFragmentManager, tabTitles.size)
        viewPager!!.setAdapter(pagerAdapter)

        val navigator = CommonNavigator(activity)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a(context)
                titleView.normalColor = Color.parseColor("#FF999999")
                titleView.selectedColor = Color.parseColor("#FF222222")
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                titleView.setText(tabTitles[index])
                titleView.setTypeface(null, Typeface.BOLD)
                titleView.setOnClickListener(ClickDispatcher(TabClickListener(index)))

                val paddingHorizontal = DensityUtils.dp2px(activity, 20f)
                val redDotMarginStart = DensityUtils.dp2px(activity, 2f)
                ViewUtils.setHorizontalPadding(titleView, paddingHorizontal, paddingHorizontal)

                // Only the second title gets the red dot beside it.
                if (index == 1) {
                    // Posted so that it runs after layout, when magicIndicator.right has a value.
                    // The dot's left edge is the indicator's right edge minus the title padding
                    // plus the margin. At density 2 that is right − 40 + 4, i.e. 36 px in from the
                    // right edge.
                    redDotView!!.post {
                        ViewUtils.setLeftOffset(redDotView, magicIndicator!!.right - paddingHorizontal + redDotMarginStart)
                    }
                }

                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return IndicatorFactory.createIndicator(context)
            }
        }
        magicIndicator!!.setNavigator(navigator)

        ViewPagerHelper.bind(magicIndicator, viewPager)

        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    refreshCourseOnIfCurrent()

                    EventTracker.obtain().eventName(EventConstants.TAB_COURSE_WAIT_SHOW)
                            .position(EventConstants.FROM_CLASS_HOME_PAGE)
                            .source(sourceReason).send()
                } else {
                    EventTracker.obtain().eventName(EventConstants.TAB_COURSE_ALREADY_SHOW)
                            .position(EventConstants.FROM_CLASS_HOME_PAGE)
                            .source(sourceReason).send()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
        })

        onInitFinished()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events reach this fragment over its
        // whole lifetime, views or not.
        MessageBus.register(this)
        handler = WeakHandler(this)
    }

    @Subscriber
    fun onExEvent(emptyEvent: ExEmptyEvent) {
        // INVISIBLE keeps the dot's layout slot, so the titles don't shift when it toggles.
        if (emptyEvent.isType(ExEvents.ON_CLASS_REPORT_UNREAD)) {
            redDotView?.setVisibility(View.VISIBLE)
        } else if (emptyEvent.isType(ExEvents.ON_CLASS_REPORT_READ)) {
            redDotView?.setVisibility(View.INVISIBLE)
        }
    }

    @Subscriber
    fun onEvent(event: ExEmptyEvent) {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        logDebug("setUserVisibleHint:$isVisibleToUser")
    }

    private fun logDebug(msg: String) {
        ExLog.debug("CourseCenterFragment:$msg")
    }

    override fun onDestroy() {
        super.onDestroy()
        MessageBus.unregister(this)
        // Pending refreshes are removed before the handler is dropped, so none runs after destroy.
        // The handler is non-null here because onCreate sets it.
        handler!!.removeMessages(WeakHandler.MSG_REFRESH)
        handler = null
    }

    override fun onResume() {
        super.onResume()
        logDebug("onResume")
        // Refreshes the first page 2000 ms after each resume. Every resume queues another message;
        // hiding or destroying removes all of them.
        handler!!.sendEmptyMessageDelayed(WeakHandler.MSG_REFRESH, 2000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        logDebug("onHiddenChanged:$hidden")
        if (hidden) {
            handler?.removeMessages(WeakHandler.MSG_REFRESH)
        } else if (AppSharedPref.isLoggedIn()) {
            refreshCourseOnIfCurrent()
        }
    }

    private fun refreshCourseOnIfCurrent() {
        // Refreshes only when the course-center tab is the host's current tab, the first page is
        // selected, and its fragment is attached and visible.
        if (ExContext.getHost().getCurrentTabTag() == HostFragmentTags.TAG_COURSE_CENTER && currentTabIndex == 0) {
            if (courseOnFragment != null && courseOnFragment!!.isAdded()) {
                if (courseOnFragment!!.isVisible()) {
                    courseOnFragment!!.refreshCourses()
                }
            }
        }
    }

    /**
     * A click on the host tab reports the show event for whichever page is current, with the
     * red-dot position. It then refreshes the first page or marks the history page visible.
     */
    override fun onTabSelected(reason: String) {
        if ("type_click" == reason) {
            val eventId: String = if (currentTabIndex == 0) {
                EventConstants.TAB_COURSE_WAIT_SHOW
            } else {
                EventConstants.TAB_COURSE_ALREADY_SHOW
            }
            // Later page changes report this as their source.
            sourceReason = EventConstants.FROM_CLICK
            EventTracker.obtain().eventName(eventId)
                    .position(EventConstants.FROM_RED_DOT)
                    .source(EventConstants.FROM_CLICK).send()
        }

        if (currentTabIndex == 0) {
            courseOnFragment?.getPresenter()?.refresh()
        } else {
            historyCourseFragment?.userVisibleHint = true
        }
    }

    override fun switchToTab(tabIndex: Int, reason: String) {
        super.switchToTab(tabIndex, reason)

        // Kept as the source for the show event sent by the next onPageSelected.
        sourceReason = reason
        showFragment(tabIndex)
    }

    /**
     * Reads as 0 until the pager is bound.
     */
    val currentTabIndex: Int
        get() = viewPager?.getCurrentItem() ?: 0

    fun showFragment(index: Int) {
        ExLog.debug("showFragment index:${index} viewpager:${if (viewPager == null) "null" else "not null"}")
        // There are only two pages; other indexes are ignored.
        if (index < 0 || index > 1) {
            return
        }

        // switchToTab can arrive before onViewReady has bound the pager. It is retried once after
        // 100 ms and silently ignored if the pager is still unbound.
        if (viewPager == null) {
            // 视图尚未绑定，稍后再切换
            ExContext.getMainHandler().postDelayed({
                viewPager?.setCurrentItem(index)
            }, 100)
        } else {
            viewPager!!.setCurrentItem(index)
        }
    }

    private inner class TabClickListener constructor(private val position: Int) : TabClickCallback {

        override fun onTabClick(v: View) {
            viewPager?.setCurrentItem(position)
        }

        /**
         * Reselecting moves to that page if needed and scrolls it to the top. It does nothing
         * until the page's fragment has been created.
         */
        override fun onTabReselect(v: View) {
            if (viewPager == null) {
                return
            }
            if (courseOnFragment != null && position == 0) {
                if (viewPager!!.getCurrentItem() != 0) {
                    viewPager!!.setCurrentItem(0)
                }
                courseOnFragment!!.scrollToTop()
            } else if (historyCourseFragment != null && position == 1) {
                if (viewPager!!.getCurrentItem() != 1) {
                    viewPager!!.setCurrentItem(1)
                }
                historyCourseFragment!!.backToTop()
            }
        }
    }

    private inner class CourseCenterPagerAdapter(
            fragmentManager: FragmentManager, private val count: Int): androidx.fragment.app.FragmentPagerAdapter(fragmentManager) {

        @SuppressLint("UseSparseArrays")
        private val fragments = HashMap<Int, androidx.fragment.app.Fragment?>()

        override fun getItem(position: Int): androidx.fragment.app.Fragment {
            return getFragmentAt(position)
        }

        override fun getCount(): Int {
            return count
        }

        /**
         * Creates each page once and caches it. It also fills courseOnFragment and
         * historyCourseFragment, which the refresh and reselect paths depend on.
         */
        private fun getFragmentAt(index: Int): androidx.fragment.app.Fragment {
            var fragment = fragments[index]
            if (fragment == null) {
                when (index) {
                    0 -> {
                        courseOnFragment = CourseOnFragment()
                        ExLog.info("fragment:new CourseOnFragment")
                        fragment = courseOnFragment
                    }
                    1 -> {
                        historyCourseFragment = HistoryCourseFragment()
                        ExLog.info("fragment:new HistoryCourseFilterFragment")
                        fragment = historyCourseFragment
                    }
                }
                fragments[index] = fragment
            }
            // Only positions 0 and 1 produce a fragment; any other index leaves it null and this
            // throws. The count is tabTitles.size, which is 2.
            return fragment!!
        }

    }

    /**
     * Holds the fragment only weakly, so a delayed refresh still in the queue does not keep a
     * destroyed fragment in memory. Messages that arrive after the fragment is collected or while
     * it is not visible are dropped.
     */
    private class WeakHandler (fragment: CourseCenterFragment) : Handler() {

        companion object {
            const val MSG_REFRESH = 124
        }

        private val reference: WeakReference<CourseCenterFragment> = WeakReference<CourseCenterFragment>(fragment)

        override fun handleMessage(msg: Message) {
            reference.get()?.run {
                if (!isVisible()) {
                    return
                }

                if (msg.what == MSG_REFRESH) {
                    this.refreshCourseOnIfCurrent()
                }
            }
        }
    }

}
