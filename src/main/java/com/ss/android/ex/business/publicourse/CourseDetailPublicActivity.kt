/*
 * Shows the detail screen of one public course and lets the user book it, cancel it or watch its
 * replay. A ClassInfo passed in the intent is drawn at once, into a pull-to-zoom list with a
 * header and a bottom book button; without it the screen waits in the loading state.
 * PublicClassViewModel does the network work, and initSubscribers routes its classInfo,
 * bookRequest, cancelRequest and classInfoReplay results back into the UI. mData is the shared
 * current class: each result and each book or cancel success replaces or edits it, then restyles
 * the button. The book button picks an action from the class state, asks the account service to
 * log in first when needed, and confirms through one reused ExDialog whose left button runs
 * bookClickListener and right button runs cancelClickListener.
 */
package com.ss.android.ex.business.publicourse

import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.viewModel
import com.bytedance.frameworks.observer.ListenerRegistry
import com.bytedance.news.common.service.manager.ServiceManager
import com.ecloud.pulltozoomview.PullToZoomBase
import com.gyf.barlibrary.BarHide
import com.gyf.barlibrary.ImmersionBar
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.BookModel
import com.ss.android.ex.base.model.ExVideoExtraInfo
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.bean.ExVideoInfo
import com.ss.android.ex.base.model.bean.enums.CourseType
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.moduleapis.account.AccountStateListener
import com.ss.android.ex.base.moduleapis.account.IAccountService
import com.ss.android.ex.base.moduleapis.account.LoginCallback
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.CountFormatter
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.base.utils.ResourceUtils
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.base.widgets.ExDialog
import com.ss.android.ex.business.publicourse.share.ShareDialogLauncher
import com.ss.android.ex.business.publicourse.viewmodel.PublicClassState
import com.ss.android.ex.business.publicourse.viewmodel.PublicClassViewModel
import com.ss.android.ex.component.widget.zoomviews.PullToZoomRecyclerViewEx
import com.ss.android.ex.context.HostFragmentTags
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import com.ss.android.ex.toolkit.callback.SingleClickListener
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.messagebus.EventBus
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 公开课详情页
 */
class CourseDetailPublicActivity : ExSuperActivity<BasePresenter<Any>>(), View.OnClickListener {
    /** Whether the window's enter/exit transition runs; this screen turns it off before onCreate. */
    private var transitionEnabled = true
    private var tvBookedCount: TextView? = null
    private var bookButton: TextView? = null

    /**
     * Set in findViews; setupPostponedTransition dereferences it with !!, so findViews must run
     * before it.
     */
    private var zoomRecyclerView: PullToZoomRecyclerViewEx? = null
    private var zoomAdapter: CourseDetailPublicZoomCustomAdapter? = null
    private var headerViewHolder: CourseDetailPublicHeaderViewHolder? = null

    /**
     * Read from KEY_HAS_ANIMATION. When true, the enter transition waits for the first pre-draw,
     * and setupTopBar leaves the top bar's visibility to the layout.
     */
    private var hasAnimation = false
    private var topBar: View? = null
    /**
     * Set true by showLoading and false by showContent. While true, the next classInfo result
     * builds the views from scratch, and a classInfo failure shows the error page instead of
     * keeping the current content.
     */
    private var isError = false
    /**
     * Start time of the screen; the first successful classInfo result reports the difference from
     * this as the load duration.
     */
    private var enterTime = 0L

    private var progressBar: ProgressBar? = null

    /**
     * Current class. It is replaced by every classInfo and classInfoReplay result and edited in
     * place by the book and cancel success handlers. setupTopBar and several listeners use !! on
     * it, so those paths need it non-null.
     */
    private var mData: ClassInfo? = null
    /**
     * Created on first use and shared by the cancel and book dialogs. cancelClickListener does
     * nothing while it is still null.
     */
    private var dialog: ExDialog? = null
    /**
     * Pattern "yyyy-MM-dd HH:mm" with an English locale, built in initArguments and used only by
     * showBookDialog.
     */
    private var dateFormat: SimpleDateFormat? = null

    private var commonModel: BookModel? = null

    private var goBackView: ImageView? = null
    private var shareView: ImageView? = null

    /**
     * MvRx view model, created lazily on first access and scoped to this activity.
     */
    private val mPublicClassViewModel: PublicClassViewModel by viewModel()
    /**
     * Cleared by the first classInfo result, whether it fails or succeeds, so the load-duration
     * event is sent at most once.
     */
    private var isFirstLoad = true
    /**
     * Registered in onCreate and unregistered in onDestroy. A login with a new account reloads the
     * class silently, without switching to the loading state.
     */
    private val accountListener = object : AccountStateListener {
        override fun onLoggedIn(accountType: Int, isNew: Boolean) {
            if (isNew) {
                refreshData(true)
            }
        }

        override fun onLoggedOut(accountType: Int, isNew: Boolean) {

        }


    }

    /**
     * The steps run in order: arguments are read before the views are found, and the views are
     * found before the transition and content set-up, which read zoomRecyclerView and mData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        page = ExPage.CourseDetailPublicActivity
        enterTime = System.currentTimeMillis()
        transitionEnabled = false
        super.onCreate(savedInstanceState)
        QualityStatReporter.recordSceneObject(ExUserScene.Detail.PublicCourse)
        initArguments()
        setContentView(R.layout.activity_public_course_detail)
        findViews()

        if (hasAnimation) {
            setupPostponedTransition()
        }

        // With intent data the page is drawn at once. Otherwise showLoading sets isError, so the
        // first classInfo result goes through setupViews rather than refreshViews.
        if (mData != null) {
            setupViews()
            showContent()
        } else {
            showLoading()
        }

        // Subscriptions are attached last, after the views they update exist.
        ListenerRegistry.register(AccountStateListener::class.java, accountListener)
        initSubscribers()
    }

    /**
     * An extra that is missing or not a ClassInfo is ignored, which leaves mData null. onCreate
     * then shows loading, and the first refreshData call turns that into the error page.
     */
    private fun initArguments() {
        commonModel = modelManager.getModel(BookModel::class.java)
        val argClassInfo = intent.getSerializableExtra(KEY_DATA)
        if (null != argClassInfo && argClassInfo is ClassInfo) {
            mData = argClassInfo
        }
        hasAnimation = intent.getBooleanExtra(KEY_HAS_ANIMATION, false)
        dateFormat = DateUtils2.newDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)

    }

    private fun findViews() {
        bookButton = findViewById<TextView>(R.id.book_button)
        progressBar = findViewById(R.id.pb_progress)
        tvBookedCount = findViewById<TextView>(R.id.tv_booked_count)
        zoomRecyclerView = findViewById<PullToZoomRecyclerViewEx>(R.id.zoom_recycle_view)
    }

    /**
     * Holds the shared-element enter transition until the list is laid out. The pre-draw listener
     * removes itself, so it runs once, then starts the transition and returns true so the frame is
     * still drawn.
     */
    private fun setupPostponedTransition() {
        supportPostponeEnterTransition()

        zoomRecyclerView!!.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (zoomRecyclerView != null) {
                    val observer = zoomRecyclerView!!.viewTreeObserver
                    observer?.removeOnPreDrawListener(this)
                }
                supportStartPostponedEnterTransition()
                return true
            }
        })
    }

    /**
     * First-time set-up: creates the adapter and the header holder. refreshViews only rebinds
     * these, so it changes nothing in the list until this has run once.
     */
    private fun setupViews() {
        setupTopBar()
        bindClassInfo(mData)
        setupRecyclerView()
    }

    /**
     * Rebinds the existing top bar, button, header and adapter to the current mData and redraws
     * the whole list.
     */
    private fun refreshViews() {
        setupTopBar()
        bindClassInfo(mData)
        headerViewHolder?.bindClassInfo(mData)
        zoomAdapter?.setClassInfo(mData)
        zoomAdapter?.notifyDataSetChanged()
    }

    /**
     * Pairs with showLoading: clearing isError here makes later classInfo results take the lighter
     * refreshViews path.
     */
    override fun showContent() {
        super.showContent()
        isError = false
    }

    override fun showLoading() {
        super.showLoading()
        isError = true
    }

    /**
     * The zoom header is as wide as the display and 296dp tall, with parallax off. The header view
     * holder wraps the list's zoom view and is bound to mData immediately.
     */
    private fun setupRecyclerView() {
        zoomAdapter = CourseDetailPublicZoomCustomAdapter(activity)
        zoomAdapter?.setClassInfo(mData)
        zoomRecyclerView?.setAdapter(zoomAdapter, LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.VERTICAL
        })
        zoomRecyclerView?.setParallax(false)

        //获取控件高度
        val (width) = PhoneDisplayUtils.getDisplaySize(activity)
        val scaleHeight = DensityUtils.dpToPx(activity, 296f)
        val headerLayoutParams = ViewGroup.LayoutParams(width, scaleHeight)
        zoomRecyclerView?.setHeaderLayoutParams(headerLayoutParams)
        zoomRecyclerView?.setOnPullZoomListener(PullToZoomListener())
        headerViewHolder =
            CourseDetailPublicHeaderViewHolder(activity, zoomRecyclerView?.zoomView)
        headerViewHolder?.bindClassInfo(mData)
    }

    private class PullToZoomListener : PullToZoomBase.OnPullZoomListener {
        override fun onPullZooming(newScrollValue: Int) {

        }

        override fun onPullZoomEnd() {
        }
    }


    /**
     * Runs again on every refreshViews, so the click listeners are replaced each time rather than
     * added. mData!! requires a loaded class; the share icon shows only for a shareable public
     * course.
     */
    private fun setupTopBar() {
        topBar = findViewById(R.id.top_bar)
        ViewUtils.setTopMargin(topBar, DensityUtils.dpToPx(activity, 5f))

        goBackView = findViewById<ImageView>(R.id.iv_go_back)
        goBackView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })

        shareView = findViewById<ImageView>(R.id.iv_share)
        shareView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shareCourseOrLogin()
            }

        })
        shareView?.visibility =
            if (mData!!.isShareablePublicCourse) View.VISIBLE else View.GONE

        // When hasAnimation is true the bar is left as laid out; onResume makes it visible and
        // fades it in.
        if (!hasAnimation) {
            topBar?.visibility = View.VISIBLE
        }
    }

    /**
     * A logged-in user sees the share dialog at once. Otherwise login runs first and the share
     * dialog opens from the login callback, using mData as it is at that time.
     */
    private fun shareCourseOrLogin() {
        if (ServiceManager.getService(IAccountService::class.java).isLogged) {
            ShareDialogLauncher.share(activity as FragmentActivity, mData)
        } else {
            ServiceManager.getService(IAccountService::class.java)
                .logIn(activity, object : LoginCallback {
                    override fun onComplete() {
                        ShareDialogLauncher.share(activity as FragmentActivity, mData)
                    }
                }, HostFragmentTags.TAG_INDEX)
        }
    }


    /**
     * If mData is null there is no class id to load, so the error page shows; this is the path
     * when the intent carried no class. refreshOnly true keeps the current UI; false switches to
     * loading, so the result rebuilds the views through setupViews.
     */
    private fun refreshData(refreshOnly: Boolean) {
        if (mData == null) {
            showError()
            return
        }
        if (!refreshOnly) {
            showLoading()
        }
        mPublicClassViewModel.getPublicClassDetails(mData!!.classIdLong)
    }

    /**
     * The click listener keeps the data passed in here, so the branch it takes follows the class
     * as of the last bind. showCancelDialog and handleCourseTap read mData at click time.
     */
    private fun bindClassInfo(data: ClassInfo?) {

        if (null == data) {
            return
        }

        bookButton?.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                // Checks four cases in order: bookable with a teacher opens the book dialog;
                // cancelable and more than 30 minutes away opens the cancel dialog; finished, fine
                // public and replayable goes to handleCourseTap; finished, super public and
                // replayable plays when reserved and otherwise opens the book dialog. Any other
                // state does nothing.
                val confirmDialogCallback = object : LoginCallback {
                    override fun onComplete() {
                        if (data.isBookable && data.mTeacherInfo != null) {
                            ExLog.log("tvBookCourse: 1")
                            // bookClickListener goes to the dialog's left button and
                            // cancelClickListener to its right button, so bookClickListener
                            // handles dismissal and cancelClickListener carries out the action.
                            showBookDialog(
                                data.mTeacherInfo.mName,
                                data.mBeginTime,
                                data.mNeedBuy == 1,
                                bookClickListener,
                                cancelClickListener
                            )
                        } else if (data.isCancelAbleDefineByServer && data.isMoreThan30Minutes()) {
                            showCancelDialog(mData, bookClickListener, cancelClickListener)
                            ExLog.log("tvBookCourse: 2")
                        } else if (data.isCourseFinishNormal() && data.mLesson.type
                                .isFinePublic() && data.isVideoReplayable()
                        ) {
                            handleCourseTap()
                            ExLog.log("tvBookCourse: 3")
                        } else if (data.isCourseFinishNormal() && data.mLesson.type
                                .isSuperPublic() && data.isVideoReplayable()
                        ) {
                            ExLog.log("tvBookCourse: 4")
                            if (data.isReservedPublicCourse()) {
                                playVideo(data)
                            } else {
                                showBookDialog(
                                    data.mTeacherInfo?.mName ?: "",
                                    data.mBeginTime,
                                    data.mNeedBuy == 1,
                                    bookClickListener,
                                    cancelClickListener
                                )
                            }
                        }
                    }
                }

                // A logged-in user runs the action at once. Otherwise the class state decides
                // whether to ask for login at all.
                if (ServiceManager.getService(IAccountService::class.java).isLogged) {
                    confirmDialogCallback.onComplete()
                } else {
                    // 1: 登录后继续原操作，2: 登录后刷新数据，0: 不登录
                    val frgDlgMsg =
                        if ((data.isBookable && data.mTeacherInfo != null) || (data.isCancelAbleDefineByServer && data.isMoreThan30Minutes())
                        ) {
                            1
                        } else if (data.isCourseFinishNormal() && data.mLesson.type
                                .isFinePublic() && data.isVideoReplayable()
                        ) {
                            1
                        } else if (data.isCourseFinishNormal() && data.mLesson.type
                                .isSuperPublic() && data.isVideoReplayable()
                        ) {
                            2
                        } else {
                            0
                        }
                    // Code 1 resumes the same action through confirmDialogCallback once login
                    // completes.
                    if (frgDlgMsg != 0) {
                        if (frgDlgMsg == 1) {
                            ServiceManager.getService(IAccountService::class.java).logIn(
                                activity,
                                confirmDialogCallback,
                                HostFragmentTags.TAG_INDEX
                            )
                        } else {
                            ServiceManager.getService(IAccountService::class.java).logIn(
                                activity,
                                object : LoginCallback {
                                    override fun onComplete() {
                                        refreshData(true)
                                    }
                                },
                                HostFragmentTags.TAG_INDEX
                            )
                        }
                    }

                }
            }
        })

        // An empty formatted count hides the label with INVISIBLE, which keeps its layout space so
        // the button does not move.
        val countNumberFormat = CountFormatter.formatCount(data.mStudentAmount)
        if (TextUtils.isEmpty(countNumberFormat)) {
            tvBookedCount?.visibility = View.INVISIBLE
        } else {
            tvBookedCount?.visibility = View.VISIBLE
            tvBookedCount?.text = "${countNumberFormat}人已预约"
        }

        //update button style
        updateBookButton(mData)
    }

    /**
     * A class the user has already reserved plays its replay; any other class is booked through
     * bookCourse, whose result arrives on the bookRequest subscription.
     */
    private fun handleCourseTap() {
        val classInfo = mData
        classInfo?.let {
            if (it.isReservedPublicCourse()) {
                playVideo(it)
            } else {
                bookCourse(it.getClassIdLong())
            }
        }
    }

    /**
     * The replay id comes from the class history. With an id, the success event is tracked, an
     * ExVideoInfo with the video category is routed to the fullscreen video page under
     * "extra_video_info", and a play event is sent. Without one, a video-missing event is tracked
     * and a long toast is shown.
     */
    private fun playVideo(data: ClassInfo) {
        ExLog.logPublicCourse("playVideo")
        // 视频ID， 记录在历史记录上面
        val videoId: String? = data.mHistory?.mReplayVideoId
        if (!TextUtils.isEmpty(videoId)) {
            ExLog.logPublicCourse("playVideo video ok")
            //上报课程回放
            EventTracker.classRecordPlayback()
                .page(TrackingEvents.PAGE_CLASS_RECORD).courseType(data.mLesson.courseTypeStr)
                .classIdStr(data.mClassIdStr).status(
                    TrackingEvents.STATUS_SUCCESS
                ).send()
            //跳转视频播放页面
            var videoInfo = ExVideoInfo()
            videoInfo?.let {
                it.mId = videoId
                val exVideoExtraInfo = ExVideoExtraInfo()
                exVideoExtraInfo.category_name = TrackingEvents.VIDEO_CATEGORY
                it.setExVideoExtraInfo(exVideoExtraInfo)
            }
            PageRouter.buildRoute(this, "//video/fullscreen_video")
                .withSerializable("extra_video_info", videoInfo).open()
            EventTracker.videoPlay().videoId(videoId).category(TrackingEvents.VIDEO_CATEGORY)
                .courseType(data.mLesson.courseTypeStr)
                .send()
        } else {
            ExLog.logPublicCourse("playVideo video null")
            EventTracker.classRecordPlayback()
                .page(TrackingEvents.PAGE_CLASS_RECORD).courseType(data.mLesson.courseTypeStr)
                .classIdStr(data.mClassIdStr).status(
                    TrackingEvents.STATUS_VIDEO_MISSING
                ).send()
            ToastUtils.showLongToast(this@CourseDetailPublicActivity, "视频不存在")
        }
    }

    /**
     * Also ends any request display: it shows the button and hides the progress bar. Branch order
     * sets the priority. For example, a class that is both cancelable and within 30 minutes of its
     * start shows the will-start text, because that branch comes before the cancel branch. Active
     * states get the fixed button size; passive states wrap their content and have no background.
     */
    private fun updateBookButton(data: ClassInfo?) {
        if (data == null) {
            return
        }
        bookButton?.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        if (data.isBookable) {
            bookButton?.text = "立即预约"
            bookButton?.setTextColor(ResourceUtils.getColorSafe(this, R.color.white))
            ViewUtils.setMediumTypeface(bookButton)
            bookButton?.setBackgroundResource(R.drawable.ex_default_enable_shape)
            setBookButtonSize(true)
        } else if (data.isClassing) {
            bookButton?.text = "上课中"
            bookButton?.setTextColor(Color.parseColor("#999999"))
            ViewUtils.setRegularTypeface(bookButton)
            bookButton?.background = null
            setBookButtonSize(false)
        } else if (data.isWillStart || data.isIn30Minutes) {
            bookButton?.text = "课程即将开始"
            bookButton?.setTextColor(Color.parseColor("#999999"))
            ViewUtils.setRegularTypeface(bookButton)
            bookButton?.background = null
            setBookButtonSize(false)
        } else if (data.isCancelAbleDefineByServer) {
            bookButton?.text = "取消预约"
            bookButton?.setTextColor(Color.parseColor("#666666"))
            ViewUtils.setRegularTypeface(bookButton)
            bookButton?.setBackgroundResource(R.drawable.ex_default_border_round_cornor)
            setBookButtonSize(true)
        } else if (data.isCourseFinishNormal() && (data.mLesson.type
                .isFinePublic() || data.mLesson.type
                .isSuperPublic())
        ) {
            // A finished course without a replay yet shows a grey, passive label instead of the
            // replay button.
            if (data.isVideoReplayable()) {
                bookButton?.text = "课程回放"
                bookButton?.setTextColor(Color.parseColor("#FF4D4D"))
                ViewUtils.setRegularTypeface(bookButton)
                bookButton?.setBackgroundResource(R.drawable.bg_button_color_primary_alpha10_corner_20dp)
                setBookButtonSize(true)
            } else {
                bookButton?.text = "回放生成中…"
                bookButton?.setTextColor(Color.parseColor("#999999"))
                ViewUtils.setRegularTypeface(bookButton)
                bookButton?.background = null
                setBookButtonSize(false)
            }
        } else {
            bookButton?.text = data.getStatusStr()
            bookButton?.setTextColor(Color.parseColor("#999999"))
            ViewUtils.setRegularTypeface(bookButton)
            bookButton?.background = null
            setBookButtonSize(false)
        }
    }

    /**
     * true gives a fixed 111dp by 40dp button, and false wraps the content. The cast needs the
     * button's parent to be a RelativeLayout.
     */
    private fun setBookButtonSize(notDefault: Boolean) {
        val params = bookButton!!.layoutParams as RelativeLayout.LayoutParams
        if (notDefault) {
            params.width = DensityUtils.dpToPx(activity, 111f)
            params.height = DensityUtils.dpToPx(activity, 40f)
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        bookButton?.layoutParams = params
    }

    /**
     * Handles only the R.id.back view; the top bar's back and share icons have their own
     * listeners.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> onBackPressed()
        }
    }

    /**
     * Captured when the cancel dialog opens; the cancel success and failure events read it for
     * their time range.
     */
    private var isInOneDay = false
    /**
     * Reuses the shared dialog and only changes its text. A super public course gets the text that
     * mentions the lesson deduction. Null data shows nothing.
     */
    private fun showCancelDialog(
        data: ClassInfo?,
        confirmDialogCancelListener: View.OnClickListener?,
        confirmDialogConfirmListener: View.OnClickListener?
    ) {
        if (dialog == null) {
            dialog = ExDialog(this)
        }
        if (data != null) {
            isInOneDay = data.isInOneDay()
            if (data.mLesson.type?.isSuperPublic() == true) {
                dialog?.setContent("确认要取消课程吗？超级公开课开课前取消不扣课时")
            } else {
                dialog?.setContent("确认要取消课程吗？")
            }
            dialog!!.setTitleText("取消课程").setLeftText("我再想想").setRightText("确认取消")
                .setLeftClickListener(confirmDialogCancelListener)
                .setRightClickListener(confirmDialogConfirmListener).showRightButton()
                .show()
        }
    }

    /**
     * With extraBook false, no dialog appears and booking starts at once through bookCourseReplay.
     * Only bookings that deduct a super public lesson reach the confirmation dialog.
     */
    private fun showBookDialog(
        teacherName: String,
        time: Long,
        extraBook: Boolean,
        confirmDialogCancelListener: View.OnClickListener?,
        confirmDialogConfirmListener: View.OnClickListener?
    ) {
        if (!extraBook) {
            bookCourseReplay(mData?.getClassIdLong())
            return
        }
        if (dialog == null)
            dialog = ExDialog(this)
        if (extraBook) {
            dialog?.setContent("预约此课程需扣除超级公开课1课时，确认要预约吗？")
        } else if (time > 0) {
            val timeStr = dateFormat!!.format(time)
            dialog?.setContent(
                "你确定要预约$teacherName" + "老师 时间为" + timeStr + " 星期" + AppUtils2.getChineseWeekday(
                    time
                ) + " 的课程吗？"
            )
        } else {
            dialog?.setContent("你确定要预约$teacherName" + "的课程吗")
        }
        dialog!!.setTitleText("课程预约").setLeftText("我再想想").setRightText("确认预约")
            .setLeftClickListener(confirmDialogCancelListener)
            .setRightClickListener(confirmDialogConfirmListener).showRightButton()
            .show()
    }

    /**
     * Shows the loading dialog and passes true as the second argument. The result comes back
     * through the bookRequest subscription, whose handlers close the loading dialog.
     */
    private fun bookCourse(classId: Long) {
        showLoadingDialog()
        mPublicClassViewModel.bookCourse(classId, true)
    }



    /**
     * Each subscription gets a UniqueOnly key built from elapsedRealtime, so every subscription
     * has its own id. In each call the first lambda handles failure and the trailing lambda
     * handles success.
     */
    private fun initSubscribers() {
        mPublicClassViewModel.asyncSubscribe(this as LifecycleOwner, PublicClassState::classInfo, UniqueOnly(
            SystemClock.elapsedRealtime().toString()
        ),{ _ ->
            isFirstLoad = false
            // A failure shows the error page only while the loading state is up; a failed
            // background refresh keeps the current content.
            if (isError) {
                showError()
            }
        }) { value ->
            mData = value
            // Decides between building the views for the first time after loading and rebinding
            // views that already exist.
            if (isError) {
                setupViews()
                showContent()
            } else {
                refreshViews()
            }
            if (isFirstLoad) {
                isFirstLoad = false
                EventFactory.detailPublicCourse().markSuccess().duration(System.currentTimeMillis() - enterTime)
                    .send()
            }
        }

        mPublicClassViewModel.asyncSubscribe(this as LifecycleOwner, PublicClassState::bookRequest, UniqueOnly(
            SystemClock.elapsedRealtime().toString())
        ,{ _ ->
            onBookFailedUi()
        }) { v ->
            onBookSuccessUi()
        }

        mPublicClassViewModel.asyncSubscribe(this as LifecycleOwner, PublicClassState::cancelRequest, UniqueOnly(SystemClock.elapsedRealtime().toString()) ,{ _ ->
            onCancelFailedUi()
        }, { v ->
            onCancelSuccessUi()
        })
        // Result of bookCourseReplay. Both outcomes hide loading and restyle the button; on
        // success the returned class replaces mData and its replay plays at once.
        mPublicClassViewModel.asyncSubscribe(this as LifecycleOwner, PublicClassState::classInfoReplay, UniqueOnly(
            SystemClock.elapsedRealtime().toString())
        ,{ _ ->
            hideLoading()
            updateBookButton(mData)
        }) { v ->
            hideLoading()
            mData = v
            updateBookButton(mData)
            playVideo(v)
        }
    }

    /**
     * Updates mData before the server confirms: reserved is set, and cancel is allowed only when
     * the start is more than 30 minutes away. A booked event with the class id is posted. After
     * 200ms a shareable course opens the share flow, but only if the activity is not finishing. A
     * silent reload then brings the server's state.
     */
    private fun onBookSuccessUi() {
        dismissLoadingDialog()
        progressBar?.visibility = View.GONE
        bookButton?.visibility = View.VISIBLE
        mData?.let {
            it.mReserved = 1
            it.mCanCancel = if (mData!!.isMoreThan30Minutes()) 1 else 0
            updateBookButton(mData)
        }
        EventBus.post(EventManager.OnCourseBookedEvent(CourseType.PUBLIC).setClassId(mData?.getClassIdStr()!!))
        EventTracker.bookingMajorCalendar().status(TrackingEvents.STATUS_SUCCESS)
            .courseCategory(if (mData!!.mLesson.type.isSuperPublic()) TrackingEvents.COURSE_SUPER_PUBLIC else TrackingEvents.COURSE_PUBLIC)
            .classId(mData!!.getClassIdLong()).page(TrackingEvents.PAGE_COURSE_DETAIL).send()
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (!isFinishing && mData!!.isShareablePublicCourse) {
                    shareCourseOrLogin()
                }
            }
        }, 200)
        refreshData(true)
    }

    /**
     * Closes both dialogs and shows the button again. mData is left unchanged, so the button keeps
     * its earlier style.
     */
    private fun onBookFailedUi() {
        ExLog.logPublicCourse("bookCourseFailed")
        dialog?.dismiss()
        dismissLoadingDialog()
        progressBar?.visibility = View.GONE
        bookButton?.visibility = View.VISIBLE
        EventTracker.bookingMajorCalendar().status(TrackingEvents.STATUS_FAIL)
            .courseCategory(if (mData!!.mLesson.type.isSuperPublic()) TrackingEvents.COURSE_SUPER_PUBLIC else TrackingEvents.COURSE_PUBLIC)
            .classId(mData!!.getClassIdLong()).page(TrackingEvents.PAGE_COURSE_DETAIL).send()
    }

    /**
     * A null class id does nothing. Otherwise the button is swapped for the progress bar until
     * updateBookButton or a result handler brings it back. extraBook is true only when
     * cancelClickListener books a replayable super public course.
     */
    private fun bookCourseReplay(classId: Long?, extraBook: Boolean = false) {
        ExLog.logPublicCourse("bookCourse replay: $extraBook")
        if (classId == null) {
            return
        }
        dialog?.dismiss()
        progressBar?.visibility = View.VISIBLE
        bookButton?.visibility = View.INVISIBLE
        mPublicClassViewModel.bookCourse(classId, extraBook, mData)
    }

    /**
     * Same button and progress swap as a booking. The result comes back through the cancelRequest
     * subscription.
     */
    private fun cancelBook(classId: Long, lessonId: Long) {
        ExLog.logPublicCourse("cancelBook")
        dialog?.dismiss()
        progressBar?.visibility = View.VISIBLE
        bookButton?.visibility = View.INVISIBLE
        mPublicClassViewModel.cancelCourse(classId, lessonId)
    }

    /**
     * Clears reserved and cancelable on mData before the server reload, posts a canceled event and
     * tracks the success with the time range saved by showCancelDialog.
     */
    private fun onCancelSuccessUi() {
        progressBar?.visibility = View.GONE
        bookButton?.visibility = View.VISIBLE
        AppUtils2.showToastRes(R.string.cancel_success)
        mData?.let {
            it.mReserved = 0
            it.mCanCancel = 0
            updateBookButton(mData)
        }
        EventBus.post(EventManager.OnCourseCanceledEvent(CourseType.PUBLIC).setClassId(mData?.getClassIdStr()!!))
        EventTracker.cancelCourse()
            .timeRange(if (isInOneDay) TrackingEvents.WITHIN_ONE_DAY else TrackingEvents.BEYOND_ONE_DAY)
            .status(TrackingEvents.STATUS_SUCCESS)
            .page(TrackingEvents.PAGE_COURSE_DETAIL)
            .courseType(if (mData == null) "" else mData!!.mLesson.getCourseTypeStr())
            .classIdStr(mData?.mClassIdStr).send()
        refreshData(true)
    }

    /**
     * Only shows the button again and tracks the failure; mData and the dialog are left unchanged.
     */
    private fun onCancelFailedUi() {
        progressBar?.visibility = View.GONE
        bookButton?.visibility = View.VISIBLE
        EventTracker.cancelCourse()
            .timeRange(if (isInOneDay) TrackingEvents.WITHIN_ONE_DAY else TrackingEvents.BEYOND_ONE_DAY)
            .status(TrackingEvents.STATUS_FAIL)
            .page(TrackingEvents.PAGE_COURSE_DETAIL)
            .courseType(if (mData == null) "" else mData!!.mLesson.getCourseTypeStr())
            .classIdStr(mData?.mClassIdStr).send()
    }

    /**
     * Left dialog button: closes the dialog and records the dismissal. A bookable class counts as
     * a declined booking; anything else counts as a declined cancellation.
     */
    private val bookClickListener =
        View.OnClickListener { view ->
            dialog?.let {
                dialog?.dismiss()
                if (mData!!.isBookable) {
                    EventTracker.bookingMajorCalendar().status(TrackingEvents.STATUS_DISMISS)
                        .courseCategory(if (mData!!.mLesson.type.isSuperPublic()) TrackingEvents.COURSE_SUPER_PUBLIC else TrackingEvents.COURSE_PUBLIC)
                        .classId(mData!!.getClassIdLong()).page(TrackingEvents.PAGE_COURSE_DETAIL).send()
                } else {
                    EventTracker.cancelCourse()
                        .timeRange(if (mData!!.isInOneDay) TrackingEvents.WITHIN_ONE_DAY else TrackingEvents.BEYOND_ONE_DAY)
                        .status(TrackingEvents.STATUS_DISMISS)
                        .page(TrackingEvents.PAGE_COURSE_DETAIL)
                        .courseType(mData!!.mLesson.courseTypeStr)
                        .classIdStr(mData!!.mClassIdStr).send()
                }
            }
        }

    /**
     * Right dialog button. A replayable super public course is checked first, so it books with
     * extraBook true even when the later conditions also hold. Next comes a plain booking for a
     * bookable class with a teacher, then a cancel for a class more than 30 minutes away. Any
     * other state does nothing.
     */
    private val cancelClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            ExLog.log("tvBookCourse: 1111")
            if (dialog == null || mData == null) {
                ExLog.log("tvBookCourse: 11")
                return
            }
            if (mData!!.isReplayableSuperPublicCourse()) {
                ExLog.log("tvBookCourse: 22")
                ExLog.logPublicCourse("confirmDialogClickListener super public book and replay video")
                bookCourseReplay(mData?.getClassIdLong(), true)
                dialog!!.showLoading()
            } else if (mData!!.isBookable && mData!!.mTeacherInfo != null) {
                ExLog.log("tvBookCourse: 33")
                bookCourseReplay(mData?.getClassIdLong())
                dialog!!.showLoading()
            } else if (mData!!.isCancelAbleDefineByServer && mData!!.isMoreThan30Minutes() && mData!!.mLesson != null) {
                ExLog.log("tvBookCourse: 44")
                cancelBook(mData!!.getClassIdLong(), mData!!.mLesson.mLessonId)
                dialog!!.showLoading()
            }
        }
    }


    /**
     * Uses the non-silent refresh, so the loading state returns and a success rebuilds the views
     * through setupViews.
     */
    override fun onErrorRetry(v: View) {
        super.onErrorRetry(v)
        refreshData(false)
    }

    private var isFirstResume = true

    /**
     * Every resume reloads the class after 50ms, posted on the list view, so nothing is scheduled
     * while that view is null. The top bar fades in only when it is GONE, the case left by
     * setupTopBar when hasAnimation is true. The scene timing finishes on the first resume only.
     */
    override fun onResume() {
        super.onResume()
        //设置状态栏
        ImmersionBar.with(this).a(R.color.white).b(true)
            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            .b()

        zoomRecyclerView?.postDelayed(object : Runnable {
            override fun run() {
                refreshData(true)
            }

        }, 50)

        if (topBar?.visibility == View.GONE) {
            val anim = AlphaAnimation(0f, 1f)
            anim.interpolator = DecelerateInterpolator()
            anim.duration = 300
            topBar?.visibility = View.VISIBLE
            topBar?.startAnimation(anim)
        }


        if (isFirstResume) {
            isFirstResume = false
            QualityStatReporter.finishScene(ExUserScene.Detail.PublicCourse)
        }
    }

    /**
     * Undoes the status-bar set-up and removes the account listener registered in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.with(this).c()
        ListenerRegistry.unregister(accountListener)
    }

    /**
     * Intent extra keys read by initArguments. They are private, so only this class reads them.
     */
    companion object {
        private const val KEY_DATA = "key_public_course_data"
        private const val KEY_HAS_ANIMATION = "key_public_HAS_ANIMATION"
    }
}
