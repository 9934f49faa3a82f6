/*
 * Shows a points-detail screen with a header holding the balance and an optional expiry notice,
 * above a two-tab pager of income and expense point lists. On creation the activity asks
 * GoPointsMallViewModel to fetch data, binds any statistics already in state, and subscribes so
 * later statistics also reach bindStatistics. initViews builds the MagicIndicator tabs, wrapping
 * each title in a BadgePagerTitleView and keeping the expense one so updateBadge can attach a
 * count badge to it. NestedScrollingLayout scroll progress fades the title bar in and recolours
 * the tab strip, and scrolledFlag records whether the title bar is showing. The activity registers
 * as a PointRefreshListener in onCreate, so refresh() refetches, and unregisters in onDestroy.
 */
package com.ss.android.ex.business.mine.motivation.gopoint

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.viewModel
import com.airbnb.mvrx.withState
import com.bytedance.common.utility.DimensionUtils
import com.bytedance.frameworks.observer.ListenerRegistry
import com.gyf.barlibrary.ImmersionBar
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.base.utils.DinFonts
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.motivation.bean.PointStatistics
import com.ss.android.ex.business.mine.motivation.crystal.PointListEpoxyFragment
import com.ss.android.ex.business.mine.motivation.crystal.PointRefreshListener
import com.ss.android.ex.business.mine.motivation.gopoint.viewmodel.GoPointsMallState
import com.ss.android.ex.business.mine.motivation.gopoint.viewmodel.GoPointsMallViewModel
import com.ss.android.ex.business.mine.motivation.widget.NestedScrollingLayout
import com.ss.android.ex.component.widget.ExBadgeView
import com.ss.android.ex.component.widget.IndicatorFactory
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import com.ss.android.ex.toolkit.utils.DensityUtils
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

class GoPointBalanceActivity : ExSuperActivity<BasePresenter<Any>>(), PointRefreshListener {
    companion object {
        /**
         * Passed into the PatchProxy.proxy guard at the top of most methods here; when that call
         * reports isSupported, the method returns the proxy's result and its own body is skipped.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * MvRx view model that holds GoPointsMallState; its pointStatistic value drives
     * bindStatistics.
     */
    private val mViewModel: GoPointsMallViewModel by viewModel()

    private var magicIndicator: MagicIndicator? = null
    private var viewPager: ViewPager? = null
    private var scrollLayout: NestedScrollingLayout? = null
    private var countText: TextView? = null
    private var expireNoticeText: TextView? = null
    /**
     * Both heights are measured in onCreate before the layout is set, so initViews can use
     * statusBarHeight for top margins.
     */
    private var statusBarHeight: Int = 0
    private var titleBarHeight: Int = 0
    /**
     * True while the title bar container has non-zero alpha; the scroll listener flips it only on
     * a change, and onResume reads it for the first status-bar setup.
     */
    private val scrolledFlag = AtomicBoolean(false)
    /**
     * Makes the page selection and status-bar setup in onResume run only on the first resume.
     */
    private var firstResume: Boolean = true
    /**
     * Built lazily by updateBadge and cleared to null when the count drops to zero or below, so
     * the next positive count builds a new one.
     */
    private var badgeView: ExBadgeView? = null
    /**
     * Set only for the expense tab when the navigator asks for its title view; until then
     * updateBadge has nowhere to put a badge.
     */
    private var badgeTitle: BadgePagerTitleView? = null

    private var initialPage: Int = 0 //新页面初始化选中的page

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 18966)
                .isSupported
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        statusBarHeight = ScreenUtils.getStatusBarHeight(this)
        titleBarHeight =
            resources.getDimension(R.dimen.ex_default_title_bar_height).toInt()
        setContentView(R.layout.ex_point_balance_activity)
        // A missing "page" extra opens the income tab at index 0.
        initialPage = intent.getIntExtra("page", 0)

        // Lets other code call refresh() on this screen; the matching unregister is in onDestroy.
        ListenerRegistry.register(PointRefreshListener::class.java, this)

        mViewModel.fetchData()
        // The view model may already hold statistics; pointStatistic() can return null, in which
        // case nothing is bound here and the subscription below handles the result of fetchData.
        withState(mViewModel) { it.pointStatistic() }?.let { bindStatistics(it) }
        // The UniqueOnly id is built from elapsedRealtime, so each onCreate subscribes under its
        // own id.
        mViewModel.asyncSubscribe(
            this,
            GoPointsMallState::pointStatistic,
            UniqueOnly(SystemClock.elapsedRealtime().toString())
        ) {
            bindStatistics(it)
        }
    }

    /**
     * Positions match the order of tabTitles: 0 is income ("收入") and 1 is expense ("支出");
     * PageAdapter and trackTabView both switch on these.
     */
    private var incomeIndex = 0
    private val expenseIndex = 1

    private val tabTitles =
        listOf("收入", "支出")

    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    override fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18967).isSupported) {
            return
        }
        super.initViews()
        countText = findViewById(R.id.tv_count)
        countText?.typeface = DinFonts.getDinAlternateBoldFont()
        expireNoticeText = findViewById(R.id.tv_expire_notice)
        scrollLayout = findViewById(R.id.ns_root)
        magicIndicator = findViewById(R.id.indicator)
        viewPager = findViewById(R.id.view_pager)
        rightText = findViewById(R.id.tv_right_text)
        titleBar = findViewById(R.id.fl_title_bar)
        titleBarContainer = findViewById(R.id.fl_title_bar_container)
        backContainer = findViewById(R.id.fl_back_container)
        titleText = findViewById(R.id.tv_title)
        backIcon = findViewById(R.id.back)
        backIcon?.setOnClickListener {
            onBackPressed()
        }

        // Both views are pushed down by the status bar height; the non-null assertions throw if
        // the layout lacks these ids.
        ViewUtils.setTopMargin(titleBar!!, statusBarHeight)
        ViewUtils.setTopMargin(backContainer!!, statusBarHeight)
        val screenWidth = PhoneDisplayUtils.getRealScreenWidth(this)
        // The header image and its container are sized to the full screen width by 219dp; with a
        // width of 0 or less the layout's own sizes are kept.
        if (screenWidth > 0) {
            val height = DensityUtils.dpToPx(this, 219F)
            val container = findViewById<RelativeLayout>(R.id.rl_header_content)
            ViewUtils.setRelativeSize(findViewById<ImageView>(R.id.iv_header_bg), screenWidth, height)
            ViewUtils.setLinearSize(container, screenWidth, height)
        }

        // 设置标题
        val titleBarRoot = findViewById<ViewGroup>(R.id.fl_title_bar_root)
        val titleText = titleBarRoot.findViewById<TextView>(R.id.tv_title)
        titleText.text = "积分明细"

        // pageCount is tabTitles.size, which is 2, so the adapter is only asked for positions 0
        // and 1.
        viewPager?.adapter = PageAdapter(supportFragmentManager, tabTitles.size)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 18986)
                if (result.isSupported) {
                    return result.result as Int
                }
                return tabTitles?.size ?: 0
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val result = PatchProxy.proxy(arrayOf(context, index), this, changeQuickRedirect, false, 18987)
                if (result.isSupported) {
                    return result.result as IPagerTitleView
                }
                // The plain title view is wrapped so a badge can later be attached next to its
                // text.
                val badgePagerTitleView = BadgePagerTitleView(context as Context)
                val titleView =
                    net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a(context)
                titleView.setNormalColor(Color.parseColor("#999999"))
                titleView.setSelectedColor(Color.parseColor("#222222"))
                titleView.textSize = 16F
                titleView.text = tabTitles[index]
                val padding = DimensionUtils.dipToPx(activity, 20F).toInt()
                titleView.setPadding(padding, 0, padding, 0)
                titleView.setOnClickListener {
                    viewPager?.currentItem = index
                }
                badgePagerTitleView.innerPagerTitleView = titleView
                // Keeps the badge in place when the expense tab is selected, so it changes only
                // through updateBadge.
                badgePagerTitleView.setAutoCancelBadge(false)

                // Only the expense tab's wrapper is kept, which is where the unconfirmed order
                // count is shown.
                if (index == expenseIndex) {
                    badgeTitle = badgePagerTitleView
                }
                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val result = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 18988)
                if (result.isSupported) {
                    return result.result as IPagerIndicator
                }
                return IndicatorFactory.createIndicator(context)
            }
        }
        magicIndicator?.navigator = commonNavigator
        // Ties the indicator to the pager so swipes move the indicator and indicator changes
        // follow the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager!!)

        scrollLayout?.setScrollChangeListener(object :
            NestedScrollingLayout.ScrollProgressListener {
            // The tab strip background moves from the page background colour at progress 0 to
            // white at progress 1.
            private val startColor =
                resources.getColor(R.color.ex_default_background_color_f7)
            private val endColor = resources.getColor(R.color.white)

            override fun onProgressChanged(progress: Float) {
                if (PatchProxy.proxy(
                        arrayOf(progress),
                        this,
                        changeQuickRedirect,
                        false,
                        18990
                    ).isSupported
                ) {
                    return
                }
                // Progress is used as the title bar container's alpha directly, so 0 hides it and
                // 1 makes it fully opaque.
                titleBarContainer?.alpha = progress
                val color =
                    ArgbEvaluator().evaluate(progress, startColor, endColor) as Int
                magicIndicator?.setBackgroundColor(color)
                var flag = titleBarContainer != null && titleBarContainer!!.alpha > 0
                // compareAndSet only succeeds when flag differs from the stored value: starting at
                // false, progress 0 tries (true, false) and fails, progress 0.1 gives flag true
                // and (false, true) succeeds once, and further positive progress fails again, so
                // the title, back icon and status bar are changed only on a transition.
                if (scrolledFlag.compareAndSet(!flag, flag)) {
                    ImmersionBar.a(activity).a(flag).b()
                    if (flag) {
                        this@GoPointBalanceActivity.titleText?.visibility = View.VISIBLE
                        backIcon?.setColorFilter(android.graphics.Color.parseColor("#FF222222"))
                    } else {
                        this@GoPointBalanceActivity.titleText?.visibility = View.INVISIBLE
                        backIcon?.clearColorFilter()
                    }
                }
            }
        })
        // Each page selection, by swipe or tab click, sends the tab-view tracking event.
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                if (PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 18991).isSupported) {
                    return
                }
                trackTabView(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        rightText?.text = ""
        this.titleText?.text = "积分明细"

        // Sends the view event when the pager already shows the start page; a start page that
        // differs reaches trackTabView through onPageSelected when onResume switches to it.
        if ((viewPager?.currentItem ?: 0) == initialPage) {
            trackTabView(initialPage)
        }
    }

    private var titleBar: FrameLayout? = null
    private var titleBarContainer: FrameLayout? = null
    private var backContainer: FrameLayout? = null
    private var rightText: TextView? = null
    private var backIcon: ImageView? = null
    private var titleText: TextView? = null

    /**
     * Builds each tab's list fragment on first request and keeps it in a map keyed by position.
     */
    @SuppressLint("CI_UseSparseArrays")
    inner class PageAdapter(fm: FragmentManager, private val pageCount: Int) :
        FragmentPagerAdapter(fm) {
        private val fragments = HashMap<Int, Fragment?>()

        override fun getItem(position: Int): Fragment {
            val result = PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 18980)
            if (result.isSupported) {
                return result.result as Fragment
            }
            return getFragmentAt(position)
        }

        override fun getCount(): Int {
            return pageCount
        }

        private fun getFragmentAt(index: Int): Fragment {
            val result = PatchProxy.proxy(arrayOf<Any>(index), this, changeQuickRedirect, false, 18981)
            if (result.isSupported) {
                return result.result as Fragment
            }
            // A cached fragment is returned as is, so each position gets at most one
            // PointListEpoxyFragment from this adapter.
            var fragment = fragments[index]
            if (fragment == null) {
                // Income and expense use the same first argument and differ only in the second (1
                // for income, 2 for expense); any other index leaves fragment null and the final
                // !! throws.
                when (index) {
                    incomeIndex -> {
                        //收入积分
                        fragment = PointListEpoxyFragment.newInstance(2, 1)
                    }
                    expenseIndex -> {
                        //支出积分
                        fragment = PointListEpoxyFragment.newInstance(2, 2)
                    }
                }
                fragment?.let {
                    fragments[index] = it
                }
            }
            return fragment!!
        }

    }

    private fun formatExpireNotice(exprieTime: Long, expireAmount: Int): String {
        val result = PatchProxy.proxy(arrayOf<Any>(exprieTime, expireAmount), this, changeQuickRedirect, false, 18968)
        if (result.isSupported) {
            return result.result as String
        }
        // The expiry time is taken as epoch milliseconds and formatted as a date with DateUtils2's
        // Chinese date format.
        val calendar = DateUtils2.newCalendar()
        calendar.timeInMillis = exprieTime
        val dataString = DateUtils2.getChineseDateFormat().format(calendar.time)
        // expireAmount fills %d and the formatted date fills %s, so an amount of 30 puts "30" in
        // the count position of the notice.
        return String.format("有%d魔法羽晶将于%s过期", expireAmount, dataString)
    }

    private fun updateBadge(count: Int) {

        if (PatchProxy.proxy(arrayOf(count), this, changeQuickRedirect, false, 18969).isSupported) {
            return
        }
        // A positive count shows or updates the badge; zero or a negative count removes it from
        // the expense tab.
        if (count > 0) {
            if (badgeTitle != null) {
                // If badgeTitle is still null, a positive count is dropped and only appears on a
                // later call.
                if (badgeView == null) {
                    badgeView = ExBadgeView(activity)
                    val layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        DimensionUtils.dipToPx(activity, 15F).toInt()
                    )
                    badgeView?.layoutParams = layoutParams
                    badgeTitle?.setBadgeView(badgeView as View)
                    // The badge is built while none is attached; later positive counts only update its number.
                    val topMargin = DimensionUtils.dipToPx(activity, 3F).toInt()
                    //设置右侧margin
                    badgeTitle?.setXBadgeRule(BadgeRule(BadgeAnchor.CONTENT_RIGHT, 0))
                    // Anchors the badge to the right edge of the title content with no x offset,
                    // and 3dp above the top of the content.
                    badgeTitle?.setYBadgeRule(BadgeRule(BadgeAnchor.CONTENT_TOP, -topMargin))
                }
                badgeView?.setCount(count)
            }
        } else {
            badgeTitle?.setBadgeView(null)
            badgeView = null
        }
    }

    private fun disableClipChildren(view: View?) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 18970).isSupported) {
            return
        }
        // Recursion stops at a view with no parent, and a null view also returns here, so a
        // detached view is left unchanged.
        if (null == view?.parent) {
            return
        }
        // Walks from the given view up through every ViewGroup ancestor, turning off clipping so
        // children, such as the badge, can draw beyond their parents' bounds.
        if (view is ViewGroup) {
            view.clipChildren = false;
        }
        if (view.parent is ViewGroup) {
            disableClipChildren(view.parent as View)
        }
    }

    fun bindStatistics(data: PointStatistics) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 18971).isSupported) {
            return
        }
        // The notice is shown only when some points are expiring; otherwise it is GONE and takes
        // no space.
        if (data.expiringAmount > 0) {
            expireNoticeText?.text =
                formatExpireNotice(data.expiringTime, data.expiringAmount)
            expireNoticeText?.visibility = View.VISIBLE
        } else {
            expireNoticeText?.visibility = View.GONE
        }
        countText?.text = "${data.balance}"
        // Clipping is turned off on each bind, before the badge count is applied.
        badgeTitle?.let {
            disableClipChildren(it)
        }
        //支出角标
        updateBadge(data.unconfirmedOrderCount.toInt())

    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18972).isSupported) {
            return
        }
        super.onResume()
        // The first resume moves the pager to initialPage and passes the current scrolledFlag into
        // the ImmersionBar chain; later resumes leave the page and status bar as they are.
        if (firstResume) {
            firstResume = false
            viewPager?.currentItem = initialPage
            ImmersionBar.a(this).a().a(scrolledFlag.get()).b()
        }
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18974).isSupported) {
            return
        }
        super.onDestroy()
        // Pairs with the register call in onCreate so the registry stops calling refresh() on this
        // activity.
        ListenerRegistry.unregister(this)
        ImmersionBar.a(this).c()
    }

    override fun refresh() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18973).isSupported) {
            return
        }
        // New statistics reach the screen through the asyncSubscribe callback set up in onCreate,
        // not through this method.
        mViewModel.fetchData()
    }

    private fun trackTabView(index: Int) {
        if (PatchProxy.proxy(arrayOf(index), this, changeQuickRedirect, false, 18975).isSupported) {
            return
        }
        // Income maps to TrackingEvents.income and expense to TrackingEvents.spending; any other
        // index sends an empty source.
        val source = when (index) {
            incomeIndex -> TrackingEvents.income
            expenseIndex -> TrackingEvents.spending
            else -> ""
        }
        // The same event is used for both tabs, with only the source telling them apart.
        EventTracker.clickIntegralGoodsListIntegralDetailTab()
            .withSource(source)
            .send()
    }

}
