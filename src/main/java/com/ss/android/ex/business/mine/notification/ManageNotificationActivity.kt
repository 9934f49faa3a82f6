/*
 * Shows the user's notification switches and contact phone number, and lets them change the number
 * or toggle individual channels. The view model loads the data in onCreate, and two async
 * subscriptions render the result: the switch list (or an error view) and the phone number.
 * Returning OK from the change-mobile page, or retrying after an error, reloads everything. A
 * channel tap goes to the view model's toggleChannel, which is refused while a request for that
 * channel is still pending; its callback refreshes the row and reports a tracking event.
 */
package com.ss.android.ex.business.mine.notification

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.lifecycleAwareLazy
import com.ss.android.ex.base.log.LogDispatcher
import com.ss.android.ex.base.model.bean.cls.ChannelInfo
import com.ss.android.ex.base.model.bean.cls.NotifySwitch
import com.ss.android.ex.base.model.bean.enums.ChannelType
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.notification.holder.ChannelViewHolder
import com.ss.android.ex.business.mine.notification.holder.NotifySwitchViewHolder
import com.ss.android.ex.business.mine.notification.viewmodel.ManageNotificationState
import com.ss.android.ex.business.mine.notification.viewmodel.ManageNotificationViewModel

class ManageNotificationActivity : ExTitleBarActivity<BasePresenter<*>>() {

    /**
     * Created lazily on first access and tied to this activity's lifecycle; its arguments come
     * from the intent extra "mvrx:arg", which may be absent, giving null.
     */
    private val mViewModel: ManageNotificationViewModel by lifecycleAwareLazy(this) {
        MvRxViewModelProvider.get(ManageNotificationViewModel::class.java, ManageNotificationState::class.java, ActivityViewModelContext(this, intent.extras?.get("mvrx:arg")), ManageNotificationViewModel::class.java.name)
    }

    private var mobileContainer: LinearLayout? = null
    private var switchContainer: LinearLayout? = null
    private var mobileText: TextView? = null
    private val switchHolders = ArrayList<NotifySwitchViewHolder>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.ex_manage_notification)
        mViewModel.fetchData()
        // Each subscription gets a UniqueOnly id built from the current elapsed-realtime string.
        // Success passes the list to showSwitches; failure shows the error view.
        mViewModel.asyncSubscribe(this, ManageNotificationState::switchInfoList, UniqueOnly(SystemClock.elapsedRealtime().toString()), onSuccess = ::showSwitches, onFail = { showErrorView() })
        // The delivered parentInfo value is not used: showContactNumber reads the number from the
        // MineModelImpl singleton instead.
        mViewModel.asyncSubscribe(this, ManageNotificationState::parentInfo, UniqueOnly(SystemClock.elapsedRealtime().toString())) { showContactNumber() }
    }

    override fun onViewReady() {
        super.onViewReady()
        mobileContainer = findViewById(R.id.ll_mobile_container)
        mobileContainer?.setOnClickListener { startChangeMobilePage() }
        switchContainer = findViewById(R.id.ll_switch_container)
        mobileText = findViewById(R.id.tv_mobile)
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the number is refreshed again through the parentInfo
        // subscription in onCreate.
        mViewModel.updateParentInfo()
    }

    private fun startChangeMobilePage() {
        // Request code 1 must match the check in onActivityResult.
        startActivityForResult(PageRouter.buildRoute(this, "//mine/change_notify_mobile").buildIntent(), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK return from the change-mobile page reloads the screen; cancelling
        // leaves it unchanged.
        if (resultCode == RESULT_OK && 1 == requestCode) {
            showLoadingView()
            showContactNumber()
            mViewModel.fetchData()
        }
    }

    /**
     * Rebuilds every row from scratch. A null list shows the error view instead. For example,
     * three switches produce three holders, and only the third hides its divider.
     */
    fun showSwitches(switchList: List<NotifySwitch>?) {
        if (switchList == null) {
            showErrorView()
            return
        }
        showContentView()
        this.switchList = switchList
        showContactNumber()

        switchHolders.clear()
        // Clearing the holders and views first stops rows from piling up when a refetch calls this
        // again.
        switchContainer!!.removeAllViews()
        for (i in switchList.indices) {
            val holder = NotifySwitchViewHolder(this)
            holder.bind(switchList[i])
            holder.setChildClickListener { view ->
                onChannelClick(view)
            }
            if (i == switchList.size - 1) {
                holder.setDividerHidden(true)
            }
            switchHolders.add(holder)
            switchContainer!!.addView(holder.itemView)
        }
    }

    private var switchList: List<NotifySwitch>? = null

    override fun onErrorRetry(v: View) {
        super.onErrorRetry(v)
        showLoadingView()
        mViewModel.fetchData()
    }


    /**
     * Does nothing when the user is not logged in. Uses mContactNumber, falling back to mPhoneNum
     * when it is empty. Requires onViewReady to have set mobileText.
     */
    fun showContactNumber() {
        if (MineModelImpl.getInstance().isLoggedIn2) {
            var phoneNumber = MineModelImpl.getInstance().parentInfo.mContactNumber
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = MineModelImpl.getInstance().parentInfo.mPhoneNum
            }
            mobileText!!.text = phoneNumber
        }
    }


    private fun onChannelClick(view: View) {
        // The tapped view's tag must be a ChannelViewHolder; any other tap is ignored.
        if (view.tag !is ChannelViewHolder) {
            return
        }
        val holder = view.tag as ChannelViewHolder
        // If the view model still holds this channel, an earlier toggle has not finished, so the
        // tap is logged and dropped.
        if (mViewModel.containsChannel(holder.channelInfo!!)) {
            LogDispatcher.error("ManageNotificationActivity", "Previous request not finished.")
            return
        }
        holder.channelInfo?.let {
            mViewModel.toggleChannel(it, Runnable {
                // The callback can arrive after the activity is destroyed, so views are touched
                // only while it is alive.
                if (!this@ManageNotificationActivity.isDestroyed) {
                    holder.refresh()
                    if (holder.notifySwitch != null) {
                        trackSwitchClick(holder.channelInfo, holder.notifySwitch!!.key)
                    }
                }
            })
        }
    }

    private fun trackSwitchClick(channelInfo: ChannelInfo?, name: String) {
        // Read after the toggle completes, so it reports the channel's new open or closed state.
        val state = if (channelInfo!!.isOpen) TrackingEvents.onState else TrackingEvents.offState
        EventTracker.setInform().setState(state).setName(name).setType(channelTypeToString(channelInfo.channelType)).report()
    }

    /**
     * Any channel type not listed here maps to an empty string.
     */
    private fun channelTypeToString(type: ChannelType): String {
        when (type) {
            ChannelType.SMS -> return "sms"
            ChannelType.VOICE -> return "voice"
            ChannelType.WECHAT -> return "wechat"
            ChannelType.EMAIL -> return "email"
            ChannelType.PUSH -> return "push"
            ChannelType.LARK -> return "lark"
            else -> return ""
        }
    }

    companion object
}
