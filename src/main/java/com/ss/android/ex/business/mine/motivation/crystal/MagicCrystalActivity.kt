/*
 * Builds a screen with a collapsing header, which shows a point balance and an expiry notice,
 * above a ViewPager with two tabs: one lists point records and one lists orders. onCreate
 * registers the activity as a PointRefreshListener and asks the view model to fetch data.
 * Statistics the view model already holds are bound at once, and later ones arrive through
 * asyncSubscribe on pointStatistics. Each one passes through bindStatistics, which updates the
 * count, the expiry notice and the order-tab badge. A scroll-progress listener fades in the title
 * bar and switches status bar and icon colors, and onResume moves to the requested start page
 * once.
 */
package com.ss.android.ex.business.mine.motivation.crystal

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.viewModel
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.DimensionUtils
import com.bytedance.frameworks.observer.ListenerRegistry
import com.gyf.barlibrary.ImmersionBar
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.base.utils.DinFonts
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.motivation.bean.PointStatistics
import com.ss.android.ex.business.mine.motivation.crystal.viewmodel.MagicCrystalState
import com.ss.android.ex.business.mine.motivation.crystal.viewmodel.MagicCrystalViewModel
import com.ss.android.ex.business.mine.motivation.widget.NestedScrollingLayout
import com.ss.android.ex.component.widget.ExBadgeView
import com.ss.android.ex.component.widget.IndicatorFactory
import com.ss.android.ex.toolkit.utils.ScreenUtils
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule

class MagicCrystalActivity : ExSuperActivity<BasePresenter<Any>>(), PointRefreshListener {
    private var magicIndicator: MagicIndicator? = null
    private var viewPager: ViewPager? = null
    private var nestedScrollingLayout: NestedScrollingLayout? = null

    private var headerContainer: View? = null

    private var countView: TextView? = null

    private var expireNoticeView: TextView? = null

    /**
     * Both heights are measured in onCreate before setContentView and are later used to push the
     * title bar, back button and right text below the status bar and to pad the header.
     */
    private var statusBarHeight = 0
    private var titleBarHeight = 0

    private var badgeView: ExBadgeView? = null

    private var badgePagerTitleView: BadgePagerTitleView? = null
    /**
     * Read from the intent extra "page" with a default of 0; it is applied to the pager only on
     * the first onResume.
     */
    private var initialPage = 0

    /**
     * These indices match positions in tabTitles and PageAdapter, and they also pick the tracking
     * source in reportPageSelected.
     */
    private var pointPageIndex = 0
    private val orderPageIndex = 1
    /**
     * The size of this list sets both the pager's page count and the navigator's tab count, so the
     * two stay in step.
     */
    private val tabTitles = listOf("\u6536\u652f\u660e\u7ec6", "\u793c\u54c1\u5151\u6362")

    private var titleBar: FrameLayout? = null
    private var titleBarContainer: FrameLayout? = null

    private var backContainer: FrameLayout? = null
    private var rightText: TextView? = null
    private var backButton: ImageView? = null
    private var titleView: TextView? = null
    /**
     * Holds whether the title bar currently has a background; compareAndSet in the scroll listener
     * makes the status bar update run only when that state flips, and onResume reapplies the
     * stored value.
     */
    private val darkStatusBarFlag = AtomicBoolean()

    private var firstResume = true

    private val viewModel: MagicCrystalViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        statusBarHeight = ScreenUtils.getStatusBarHeight(this)
        titleBarHeight = resources.getDimension(R.dimen.ex_default_title_bar_height).toInt()

        setContentView(R.layout.ex_magic_crystal_activity)

        initialPage = intent.getIntExtra("page", 0)

        // Registered so that refresh() can trigger a new fetch; the matching unregister is in
        // onDestroy.
        ListenerRegistry.register(PointRefreshListener::class.java, this)
        viewModel.fetchData()
        // Binds statistics the view model already holds, so the header is filled before the
        // subscription delivers anything.
        viewModel.getPointStatistics()?.let { bindStatistics(it) }

        // The subscription id comes from elapsedRealtime, so it differs for each onCreate call.
        viewModel.asyncSubscribe(this, MagicCrystalState::pointStatistics,
            UniqueOnly(SystemClock.elapsedRealtime().toString())) {
            bindStatistics(it)
        }
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    override fun initViews() {
        super.initViews()

        headerContainer = findViewById(R.id.ll_header_container)
        countView = findViewById(R.id.tv_count)
        countView?.typeface = DinFonts.getDinAlternateBoldFont()
        expireNoticeView = findViewById(R.id.tv_expire_notice)

        nestedScrollingLayout = findViewById(R.id.ns_root)
        magicIndicator = findViewById(R.id.indicator)
        viewPager = findViewById(R.id.view_pager)

        rightText = findViewById(R.id.tv_right_text)
        titleBar = findViewById(R.id.fl_title_bar)
        titleBarContainer = findViewById(R.id.fl_title_bar_container)
        backContainer = findViewById(R.id.fl_back_container)
        titleView = findViewById(R.id.tv_title)
        backButton = findViewById(R.id.back)

        backButton?.setOnClickListener {
            ClickAgent.onClick(it)
            onBackPressed()
        }

        // These views must exist in the layout, because the !! throws otherwise.
        ViewUtils.setTopMargin(titleBar!!, statusBarHeight)
        ViewUtils.setTopMargin(backContainer!!, statusBarHeight)
        ViewUtils.setTopMargin(rightText!!, statusBarHeight)
        // Pads the header by the status bar plus the title bar height so its content starts below
        // the overlaid bars; for example, 24 px plus 48 px gives 72 px of top padding.
        ViewUtils.setPaddingTop(headerContainer!!, statusBarHeight + titleBarHeight)

        viewPager?.adapter = PageAdapter(supportFragmentManager, tabTitles.size)

        val navigator = CommonNavigator(this).apply {
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount() = tabTitles.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val badge = BadgePagerTitleView(context)
                    val title = net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a(context)
                    title.setNormalColor(Color.parseColor("#999999"))
                    title.setSelectedColor(Color.parseColor("#222222"))
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    title.text = tabTitles[index]
                    // Gives each tab title 20 dp of horizontal padding.
                    val padding = DimensionUtils.dpToPx(activity, 20f).toInt()
                    title.setPadding(padding, 0, padding, 0)
                    // Tapping a title moves the pager to that tab, and the indicator follows
                    // through the ViewPagerHelper binding.
                    title.setOnClickListener {
                        ClickAgent.onClick(it)
                        viewPager?.currentItem = index
                    }
                    badge.setInnerPagerTitleView(title)
                    badge.setAutoCancelBadge(false)

                    // Keeps the order tab's badge wrapper so updateBadge can attach a count; until
                    // the navigator builds this title, updateBadge has nothing to attach to.
                    if (index == orderPageIndex) {
                        badgePagerTitleView = badge
                    }

                    return badge
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return IndicatorFactory.createIndicator(context)
                }
            }
        }
        magicIndicator?.navigator = navigator
        ViewPagerHelper.bind(magicIndicator, viewPager!!)

        nestedScrollingLayout?.setScrollChangeListener(object : NestedScrollingLayout.ScrollProgressListener {
            // Both colors are read once, when the listener is created.
            private val startColor = resources.getColor(R.color.ex_default_background_color_f7)
            private val endColor = resources.getColor(R.color.white)
            override fun onProgressChanged(progress: Float) {
                titleBarContainer?.alpha = progress
                // Blends each channel linearly: progress = 0 gives startColor, progress = 1 gives endColor, and
                // progress = 0.5 lands halfway between them per channel.
                val intValue = ArgbEvaluator().evaluate(progress, startColor, endColor) as Int
                magicIndicator?.setBackgroundColor(intValue)

                // Any progress above 0 counts as having a background, because the alpha was just
                // set to progress.
                val hasBackground = titleBarContainer != null && titleBarContainer!!.alpha > 0
                // Succeeds only when the stored flag differs from the new state: with the flag
                // false and progress 0.2, hasBackground is true and CAS(false, true) applies the
                // dark styling; at progress 0.4 the flag is already true, so nothing is repeated.
                if (darkStatusBarFlag.compareAndSet(!hasBackground, hasBackground)) {
                    ImmersionBar.with(activity)
                            .a(hasBackground)
                            .b()

                    // With a background, the title is shown and the back icon and right text turn
                    // dark; without one, the title is hidden, the tint is cleared and the text
                    // turns white.
                    if (hasBackground) {
                        titleView?.visibility = View.VISIBLE
                        backButton?.setColorFilter(Color.parseColor("#FF222222"))
                        rightText?.setTextColor(Color.parseColor("#FF222222"))
                    } else {
                        titleView?.visibility = View.INVISIBLE
                        backButton?.clearColorFilter()
                        rightText?.setTextColor(Color.parseColor("#FFFFFFFF"))
                    }
                }
            }
        })

        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {
                reportPageSelected(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })

        // The URL is read once here, so a settings change is only seen after the activity is
        // recreated.
        val noticeUrl = ExAppSettings.getInstance().basicSettings.motivationExchangeNoticeUrl
        rightText?.setOnClickListener {
            ClickAgent.onClick(it)
            // Opens the common web view route with the notice URL and title, and with the loading
            // indicator turned off.
            PageRouter.buildRoute(activity, "//common_webview")
                    .withExtra("extra_web_url", noticeUrl)
                    .withExtra("extra_title", "\u5151\u6362\u987b\u77e5")
                    .withExtra("extra_show_loading", false)
                    .open()
        }

        // ViewPager does not fire onPageSelected for the page that is already current, so the
        // matching start page is reported here; a different start page is reported when onResume
        // changes the current item.
        if (initialPage == viewPager?.currentItem) {
            reportPageSelected(initialPage)
        }
    }

    /**
     * Converts the millisecond timestamp through a DateUtils2 calendar, formats it with the
     * Chinese date format, and fills the template with the amount (%d) and then the date (%s).
     */
    private fun formatExpireNotice(expiringTime: Long, expiringAmount: Int): String {
        val calendar = DateUtils2.newCalendar().apply {
            timeInMillis = expiringTime
        }
        val dateStr = DateUtils2.getChineseDateFormat().format(calendar.time)
        return String.format("\u6709%d\u9b54\u6cd5\u7fbd\u6676\u5c06\u4e8e%s\u8fc7\u671f", expiringAmount, dateStr)
    }

    /**
     * For a positive count, an ExBadgeView 15 dp high is created lazily and then reused, anchored
     * at the title content's right edge and 3 dp above its top; a count of zero or less removes
     * the badge. Without a stored title view, a positive count changes nothing.
     */
    private fun updateBadge(count: Int) {
        if (count > 0) {
            if (badgePagerTitleView != null) {
                if (badgeView == null) {
                    badgeView = ExBadgeView(activity)
                    val size = DimensionUtils.dpToPx(activity, 15f).toInt()
                    badgeView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size)
                    val badgeMargin = DimensionUtils.dpToPx(activity, 3f).toInt()
                    badgePagerTitleView?.setXBadgeRule(BadgeRule(BadgeAnchor.CONTENT_RIGHT, 0))
                    badgePagerTitleView?.setYBadgeRule(BadgeRule(BadgeAnchor.CONTENT_TOP, -badgeMargin))
                }
                badgePagerTitleView?.setBadgeView(badgeView)
                badgeView?.setCount(count)
            }
        } else {
            badgePagerTitleView?.setBadgeView(null)
        }
    }

    // Lets the badge draw outside the bounds of its ancestors.
    private fun disableClipChildren(view: View) {
        // Stops at the view with no parent, so that topmost view keeps its own clipChildren value
        // while every ViewGroup below it on the path is changed.
        if (view.parent == null) {
            return
        }
        if (view is ViewGroup) {
            view.clipChildren = false
        }
        val parent = view.parent
        if (parent is ViewGroup) {
            disableClipChildren(parent)
        }
    }

    /**
     * Called both directly from onCreate and from the state subscription, and it updates all
     * header parts on each call.
     */
    fun bindStatistics(statistics: PointStatistics) {
        // Shows the notice only when some amount is expiring; otherwise the view is GONE and takes
        // no space.
        if (statistics.expiringAmount > 0) {
            expireNoticeView?.text = formatExpireNotice(statistics.expiringTime, statistics.expiringAmount)
            expireNoticeView?.visibility = View.VISIBLE
        } else {
            expireNoticeView?.visibility = View.GONE
        }

        countView?.text = statistics.balance.toString()

        // Runs before updateBadge so the badge, which is placed 3 dp above the title content, is
        // not clipped by ancestor bounds.
        badgePagerTitleView?.let { disableClipChildren(it) }
        updateBadge(statistics.unconfirmedOrderCount.toInt())
    }

    override fun onResume() {
        super.onResume()

        // Runs only on the first resume: it selects the start page, which fires onPageSelected if
        // that page differs from the current one, and it reapplies the stored status bar state.
        if (firstResume) {
            firstResume = false
            viewPager?.currentItem = initialPage
            ImmersionBar.with(this)
                    .a()
                    .a(darkStatusBarFlag.get())
                    .b()
        }
    }

    /**
     * Called through the PointRefreshListener registration; new data reaches the header through
     * the existing state subscription.
     */
    override fun refresh() {
        viewModel.fetchData()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Ends the registration made in onCreate, so refresh calls stop reaching this activity.
        ListenerRegistry.unregister(this)
        ImmersionBar.with(this).c()
    }

    @SuppressLint("CI_UseSparseArrays")
    inner class PageAdapter(fm: FragmentManager, private val pageCount: Int) : FragmentPagerAdapter(fm) {
        private val fragmentCache = HashMap<Int, Fragment>()

        override fun getItem(position: Int): Fragment {
            return createFragment(position)
        }

        override fun getCount(): Int {
            return pageCount
        }

        private fun createFragment(position: Int): Fragment {
            // Returns the cached fragment if there is one; otherwise it creates one for the point
            // or order index and stores it below.
            val fragment = fragmentCache[position] ?: if (position == pointPageIndex) {
                PointListEpoxyFragment.newInstance(1, 0)
            } else if (position == orderPageIndex) {
                OrderListFragment.createFragment()
            } else null
            fragment?.let {
                fragmentCache[position] = it
            }
            return fragment!!
        }
    }

    /**
     * Maps the page position to a tracking source, with an empty string for any other position,
     * and sends the clickMagicCrystal event with that source.
     */
    private fun reportPageSelected(position: Int) {
        val source = if (position == pointPageIndex) {
            TrackingEvents.instance.detail
        } else if (position == orderPageIndex) {
            TrackingEvents.instance.giftExchange
        } else ""
        EventTracker.instance.clickMagicCrystal().setSource(source).track()
    }
}
