/*
 * Runs the profile tab screen: a scrolling page with a login or parent-name header, a student info
 * card, a points row, a market view and a fixed list of menu rows that each open another screen.
 * onAttach keeps the host activity, onReady looks up views through findViewCached and binds the
 * header holders and menu rows, and onResume and onTabSelected refresh red dots, scan visibility
 * and presenter data. The public update methods feed data into the header, points row, market view
 * and message row; the ones that use the holders dereference them with !!, so onReady must have
 * run first. Clicks registered with this fragment reach onClick, which sends logged-out users to
 * login for most rows and otherwise hands the view to fadeIn. Each method of the fragment first
 * calls PatchProxy with quickRedirect8 and its own index, and returns early (or returns the
 * proxy's result) when that call reports isSupported.
 */
package com.ss.android.ex.business.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.k
import com.bytedance.news.common.service.manager.ServiceManager
import com.gyf.barlibrary.i
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.model.bean.MarketingInfoStruct
import com.ss.android.ex.base.model.bean.StudentInfo
import com.ss.android.ex.base.model.bean.motivation.MotivationPointInfo
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationPointStatisticsStruct
import com.ss.android.ex.base.model.settings.AppSettingsCallback
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.model.settings.ExBasicSettings
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.moduleapis.account.IAccountService
import com.ss.android.ex.base.moduleapis.account.LoginCallback
import com.ss.android.ex.base.moduleapis.host.ExTabFragment
import com.ss.android.ex.base.moduleapis.host.IHostService
import com.ss.android.ex.base.moduleapis.mine.IMineService
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.mine.logistics.LogisticsMaterialOrderActivity
import com.ss.android.ex.business.mine.messagelist.MessageListActivity
import com.ss.android.ex.business.mine.parentinfo.ParentInfoActivity
import com.ss.android.ex.business.mine.viewholders.HomePageMarketView
import com.ss.android.ex.business.mine.viewholders.PointsMallViewHolder
import com.ss.android.ex.business.mine.viewholders.StudentInfoViewHolder
import com.ss.android.ex.business.mine.widget.MineItemHolder
import com.ss.android.ex.component.widget.adapter.NestedScrollViewOverScrollAdapter
import com.ss.android.ex.context.ExContext
import com.ss.android.ex.context.HostFragmentTags
import com.ss.android.ex.framework.storage.DataCache
import com.ss.android.ex.toolkit.utils.ScreenUtils

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator

/**
 * The presenter property used below is typed HomePagePresenter through the ExTabFragment type
 * argument, and most calls dereference it with !!.
 */
@BindPresenter(HomePagePresenter::class)
class HomePageFragment : ExTabFragment<HomePagePresenter>(R.layout.mine_fragment_home_page),
    View.OnClickListener, AppSettingsCallback {

    companion object {
        @JvmField
        var quickRedirect8: ChangeQuickRedirect? = null
    }

    /**
     * Set in onAttach. onReady dereferences it with !! to build the holders, so onAttach has to
     * run before onReady.
     */
    private var hostActivity: Activity? = null

    private var rootScrollView: NestedScrollView? = null

    private var headerContainer: LinearLayout? = null

    private var headerContentView: LinearLayout? = null

    private var parentNameView: TextView? = null

    private var rightIconView: ImageView? = null

    private var scanView: View? = null

    private var settingView: View? = null

    private var settingRedDotView: ImageView? = null

    /**
     * Set when the order list is opened from fadeIn. onResume consumes it once and reloads the
     * student info when the user comes back.
     */
    private var pendingRefresh = false

    /**
     * Created lazily by findViewCached and emptied in onDestroyView. It maps view ids to views
     * from the current view hierarchy.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private var accountHeaderHolder: StudentInfoViewHolder? = null

    private var pointsViewHolder: PointsMallViewHolder? = null

    /**
     * Last count given to setUnreadMessageCount. fadeIn uses it to choose the "new" or "old"
     * status for the message center event.
     */
    private var unreadMessageCount = 0

    /**
     * Kept in its own field, apart from menuItems, because setUnreadMessageCount and the
     * notification click change its red dot directly.
     */
    private val messageItem = MineItemHolder(
        R.id.layout_notification,
        "消息通知",
        R.drawable.ex_home_messsage_list_icon
    )

    /**
     * Its red dot is driven by updateCouponRedDot and cleared by the coupon click in fadeIn.
     */
    private val couponItem = MineItemHolder(R.id.layout_coupon, "优惠券", R.drawable.ex_home_coupon_icon)

    private val addressItem = MineItemHolder(R.id.layout_address, "收货地址", R.drawable.ex_home_address_icon)

    private val logisticsItem = MineItemHolder(R.id.layout_logistics, "物流进度", R.drawable.ex_home_logistics_icon)

    /**
     * onReady binds every entry to the scroll view and this click listener. onResume scans the
     * list for the my-order row to set its red dot.
     */
    private val menuItems = arrayOf(
        messageItem, //通知消息
        couponItem, //优惠券
        addressItem, //收货地址
        logisticsItem, //物流进度
        MineItemHolder(R.id.layout_new_student, "新生指导", R.drawable.ex_home_new_student_guide_icon),  //新生指导
        MineItemHolder(R.id.layout_feedback, "意见反馈", R.drawable.ex_home_feedback_icon), //意见反馈
        MineItemHolder(R.id.layout_my_order, "我的订单", R.drawable.ex_home_my_order_icon), //我的订单
        MineItemHolder(R.id.layout_my_teacher, "我的老师", R.drawable.ex_home_my_teacher_icon), //我的老师
    )

    /**
     * Uses the deprecated Activity overload and keeps the activity for intents, routes and holder
     * construction.
     */
    override fun onAttach(activity: Activity) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this, quickRedirect8, false, 17866).isSupported) {
            return
        }

        super.onAttach(activity)
        hostActivity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, quickRedirect8, false, 17867).isSupported) {
            return
        }

        super.onCreate(savedInstanceState)
        // The listener is removed again in onDestroy, so settings callbacks only arrive while the
        // fragment exists.
        ExAppSettings.getInstance().addChangeListener(this)
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    override fun onReady() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect8, false, 17868).isSupported) {
            return
        }

        super.onReady()
        // All view lookups go through findViewCached. Each one is a cast to a nullable type, so a
        // missing id gives null here rather than an exception.
        rootScrollView = findViewCached(R.id.sv_root) as NestedScrollView?
        if (!i.h()) {
            val statusBarHeight = ScreenUtils.getStatusBarHeight(activity)
            ViewUtils.setTopMargin(rootScrollView, statusBarHeight)
        }
        scanView = findViewCached(R.id.ll_scan)
        settingView = findViewCached(R.id.ll_setting)
        parentNameView = findViewCached(R.id.tv_parent_name) as TextView?
        headerContainer = findViewCached(R.id.ll_header_container) as LinearLayout?
        headerContentView = findViewCached(R.id.ll_header_content_view) as LinearLayout?
        rightIconView = findViewCached(R.id.iv_right_icon) as ImageView?
        settingRedDotView = findViewCached(R.id.iv_setting_red_dot) as ImageView?
        scanView?.setOnClickListener(this)
        settingView?.setOnClickListener(this)
        parentNameView?.setOnClickListener(this)
        rightIconView?.setOnClickListener(this)
        // Both holders need hostActivity and their root views to be non-null, otherwise the !!
        // throws while the screen is being built.
        accountHeaderHolder =
            StudentInfoViewHolder(hostActivity!!, headerContentView!!)
        pointsViewHolder = PointsMallViewHolder(
            hostActivity!!, findViewCached(R.id.ll_row_go_points)!!
        )
        val adapter: me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter =
            NestedScrollViewOverScrollAdapter(rootScrollView)
        // The decorator instance is not stored; the arguments evaluate to 5f, 1.0f and -2f, and
        // the bounce effect comes from what the constructor attaches to the scroll view.
        VerticalOverScrollBounceEffectDecorator(
            adapter,
            10f / 2,
            1.0f,
            -10f / 5
        )
        // Each row finds its layout inside rootScrollView, so every row id must exist in that
        // hierarchy.
        for (holder in menuItems) {
            holder.bindView(rootScrollView)
            holder.setOnClickListener(this)
        }
        // Runs after the views above are assigned, because updateHeaderLayout dereferences
        // headerContentView and parentNameView with !!.
        updateHeaderLayout()
        messageItem.setItemVisibility(true)
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect8, false, 17869).isSupported) {
            return
        }

        super.onResume()
        val settings = ExAppSettings.getInstance()
        val basicSettings = settings.basicSettings
        // Scan visibility is re-read on every resume, in addition to the onSettingsReceived
        // callback.
        setScanVisible(basicSettings.isScanEnabled)
        // The flag is cleared before the reload, so one visit to the order list causes one reload.
        if (pendingRefresh) {
            pendingRefresh = false
            presenter!!.loadStudentInfo()
        }
        for (holder in menuItems) {
            // Only the my-order row gets a red dot here. When the feature is on but accountInfo or
            // parentInfo is still null, the row keeps whatever count it had; when the feature is
            // off the count is forced to 0.
            if (holder.layoutId == R.id.layout_my_order) {
                if (ExContext.isOrderRedDotEnabled()) {
                    if (presenter!!.accountInfo != null) {
                        if (presenter!!.parentInfo != null) {
                            val redDot: Int =
                                presenter!!.parentInfo!!.unPayOrderCount
                            holder.setRedDotCount(redDot)
                        }
                    }
                } else {
                    holder.setRedDotCount(0)
                }
            }
        }
        // The header is refreshed on every resume, so a login or logout that happened elsewhere
        // shows up when the user returns.
        updateHeaderLayout()
        presenter?.registerCallbacks()
    }

    private fun updateHeaderLayout() {
        if (PatchProxy.proxy(arrayOf<Any?>(),
                this,
                quickRedirect8,
                false,
                17870).isSupported
        ) {
            return
        }

        // Logged in: smaller top margin and the student header shown. Logged out: larger margin,
        // the header hidden and the name view set to the register/login label.
        if (isLoggedIn()) {
            val marginTop = k.a(hostActivity, 20f)
            ViewUtils.setTopMargin(headerContainer, marginTop.toInt())
            headerContentView!!.visibility = View.VISIBLE
        } else {
            val marginTop = k.a(hostActivity, 24f)
            ViewUtils.setTopMargin(headerContainer, marginTop.toInt())
            val headerMinHeight: Float =
                k.a(hostActivity, 98f)
            headerContentView!!.visibility = View.GONE
            parentNameView!!.text = "注册/登录"
        }
        // The settings red dot is refreshed together with the header, so it also follows login
        // changes.
        updateSettingRedDot()
    }

    fun updateStudentInfo(studentInfo: StudentInfo?) {
        if (PatchProxy.proxy(arrayOf<Any?>(studentInfo), this, quickRedirect8, false, 17871).isSupported) {
            return
        }

        // While logged in, studentInfo must be non-null, because the !! throws otherwise. While
        // logged out the call changes nothing.
        if (isLoggedIn()) {
            accountHeaderHolder!!.bindStudentInfo(
                presenter!!.accountInfo, studentInfo!!
            )
            val parentInfo = presenter!!.parentInfo
            if (parentInfo != null) {
                // An empty name shows a placeholder. A name of at most 7 characters shows whole; a
                // 9-character name shows its first 7 characters plus "...".
                if (TextUtils.isEmpty(parentInfo.mName)) {
                    parentNameView!!.text = "家长信息"
                } else if (parentInfo.mName!!.length <= 7) {
                    parentNameView!!.text = parentInfo.mName
                } else {
                    parentNameView!!.text = parentInfo.mName!!.substring(
                        0,
                        7
                    ) + "..."
                }
            }
        }
    }

    fun updateMotivationPoints(info: MotivationPointInfo?) {
        if (PatchProxy.proxy(arrayOf<Any?>(info), this, quickRedirect8, false, 17872).isSupported) {
            return
        }

        // A missing info object and a logged-out user are treated alike: both values drop to 0.
        // unconfirmedOrderCount is converted to Int before binding.
        if (isLoggedIn() && info != null) {
            accountHeaderHolder!!.setMagicCrystalValues(
                info.balance,
                info.unconfirmedOrderCount.toInt()
            )
        } else {
            accountHeaderHolder!!.setMagicCrystalValues(
                0,
                0
            )
        }
        // The mine-service red dot is refreshed after every points update, whatever the branch
        // above.
        updateMineRedDot()
    }

    fun updatePointsStatistics(statistics: ParentMotivationPointStatisticsStruct?) {
        if (PatchProxy.proxy(arrayOf<Any?>(statistics), this, quickRedirect8, false, 17873).isSupported) {
            return
        }

        // The points row is bound and shown only for a logged-in user with data; in every other
        // case it is hidden.
        if (isLoggedIn() && statistics != null) {
            pointsViewHolder?.bindPoints(statistics)
            pointsViewHolder?.setItemVisible(true)
        } else {
            pointsViewHolder?.setItemVisible(false)
        }
    }

    /**
     * findViewCached returns null once the view is gone (the answer came back after the user left
     * the screen); the list is then dropped.
     */
    fun updateMarketInfo(list: List<MarketingInfoStruct>) {
        if (PatchProxy.proxy(arrayOf<Any?>(list), this, quickRedirect8, false, 17874).isSupported) {
            return
        }

        (findViewCached(R.id.vMarket) as HomePageMarketView?)?.setMarketInfo(list)
    }

    fun setUnreadMessageCount(count: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(count), this, quickRedirect8, false, 17875).isSupported) {
            return
        }

        // The count is stored for the click event and also drawn on the message row's red dot.
        unreadMessageCount = count
        messageItem.setRedDotCount(count)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The Boolean is passed to PatchProxy as a byte, 1 for true and 0 for false, as in
        // setScanVisible and updateCouponRedDot.
        if (PatchProxy.proxy(
                arrayOf<Any?>((if (isVisibleToUser) 1 else 0).toByte()),
                this,
                quickRedirect8,
                false,
                17876
            ).isSupported
        ) {
            return
        }

        super.setUserVisibleHint(isVisibleToUser)
        ExLog.logFragmentShowHide("home:$isVisibleToUser")
    }

    override fun onTabSelected(reason: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(reason), this, quickRedirect8, false, 17877).isSupported) {
            return
        }

        // On each tab selection the student info is reloaded, tab red dots are cleared and the
        // mine and settings dots are recomputed. Points data is loaded only when motivation is
        // enabled.
        presenter!!.loadStudentInfo()
        clearRedDots()
        updateMineRedDot()
        updateSettingRedDot()
        if (isMotivationEnabled()) {
            presenter!!.loadMotivationPoints(); presenter!!.loadPointsStatistics()
        }
        presenter?.registerCallbacks()
    }

    //Tab显示时清除各种红点状态
    private fun clearRedDots() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect8, false, 17878).isSupported) {
            return
        }

        // For the "key_coupon" and "key_speedup" reasons, a home-tab dot that is currently showing
        // has the time it was cleared recorded under its own cache key and is then hidden. A
        // reason that is not showing is left alone.
        if (ServiceManager.getService(IHostService::class.java).isRedDotShowingByReason(
                HostFragmentTags.TAG_HOME,
                "key_coupon"
            )
        ) {
            // This key is separate from "key_coupon_red_dot_show_time", which is written by the
            // coupon row click and read by updateCouponRedDot.
            DataCache.getInstance().putLong("key_tab_coupon_red_dot_show_time", System.currentTimeMillis())
            ServiceManager.getService(IHostService::class.java)
                .setRedDotVisibility(
                    HostFragmentTags.TAG_HOME, false, "key_coupon"
                )
        }
        if (ServiceManager.getService(IHostService::class.java).isRedDotShowingByReason(
                HostFragmentTags.TAG_HOME,
                "key_speedup"
            )
        ) {
            DataCache.getInstance().putLong("key_tab_speedup_red_dot_show_time", System.currentTimeMillis())
            ServiceManager.getService(IHostService::class.java)
                .setRedDotVisibility(
                    HostFragmentTags.TAG_HOME, false, "key_speedup"
                )
        }
    }

    private fun updateMineRedDot() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect8, false, 17879).isSupported) {
            return
        }

        // The decision is delegated entirely to IMineService; this fragment only triggers it.
        ServiceManager.getService(IMineService::class.java).updateRedDotStatus()
    }

    private fun updateSettingRedDot() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect8, false, 17880).isSupported) {
            return
        }

        // Skipped until onReady has assigned the view. The dot shows only when the feature is
        // enabled and the cached flag is true; otherwise it is GONE.
        if (settingRedDotView != null) {
            var needShowRedDot = false
            if (ExContext.isSettingRedDotEnabled()) {
                needShowRedDot =
                    DataCache.getInstance().getBoolean("key_setting_red_dot", false)
            }
            settingRedDotView!!.visibility = if (needShowRedDot) View.VISIBLE else View.GONE
        }
    }

    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, quickRedirect8, false, 17881).isSupported) {
            return
        }

        // The click is reported to ClickAgent before any routing, so it is counted even when it
        // leads to login.
        ClickAgent.onClick(v)
        val id = v.id
        // Logged-out users can open settings, the new-student guide, the parent name or icon, and
        // scan directly; any other row starts login first.
        if (!ServiceManager.getService(IAccountService::class.java).isLogged) {
            if (v.id != R.id.ll_setting
                && v.id != R.id.layout_new_student && v.id != R.id.iv_right_icon
                && v.id != R.id.tv_parent_name && id != R.id.ll_scan
            ) {
                ServiceManager.getService(IAccountService::class.java).logIn(
                    activity,
                    object : LoginCallback {

                        private val changeQuickRedirect8: ChangeQuickRedirect? = null

                        override fun onComplete() {
                            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect8, false, 17892).isSupported) {
                                return
                            }

                            // After login completes the same view goes through onClick again, so
                            // once the user is logged in the original row opens.
                            onClick(v)
                        }
                    }, HostFragmentTags.TAG_HOME
                )
                return
            }
        }
        // Reached for logged-in users and for the five ids that are allowed without login.
        fadeIn(v)
    }

    private fun fadeIn(v: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, quickRedirect8, false, 17882).isSupported) {
            return
        }

        val id = v.id
        // Each branch opens its screen and then sends a profile click event naming the row.
        if (id == R.id.layout_new_student) {
            startActivity(
                Intent(hostActivity, NewStudentGuideActivity::class.java)
            )
            EventTracker.clickMyProfile().setButton(
                TrackingEvents.newUserGuide
            ).send()
        } else if (id == R.id.layout_feedback) {
            startActivity(
                Intent(hostActivity, FeedbackActivity::class.java)
            )
            EventTracker.clickMyProfile().setButton(
                TrackingEvents.feedback
            ).send()
        } else if (id == R.id.layout_my_order) {
            // Marks that onResume should reload the student info, which lets the order red dot
            // reflect orders paid on that screen.
            pendingRefresh = true
            PageRouter.buildRoute(
                hostActivity, "//order/order_list"
            ).open()
            EventTracker.clickMyProfile().setButton(
                TrackingEvents.order
            ).send()
        } else if (id == R.id.layout_my_teacher) {
            PageRouter.buildRoute(
                hostActivity, "//teacher/followed_teachers"
            ).open()
            EventTracker.clickMyProfile().setButton(
                TrackingEvents.myTeacherFollow
            ).send()
        } else if (id == R.id.ll_scan) {
            PageRouter.buildRoute(
                hostActivity, "//scan/capture"
            ).open()
            EventTracker.clickMyProfile().setButton(
                TrackingEvents.scanButton
            ).send()
        } else if (id == R.id.ll_setting) {
            PageRouter.buildRoute(activity, "//mine/settings")
                .withParam("from", TrackingEvents.setAction)
                .open()
            EventTracker.clickMyProfile().setButton(
                TrackingEvents.setAction
            ).send()
            // The stored settings red-dot flag is cleared only for a logged-in user; a logged-out
            // click opens settings and leaves the dot as it is.
            if (isLoggedIn()) {
                DataCache.getInstance().putBoolean("key_setting_red_dot", false)
                settingRedDotView!!.visibility = View.GONE
            }
        } else if (id == R.id.iv_right_icon || id == R.id.tv_parent_name) {
            if (isLoggedIn()) {
                EventTracker.clickMyProfile().setButton(
                    TrackingEvents.parentInfo
                ).send()
                startActivity(
                    Intent(hostActivity, ParentInfoActivity::class.java)
                )
            } else {
                ServiceManager.getService(IAccountService::class.java).logIn(
                    hostActivity, null, HostFragmentTags.TAG_HOME
                )
            }
        } else if (id == R.id.layout_coupon) {
            //点击优惠券清除红点状态
            if (couponItem.isRedDotVisible()) {
                // The time is stored only when the dot was visible. updateCouponRedDot then keeps
                // it hidden for the rest of that day.
                DataCache.getInstance().putLong("key_coupon_red_dot_show_time", System.currentTimeMillis())
            }
            couponItem.setRedDotVisibility(false)
            PageRouter.buildRoute(
                hostActivity, "//mine/coupon"
            ).open()
            EventTracker.clickMyProfile().setButton(TrackingEvents.coupon).send()
        } else if (id == R.id.layout_address) {
            PageRouter.buildRoute(
                hostActivity,
                "//mine/address"
            )
                .withParam(
                    "NATIVE_ENTER_FROM",
                    TrackingEvents.myPage
                )
                .open()
            EventTracker.clickMyProfile().setButton(
                TrackingEvents.address
            ).send()
        } else if (id == R.id.layout_logistics) {
            LogisticsMaterialOrderActivity.start(activity!!)
            EventTracker.clickMyProfile().setButton(
                TrackingEvents.logisticsProgress
            ).send()
        } else if (id == R.id.layout_notification) {
            // For example, a stored count of 3 sends "new" and a count of 0 sends "old".
            val eventParam = if (unreadMessageCount > 0) "new" else "old"
            EventTracker.clickMessageCenter()
                .setStatus(eventParam).send()
            // Both the home tab's message dot and the row's own count are cleared before the
            // message list opens.
            ServiceManager.getService(IHostService::class.java)
                .setRedDotVisibility(HostFragmentTags.TAG_HOME, false, "key_message_list")
            messageItem.setRedDotCount(0)
            MessageListActivity.start(activity!!)
        }
    }

    fun setScanVisible(visible: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>((if (visible) 1 else 0).toByte()),
                this,
                quickRedirect8,
                false,
                17883
            ).isSupported
        ) {
            return
        }

        // scanView is null before onReady, so settings callbacks that arrive early do nothing
        // here.
        if (scanView != null) {
            if (visible) {
                scanView!!.visibility = View.VISIBLE
            } else {
                scanView!!.visibility = View.GONE
            }
        }
    }

    fun isLoggedIn(): Boolean {
        val result: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect8, false, 17884)
        // When the proxy handles the call its result is cast to Boolean; otherwise the account
        // service decides.
        return if (result.isSupported) {
            result.result as Boolean
        } else ServiceManager.getService(IAccountService::class.java).isLogged
    }

    fun updateCouponRedDot(isShow: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>((if (isShow) 1 else 0).toByte()),
                this,
                quickRedirect8,
                false,
                17885
            ).isSupported
        ) {
            return
        }

        if (isShow) {
            //当天进入页面时已经显示了红点，不再显示
            if (DateUtils2.isSameDay(
                    System.currentTimeMillis(),
                    DataCache.getInstance()
                        .getLong("key_coupon_red_dot_show_time", 0)
                )
            ) {
                return
            }
            // The dot is shown only when the stored coupon click time falls on a different day
            // from now. With isShow false the dot is always hidden.
            couponItem.setRedDotVisibility(true)
        } else {
            couponItem.setRedDotVisibility(false)
        }
    }

    override fun onSettingsReceived(exAppSettings: ExAppSettings) {
        if (PatchProxy.proxy(arrayOf<Any?>(exAppSettings), this, quickRedirect8, false, 17886).isSupported) {
            return
        }

        val basicSettings: ExBasicSettings = exAppSettings.basicSettings
        // Called whenever the registered settings change, keeping scan visibility in step without
        // waiting for onResume.
        setScanVisible(basicSettings.isScanEnabled)
    }

    fun isMotivationEnabled(): Boolean {
        val result: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect8, false, 17887)
        if (result.isSupported) {
            return result.result as Boolean
        }

        val basicSettings: ExBasicSettings = ExAppSettings.getInstance().basicSettings
        return basicSettings.isMotivationEnabled
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect8, false, 17888).isSupported) {
            return
        }

        super.onDestroy()
        // Paired with addChangeListener in onCreate.
        ExAppSettings.getInstance().removeChangeListener(this)
    }

    fun findViewCached(id: Int): View? {
        val result: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(id), this, quickRedirect8, false, 17889)
        if (result.isSupported) {
            return result.result as View?
        }

        // A view is only looked up again on a miss, so repeated calls for the same id reuse the
        // first result.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            // With no view hierarchy the method returns null without caching anything.
            val rootView: View = getView() ?: return null
            view = rootView.findViewById<View>(id)
            // A null result from findViewById is also stored. The null check above treats it as a
            // miss, so that id is looked up again on the next call.
            viewCache!![id] = view
        }
        return view
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect8, false, 17891).isSupported) {
            return
        }

        super.onDestroyView()
        // Clearing the cache here stops findViewCached from returning views from a destroyed
        // hierarchy after the view is recreated.
        clearViewCache()
    }

    fun clearViewCache() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect8, false, 17890).isSupported) {
            return
        }

        // Safe to call before the cache exists, because the null-safe call then does nothing.
        viewCache?.clear()
    }
}
