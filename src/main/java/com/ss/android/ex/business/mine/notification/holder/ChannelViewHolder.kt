/*
 * Inflates one notification channel row that shows the channel name in one of two forms: the plain
 * name view when the channel is off, or the enable view group when it is on. bindChannel fills
 * both name texts and applies the initial state. After the caller flips the bound ChannelInfo's
 * isOpen, refresh applies the new visibility and tells the listener.
 */
package com.ss.android.ex.business.mine.notification.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.ss.android.ex.base.holder.ExBaseRecyclerViewHolder
import com.ss.android.ex.base.model.bean.cls.ChannelInfo
import com.ss.android.ex.base.model.bean.cls.NotifySwitch
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.mine.R

/**
 * 通知渠道View, Title
 */
class ChannelViewHolder(context: Context, container: ViewGroup?) :
  ExBaseRecyclerViewHolder(context, LayoutInflater.from(context).inflate(R.layout.ex_manage_notification_channel,
    container, false)) {

  /**
   * refresh reads isOpen from here, and only bindChannel sets it, so calling refresh before any
   * bind throws.
   */
  var channelInfo: ChannelInfo? = null
    private set

  var notifySwitch: NotifySwitch? = null
  private var channelNameView: TextView? = null
  private var channelNameEnableView: TextView? = null
  private var enableView: RelativeLayout? = null
  var listener: OnStateChangeListener? = null

  init {
    initViews()
  }

  private fun initViews() {
    channelNameView = findView(R.id.tv_channel_name)
    channelNameEnableView = findView(R.id.tv_channel_name_enable)
    enableView = findView(R.id.rl_enable_view)
  }

  fun bindChannel(info: ChannelInfo) {
    channelInfo = info
    // Both name views carry this holder as their tag, so a shared click listener from
    // setClickListener can get back to the holder and its channelInfo.
    channelNameView!!.tag = this
    channelNameView!!.text = info.channelName
    channelNameEnableView!!.tag = this
    channelNameEnableView!!.text = info.channelName
    updateVisibility(info.isOpen)
  }

  fun setClickListener(listener: View.OnClickListener) {
    channelNameView!!.setOnClickListener(listener)
    channelNameEnableView!!.setOnClickListener(listener)
  }

  fun refresh() {
    updateVisibility(channelInfo!!.isOpen)
    listener?.onStateChanged()
  }

  /**
   * Exactly one of the two views ends up visible, and both changes are animated: an open channel
   * shows enableView and a closed one shows the plain name.
   */
  private fun updateVisibility(isEnable: Boolean) {
    if (isEnable) {
      ViewUtils.setVisibilityAnimated(channelNameView, View.GONE, true)
      ViewUtils.setVisibilityAnimated(enableView, View.VISIBLE, true)
    } else {
      ViewUtils.setVisibilityAnimated(channelNameView, View.VISIBLE, true)
      ViewUtils.setVisibilityAnimated(enableView, View.GONE, true)
    }
  }

  interface OnStateChangeListener {
    fun onStateChanged()
  }
}
