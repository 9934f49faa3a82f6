/*
 * Shows a scrolling free-trial screen whose rows come from FreeTrialViewModel and whose title-bar
 * background fades in as the content scrolls. onCreate requests the data and subscribes to the
 * item list; a loaded list goes through setItems, which reorders it and binds it onto item views
 * already in the content layout, while a failure shows the error page. initViews must have found
 * the views before setItems or the scroll callback runs, since both dereference those fields with
 * !!. Item button taps are routed by action code, later resumes refetch, and stops report the stay
 * time.
 */
package com.ss.android.ex.business.index

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.lifecycleAwareLazy
import com.bytedance.common.utility.DimensionUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.gyf.barlibrary.ImmersionBar
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.event.ExEventBus
import com.ss.android.ex.base.event.ExEvents
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.moduleapis.course.ICourseService
import com.ss.android.ex.base.moduleapis.maincourse.IMainCourseService
import com.ss.android.ex.base.moduleapis.mine.IMineService
import com.ss.android.ex.base.moduleapis.publiccourse.IPublicCourseService
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.base.widgets.ExDialog
import com.ss.android.ex.business.index.viewmodel.FreeTrialState
import com.ss.android.ex.business.index.viewmodel.FreeTrialViewModel
import com.ss.android.ex.business.index.vh.FreeTrialItemHolder as FreeTrialItemViewHolder
import com.ss.android.ex.component.web.ExWebActivity
import com.ss.android.ex.component.widget.zoomviews.PullToZoomScrollViewEx
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import com.ss.android.ex.toolkit.utils.ScreenUtils
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
class FreeTrialActivity : ExSuperActivity<BasePresenter<*>>() {

    private var rootViewContainer: FrameLayout? = null

    private var titleBar: FrameLayout? = null

    private var titleBarContainer: FrameLayout? = null

    private var backButton: ImageView? = null

    private var backgroundView: View? = null

    private var scrollView: PullToZoomScrollViewEx? = null

    private var itemsContainer: LinearLayout? = null

    /**
     * Filled in by initViews and used both as the title bar's top margin and as part of the fading
     * background's height.
     */
    private var statusBarHeight = 0
    /**
     * Wall-clock time of the latest onResume; onStop subtracts it to get the stay time it reports.
     */
    private var resumeTimeMillis: Long = 0
    /**
     * Holds whether the dark status-bar style is applied; it starts false to match a fully
     * transparent background, and updateTitleBarAlpha restyles only when this value flips.
     */
    private val isDarkStatusBar = AtomicBoolean(false)

    /**
     * Created lazily and tied to the activity lifecycle; the state argument is read from the
     * "mvrx:arg" intent extra and may be null, and the view model is keyed by its class name.
     */
    private val viewModel: FreeTrialViewModel by lifecycleAwareLazy(this) {
        MvRxViewModelProvider.get(
            viewModelClass = FreeTrialViewModel::class.java,
            stateClass = FreeTrialState::class.java,
            viewModelContext = ActivityViewModelContext(this, intent.extras?.get("mvrx:arg")),
            key = FreeTrialViewModel::class.java.name,
            forExistingViewModel = false
        )
    }

    /**
     * Lets onResume skip a refetch on the first resume, because onCreate has already requested the
     * data.
     */
    private var isFirstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        page = ExPage.FreeTrialActivity
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.ex_free_trial_activity)
        ImmersionBar.a(this)
            .a()
            .b()
        viewModel.fetchData()
        // UniqueOnly is keyed by the current elapsed time, so each activity instance gets its own
        // subscription id; a failed load calls showErrorPage and a loaded list goes to setItems.
        viewModel.asyncSubscribe(this, FreeTrialState::itemList, UniqueOnly(SystemClock.elapsedRealtime().toString()),
            { showErrorPage() }) { setItems(it) }
    }

    override fun initViews() {
        super.initViews()
        statusBarHeight = ScreenUtils.getStatusBarHeight(activity)
        rootViewContainer = findViewById(R.id.fl_root_view)
        titleBarContainer = findViewById(R.id.fl_title_bar_container)
        titleBar = findViewById(R.id.fl_title_bar)
        backgroundView = findViewById(R.id.v_background)
        backButton = findViewById(R.id.back)
        backButton?.setOnClickListener {
            onBackPressed()
        }
        ViewUtils.setTopMargin(titleBar, statusBarHeight)
        // The background spans the status bar plus a 46dp bar; for example, a 72px status bar at
        // density 3 gives 72 + 138 = 210px.
        val backgroundHeight = statusBarHeight + DimensionUtils.dipToPx(activity, 46f)
        ViewUtils.setHeight(backgroundView, backgroundHeight.toInt())
        setupScrollView()
    }

    private fun setupScrollView() {
        scrollView = findViewById<View>(R.id.zoom_scroll_view) as PullToZoomScrollViewEx
        val headView = LayoutInflater.from(this)
            .inflate(R.layout.free_trial_head_view, null, false)
        val zoomView = LayoutInflater.from(this)
            .inflate(R.layout.free_trial_zoom_view, null, false)
        val contentView = LayoutInflater.from(this)
            .inflate(R.layout.free_trial_content_view, scrollView, false)
        itemsContainer = contentView.findViewById(R.id.ll_items_container)
        scrollView?.apply {
            setHeaderView(headView)
            setZoomView(zoomView)
            setScrollContentView(contentView)
            // The scroll listener is set on pullRootView cast to NestedScrollView, so every scroll
            // change recomputes the title-bar fade.
            setParallax(false)
            (pullRootView as NestedScrollView).setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { nestedScrollView, scrollX, scrollY, _, _ ->
                    updateTitleBarAlpha(nestedScrollView, scrollX, scrollY)
                }
            )
        }
    }

    // Keeps the original order but moves the selected items to the end
    private fun sortItemsPinnedLast(items: List<FreeTrialItemData>): List<FreeTrialItemData> {
        val itemList: MutableList<FreeTrialItemData> = ArrayList()
        val selectedItems: MutableList<FreeTrialItemData> = ArrayList()
        // For example, A, B(selected), C, D(selected) comes out as A, C, B, D; an empty input
        // gives an empty list.
        items.forEach {
            if (it.isSelected) {
                selectedItems.add(it)
            } else {
                itemList.add(it)
            }
        }
        if (selectedItems.isNotEmpty()) {
            itemList.addAll(selectedItems)
        }
        return itemList
    }

    fun setItems(dataList: List<FreeTrialItemData>) {
        // Items are consumed in order: each child of itemsContainer that is not a divider takes
        // the next item, so the list length has to cover every non-divider child.
        val items = sortItemsPinnedLast(dataList)
        var index = 0
        for (i in 0 until itemsContainer!!.childCount) {
            val itemView = itemsContainer!!.getChildAt(i)
            if (itemView.id == R.id.divider) {
                continue
            }
            // A holder kept in the view's tag is reused; otherwise a new one is built around the
            // view.
            val holder = itemView.tag as? FreeTrialItemViewHolder
                ?: FreeTrialItemViewHolder(
                    activity,
                    itemView
                )
            val itemData = items[index++]
            holder.bind(itemData)
            // The listener captures this iteration's itemData, so each button acts on the item it
            // was bound with.
            holder.setButtonClickListener(View.OnClickListener {
                onItemClicked(itemData)
            })
        }
        showContentView()
    }

    private fun onItemClicked(itemData: FreeTrialItemData) {
        val position = TrackingEvents.freeLearn
        // Each action code of an item opens its own entry
        when (itemData.action) {
            0 -> ServiceManager.getService(
                IMineService::class.java
            ).startDeviceLevelActivity(activity, position)
            1 -> ServiceManager.getService(
                IPublicCourseService::class.java
            ).startPublicCourseListActivity(activity, TrackingEvents.freeLearn)
            2 -> {
                EventTracker.levelCheck()
                    .setPosition(position)
                    .report()
                // Action 2 logs a level-check event and then only shows the notice dialog, opening
                // no screen.
                showDesktopBrowserDialog()
            }
            3 -> openInAppPage(activity, position)
            4 -> ServiceManager.getService(
                IMainCourseService::class.java
            ).startBookingCenterActivity(activity, false, position)
            5 -> {
                // Action 5 reads a ClassInfo stored under extra_class_info; its lesson's course
                // type goes into the report event, and its report URL and normal-class flag go to
                // the course report screen.
                val classInfo =
                    itemData.getExtraSerializable("extra_class_info") as ClassInfo
                if (classInfo != null) {
                    val trackWrapper = EventTracker.classRecordReport()
                        .setPosition(position)
                    trackWrapper.setCourseType(classInfo.mLesson.courseTypeStr).report()
                    ServiceManager.getService(ICourseService::class.java).startCourseReportActivity(
                        activity, classInfo.courseReportUrl, classInfo.isNormalClass
                    )
                }
            }
            6 -> {
                EventTracker.enterTestReport()
                    .setType(TrackingEvents.levelTestReport)
                    .setPosition(position)
                    .report()
                // Action 6 logs a test-report event and opens the URL stored under
                // extra_report_url through ExWebActivity; any other action code does nothing.
                ExWebActivity.launch(
                    activity, "", itemData
                        .getExtraString("extra_report_url")
                )
            }
            else -> {}
        }
    }

    private fun openInAppPage(context: Context, position: String) {
        // Dials the service phone number from AppEnvironment, then reports a phone-click event
        // with the given position.
        PhoneDisplayUtils.dialPhone(context, AppEnvironment.getServicePhone())
        EventTracker.clickPhone()
            .setPosition(position)
            .report()
    }

    private fun showDesktopBrowserDialog() {
        // The notice has a title and a single right button whose listener only dismisses the
        // dialog.
        val dialog = ExDialog(this)
        dialog.setContent("请使用电脑浏览器访问www.learnapp.example或下载LEARNAPP学生端完成测试")
        dialog.setTitleText("提示")
            .setRightText("知道了")
            .setRightClickListener(View.OnClickListener {
                dialog.dismiss()
            })
            .showRightButton()
            .show()
    }

    private fun updateTitleBarAlpha(nestedScrollView: NestedScrollView, scrollX: Int, scrollY: Int) {
        val titleBarHeight = titleBarContainer!!.height.toFloat()
        // Nothing happens until the title bar container has been laid out with a nonzero height.
        if (titleBarHeight > 0) {
            // The fade is scroll distance over title bar height, capped at 1: with a 150px bar,
            // scrolling 60px gives alpha 0.4 and scrolling 300px gives 2.0, clamped to 1.
            val delta = Math.abs(scrollY) / titleBarHeight
            when {
                delta > 1 -> backgroundView!!.alpha = 1f
                delta < 0 -> backgroundView!!.alpha = 0f
                else -> backgroundView!!.alpha = delta
            }
            val darkStatusBar = backgroundView!!.alpha > 0
            // compareAndSet succeeds only when the stored flag differs from the new one, so the
            // status bar and back-button tint change just when alpha crosses between zero and
            // nonzero, not on every scroll event.
            if (isDarkStatusBar.compareAndSet(!darkStatusBar, darkStatusBar)) {
                ImmersionBar.a(activity)
                    .a(darkStatusBar)
                    .b()
                if (darkStatusBar) {
                    // While the background shows, the back icon is tinted dark grey; clearing the
                    // filter restores its own colors.
                    backButton!!.setColorFilter(Color.parseColor("#FF222222"))
                } else {
                    backButton!!.clearColorFilter()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumeTimeMillis = System.currentTimeMillis()
        if (!isFirstResume) {
            // Returning to this screen reloads the list, which reaches setItems through the
            // subscription made in onCreate.
            viewModel.fetchData()
        } else {
            isFirstResume = false
        }
    }

    override fun onStop() {
        super.onStop()
        // Stay time runs from the latest onResume, so each visible stretch is reported separately.
        EventTracker.stayCategory()
            .setCategoryName(TrackingEvents.topFreeLearn)
            .setEnterFrom(TrackingEvents.clickCategory)
            .setStayTime(System.currentTimeMillis() - resumeTimeMillis)
            .report()
        // Only a stop that ends the activity posts the event that asks the index page to refresh.
        if (isFinishing) {
            ExEventBus.postTypedEvent(ExEvents.REFRESH_INDEX_PAGE)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.a(this).c()
    }
}
