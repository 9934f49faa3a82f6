/*
 * Drives the home tab's red dot from several separate sources and opens the level and device flow
 * or the service phone. At construction it registers a host observer and a parent-info observer
 * with ListenerRegistry, plus the account stub when speedup is on; both observers re-run
 * updateRedDotStatus. That method sets a separate keyed visibility on the home tab through
 * IHostService for coupon, message, motivation and speedup. The message key is set later, when
 * MessageRedDotCallback gets its result. Settings switches and timestamps stored in DataCache
 * decide which sources run and what they show.
 */
package com.ss.android.ex.business.mine

import android.content.Context
import android.text.TextUtils
import com.bytedance.frameworks.observer.ListenerRegistry
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.model.ParentInfoCallback
import com.ss.android.ex.base.model.ResultCallback
import com.ss.android.ex.base.model.bean.ParentInfo
import com.ss.android.ex.base.model.bean.messages.RedDotType
import com.ss.android.ex.base.model.bean.motivation.MotivationPointInfo
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.moduleapis.account.AccountStateListener
import com.ss.android.ex.base.moduleapis.account.IAccountService
import com.ss.android.ex.base.moduleapis.host.ExTabFragment
import com.ss.android.ex.base.moduleapis.host.HostCallback
import com.ss.android.ex.base.moduleapis.host.IHostService
import com.ss.android.ex.base.moduleapis.mine.IMineService
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.context.HostFragmentTags
import com.ss.android.ex.framework.storage.DataCache
import com.ss.android.ex.toolkit.PhoneDisplayUtils

class ExMineService : IMineService {

    /**
     * A host event first refreshes all red dots. When motivation is on, it then loads point
     * statistics, and a successful load refreshes the red dots a second time.
     */
    var mHostObserver: HostCallback = object : HostCallback {
        override fun onHostEvent() {
            updateRedDotStatus()
            if (isMotivationEnabled()) {
                updateMotivationInfo()
            }
        }
    }

    private val mAccountObserver = AccountObserverStub()

    var mParentInfoObserver: ParentInfoCallback = object : ParentInfoCallback {
        override fun onParentInfo(info: ParentInfo?) {
            updateRedDotStatus()
        }
    }

    init {
        // Listen for host and parent info events, and for account events when speedup is on
        ListenerRegistry.register(HostCallback::class.java, mHostObserver)
        ListenerRegistry.register(ParentInfoCallback::class.java, mParentInfoObserver)
        // The setting is read once here, so changing it later neither registers nor unregisters
        // the account listener.
        if (isSpeedupEnabled()) {
            ListenerRegistry.register(AccountStateListener::class.java, mAccountObserver)
        }
    }

    /**
     * Each read builds a new HomePageFragment instead of returning a cached one.
     */
    override val mineFragment: ExTabFragment<*>?
        get() = HomePageFragment()

    /**
     * For logged-out users the home dot is cleared first, before each source sets its own key. The
     * motivation and speedup keys are not touched while their settings are off, so they keep their
     * last value.
     */
    override fun updateRedDotStatus() {
        if (!ServiceManager.getService(IAccountService::class.java).isLogged) {
            ServiceManager.getService(IHostService::class.java).clearRedDot(HostFragmentTags.TAG_HOME)
        }
        updateCouponRedDotStatus()
        updateMessageRedDotStatus()
        if (isMotivationEnabled()) {
            updateMotivationRedDotStatus()
        }
        if (isSpeedupEnabled()) {
            updateSpeedupRedDotStatus()
        }
    }

    private fun isSpeedupEnabled(): Boolean {
        return ExAppSettings.getInstance().speedupSettings.isSpeedupEnabled
    }

    /**
     * Visible only when parent info reports a recent coupon and the stored coupon show time is not
     * today. A time stored yesterday shows the dot, one stored today hides it, and missing parent
     * info hides it.
     */
    private fun updateCouponRedDotStatus(): Boolean {
        var isVisible = false
        val parentInfo = MineModelImpl.getInstance().parentInfo
        if (parentInfo != null && parentInfo.isHasRecentCoupon) isVisible =
                !DateUtils2.isSameDay(System.currentTimeMillis(), DataCache.getInstance().getLong(
                        "key_tab_coupon_red_dot_show_time", 0L))

        ServiceManager.getService(IHostService::class.java).setRedDotVisibility(HostFragmentTags.TAG_HOME, isVisible, "key_coupon")
        return isVisible
    }

    private fun updateMessageRedDotStatus() {
        // With the message list switch off, no query is made and the key_message_list visibility
        // stays as it was.
        if (!ExAppSettings.getInstance().getParentAndroidSwitch().isMsgList()) return

        // The result arrives asynchronously, and MessageRedDotCallback sets the message key from
        // it.
        MineModelImpl.getInstance().queryRedDot(RedDotType.RED_DOT_TYPE_MESSAGE.ordinal, MessageRedDotCallback(false))
    }

    private fun updateMotivationRedDotStatus(): Boolean {
        var isVisible = false
        val pointInfo = MineModelImpl.getInstance().pointInfo
        // Visible when at least one order is unconfirmed. A count of 0 or missing point info hides
        // it.
        if (pointInfo != null) isVisible = isVisible or (pointInfo.unconfirmedOrderCount > 0)

        ServiceManager.getService(IHostService::class.java).setRedDotVisibility(HostFragmentTags.TAG_HOME, isVisible, "key_motivation")
        return isVisible
    }

    private fun updateSpeedupRedDotStatus(): Boolean {
        val lastShowTime =
                DataCache.getInstance().getLong("key_tab_speedup_red_dot_show_time", 0L)
        // Shown only while speedup is supported, no speedup show time has been stored (it is still
        // 0), and the speedup notice has been shown. Any nonzero stored show time hides it.
        val isVisible = AppEnvironment.isSpeedupSupported && lastShowTime == 0L && isSpeedupDialogShowed()
        ServiceManager.getService(IHostService::class.java).setRedDotVisibility(HostFragmentTags.TAG_HOME, isVisible, "key_speedup")
        return isVisible
    }

    override fun startDeviceLevelActivity(context: Context, position: String) {
        if (context == null) return

        val accountInfo = MineModelImpl.getInstance().accountInfo2
        val studentInfo = MineModelImpl.getInstance().studentInfo
        // Both student and account info must be loaded. If either is null, the user is sent to the
        // hotline instead.
        if (studentInfo != null && accountInfo != null) {
            // An existing intention or a booked or finished trial opens the result screen. Its
            // flag is true only when no trial is booked or finished.
            if (studentInfo.hasIntention() || accountInfo.isTrialBookedOrFinished) {
                LevelDeviceResultActivity.start(context,
                        !accountInfo.isTrialBookedOrFinished,
                        studentInfo.mStudentIntention.englishLevel.id,
                        studentInfo.mStudentIntention.device.id)
            } else {
                LevelDeviceActivity.start(context)
            }
            // The reserve event is tracked only when a nonempty position is given.
            if (!TextUtils.isEmpty(position)) {
                EventTracker.reserveTrailButton().withPosition(position).send()
            }
        } else callHotline(context, "reserve_trail");
    }

    private fun callHotline(context: Context, position: String) {
        PhoneDisplayUtils.dialPhone(context, AppEnvironment.getServicePhone())
        EventTracker.clickPhone().withPosition(position).send()
    }

    private fun updateMotivationInfo() {
        // Logged-out users skip the load, so no second refresh happens.
        if (!ServiceManager.getService(IAccountService::class.java).isLogged) return

        MineModelImpl.getInstance().loadMotivationPointStatistics(object : ResultCallback<MotivationPointInfo> {
            override fun onSuccess(motivationPointInfo: MotivationPointInfo?) {
                updateRedDotStatus()
            }

            // Errors are ignored, and the red dots keep whatever state the earlier refresh set.
            override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {}
        })
    }

    fun isMotivationEnabled(): Boolean {
        return ExAppSettings.getInstance().basicSettings.isMotivationEnabled
    }

    /**
     * Only stores the flag; nothing in this class reads it back.
     */
    override fun showSettingRedDot() {
        DataCache.getInstance().putBoolean("key_setting_red_dot", true)
    }

    /**
     * The notice counts as shown once a positive time is stored. The default 0 means never shown.
     */
    override fun isSpeedupDialogShowed(): Boolean {
        return DataCache.getInstance().getLong("key_speedup_notice_show_time", 0L) > 0
    }
}
