/*
 * Builds the top block of the home list: an auto-advancing, endlessly swipeable banner pager with
 * a dot indicator, a row of entry icons and a call button. The init block wires the views through
 * initViews, sizes the pager from the screen width and attaches a page listener; setBanners later
 * installs the data, builds a fresh adapter and starts the loop. Auto-advance runs through a
 * main-looper handler that keeps re-posting one delayed message, which startAutoScroll and
 * stopAutoScroll add and cancel, and a user drag pauses it. Icon and banner clicks go to account,
 * course, web and router services, asking for login first where needed and reporting a tracking
 * event. Every method first asks PatchProxy and returns early when it reports the call as
 * supported.
 */
package com.ss.android.ex.business.index.vh

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.news.common.service.manager.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.event.ExEventBus
import com.ss.android.ex.base.exception.ExException
import com.ss.android.ex.base.holder.ExBaseRecyclerViewHolder
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.IndexBannerInfoBean
import com.ss.android.ex.base.model.bean.custom.CancellableCallback
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.moduleapis.account.IAccountService
import com.ss.android.ex.base.moduleapis.account.LoginCallback
import com.ss.android.ex.base.moduleapis.course.ICourseService
import com.ss.android.ex.base.moduleapis.maincourse.IMainCourseService
import com.ss.android.ex.base.moduleapis.mine.IMineService
import com.ss.android.ex.base.moduleapis.publiccourse.IPublicCourseService
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.ExMemCache
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.index.IndexSharedPreference
import com.ss.android.ex.business.index.LogWebActivity
import com.ss.android.ex.business.index.R
import com.ss.android.ex.component.web.ExWebActivity
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.context.HostFragmentTags
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.ex.toolkit.utils.ScreenUtils
import com.ss.android.image.AsyncImageView

/**
 * The inflated pager item layout becomes itemView; the activity goes to the base holder and is
 * also kept as hostActivity, which launches login and other screens.
 */
class IndexTopSliderViewHolder(mActivity: Activity, parent: ViewGroup) :
        ExBaseRecyclerViewHolder(mActivity, LayoutInflater.from(mActivity)
        .inflate(R.layout.ex_index_top_view_pager_item_view, parent, false)), View.OnClickListener {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

    }
    private var cardView: CardView? = null
    /**
     * Readable from outside but assigned only in initViews, like indicator and songIcon below.
     */
    var viewPager: ViewPager? = null
        private set
    var indicator: OpIndicatorView? = null
        private set

    private var minorCourseIcon: ExIndexTopIconView? = null   // 免费试学/公开课程
    private var publicCourseIcon: ExIndexTopIconView? = null    // 公开课程/专项课程
    var songIcon: ExIndexTopIconView? = null          // 儿歌播放列表
        private set

    private var recommendTeacherIcon: ExIndexTopIconView? = null  // 预约老师
    /**
     * Fixed once in init and used only to scale the pager height in computeViewPagerHeight.
     */
    private val screenWidth: Int
    private var callGogokidView: View? = null
    private val hostActivity: Activity
    /**
     * Null until setBanners receives a non-empty list. The adapter and the page listener read this
     * field at call time, so its size drives the page count, the position folding and the dot
     * selection.
     */
    private var banners: List<IndexBannerInfoBean>? = null
    /**
     * Replaced with a new instance on each accepted setBanners call; the adapter installed in init
     * is a separate instance that is not stored here.
     */
    private var pagerAdapter: IndexTopPagerAdapter? = null

    /**
     * Wall-clock millis of the last auto-scroll page change, -1 until setBanners stamps it; the
     * handler advances only when more than 3000 ms have passed since then.
     */
    private var lastSwitchTime: Long = -1L

    /**
     * viewpager轮转，自动切换item
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so setCurrentItem touches the pager on the UI thread. Each
        // auto-scroll message advances at most one page and then calls startAutoScroll, which
        // re-posts the message; this keeps the loop going until stopAutoScroll removes it or fewer
        // than two banners remain.
        override fun handleMessage(msg: Message) {
            if (PatchProxy.proxy(arrayOf<Any?>(msg), this, patchRedirect, false, 16753).isSupported) {
                return
            }
            // Only the message code that startAutoScroll posts and stopAutoScroll removes is
            // handled; any other message is ignored.
            if (msg.what == 2342) {
                if (viewPager != null) {
                    // Guards against advancing too soon: with setBanners at t=0 and the message at
                    // t=3001 the page moves; if 3000 ms or less have passed, the page stays put
                    // but the loop is still re-armed below.
                    if (System.currentTimeMillis() - lastSwitchTime > 3000) {
                        logMessage("setCurrentItem " + (viewPager!!.currentItem + 1))
                        // Going to currentItem + 1 needs no wrap-around, because with two or more
                        // banners the adapter reports Int.MAX_VALUE pages and getRealPosition
                        // folds each index back onto the list.
                        viewPager!!.setCurrentItem(viewPager!!.currentItem + 1, true)
                        lastSwitchTime = System.currentTimeMillis()
                    }
                }
                // Re-armed whether or not the pager exists or the page moved.
                startAutoScroll()
            }
        }
    }

    /**
     * Looks up every child view, gives the song and booking icons a fixed icon, text and listener,
     * places the call button below the status bar and finally styles the two course icons through
     * setupIcons. Later code dereferences these views with !!, so this must run first, as the init
     * block does.
     */
    private fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16713).isSupported) {
            return
        }
        viewPager = findView(R.id.vp_pager)
        indicator = findView(R.id.v_indicator)
        cardView = findView(R.id.ex_card_view)
        minorCourseIcon = findView(R.id.v_index_top_minor_course)
        publicCourseIcon = findView(R.id.v_index_top_public_course)
        songIcon = findView(R.id.v_index_top_song)
        songIcon!!.setIconAndText(R.drawable.ex_index_icon_song,
                "儿歌FM")
        songIcon!!.setOnClickListener(SongClickListener())
        recommendTeacherIcon = findView(R.id.v_index_top_recommend_teacher)
        recommendTeacherIcon!!.setIconAndText(
                R.drawable.ex_index_icon_recommend_teacher,
                "预约老师")
        recommendTeacherIcon!!.setOnClickListener(BookingClickListener())

        // 拨打电话的按钮
        callGogokidView = findView(R.id.v_call_gogokid)
        try {
            val statusBarHeight = ScreenUtils.getStatusBarHeight(context)
            val addPadding = DensityUtils.dpToPx(context, 4f)
            // The top margin becomes status bar height plus 4 dp, e.g. 63 px + 12 px = 75 px at 3x
            // density. It is applied only when both values are positive, and any exception is
            // printed while the margin stays unchanged.
            if (statusBarHeight > 0 && addPadding > 0) {
                ViewUtils.setTopMargin(callGogokidView, statusBarHeight + addPadding)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 儿歌FM获取当前的红点状态
        if (songIcon != null) {
            // The red new tag mirrors a persisted flag, which SongClickListener clears on the
            // first tap.
            val show = IndexSharedPreference.getInstance().isSongNew
            songIcon!!.setNewTagVisible(show)
        }
        callGogokidView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 16752).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                // openPage dials the service phone and reports the tap with the home page tracking
                // position.
                openPage(activity, TrackingEvents.homePage)
            }
        })
        // setupIcons also runs on each accepted setBanners, so the two course icons follow the
        // current free-trial setting.
        setupIcons()
    }

    /**
     * viewPager高度自动适配
     */
    private fun computeViewPagerHeight(): Int {
        // Scales a 375-wide design to the real screen: height = screenWidth * design height / 375,
        // with 260 for compact banners and 280 otherwise.
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16714)
        if (result.isSupported) {
            return result.result as Int
        }
        // 根据屏幕宽度按比例计算高度
        val designTotalHeight = if (AppEnvironment.useCompactBanner()) 260 else 280
        // The multiplication runs before the integer division, e.g. 1080 * 280 / 375 = 806 (806.4
        // truncated) or 1080 * 260 / 375 = 748.
        return screenWidth * designTotalHeight / 375
    }

    /**
     * Presents the banners as an effectively endless strip: with two or more banners getCount is
     * Int.MAX_VALUE and each virtual position maps to position % size. Each page view is inflated
     * fresh in instantiateItem and removed in destroyItem, and that view also serves as its key
     * object.
     */
    private inner class IndexTopPagerAdapter : PagerAdapter() {
        private fun getRealPosition(position: Int): Int {
            val result = PatchProxy.proxy(arrayOf<Any?>(position), this, patchRedirect, false, 16736)
            if (result.isSupported) {
                return result.result as Int
            }
            // Zero or one banners map every position to 0. Otherwise, e.g. with 3 banners, virtual
            // position 7 gives 7 % 3 = 1.
            return if (CollectionUtils.isEmpty(banners) || CollectionUtils.sizeOf(banners) == 1) {
                0
            } else {
                position % banners!!.size
            }
        }

        override fun getCount(): Int {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16737)
            if (result.isSupported) {
                return result.result as Int
            }
            // Page counts: no banners gives 0, exactly one gives 1 so the single banner cannot be
            // swiped, and two or more give Int.MAX_VALUE to emulate looping.
            return if (CollectionUtils.isEmpty(banners)) 0 else if (CollectionUtils.sizeOf(
                            banners) == 1
            ) 1 else Int.MAX_VALUE
        }

        /**
         * Matches by identity because instantiateItem returns the page view itself as the key.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(view, `object`), this, patchRedirect, false, 16738)
            return if (result.isSupported) {
                (result.result as Boolean)
            } else view === `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            if (PatchProxy.proxy(arrayOf<Any?>(container, position, `object`), this, patchRedirect, false, 16739).isSupported) {
                return
            }
            // Counterpart of addView in instantiateItem; the key object is that same view.
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, positionItem: Int): Any {
            val result = PatchProxy.proxy(arrayOf<Any?>(container, positionItem), this, patchRedirect, false, 16740)
            if (result.isSupported) {
                return result.result as Any
            }
            // The folded index picks the banner, and it is also what the click reports below send
            // as the item id.
            val position = getRealPosition(positionItem)
            ExLog.logIndex("instantiateItem")
            val sliderImageView = LayoutInflater.from(hostActivity)
                    .inflate(R.layout.ex_index_top_slider_image_view, container, false)
            // The page is attached here and returned as its own key, as PagerAdapter requires.
            container.addView(sliderImageView)
            val poster = sliderImageView.findViewById<AsyncImageView>(R.id.iv_poster)
            val backgroundView = sliderImageView.findViewById<View>(R.id.v_background)
            val banner = banners!![position]
            // Local banners take one of two image sources and open native screens on click; remote
            // banners load their image URL and open their link in a web page.
            if (banner.isLocal) {
                if (banner.isLevelPost) {
                    poster.setUrl(banner.getImageUrl(context))
                } else {
                    // Loads a bundled drawable through a res-scheme URI whose path is the local
                    // resource id as a decimal string.
                    poster.setImageURI(Uri.Builder().scheme("res")
                            .path(banner.localResourcesId.toString())
                            .build())
                }
                poster.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 16741).isSupported) {
                            return
                        }
                        ClickAgent.onClick(v)
                        // Three cases: the student level and device banner, the course report
                        // banner, and any other local banner, which only reports the click.
                        if (banner.isShowStudentLevelAndDevice) {
                            if (AppEnvironment.isLoggedIn()) {
                                ServiceManager.getService(
                                    IMineService::class.java).
                                startDeviceLevelActivity(activity,
                                        TrackingEvents.trailCard
                                )
                            } else {
                                // When not logged in, login runs first. On completion the code
                                // makes sure parent and student info are cached before it opens
                                // the device-level screen.
                                ServiceManager.getService(
                                    IAccountService::class.java).
                                logIn(hostActivity,
                                    object : LoginCallback {
                                        override fun onComplete() {
                                            if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16742).isSupported) {
                                                return
                                            }
                                            // If either cached record is missing, both are fetched
                                            // first. The device-level screen opens on success and
                                            // on error alike, so a failed fetch does not stop
                                            // navigation.
                                            if (MineModelImpl.getInstance().studentInfo == null
                                                    || MineModelImpl.getInstance().accountInfo2 == null) {
                                                // 需要拉一波account信息和学生信息
                                                MineModelImpl.getInstance().updateParentAndStudentInfo(object : CancellableCallback<Void?>() {
                                                    override fun onResult(v: Void?) {
                                                        if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 16743).isSupported) {
                                                            return
                                                        }
                                                        startDeviceLevelActivity2(
                                                                activity,
                                                                TrackingEvents.trailCard
                                                        )
                                                    }

                                                    override fun onError(e: ExException) {
                                                        if (PatchProxy.proxy(arrayOf<Any?>(e), this, patchRedirect, false, 16744).isSupported) {
                                                            return
                                                        }
                                                        startDeviceLevelActivity2(
                                                                activity,
                                                                TrackingEvents.trailCard
                                                        )
                                                    }
                                                })
                                            } else {
                                                startDeviceLevelActivity2(
                                                        activity,
                                                        TrackingEvents.trailCard
                                                )
                                            }
                                        }
                                    }, HostFragmentTags.TAG_INDEX)
                            }

                        } else if (banner.isLevelPost) {
                            // 跳转到课程报告
                            ExMemCache.getInstance().run {
                                // The class comes from ExMemCache through the run receiver. The
                                // report opens only when such a class exists and has a report;
                                // otherwise a toast asks the user to wait for the teacher's
                                // rating.
                                val cls = tryClassWithReport
                                if (cls != null && cls.hasCourseReport()) {
                                    ServiceManager.getService(ICourseService::class.java).
                                    startCourseReportActivity(
                                            activity,
                                            cls.courseReportUrl, cls.isNormalClass
                                    )
                                    EventTracker.classRecordReport()
                                            .setPosition(TrackingEvents.banner)
                                            .setCourseType(cls.mLesson.courseTypeStr)
                                            .report()
                                } else {
                                    ToastUtils.showLongToast(activity,
                                            "外教老师正在给宝贝评分哦，请稍等～")
                                }
                            }
                        }
                        // Sent for every local banner click, after whichever branch ran, with an
                        // empty banner name and the folded banner index as the id.
                        EventTracker.clickBanner()
                                .setBannerId(banner.id.toString())
                                .setBannerName("")
                                .setId(position.toString())
                                .report()
                    }
                })
            } else {
                // Remote banners open linkUri in ExWebActivity, titled with the banner
                // description, which is also reported as the banner name.
                poster.setUrl(banner.getImageUrl(context))
                poster.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 16745).isSupported) {
                            return
                        }
                        ClickAgent.onClick(v)
                        ExWebActivity.launch(activity, banner.description, banner.linkUri, false)

                        EventTracker.clickBanner()
                                .setBannerId(banner.id.toString())
                                .setBannerName(banner.description)
                                .setId(position.toString())
                                .report()
                    }
                })
            }
            // Color.parseColor throws on a malformed color string; catching it keeps the page
            // usable, and the background stays as inflated.
            try {
                backgroundView.setBackgroundColor(Color.parseColor(banner.colorValue))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return sliderImageView
        }
    }

    /**
     * Sends pager diagnostics to ExLog with a " msg:" prefix.
     */
    private fun logMessage(msg: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg), this, patchRedirect, false, 16715).
            isSupported) {
            return
        }
        ExLog.logViewPager(" msg:" + msg)
    }

    /**
     * Opens the device-level screen with the given context and tracking tag; all three completion
     * paths of the post-login flow above call it.
     */
    private fun startDeviceLevelActivity2(context: Context, tag: String) {
        if (PatchProxy.proxy(arrayOf<Any>(context, tag), this, patchRedirect, false, 16718).
            isSupported) {
            return
        }
        ServiceManager.getService(IMineService::class.java).startDeviceLevelActivity(
                context,
                tag
        )
    }

    // 设置icons的文案与样式
    private fun setupIcons() {
        // Decides what the first two icons show. If free trial is hidden, the first icon becomes
        // public courses and the second minor courses, with the animation cleared by an empty
        // asset and 0. Otherwise the first icon is the animated free-trial entry and the second
        // shows public courses.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16716).isSupported) {
            return
        }
        if (AppEnvironment.isFreeTrialHidden()) {
            // 公开课
            minorCourseIcon!!.setIconAndText(
                    R.drawable.ex_index_icon_public_course,
                    "公开课程")
                    .setAnimation("", 0)
            // PublicCourseClickListener goes on whichever icon shows public courses in the current
            // layout.
            minorCourseIcon!!.setOnClickListener(PublicCourseClickListener())
            // 专项课程
            publicCourseIcon!!.setIconAndText(
                    R.drawable.ex_index_icon_minor_course,
                    "专项课程")
                    .setAnimation("", 0)
            publicCourseIcon!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 16755).isSupported) {
                        return
                    }
                    ClickAgent.onClick(v)
                    openMinorCourse()
                }
            })
        } else {
            val icon = R.drawable.ex_index_icon_free_try
            minorCourseIcon!!.setIconAndText(
                    icon,
                    "免费试学")
                    .setAnimation(
                            "lottiefreetry/ex_index_free_try_entrance_icon.json",
                            R.drawable.ex_index_free_try_tag
                    )
            // A logged-in user goes straight to the free-trial page. Otherwise only login is
            // shown, and its empty callback means the user has to tap again afterwards.
            minorCourseIcon!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 16756).isSupported) {
                        return
                    }
                    ClickAgent.onClick(v)
                    if (AppEnvironment.isLoggedIn()) {
                        openFreeTrial()
                    } else {
                        ServiceManager.getService(
                            IAccountService::class.java).
                        logIn(hostActivity,
                            object : LoginCallback {
                                override fun onComplete() {}
                            },
                            HostFragmentTags.TAG_INDEX)
                    }
                }
            })
            publicCourseIcon!!.setIconAndText(
                    R.drawable.ex_index_icon_public_course,
                    "公开课程")
            publicCourseIcon!!.setOnClickListener(PublicCourseClickListener())
        }
    }

    // 更新banner
    fun setBanners(banners: List<IndexBannerInfoBean>?) {
        // Ignores a null or empty list and keeps what is showing. Otherwise it registers with
        // ExEventBus, restyles the icons, pauses the loop, swaps in the list with a fresh adapter,
        // resets the indicator and pager to the first page, stamps lastSwitchTime and restarts the
        // loop. Stopping before the swap keeps a pending message from advancing the pager while
        // the adapter changes.
        if (PatchProxy.proxy(arrayOf<Any?>(banners), this, patchRedirect, false, 16717).isSupported) {
            return
        }
        if (banners != null) {
            if (!banners.isEmpty()) {
                ExEventBus.register(this)
                setupIcons()
                stopAutoScroll()
                this.banners = banners
                pagerAdapter = IndexTopPagerAdapter()
                viewPager!!.adapter = pagerAdapter
                // The indicator is visible only for two or more banners, but its dot count is set
                // to the list size in both cases.
                if (CollectionUtils.sizeOf(this.banners) > 1) {
                    indicator!!.visibility = View.VISIBLE
                    indicator!!.setDotCount(banners.size)
                } else {
                    indicator!!.visibility = View.GONE
                    indicator!!.setDotCount(banners.size)
                }
                indicator!!.setSelected(0)
                viewPager!!.setCurrentItem(0)
                // Stamping the time here means the first auto advance needs more than 3000 ms from
                // this point.
                lastSwitchTime = System.currentTimeMillis()
                startAutoScroll()
            }
        }
    }

    /**
     * Removing pending messages first leaves at most one queued, so repeated calls from the
     * handler, the page listener and setBanners do not stack advances. A new message is posted
     * 3000 ms out, and only when there are at least two banners.
     */
    fun startAutoScroll() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16719).isSupported) {
            return
        }
        handler.removeMessages(2342)
        if (CollectionUtils.sizeOf(banners) > 1) {
            handler.sendEmptyMessageDelayed(2342, 3000)
        }
    }

    /**
     * Cancels any queued advance; the loop stays off until startAutoScroll runs again, for example
     * when a drag ends.
     */
    fun stopAutoScroll() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16720).isSupported) {
            return
        }
        handler.removeMessages(2342)
    }

    // 刷新免费试学图标
    fun refreshFreeTrialIcon() {
        // Replays the free-trial animation, and only when setupIcons has put the free-trial entry
        // on the first icon.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16721).isSupported) {
            return
        }
        if (!AppEnvironment.isFreeTrialHidden()) {
            // 免费试学
            minorCourseIcon!!.playAnimation()
        }
    }

    // icon点击监听
    override fun onClick(v: View) {
        // When logged in, the view is handled right away. When logged out, the minor course icon
        // is skipped here and any other view goes through login, then is handled in the completion
        // callback. handleMinorCourseClick acts only on the minor course icon id.
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 16722).isSupported) {
            return
        }
        ClickAgent.onClick(v)
        if (AppEnvironment.isLoggedIn()) {
            handleMinorCourseClick(v)
        } else {
            if (v.id != R.id.v_index_top_minor_course) {
                ServiceManager.getService(IAccountService::class.java).
                logIn(hostActivity, object : LoginCallback {
                    override fun onComplete() {
                        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16754).isSupported) {
                            return
                        }
                        handleMinorCourseClick(v)
                    }
                }, HostFragmentTags.TAG_INDEX)
            }
        }
    }

    private fun openMinorCourse() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16723).isSupported) {
            return
        }
        val settings = ExAppSettings.getInstance().basicSettings
        // The query is added by plain concatenation with '?', e.g. a settings URL ending in /list
        // becomes /list?init_from=top_minor_course.
        val url = settings.getMinorCourseListUrl() + "?init_from=top_minor_course"
        LogWebActivity.start(hostActivity, "专项课", url, TrackingEvents.topMinorCourse)
        // Two events are reported: a minor-course view, then a category entry.
        EventTracker.viewMinorCourse()
                .setPosition(TrackingEvents.topMinorCourse)
                .setName(TrackingEvents.allMinorCourse)
                .setType(TrackingEvents.defaultValue)
                .report()

        // 进入分类
        EventTracker.enterCategory()
                .setCategoryName(TrackingEvents.topMinorCourse)
                .setEnterFrom(TrackingEvents.clickCategory)
                .report()
    }

    private fun openFreeTrial() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16724).isSupported) {
            return
        }
        // Opens the free-trial page by router path, then reports a category entry.
        PageRouter.buildRoute(context, "//index/free_trial").open()
        EventTracker.enterCategory()
                .setCategoryName(TrackingEvents.topFreeLearn)
                .setEnterFrom(TrackingEvents.clickCategory)
                .report()
    }

    private fun handleMinorCourseClick(v: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 16725).isSupported) {
            return
        }
        // The same free-trial setting that setupIcons used picks the target, so the tap matches
        // what the icon shows.
        if (v.id == R.id.v_index_top_minor_course) {
            if (AppEnvironment.isFreeTrialHidden()) {
                openMinorCourse()
            } else {
                openFreeTrial()
            }
        }
    }

    /**
     * Opens the public course list and reports a category entry.
     */
    private inner class PublicCourseClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 16750).isSupported) {
                return
            }
            ClickAgent.onClick(v)
            ServiceManager.getService(IPublicCourseService::class.java).
            startPublicCourseListActivity(hostActivity, TrackingEvents.topOpencourse)

            EventTracker.enterCategory()
                .setCategoryName(TrackingEvents.topOpencourse)
                .setEnterFrom(TrackingEvents.clickCategory)
                .report()
        }
    }

    private fun openPage(context: Context, event: String) {
        if (PatchProxy.proxy(arrayOf<Any>(context, event), this, patchRedirect, false, 16726).isSupported) {
            return
        }
        // Dials the service phone from AppEnvironment, then reports the tap with the given
        // position.
        PhoneDisplayUtils.dialPhone(context, AppEnvironment.getServicePhone())
        EventTracker.clickPhone()
                .setPosition(event)
                .report()
    }

    private inner class SongClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 16751).isSupported) {
                return
            }
            ClickAgent.onClick(v)
            // Hides the tag at once and saves false, so the tag stays hidden when the holder is
            // rebuilt.
            songIcon!!.setNewTagVisible(false)
            IndexSharedPreference.getInstance().setSongNew(false)
            PageRouter.buildRoute(context, "//song/album_list").open()

            EventTracker.enterCategory()
                .setCategoryName(TrackingEvents.songRadio)
                .setEnterFrom(TrackingEvents.clickCategory)
                .report()
        }
    }

    /**
     * Acts as both click listener and login callback, so a finished login can re-enter its own
     * click path: retryBooking calls onComplete, which calls onClick(null).
     */
    private inner class BookingClickListener : View.OnClickListener, LoginCallback {
        override fun onClick(v: View?) {
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 16746).isSupported) {
                return
            }
            ClickAgent.onClick(v)

            // When logged out, login completion calls retryBooking, which re-runs onClick; that
            // call finds the user logged in and opens the booking center. When logged in, a
            // category entry is reported and the booking center opens.
            if (!AppEnvironment.isLoggedIn()) {
                ServiceManager.getService(IAccountService::class.java).
                logIn(hostActivity, object : LoginCallback {
                    override fun onComplete() {
                        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16749).isSupported) {
                            return
                        }
                        retryBooking()
                    }
                }, HostFragmentTags.TAG_INDEX)
            } else {
                EventTracker.enterCategory()
                    .setCategoryName(TrackingEvents.topRecommendTeacher)
                    .setEnterFrom(TrackingEvents.clickCategory)
                    .report()
                ServiceManager.getService(IMainCourseService::class.java).
                startBookingCenterActivity(hostActivity, true, TrackingEvents.topRecommendTeacher)
            }
        }

        fun retryBooking() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 16747).isSupported) {
                return
            }
            onComplete()
        }

        /**
         * onClick takes a nullable View, which is why this re-entry can pass null.
         */
        override fun onComplete() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 16748).isSupported) {
                return
            }
            // 自动触发
            onClick(null)
        }
    }

    init {
        // hostActivity and screenWidth must be set before initViews and computeViewPagerHeight,
        // because both read them.
        hostActivity = mActivity
        screenWidth = PhoneDisplayUtils.getScreenWidth(hostActivity)
        initViews()
        // Pager height comes from computeViewPagerHeight; the item is 50 dp taller, e.g. 806 + 150
        // = 956 px at 3x density.
        val viewPagerHeight = computeViewPagerHeight()
        val lp = viewPager!!.getLayoutParams()
        lp.height = viewPagerHeight
        viewPager!!.setLayoutParams(lp)
        val root = itemView.getLayoutParams()
        root.height = viewPagerHeight + DensityUtils.dpToPx(hostActivity, 50f)
        itemView.setLayoutParams(root)
        // An adapter is set before any banners arrive; with banners null its count is 0, so no
        // page is built until setBanners.
        viewPager!!.setAdapter(IndexTopPagerAdapter())
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (PatchProxy.proxy(arrayOf<Any?>(position, positionOffset, positionOffsetPixels), this, patchRedirect, false, 16733).isSupported) {
                    return
                }
                logMessage("onPageScrolled")
            }

            override fun onPageSelected(position: Int) {
                if (PatchProxy.proxy(arrayOf<Any?>(position), this, patchRedirect, false, 16734).isSupported) {
                    return
                }
                // Folds the virtual page back to a dot index, e.g. page 5 with 3 banners selects
                // dot 2.
                val realPosition = position % banners!!.size
                logMessage("onPageSelected")
                indicator!!.setSelected(realPosition)
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (PatchProxy.proxy(arrayOf<Any?>(state), this, patchRedirect, false, 16735).isSupported) {
                    return
                }
                logMessage("onPageScrollStateChanged:$state")
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING: a user drag cancels the pending
                // advance, and the idle or settling states restart the 3000 ms countdown, so
                // auto-scroll resumes after the finger lifts.
                if (state == 1) {
                    stopAutoScroll()
                } else {
                    startAutoScroll()
                }
            }
        })
    }
}
