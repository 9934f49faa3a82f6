/*
 * Renders one notification type: a title, a row of ChannelViewHolder children built from its
 * channels, a divider, and a notice panel shown when the type is important and any channel is
 * closed. bind rebuilds all the children and sets the notice state at once. Each child's refresh
 * calls updateNotice(true), which animates the notice in or out. A ValueAnimator slides the notice
 * by its measured height through its top margin, with a short alpha animation on top. The
 * animating flag, set by those animators, blocks child clicks while a slide runs.
 */
package com.ss.android.ex.business.mine.notification.holder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.common.utility.UIUtils
import com.ss.android.ex.base.holder.BaseViewHolder2
import com.ss.android.ex.base.model.bean.cls.NotifySwitch
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.mine.R

/**
 * 通知类型
 */
class NotifySwitchViewHolder(context: Context) :
    BaseViewHolder2(context, View.inflate(context, R.layout.ex_manage_notification_switch, null)) {

  private var notifySwitch: NotifySwitch? = null
  private var titleView: TextView? = null
  private var dividerView: View? = null
  private var noticeLayout: LinearLayout? = null
  private var channelContainer: ViewGroup? = null
  private var dividerHidden: Boolean = false
  /**
   * Measured once at construction, this is how many pixels both animators slide the notice.
   */
  private var noticeHeight: Int = 0

  private var showAnimator: ValueAnimator? = null

  private var hideAnimator: ValueAnimator? = null

  /**
   * True from the start to the end of either slide animator, and read by setChildClickListener to
   * drop clicks during a slide.
   */
  private var animating = false

  private val channelHolders = mutableListOf<ChannelViewHolder>()

  init {
    initViews()
  }

  private fun initViews() {
    titleView = findViewById(R.id.tv_channel_name)
    channelContainer = findViewById(R.id.ll_channel_container)
    dividerView = findViewById(R.id.v_divider)
    noticeLayout = findViewById(R.id.ll_notice)
    val result = IntArray(2)
    ViewUtils.measureSize(noticeLayout, result)
    noticeHeight = result[1]
    showAnimator = createAnimator(true)
    hideAnimator = createAnimator(false)
  }

  private fun createAnimator(show: Boolean): ValueAnimator {
    val animator = if (show) ValueAnimator.ofFloat(0f, 1f) else ValueAnimator.ofFloat(1f, 0f)
    animator.interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0.00f, 1.00f)
    animator.addUpdateListener {
      // Turns progress into the hidden fraction of the notice: progress 1 gives margin 0 and
      // progress 0 gives -noticeHeight. For example, with noticeHeight 100 and progress 0.25,
      // value is 0.75 and topMargin is -75.
      val value = 1 - (it.animatedValue as Float)
      val topMargin = -noticeHeight * value
      ViewUtils.setTopMargin(noticeLayout, topMargin.toInt())
    }
    animator.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        animating = true
      }

      override fun onAnimationEnd(animation: Animator) {
        // Only when hiding: once slid out the notice becomes GONE, and alpha goes back to 1
        // because hideNotice's fade left it at 0.
        if (!show) {
          noticeLayout!!.visibility = View.GONE
          noticeLayout!!.alpha = 1f
        }
        animating = false
      }
    })
    animator.duration = 320
    return animator
  }

  fun bind(data: NotifySwitch) {
    notifySwitch = data
    titleView!!.text = data.name
    // Old children are thrown away on every bind, so any listener set through
    // setChildClickListener has to be set again afterwards.
    channelContainer!!.removeAllViews()
    channelHolders.clear()
    val channels = data.channels
    for (i in channels.indices) {
      val channelInfo = channels[i]
      val holder = ChannelViewHolder(context, channelContainer)
      holder.listener = object : ChannelViewHolder.OnStateChangeListener {
        override fun onStateChanged() {
          updateNotice(true)
        }
      }
      holder.bindChannel(channelInfo)
      holder.notifySwitch = data
      channelContainer!!.addView(holder.itemView)
      // Spacers of 14dp go only between channels, so n channels get n-1 spacers.
      if (i < channels.size - 1) {
        channelContainer!!.addView(createSpacer())
      }
      channelHolders.add(holder)
    }
    updateNotice(false)
  }

  private fun createSpacer(): View {
    val spacer = View(context)
    val size = UIUtils.dip2Px(context, 14f).toInt()
    val params = LinearLayout.LayoutParams(size, size)
    spacer.layoutParams = params
    return spacer
  }

  fun setDividerHidden(hidden: Boolean) {
    dividerHidden = hidden
    if (dividerHidden) {
      dividerView!!.visibility = View.INVISIBLE
    } else {
      dividerView!!.visibility = View.VISIBLE
    }
  }

  private fun updateNotice(show: Boolean) {
    // For types that are not important, the notice is never touched and keeps whatever visibility
    // the layout gives it.
    if (!notifySwitch!!.isImportant) {
      return
    }
    // The notice is shown while at least one channel is switched off
    val hasClosedChannel = notifySwitch!!.channels.any { info -> !info.isOpen }
    // The animated path only acts when the visibility disagrees with the channel state, so
    // repeated calls with nothing changed start no animation. The bind path sets the visibility
    // directly.
    if (show) {
      if (hasClosedChannel && noticeLayout!!.visibility != View.VISIBLE) {
        showNotice()
      } else if (!hasClosedChannel && noticeLayout!!.visibility != View.GONE) {
        hideNotice()
      }
    } else {
      noticeLayout!!.visibility = if (hasClosedChannel) View.VISIBLE else View.GONE
    }
  }

  private fun showNotice() {
    showAnimator!!.start()
    // The notice is made visible as the slide starts from a -noticeHeight margin, together with a
    // 120ms fade-in.
    noticeLayout!!.visibility = View.VISIBLE
    val anim = ViewUtils.createAlphaAnimation(0f, 1f, 120)
    noticeLayout!!.startAnimation(anim)
  }

  private fun hideNotice() {
    // The slide and an 80ms fade-out run together. The fade leaves alpha at 0 until the slide's
    // end handler restores it.
    hideAnimator!!.start()
    val anim = ViewUtils.createAlphaAnimation(1f, 0f, 80)
    anim.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationStart(animation: Animation) {
      }

      override fun onAnimationEnd(animation: Animation) {
        noticeLayout!!.alpha = 0f
      }

      override fun onAnimationRepeat(animation: Animation) {
      }
    })
    noticeLayout!!.startAnimation(anim)
  }

  fun setChildClickListener(listener: View.OnClickListener) {
    for (holder in channelHolders) {
      // Each child gets a wrapper, so clicks that arrive while the notice slides never reach the
      // caller's listener.
      holder.setClickListener { v ->
        if (!animating) {
          listener.onClick(v)
        }
      }
    }

  }
}
