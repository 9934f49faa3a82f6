/*
 * Shows a point balance screen with a header that fades into a title bar as the user scrolls,
 * above two tabbed pages, detail and gift, held in a ViewPager and labelled by a MagicIndicator
 * navigator. onCreate reads the status bar and title bar heights and the requested start page from
 * the intent extra "page". initViews uses those heights to lay out the bars and wires the pager
 * adapter, the tab navigator and the scroll and page listeners. The bound presenter pushes data in
 * through bindMotivationData, which fills the count and expiry notice and updates a badge on the
 * gift tab title. onResume applies the start page only once, and transparentState records whether
 * the title bar is shown so the bar styling is redone only when that changes.
 */
package com.ss.android.ex.business.mine.motivation

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.common.utility.UIUtils
import com.gyf.barlibrary.ImmersionBar
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.analytics.Analytics
import com.ss.android.ex.base.tracking.TrackingEvents as ExStatisticsValue
import com.ss.android.ex.base.utils.DinFonts
import com.ss.android.ex.base.utils.DateUtils2 as TimeUtils
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.mine.motivation.model.MotivationPointData
import com.ss.android.ex.business.mine.motivation.widget.NestedScrollingLayout
import com.ss.android.ex.component.widget.ExBadgeView
import com.ss.android.ex.parent.R
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.ex.toolkit.utils.StatusBarUtils
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule

@BindPresenter(presenter = MagicCrystalPresenter::class)
class MagicCrystalActivity : ExSuperActivity<MagicCrystalPresenter>() {
    /**
     * Set in onCreate and read by initViews to push the title bar, back button and right text
     * below the status bar.
     */
    private var statusBarHeight: Int = 0
    private var titleBarHeight: Int = 0

    private lateinit var headerContainer: View
    private lateinit var countText: TextView
    private lateinit var expireNoticeText: TextView
    private lateinit var scrollLayout: NestedScrollingLayout

    private lateinit var indicator: MagicIndicator
    private lateinit var viewPager: ViewPager
    private lateinit var rightText: TextView
    private lateinit var titleBarLayout: FrameLayout
    private lateinit var titleBarContainer: FrameLayout
    private lateinit var backContainer: FrameLayout
    private lateinit var titleText: TextView
    private lateinit var backButton: ImageView

    /**
     * Stays null until updateBadge first sees a positive count, and is reset to null when the
     * count drops to zero or below.
     */
    private var badgeView: ExBadgeView? = null
    /**
     * Captured by the navigator when it builds the title for giftPageIndex; updateBadge and
     * bindMotivationData reach the gift tab only through it.
     */
    private var badgePagerTitle: BadgePagerTitleView? = null

    /**
     * Applied to the pager on the first onResume only.
     */
    private var initialPage: Int = 0

    /**
     * These indices match the order of tabTitles and the adapter positions; the page count is
     * tabTitles.size, so the two must be kept in step.
     */
    private val detailPageIndex = 0
    private val giftPageIndex = 1
    private val tabTitles = Arrays.asList("收支明细", "礼品兑换")

    /**
     * Holds whether the title bar is currently visible and starts false; the scroll listener flips
     * it only when visibility actually changes.
     */
    private val transparentState = AtomicBoolean(false)

    private var isFirstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        titleBarHeight = resources.getDimension(R.dimen.ex_default_title_bar_height).toInt()

        setContentView(R.layout.ex_magic_crystal_activity)

        val intent = intent
        // A missing extra gives 0, the detail page.
        initialPage = intent.getIntExtra("page", 0)
    }

    override fun initViews() {
        super.initViews()

        headerContainer = findViewById<View>(R.id.ll_header_container)
        countText = findViewById<TextView>(R.id.tv_count)
        countText.typeface = DinFonts.getDinAlternateBoldFont()
        expireNoticeText = findViewById<TextView>(R.id.tv_expire_notice)

        scrollLayout = findViewById<NestedScrollingLayout>(R.id.ns_root)
        indicator = findViewById<MagicIndicator>(R.id.indicator)
        viewPager = findViewById<ViewPager>(R.id.view_pager)

        rightText = findViewById<TextView>(R.id.tv_right_text)
        titleBarLayout = findViewById<FrameLayout>(R.id.fl_title_bar)
        titleBarContainer = findViewById<FrameLayout>(R.id.fl_title_bar_container)

        backContainer = findViewById<FrameLayout>(R.id.fl_back_container)
        titleText = findViewById<TextView>(R.id.tv_title)
        backButton = findViewById<ImageView>(R.id.back)
        backButton.setOnClickListener {
            onBackPressed()
        }

        ViewUtils.setMarginTop(titleBarLayout, statusBarHeight)
        ViewUtils.setMarginTop(backContainer, statusBarHeight)
        ViewUtils.setMarginTop(rightText, statusBarHeight)
        // The header is padded by both heights so its content starts below the overlaid bars; for
        // example, a 24 px status bar and a 48 px title bar give 72 px of top padding.
        ViewUtils.setPaddingTop(headerContainer, statusBarHeight + titleBarHeight)

        val supportFragmentManager = supportFragmentManager
        val size = tabTitles.size
        viewPager.adapter = CrystalPagerAdapter(supportFragmentManager, size)

        val commonNavigator = CommonNavigator(this)

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            // Each tab title is wrapped in a BadgePagerTitleView so a badge can be attached later;
            // clicking a title moves the pager to that index.
            override fun getTitleView(pagerContext: Context, index: Int): IPagerTitleView {
                val badgeTitle = BadgePagerTitleView(pagerContext)
                val titleView = net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a(pagerContext)
                titleView.setNormalColor(Color.parseColor("#999999"))
                titleView.setSelectedColor(Color.parseColor("#222222"))
                titleView.setTextSize(2, 16f)
                titleView.text = tabTitles[index]
                val padding = UIUtils.dip2Px(getActivity() as Context, 20f).toInt()
                titleView.setPadding(padding, 0, padding, 0)
                titleView.setOnClickListener { viewPager.currentItem = index }
                badgeTitle.setInnerPagerTitleView(titleView)
                // With auto cancel off, selecting the gift tab does not remove its badge.
                badgeTitle.setAutoCancelBadge(false)
                if (index == giftPageIndex) {
                    badgePagerTitle = badgeTitle
                }
                return badgeTitle
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val lineColor = Color.parseColor("#FFFF4D4D")
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                indicator.lineWidth = DensityUtils.dpToPx(getActivity() as Context, 16.0f)
                indicator.lineHeight = DensityUtils.dpToPx(getActivity() as Context, 3.0f)
                indicator.roundRadius = DensityUtils.dpToPx(getActivity() as Context, 2.0f)
                indicator.setColors(lineColor)

                return indicator
            }
        }

        indicator.setNavigator(commonNavigator)

        // Binding makes the indicator follow the pager's scrolling and selection.
        ViewPagerHelper.bind(indicator, viewPager)

        scrollLayout.setScrollChangeListener(object : NestedScrollingLayout.ScrollProgressListener {
            private val fromColor = resources.getColor(R.color.ex_default_background_color_f7)
            private val toColor = resources.getColor(R.color.white)
            // progress serves both as the title bar alpha and as the ArgbEvaluator fraction: at 0
            // the title bar is invisible and the indicator has the fromColor background, at 1 it
            // is opaque and white, and at 0.5 the background is a halfway blend.
            override fun onProgressChanged(progress: Float) {
                titleBarContainer.alpha = progress

                val color = ArgbEvaluator().evaluate(progress, fromColor, toColor) as Int
                indicator.setBackgroundColor(color)

                // Status bar and title bar colors change only when the title bar turns visible or hidden
                val state = titleBarContainer.alpha > 0
                // compareAndSet succeeds only when the stored value differs from state; for
                // example, with false stored, progress 0.3 gives state true, the swap succeeds and
                // the bars are restyled, while a following 0.6 expects false, finds true, fails
                // and does nothing.
                if (transparentState.compareAndSet(!state, state)) {
                    ImmersionBar.a(getActivity()).a(state).c()

                    if (state) {
                        titleText.visibility = View.VISIBLE
                        backButton.setColorFilter(Color.parseColor("#FF222222"))
                        rightText.setTextColor(Color.parseColor("#FF222222"))
                    } else {
                        // INVISIBLE rather than GONE keeps the title's layout space while it is
                        // hidden.
                        titleText.visibility = View.INVISIBLE
                        backButton.clearColorFilter()
                        rightText.setTextColor(Color.parseColor("#FFFFFFFF"))
                    }
                }
            }
        })

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Each tab switch sends one tab statistic.
            override fun onPageSelected(position: Int) {
                sendPageStatistic(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        val instance = ExAppSettings.getInstance()
        val basicSettings = instance.getBasicSettings()
        // The notice URL is read once when the views are built, so later settings changes do not
        // reach the click handler.
        val noticeUrl = basicSettings.getMotivationExchangeNoticeUrl()
        rightText.setOnClickListener {
            PageRouter.buildRoute(getActivity() as Context, "//web/common_webview")
                    .withParam("extra_web_url", noticeUrl)
                    .withParam("extra_title", "兑换须知")
                    .withParam("extra_show_loading", false).open()
        }

        // onPageSelected does not fire for the page already shown, so when the start page equals
        // the current item its statistic is sent here; otherwise setting the pager to initialPage
        // in onResume triggers onPageSelected instead.
        if (initialPage == viewPager.currentItem) {
            sendPageStatistic(initialPage)
        }
    }

    /**
     * Converts the millisecond time into a date string through TimeUtils' calendar and date
     * format, then puts the count and that date into the notice text.
     */
    private fun formatExpireNotice(expireTime: Long, count: Int): String {
        val calendar = TimeUtils.getCalendar()
        calendar.setTimeInMillis(expireTime)
        val expireDate = TimeUtils.getDateFormat().format(calendar.getTime())
        return String.format("有%d魔法羽晶将于%s过期", count, expireDate)
    }

    /**
     * Creates the page fragments by position and keeps them in fragmentCache, so a repeated
     * getItem for the same position returns the same instance; a position other than the two page
     * indices yields null and is not cached.
     */
    inner class CrystalPagerAdapter(fm: FragmentManager,
                                    private val pageCount: Int) : FragmentPagerAdapter(fm) {
        private val fragmentCache = HashMap<Int, Fragment>()

        override fun getItem(position: Int): Fragment? {
            return createFragment(position)
        }

        override fun getCount(): Int {
            return pageCount
        }

        private fun createFragment(position: Int): Fragment? {
            var fragment = fragmentCache[position]

            if (fragment == null) {
                if (position == detailPageIndex) {
                    fragment = CrystalDetailFragment.newInstance()
                } else if (position == giftPageIndex) {
                    fragment = GiftExchangeFragment.newInstance()
                }
                if (fragment != null) {
                    fragmentCache[position] = fragment
                }
            }
            return fragment
        }
    }

    /**
     * A positive count builds the badge once, 15 dp tall with wrap-content width and anchored to
     * the right edge and top of the title content, then sets the count on every call; a count of
     * zero or less detaches the badge and forgets it, so the next positive count builds a new one.
     */
    private fun updateBadge(count: Int) {
        if (count > 0) {
            // A positive count before the gift title exists is dropped.
            if (badgePagerTitle != null) {
                if (badgeView == null) {
                    badgeView = ExBadgeView(getActivity() as Context)
                    val height = UIUtils.dip2Px(getActivity() as Context, 15f).toInt()
                    val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)

                    badgeView?.layoutParams = params
                    badgePagerTitle?.setBadgeView(badgeView)

                    // The negative Y offset raises the badge 3 dp above the top of the title
                    // content, which is why clipping is turned off on its parents first.
                    val offset = UIUtils.dip2Px(getActivity() as Context, 3f).toInt()
                    badgePagerTitle?.setXBadgeRule(
                            BadgeRule(BadgeAnchor.CONTENT_RIGHT, 0)
                    )
                    badgePagerTitle?.setYBadgeRule(
                            BadgeRule(BadgeAnchor.CONTENT_TOP, -offset)
                    )
                }
                badgeView?.setCount(count)
            }
        } else {
            // This branch expects the navigator to have already set badgePagerTitle.
            badgePagerTitle!!.setBadgeView(null)
            badgeView = null
        }
    }

    /**
     * Walks up from the view, turning off child clipping on the view and on every ViewGroup
     * ancestor; the walk stops at a view with no parent, which is left unchanged, or at one whose
     * parent is not a ViewGroup.
     */
    fun disableClipOnParents(view: View?) {
        if (view?.parent == null) {
            return
        }
        if (view is ViewGroup) {
            view.setClipChildren(false)
        }
        if (view.parent is ViewGroup) {
            val parent = view.parent
            disableClipOnParents(parent as View)
        }
    }

    /**
     * Called by the presenter with cached or freshly fetched data, so it can run several times;
     * each call overwrites the previous values.
     */
    fun bindMotivationData(data: MotivationPointData) {
        // The expiry notice is shown only when some amount is expiring and is removed from the
        // layout otherwise.
        if (data.expiringAmount > 0) {
            expireNoticeText.text = formatExpireNotice(data.expiringTime, data.expiringAmount)
            expireNoticeText.visibility = View.VISIBLE
        } else {
            expireNoticeText.visibility = View.GONE
        }

        countText.text = "" + data.balance

        // Clipping is disabled before the badge is placed so the raised badge can draw outside its
        // title's bounds.
        badgePagerTitle?.let { disableClipOnParents(it) }

        updateBadge(data.unconfirmedOrderCount.toInt())
    }

    override fun onResume() {
        super.onResume()

        // Only the first resume moves the pager, so returning to the screen keeps the tab the user
        // chose; the current transparentState is also passed to the ImmersionBar chain here.
        if (isFirstResume) {
            isFirstResume = false
            viewPager.currentItem = initialPage
            ImmersionBar.a(this).a().a(transparentState.get()).c()
        }
    }

    /**
     * Maps a page index to its tab name for the tab event; any other position sends an empty name.
     */
    private fun sendPageStatistic(position: Int) {
        var pageName = ""
        if (position == detailPageIndex) {
            pageName = ExStatisticsValue.detail
        } else if (position == giftPageIndex) {
            pageName = ExStatisticsValue.gift_exchange
        }
        Analytics.magicCrystalTabEvent()
                .setTabName(pageName)
                .send()
    }
}
