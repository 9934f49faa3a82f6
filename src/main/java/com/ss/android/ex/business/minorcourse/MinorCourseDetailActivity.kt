/*
 * Shows a minor-course detail screen: it reads a course id from the launching intent, asks a MvRx
 * view model to load the course, and renders the result into a pull-to-zoom list with a header, a
 * bottom bar and an agreement panel. The view model's results come back through four state
 * subscriptions for detail load, sign-up check, sign-up and post-sign-up refresh. Those
 * subscriptions chain into toasts, dialogs and follow-up requests. Sign-up runs as check, then
 * sign-up or plan dialog, then a refreshed detail and a success dialog. Scrolling fades the title
 * bar in and switches the status-bar style, tracked by one shared flag so the switch runs only
 * when the state flips. Each method first asks PatchProxy whether the call is supported and, if
 * so, returns without running its own body.
 */
package com.ss.android.ex.business.minorcourse

import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.lifecycleAwareLazy
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.gyf.barlibrary.ImmersionBar
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.analytics.Analytics as EventReporter
import com.ss.android.ex.base.analytics.AnalyticsKeys as EventValues
import com.ss.android.ex.base.event.tracking.EventFactory as PerfEvents
import com.ss.android.ex.base.model.bean.cls.CourseBriefStruct as CourseInfo
import com.ss.android.ex.base.model.bean.cls.CourseStruct as MinorClassInfo
import com.ss.android.ex.base.model.bean.enums.StudentCourseSignUpAlertType
import com.ss.android.ex.base.model.bean.enums.StudentCourseStatus
import com.ss.android.ex.base.mvp.presenter.BasePresenter as ExPresenter
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.base.widgets.ExDialog
import com.ss.android.ex.business.minorcourse.viewholders.MinorCourseReserveViewHolder as CourseDetailBottomViewHolder
import com.ss.android.ex.business.minorcourse.viewholders.CourseDetailHeaderViewHolder
import com.ss.android.ex.business.minorcourse.viewholders.AgreementPopupHelper as CourseDetailPanelViewHolder
import com.ss.android.ex.business.minorcourse.viewmodel.MinorCourseDetailState
import com.ss.android.ex.business.minorcourse.viewmodel.MinorCourseDetailViewModel
import com.ss.android.ex.business.minorcourse.widget.MakePlanDialogFragment
import com.ss.android.ex.component.widget.zoomviews.PullToZoomRecyclerViewEx
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.SceneMonitor
import com.ss.android.ex.toolkit.PhoneDisplayUtils as DeviceUtils
import com.ss.android.ex.toolkit.utils.StatusBarUtils
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

/**
 * 专项课详情页
 */
class MinorCourseDetailActivity : ExSuperActivity<ExPresenter<Any?>?>() {
    /**
     * List layout manager, created in initViews; updateTitleAlpha asks it for the first visible
     * position.
     */
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: MinorCourseDetailAdapter? = null
    private var headerViewHolder: CourseDetailHeaderViewHolder? = null
    private var bottomViewHolder: CourseDetailBottomViewHolder? = null
    /**
     * Agreement panel holder bound to the root view; sign-up check hides it, showPanel shows it,
     * and back presses close it before leaving the screen.
     */
    private var rootViewHolder: CourseDetailPanelViewHolder? = null
    private var makePlanDialog: MakePlanDialogFragment? = null
    /**
     * Status-bar height in pixels, used as extra top padding for the title bar and back button so
     * they sit below the status bar.
     */
    private var statusBarHeight = 0
    /**
     * True while the title bar is visible (alpha above 0). compareAndSet on it makes the
     * status-bar and title restyling run once per change rather than on every scroll event.
     */
    private val isLightStatusBar = AtomicBoolean(false)
    /**
     * Entry position from the intent; it is only passed on to the bottom view holder.
     */
    private var positionFrom: String? = null
    /**
     * Lets onResume tell the first resume, which follows onCreate's own load, apart from later
     * returns, which reload the course.
     */
    private var isFirstResume = true
    /**
     * The view model is created on first access and tied to this activity's lifecycle, with the
     * intent's "mvrx:arg" extra (or null) as its initial argument.
     */
    private val viewModelLazy = lifecycleAwareLazy(this) {
        MvRxViewModelProvider.get(
                MinorCourseDetailViewModel::class.java,
                MinorCourseDetailState::class.java,
                ActivityViewModelContext(this, intent.extras?.get("mvrx:arg")),
                MinorCourseDetailViewModel::class.java.name
        )
    }
    /**
     * Id of the course shown; 0 when the intent has no "extra_course_id". Every load, check and
     * sign-up request uses it.
     */
    private var courseId: Long = 0
    /**
     * Creation time, used to measure how long the first successful detail load took.
     */
    private var createdTimeMillis: Long = 0
    /**
     * Cleared by the first detail result, success or failure, so the load-duration event is sent
     * at most once, and never if the first load failed.
     */
    private var firstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 19944).isSupported) {
            return
        }
        // Taken before super.onCreate so the measured load time includes the base activity setup.
        createdTimeMillis = System.currentTimeMillis()
        setExPage(ExPage.MinorCourseDetailActivity)
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.ex_minor_course_detail_activity)
        positionFrom = intent.getStringExtra("extra_position_from")
        courseId = intent.getLongExtra("extra_course_id", 0)
        // Subscriptions are registered before the first load is requested, so every result of that
        // load reaches a handler.
        subscribeToViewModel()
        SceneMonitor.startScene(ExUserScene.Detail.MinorCourse)
        mViewModel.loadClassDetail(courseId)
    }

    override fun initViews() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19945).isSupported) {
            return
        }
        super.initViews()
        // Reads the status-bar height before the title views are padded with it below.
        statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)
        zoomRecyclerView = findViewById<View>(R.id.zoom_recycle_view) as PullToZoomRecyclerViewEx
        titleBar = findViewById(R.id.fl_title_bar)
        titleBarRoot = findViewById(R.id.fl_title_bar_root)
        // Assigned the background only if the title bar root view was found (safe call).
        titleBarRoot?.setBackgroundResource(R.drawable.ex_minor_course_detail_title_bg)
        titleBarContainer = findViewById(R.id.fl_title_bar_container)
        backContainer = findViewById(R.id.fl_back_container)
        titleView = findViewById(R.id.tv_title)
        backButton = findViewById(R.id.back)
        // Back button takes the same path as the system back key, so an open agreement panel is
        // closed first.
        backButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 19986).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                onBackPressed()
            }
        })
        ViewUtils.setPaddingTop(titleBar, statusBarHeight)
        ViewUtils.setPaddingTop(backContainer, statusBarHeight)
        layoutManager = LinearLayoutManager(activity)
        adapter = MinorCourseDetailAdapter(this)
        headerViewHolder = CourseDetailHeaderViewHolder(this, zoomRecyclerView?.zoomView)
        bottomViewHolder = CourseDetailBottomViewHolder(this, findViewById(R.id.ll_bottom))
        rootViewHolder = CourseDetailPanelViewHolder(this, findViewById(R.id.rl_root_view))
        // Header is square at the screen width; for example, a 1080 px wide screen gives a 1080 x
        // 1080 header.
        val imageSize = DeviceUtils.getScreenWidth(this)
        zoomRecyclerView?.setHeaderLayoutParams(ViewGroup.LayoutParams(imageSize, imageSize))
        zoomRecyclerView?.setAdapterAndLayoutManager(adapter, layoutManager)
        zoomRecyclerView?.setParallax(false)
        zoomRecyclerView?.setZoomEnabled(true)
        // Every scroll recomputes the title bar's opacity from the list position.
        zoomRecyclerView?.addScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (PatchProxy.proxy(arrayOf<Any?>(recyclerView, dx, dy), this, changeQuickRedirect, false, 19987).isSupported) {
                    return
                }
                updateTitleAlpha(recyclerView, dx, dy)
            }
        })
    }

    /**
     * Fades the title bar in as the header scrolls away. The distance scrolled is read from the
     * top of the first child view, and the alpha is that distance divided by the title bar height.
     * For example, a top of -50 with a 100 px bar gives alpha 0.5. Once the first visible item is
     * no longer position 0, the bar is fully opaque. Nothing happens until the bar has been laid
     * out with a non-zero height.
     */
    private fun updateTitleAlpha(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(recyclerView, dx, dy), this, changeQuickRedirect, false, 19946).isSupported) {
            return
        }
        val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition()
        val firstVisibleItemView = recyclerView.getChildAt(0)
        val y = firstVisibleItemView?.top?.minus(recyclerView.paddingTop) ?: 0
        val titleBarHeight = titleBarContainer?.height?.toFloat() ?: 0f
        if (titleBarHeight > 0) {
            val alpha = abs(y) / titleBarHeight
            if (firstVisibleItem != 0) {
                titleBarContainer?.alpha = 1f
            } else {
                titleBarContainer?.alpha = alpha
            }
            // Any visible bar counts as light; the flag flips only on the transition between
            // hidden and visible.
            val isLight = titleBarContainer!!.alpha > 0
            if (isLightStatusBar.compareAndSet(!isLight, isLight)) {
                ImmersionBar.with(activity)
                    .a(isLight)
                    .b()
                // When visible, the title shows and the back icon is tinted to contrast with the
                // bar; when hidden, the title is hidden and the icon's tint is removed.
                if (isLight) {
                    titleView?.visibility = View.VISIBLE
                    backButton?.setColorFilter(Color.parseColor("#222222"))
                } else {
                    titleView?.visibility = View.INVISIBLE
                    backButton?.clearColorFilter()
                }
            }
        }
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19947).isSupported) {
            return
        }
        super.onResume()
        // The first resume only styles the status bar, since onCreate already started a load. Each
        // later resume reloads the course so the screen reflects changes made elsewhere.
        if (isFirstResume) {
            isFirstResume = false
            ImmersionBar.with(this).a().b()
        } else {
            mViewModel.loadClassDetail(courseId)
        }
    }

    /**
     * Wires the four request states to UI handlers; in each subscribe call the first lambda
     * handles failure and the second handles success. Each UniqueOnly id is built from the current
     * elapsed time.
     */
    private fun subscribeToViewModel() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 19948).isSupported) {
            return
        }
        mViewModel.subscribe(this,
                MinorCourseDetailState::classDetail, UniqueOnly(SystemClock.elapsedRealtime().toString()),
                {
                    if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 19977).isSupported) {
                        return@subscribe
                    }
                    // A failed load ends the first-load window, so no duration event will be sent
                    // for this screen afterwards.
                    firstLoad = false
                    dismissProgressDialog()
                    showError()
                },
                {
                    if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 19976).isSupported) {
                        return@subscribe
                    }
                    if (firstLoad) {
                        firstLoad = false
                        PerfEvents.minorCourseDetailLoad().duration(System.currentTimeMillis() - createdTimeMillis).success().send()
                    }
                    showClassDetail(it)
                })
        mViewModel.subscribe(this,
                MinorCourseDetailState::signUpCheckRequest, UniqueOnly(SystemClock.elapsedRealtime().toString()),
                {
                    if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 19981).isSupported) {
                        return@subscribe
                    }
                    dismissProgressDialog()
                    // A failed check is reported with the sales type of the currently shown
                    // course.
                    EventReporter.signUpCheckEvent().position(EventValues.COURSE_DETAIL_POSITION).courseId(courseId).salesType(mData!!.salesType.typeString)
                            .result(EventValues.FAIL).send()
                },
                {
                    if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 19980).isSupported) {
                        return@subscribe
                    }
                    dismissProgressDialog()
                    // Allowed sign-ups continue to doSignUp; refusals carry an alert type that
                    // picks the message shown to the user.
                    if (it.allowSignup) {
                        doSignUp()
                        EventReporter.signUpCheckEvent().position(EventValues.COURSE_DETAIL_POSITION).courseId(courseId)
                                .salesType(mData!!.salesType.typeString)
                                .result(EventValues.SUCCESS).send()
                    } else {
                        handleSignUpAlert(it.alertType, it.course)
                        EventReporter.signUpCheckEvent().position(EventValues.COURSE_DETAIL_POSITION).courseId(courseId).salesType(mData!!.salesType.typeString).result(EventValues.FAIL).send()
                    }
                })
        mViewModel.subscribe(this,
                MinorCourseDetailState::signUpRequest, UniqueOnly(SystemClock.elapsedRealtime().toString()),
                {
                    if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 19985).isSupported) {
                        return@subscribe
                    }
                    dismissProgressDialog()
                    if (mData != null) {
                        EventReporter.signUpEvent().courseId(courseId).result(EventValues.FAIL).salesType(mData!!.salesType.typeString).send()
                    }
                },
                {
                    if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 19984).isSupported) {
                        return@subscribe
                    }
                    // After sign-up succeeds, the course is reloaded with the second argument
                    // true; that result arrives through the updateClassDetail subscription below.
                    mViewModel.loadClassDetail(courseId, true)
                    if (mData != null) {
                        EventReporter.signUpEvent().courseId(courseId).result(EventValues.SUCCESS).salesType(mData!!.salesType.typeString).send()
                    }
                })
        // Result of the reload after sign-up. On success the screen is re-rendered; in both cases
        // the success dialog is shown, because the sign-up itself had already succeeded.
        mViewModel.subscribe(this,
                MinorCourseDetailState::updateClassDetail, UniqueOnly(SystemClock.elapsedRealtime().toString()),
                {
                    if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 19975).isSupported) {
                        return@subscribe
                    }
                    dismissProgressDialog()
                    showSignUpSuccessDialog()
                },
                {
                    if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 19974).isSupported) {
                        return@subscribe
                    }
                    dismissProgressDialog()
                    showClassDetail(it)
                    showSignUpSuccessDialog()
                }
        )
    }

    /**
     * 详情页展示
     */
    fun showClassDetail(info: MinorClassInfo) {
        if (PatchProxy.proxy(arrayOf<Any?>(info), this, changeQuickRedirect, false, 19949).isSupported) {
            return
        }
        // Restyles the status bar using the current light flag, so a new render keeps the style
        // chosen by scrolling.
        ImmersionBar.with(this)
                .a()
                .a(isLightStatusBar.get())
                .b()
        // Stored before binding so later sign-up, alert and plan handlers can read the shown
        // course.
        this.mData = info
        headerViewHolder?.bind(info)
        bottomViewHolder?.bind(info, positionFrom)
        rootViewHolder?.setContent(info.protocolList)
        // The list is rebuilt from scratch on every render. Item types 1, 3 and 4 are always
        // added. Type 2 is added only for an enrolled student with a positive first class time.
        adapter?.clearItems() //清除adapter 里的item
        adapter?.addItem(info, 1)
        if (info.isStudentEnrolled && info.firstClassTime > 0) {
            adapter?.addItem(info, 2)
        }
        adapter?.addItem(info, 3)
        adapter?.addItem(info, 4)
        showContent()
    }

    /**
     * Starts a sign-up: shows progress, asks the view model to check eligibility and hides the
     * agreement panel. The result arrives through the signUpCheckRequest subscription.
     */
    fun startSignUpCheck() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19950).isSupported) {
            return
        }
        showProgressDialog()
        mViewModel.checkSignUp(courseId)
        rootViewHolder?.hide()
    }

    fun showPanel() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19951).isSupported) {
            return
        }
        rootViewHolder?.show()
    }

    /**
     * 报名
     */
    fun doSignUp() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19952).isSupported) {
            return
        }
        // An already enrolled student gets the plan dialog instead of a new sign-up request. The
        // sign-up request's result arrives through the signUpRequest subscription.
        if (mData != null && mData!!.isStudentEnrolled) {
            // 上过该课 显示打卡计划
            showMakePlanDialog()
        } else {
            // 报名并预约班级
            showProgressDialog()
            mViewModel.signUp(courseId)
        }
    }

    /**
     * Maps a refused sign-up to user feedback: toasts for reject, refund and not enough class
     * hours, and dialogs for level mismatch and already signed. A null or unlisted type does
     * nothing.
     */
    fun handleSignUpAlert(alertType: StudentCourseSignUpAlertType?, course: CourseInfo?) {
        if (PatchProxy.proxy(arrayOf(alertType, course), this, changeQuickRedirect, false, 19953).isSupported) {
            return
        }
        when (alertType) {
            StudentCourseSignUpAlertType.STUDENT_COURSE_SIGNUP_ALERT_REJECT -> ToastUtils.show("报名失败，请查看其他课程")
            StudentCourseSignUpAlertType.STUDENT_COURSE_SIGNUP_ALERT_REFUND -> ToastUtils.show("学员已退费或退费中，不能约课")
            StudentCourseSignUpAlertType.STUDENT_COURSE_SIGNUP_ALERT_OUT_OF_LEVEL_RANGE -> showLevelMismatchDialog()
            StudentCourseSignUpAlertType.STUDENT_COURSE_SIGNUP_ALERT_LACK_CONSUME_CLASS -> ToastUtils.show("课时不足，请联系课程顾问")
            // When no course came with the alert, the dialog uses a generic name instead of the
            // course name.
            StudentCourseSignUpAlertType.STUDENT_COURSE_SIGNUP_ALERT_SIGNED -> course?.let {
                showSignedDialog(it.courseName)
            } ?: showSignedDialog("相同类型")
            else -> {}
        }
    }

    /**
     * Confirmation dialog for a course already signed up for; confirming goes straight to doSignUp
     * without another eligibility check.
     */
    private fun showSignedDialog(name: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(name), this, changeQuickRedirect, false, 19954).isSupported) {
            return
        }
        val dialog = ExDialog(this)
        val content = "您已经报名过BRIGHTLEARN\"$name\"专项课，是否再次报名？"
        val signUpBtnClick = View.OnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 19969).isSupported) {
                return@OnClickListener
            }
            ClickAgent.onClick(it)
            dialog.dismiss()
            doSignUp()
        }
        dialog.setTitleText("报名确认").setContent(content).setLeftText("取消报名").setLeftClickListener(View.OnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 19968).isSupported) {
                return@OnClickListener
            }
            ClickAgent.onClick(it)
            dialog.dismiss()
        }).setRightText("再次报名").setRightClickListener(signUpBtnClick).show()
    }

    /**
     * Single-button dialog shown when the student's level is outside the course's range.
     */
    private fun showLevelMismatchDialog() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19955).isSupported) {
            return
        }
        val dialog = ExDialog(this)
        val content = "宝宝等级不符合，请选择合适的课程报名哦～"
        dialog.setTitleText("报名失败").setContent(content).setRightText("确定").setRightClickListener(View.OnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 19990).isSupported) {
                return@OnClickListener
            }
            ClickAgent.onClick(it)
            dialog.dismiss()
        }).show()
    }

    /**
     * Informational dialog shown after sign-up and after the refresh that follows it.
     */
    fun showSignUpSuccessDialog() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19956).isSupported) {
            return
        }
        val dialog = ExDialog(this)
        val content = "专项课是专题课程，坚持连续上课效果更佳哦～"
        dialog.setTitleText("报名成功").setContent(content).setRightText("知道了").setRightClickListener(View.OnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 19991).isSupported) {
                return@OnClickListener
            }
            ClickAgent.onClick(it)
            dialog.dismiss()
        }).show()
    }

    /**
     * 是否为消耗过课时后取消或过期的课程
     */
    private fun isCourseConsumed(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19957)
        if (result.isSupported) {
            return result.result as Boolean
        }
        when (mData?.studentStatus) {
            StudentCourseStatus.STUDENT_COURSE_STATUS_CANCELED_WITH_CONSUMED, StudentCourseStatus.STUDENT_COURSE_STATUS_EXPIRED_WITH_CONSUMED -> {
                return true
            }
            else -> {}
        }
        return false
    }


    /**
     * 打开打卡计划弹窗
     */
    private fun showMakePlanDialog() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19958).isSupported) {
            return
        }
        makePlanDialog = MakePlanDialogFragment.show2("MakePlanDialogFragment", this,
                mData!!.classBeginTime, mData!!.classEndTime).setPlanListener(object : MakePlanDialogFragment.PlanListener {
            override fun onTimeSelected(id: Long) {
                if (PatchProxy.proxy(arrayOf(id), this, changeQuickRedirect, false, 19988).isSupported) {
                    return
                }
                makePlanDialog?.dismissAllowingStateLoss()
                EventReporter.makePlanEvent().courseId(mData!!.courseId).result(EventValues.SUCCESS).send()
                MinorCourseNavigator.startCoursePlanEditDetailed(activity, mData!!.courseId, true, isCourseConsumed(), id, "")
            }

            override fun onCancel() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19989).isSupported) {
                    return
                }
                EventReporter.makePlanEvent().courseId(mData!!.courseId).result(EventValues.CANCEL).send()
            }

        })
    }

    /**
     * Retry after an error shows the loading state and repeats the initial load, whose result goes
     * through the classDetail subscription.
     */
    override fun onErrorRetry(v: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 19959).isSupported) {
            return
        }
        super.onErrorRetry(v)
        showLoading()
        mViewModel.loadClassDetail(courseId)
    }

    /**
     * An open agreement panel takes the first back press. Only when it is closed does back leave
     * the screen.
     */
    override fun onBackPressed() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19960).isSupported) {
            return
        }
        if (rootViewHolder != null && rootViewHolder!!.isShowing()) {
            rootViewHolder?.hide()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19961).isSupported) {
            return
        }
        super.onDestroy()
        // Dismisses with state loss allowed, since by onDestroy the activity's state may already
        // be saved.
        makePlanDialog?.dismissAllowingStateLoss()
        ImmersionBar.with(this).c()
    }

    /**
     * Every use of the view model goes through this getter. It yields the lifecycle-aware lazy
     * instance unless PatchProxy supplies one.
     */
    private val mViewModel: MinorCourseDetailViewModel
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19943)
            if (result.isSupported) {
                return result.result as MinorCourseDetailViewModel
            }
            return viewModelLazy.value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * View references found in initViews; they stay null if the layout lacks the matching ids,
     * which is why they are used with safe calls.
     */
    private var zoomRecyclerView: PullToZoomRecyclerViewEx? = null
    private var titleBarRoot: FrameLayout? = null
    private var titleBar: FrameLayout? = null
    private var titleBarContainer: FrameLayout? = null
    private var backContainer: FrameLayout? = null
    private var backButton: ImageView? = null
    private var titleView: TextView? = null
    /**
     * Course shown on screen; null until the first successful load, then replaced on each render.
     */
    private var mData: MinorClassInfo? = null
}
