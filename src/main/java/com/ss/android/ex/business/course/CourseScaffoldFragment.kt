/*
 * Hosts a two-page course screen: a ViewPager holding an upcoming-course page and a history page,
 * a tab bar bound to that pager, a grid of booking cards above it, and a pull-to-refresh wrapper.
 * onReady builds the views once and then sets ready. After that, the presenter feeds card data
 * through showCards and ends a refresh with stopRefreshing. Pull-to-refresh is allowed only when
 * the app bar is fully expanded and the pager is not mid-swipe, tracked by two flags that separate
 * listeners update. Lifecycle callbacks schedule and cancel a delayed refresh runnable on the
 * shared main handler and keep isStopped in step.
 */
package com.ss.android.ex.business.course

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.gridlayout.widget.GridLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.gyf.barlibrary.i
import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.MainHandler
import com.ss.android.ex.base.model.bean.autobook.AutoSchedulePlanStatus
import com.ss.android.ex.base.model.bean.course.BookCourseCards
import com.ss.android.ex.base.model.bean.enums.BookCourseCardType
import com.ss.android.ex.base.model.bean.enums.CoursePurchaseStatus
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.moduleapis.host.ExTabFragment
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppSharedPref
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.base.widgets.ExDialog
import com.ss.android.ex.business.course.courseon.CourseOnFragment
import com.ss.android.ex.component.widget.IndicatorFactory
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import com.ss.android.ex.toolkit.callback.DoubleClickListener
import com.ss.android.ex.toolkit.callback.ViewAttachListener
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.ex.toolkit.utils.ScreenUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

@BindPresenter(CourseScaffoldPresenter::class)
class CourseScaffoldFragment : ExTabFragment<CourseScaffoldPresenter>(R.layout.ex_course_fragment_new) {
    /**
     * Tab labels, in the same order as fragments. The navigator counts this list while the pager
     * adapter counts fragments, so both lists must keep the same length.
     */
    private val tabTitles = listOf("待上课程", "已上课程")

    /**
     * Looked up on every access through requireView, so it throws if used before the view exists
     * or after it is destroyed; stopRefreshing checks view first for that reason.
     */
    private val swipeRefreshLayout: SwipeRefreshLayout get() = requireView().findViewById<SwipeRefreshLayout>(R.id.ex_swipe_refresh_layout)

    private val courseOnFragment = CourseOnFragment()
    private val historyCourseFragment = HistoryCourseFragment()
    /**
     * These two instances are shared by the pager adapter, the refresh listener and
     * TabClickListener, which indexes this list by tab position.
     */
    private val fragments = listOf(
        courseOnFragment,
        historyCourseFragment
    )

    /**
     * Set only at the end of onReady, after setupViews returns; isReady exposes it.
     */
    private var ready = false
    /**
     * appBarExpanded is written by the app bar offset listener and pageSettled by the pager scroll
     * listener; refreshSwipeEnabled reads both.
     */
    private var appBarExpanded = false
    private var pageSettled = false

    /**
     * Last tab-switch reason, from onTabChanged or the click-tab value set in onTabSelected. It is
     * sent as the position on page-enter events and stays empty until one of those runs.
     */
    private var lastReason: String = ""

    /**
     * True from onStop until the next onResume; the presenter skips refreshes meanwhile.
     */
    var isStopped: Boolean = false
        private set

    /**
     * Stays enabled while a refresh is running so the spinner is not cut off. Otherwise pull is
     * enabled only when the bar is expanded and the page is settled; an app bar offset of -40, for
     * example, makes appBarExpanded false and disables pull.
     */
    private fun refreshSwipeEnabled() {
        swipeRefreshLayout.isEnabled = swipeRefreshLayout.isRefreshing || (appBarExpanded && pageSettled)
    }

    override fun onReady() {
        super.onReady()

        bindViews()

        setupViews()
        // Set last, so isReady stays false if any setup step throws.
        ready = true
    }

    private fun setupViews() {
        requireView().findViewById<AppBarLayout>(R.id.appbarLayout).addOnOffsetChangedListener(
            object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                    // An offset of 0 means the bar is fully expanded; any negative offset from
                    // collapsing turns the pull gesture off.
                    appBarExpanded = verticalOffset >= 0
                    refreshSwipeEnabled()
                }
            })
        swipeRefreshLayout.setColorSchemeColors(*ExConfig.COLORS_REFRESH)
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            // One pull refreshes the cards through this fragment's presenter and both child pages
            // together. The safe call skips courseOnFragment when its presenter is null.
            override fun onRefresh() {
                presenter?.refreshCourses()
                courseOnFragment.presenter?.refreshData()
                historyCourseFragment.refreshTab()
            }
        })

        // When this check is false, the refresh layout gets a top margin equal to the status bar
        // height.
        if (!i.h()) {
            val statusBarHeight = ScreenUtils.getStatusBarHeight(activity)
            ViewUtils.setTopMargin(swipeRefreshLayout, statusBarHeight)
        }

        val commonNavigator = CommonNavigator(activity)
        val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.tab_bar)
        magicIndicator.navigator = commonNavigator
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            // Builds one bold 17sp title per tab. Colours fall back to 0 if activity is null, and
            // the first tab gets 16dp of horizontal padding while the second gets 20dp.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a(context).apply {
                    normalColor = activity?.resources?.getColor(R.color.black50) ?: 0
                    selectedColor = activity?.resources?.getColor(R.color.black90) ?: 0
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                    text = tabTitles[index]
                    setTypeface(null, Typeface.BOLD)

                    // Each tap goes through DoubleClickListener into a TabClickListener that is
                    // bound to this index.
                    setOnClickListener(DoubleClickListener(TabClickListener(index)))

                    val padding = if (index == 0) {
                        DensityUtils.dpToPx(activity, 16f)
                    } else {
                        DensityUtils.dpToPx(activity, 20f)
                    }
                    ViewUtils.setHorizontalPadding(this, padding, padding)
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return IndicatorFactory.createIndicator(context)
            }
        }
        // The adapter returns the shared fragment instances, so the refresh and tab code act on
        // the same pages the pager shows.
        val adapter = CourseCenterPageAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = adapter

        requireView().findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // positionOffsetPixels is 0 only when a page sits exactly in place, so any partial
                // swipe disables pull-to-refresh until the page settles.
                pageSettled = positionOffsetPixels == 0
                refreshSwipeEnabled()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            // Selecting page 0 also requests a course refresh. Both branches send a page-enter
            // event using the change method and lastReason.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    refreshCourses()
                    EventTracker.enterCourse().setPageName(
                        TrackingEvents.timetableList
                    ).setEnterMethod(TrackingEvents.change).setPosition(
                        lastReason).send()
                } else {
                    EventTracker.enterCourse().setPageName(TrackingEvents.completeList).setEnterMethod(TrackingEvents.change).setPosition(
                        lastReason).send()
                }
            }

        })

        hideLoadingPage()

        // Bound after the adapter is set, so the tab bar follows the pager's scroll and selection
        // events.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.tab_bar), requireView().findViewById<ViewPager>(R.id.view_pager))
    }

    fun isReady(): Boolean {
        return ready
    }

    /**
     * Clears the grid and inflates one view per card. With an odd count, the first card uses the
     * big layout and spans two columns, so the remaining cards fill rows in pairs: 3 cards give
     * one wide card and then a row of two, while 4 cards give two rows of two. Background, action
     * label, label colour, arrow and click target all depend on card.type.
     */
    private fun renderCards(cards: BookCourseCards) {
        requireView().findViewById<GridLayout>(R.id.grid_layout).removeAllViews()

        val inflater = LayoutInflater.from(context)
        cards.cards.forEachIndexed { index, card ->
            val isBig = index == 0 && cards.cards.size % 2 == 1
            val itemView = inflater.inflate(if (isBig) {
                R.layout.ex_course_fragment_top_item_big
            } else {
                R.layout.ex_course_fragment_top_item
            }, requireView().findViewById<GridLayout>(R.id.grid_layout), false)

            // The view carries grid layout params because inflate got the grid as parent with
            // attach false. The params are cast here and handed back on addView.
            val lp = itemView.layoutParams as GridLayout.LayoutParams
            if (isBig) {
                lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 2, 1f)
            }

            // TRIAL_COURSE is the only type whose background differs between the big and normal
            // layouts.
            val cardBgRes = when (card.type) {
                BookCourseCardType.TRIAL_COURSE -> if (isBig) {
                    R.drawable.card_bg_trial_course_big
                } else {
                    R.drawable.card_bg_trial_course_normal
                }
                BookCourseCardType.MAIN_COURSE -> R.drawable.card_bg_main_course
                BookCourseCardType.PUBLIC_COURSE -> R.drawable.card_bg_public_course
                BookCourseCardType.SPECIFIC_COURSE -> R.drawable.card_bg_specific_course
                BookCourseCardType.AUTO_SCHEDULE -> R.drawable.card_bg_auto_schedule
            }
            itemView.findViewById<ImageView>(R.id.iv_course_card_bg).setBackgroundResource(cardBgRes)

            itemView.findViewById<TextView>(R.id.tv_title).text = card.title
            itemView.findViewById<TextView>(R.id.tv_notice).text = card.labelTextFirst
            itemView.findViewById<TextView>(R.id.tv_notice2).text = card.labelTextSecond
            // When a description is present, the help icon opens a dialog with the card's icon
            // title and description, and an outside touch does not close it; without one, the icon
            // is hidden.
            if (card.iconDesc.isNotEmpty()) {
                itemView.findViewById<ImageView>(R.id.iv_qa).setOnClickListener {
                    val dialog = ExDialog.create(activity)
                        .setTitleText(card.iconTitle)
                        .setContent(card.iconDesc)
                        .setRightText("知道了")
                    dialog.setRightClickListener(View.OnClickListener { dialog.dismiss() })
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()
                }
            } else {
                itemView.findViewById<ImageView>(R.id.iv_qa).visibility = View.GONE
            }
            // AUTO_SCHEDULE follows planStatus, with UNSET and UNKNOWN sharing one label.
            // MAIN_COURSE depends on the response-wide purchaseStatus, not on the card.
            // TRIAL_COURSE and PUBLIC_COURSE fall to the else label.
            itemView.findViewById<TextView>(R.id.btn_action).text = when (card.type) {
                BookCourseCardType.SPECIFIC_COURSE -> "去开通"
                BookCourseCardType.AUTO_SCHEDULE -> when (card.planStatus) {
                    AutoSchedulePlanStatus.AUTO_SCHEDULE_PLAN_STATUS_UNSET,
                    AutoSchedulePlanStatus.AUTO_SCHEDULE_PLAN_STATUS_UNKNOWN -> "去制定"
                    AutoSchedulePlanStatus.AUTO_SCHEDULE_PLAN_STATUS_OPENED -> "查看计划"
                    AutoSchedulePlanStatus.AUTO_SCHEDULE_PLAN_STATUS_UNOPENED -> "去开启"
                }
                BookCourseCardType.MAIN_COURSE -> if (cards.purchaseStatus == CoursePurchaseStatus.PURCHASED) {
                    "去预约"
                } else {
                    "去开通"
                }
                else -> "去预约"
            }
            itemView.findViewById<TextView>(R.id.btn_action).setTextColor(Color.parseColor(
                when (card.type) {
                BookCourseCardType.TRIAL_COURSE -> "#3CD092"
                BookCourseCardType.AUTO_SCHEDULE -> "#FF7245"
                BookCourseCardType.MAIN_COURSE -> "#FF8C45"
                BookCourseCardType.PUBLIC_COURSE -> "#678CFF"
                BookCourseCardType.SPECIFIC_COURSE -> "#8681FF"
            }))
            itemView.findViewById<ImageView>(R.id.iv_arrow).setImageResource(
                when (card.type) {
                    BookCourseCardType.TRIAL_COURSE -> R.drawable.card_arrow_trial_course
                    BookCourseCardType.AUTO_SCHEDULE -> R.drawable.card_arrow_auto_schedule
                    BookCourseCardType.MAIN_COURSE -> R.drawable.card_arrow_main_course
                    BookCourseCardType.PUBLIC_COURSE -> R.drawable.card_arrow_public_course
                    BookCourseCardType.SPECIFIC_COURSE -> R.drawable.card_arrow_specific_course
                }
            )

            // Added before its click listener is set. The listener captures this card and the
            // whole cards object, so each view routes by its own card.
            requireView().findViewById<GridLayout>(R.id.grid_layout).addView(itemView, lp)

            itemView.findViewById<LinearLayout>(R.id.action_layout)
                .setOnClickListener {
                    // Each card type sends its own tracking event, if it has one, and then routes
                    // to its page; the branches mirror the action-label choices above.
                    when (card.type) {
                        BookCourseCardType.TRIAL_COURSE -> {
                            EventTracker.viewMinorCourse().setPosition("reverse_middle_page").send()
                            PageRouter.buildRoute(activity, "//common/level_device").a()
                        }
                        BookCourseCardType.AUTO_SCHEDULE -> {
                            EventTracker.clickReserveTabReservePlan().send()
                            when (card.planStatus) {
                                AutoSchedulePlanStatus.AUTO_SCHEDULE_PLAN_STATUS_UNSET,
                                AutoSchedulePlanStatus.AUTO_SCHEDULE_PLAN_STATUS_UNKNOWN -> {
                                    PageRouter.buildRoute(activity, "//major/plan_edit").a()
                                 }
                                AutoSchedulePlanStatus.AUTO_SCHEDULE_PLAN_STATUS_UNOPENED -> {
                                    // Both plan-detail routes pass EXTRA_PLAN_STATUS as a string:
                                    // "2" for UNOPENED and "1" for OPENED.
                                    PageRouter.buildRoute(activity, "//major/plan_detail")
                                        .a("EXTRA_PLAN_STATUS", "2")
                                        .a()
                                }
                                AutoSchedulePlanStatus.AUTO_SCHEDULE_PLAN_STATUS_OPENED -> {
                                    PageRouter.buildRoute(activity, "//major/plan_detail")
                                        .a("EXTRA_PLAN_STATUS", "1")
                                        .a()
                                }
                            }
                        }
                        BookCourseCardType.MAIN_COURSE -> {
                            if (cards.purchaseStatus == CoursePurchaseStatus.PURCHASED) {
                                EventTracker.enterTeacherList().setPosition("reverse_middle_page").send()
                                PageRouter.buildRoute(activity, "//major/book_course").a()
                            } else {
                                // An unpurchased main course dials the service phone from the app
                                // environment instead of opening booking.
                                val phoneNumber = AppEnvironment.getInstance().appInfo.getServicePhone()
                                PhoneDisplayUtils.dialPhone(activity, phoneNumber)
                            }
                        }
                        BookCourseCardType.PUBLIC_COURSE -> {
                            EventTracker.viewOpencourse().setPosition("reverse_middle_page").send()
                            PageRouter.buildRoute(activity, "//public/public_course_list")
                                .a("extra_position_from", "reverse_middle_page")
                                .a()
                        }
                        BookCourseCardType.SPECIFIC_COURSE -> {
                            EventTracker.viewMinorCourse().setPosition("reverse_middle_page").send()
                            // Debug builds build the list URL from the configured base URL; other
                            // builds read it from the basic settings.
                            val webUrl = if (ExConfig.isDebug()) {
                                ExConfig.getBaseUrl() + "/wx-service/minor-class/index.html#/total-list/"
                            } else {
                                ExAppSettings.getInstance().basicSettings.minorCourseListUrl
                            }
                            PageRouter.buildRoute(activity, "//common_webview")
                                .a("extra_title", "专项课")
                                .a("extra_web_url", webUrl)
                                .a()
                        }
                    }
                }
        }
    }

    /**
     * Renders synchronously and must run while the view exists, because renderCards uses
     * requireView.
     */
    fun showCards(cards: BookCourseCards) {
        renderCards(cards)
    }

    fun stopRefreshing() {
        // A reply may arrive after the view is gone; there is nothing to stop then.
        if (view != null) {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Returns 0 when there is no view or no pager, so callers then treat the screen as being on
     * the first page.
     */
    fun getCurrentPage(): Int {
        return if (view?.findViewById<ViewPager>(R.id.view_pager) != null) {
            requireView().findViewById<ViewPager>(R.id.view_pager).currentItem
        } else {
            0
        }
    }

    /**
     * Only the reason type_click sends an enter event, choosing the page name from the current
     * page and setting lastReason to the click-tab value. Every call then refreshes the visible
     * child: page 0 through its presenter, and page 1 by setting userVisibleHint.
     */
    override fun onTabSelected(reason: String) {
        //1、上报事件
        //2、刷新数据
        val currentPosition = getCurrentPage()
        if ("type_click" == reason) {//点击底部tab栏
            val position = if (currentPosition == 0) {
                TrackingEvents.timetableList
            } else {
                TrackingEvents.completeList
            }
            lastReason = TrackingEvents.clickTab
            EventTracker.enterCourse().setPageName(
                position).setEnterMethod(TrackingEvents.defaultValue).setPosition(
              lastReason).send()
        }
        if (currentPosition == 0) {
            courseOnFragment.presenter.refreshData()
        } else {
            historyCourseFragment.userVisibleHint = true
        }

    }

    override fun onTabChanged(index: Int, reason: String) {
        super.onTabChanged(index, reason)
        // Stored before switching pages, so the event sent from onPageSelected carries this
        // reason.
        lastReason = reason
        val viewPager = requireView().findViewById<ViewPager>(R.id.view_pager)
        viewPager.currentItem = index
    }

    /**
     * A single instance, so removeCallbacks cancels exactly what onResume posted.
     */
    private val refreshRunnable = Runnable {
        refreshCourses()
    }

    override fun onResume() {
        super.onResume()
        isStopped = false

        // Removing before posting keeps at most one pending refresh when onResume runs repeatedly.
        // The refresh runs after the 2000 delay unless onPause or hiding cancels it.
        MainHandler.removeCallbacks(refreshRunnable)
        MainHandler.postDelayed(refreshRunnable, 2000)
    }

    /**
     * Hiding cancels the pending refresh. Showing again refreshes at once only when the
     * shared-pref flag is set.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            MainHandler.removeCallbacks(refreshRunnable)
        } else {
            if (AppSharedPref.getShowCourseOnModeHint()) {
                refreshCourses()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Cleared again only in onResume.
        isStopped = true
    }

    override fun onPause() {
        super.onPause()

        // Cancels the refresh so it cannot fire while the fragment is paused.
        MainHandler.removeCallbacks(refreshRunnable)
    }

    private fun refreshCourses() {
    }

    /**
     * Bound to one tab index. onAttached moves the pager to that tab; onDetached refreshes that
     * tab's page, choosing the call by the fragment's concrete type and doing nothing for other
     * types.
     */
    private inner class TabClickListener(private val tabIndex: Int) : ViewAttachListener {
        override fun onAttached(view: View) {
            val viewPager = requireView().findViewById<ViewPager>(R.id.view_pager)
            viewPager.currentItem = tabIndex
        }

        override fun onDetached(view: View) {
            val fragment: Fragment = fragments[tabIndex]
            if (fragment is CourseOnFragment) {
                fragment.refreshCurrentFragment()
            } else if (fragment is HistoryCourseFragment) {
                fragment.initPresenter()
            }
        }
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    private fun bindViews() {
    }

    /**
     * BEHAVIOR_SET_USER_VISIBLE_HINT makes the adapter drive userVisibleHint on its pages;
     * onTabSelected also sets it directly on the history page. getItem hands back the shared
     * instances instead of creating new ones.
     */
    private class CourseCenterPageAdapter(fm: FragmentManager,
                                          private val fragments: List<Fragment>) :
            FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
