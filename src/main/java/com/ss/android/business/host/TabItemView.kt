/*
 * Builds one bottom-tab cell from an inflated layout and swaps a static unselected icon for a
 * Lottie animation, loaded from assets, when the tab becomes selected. setTab must run before
 * setSelected, because it stores the asset name that loadComposition reads, and every view is used
 * with !!. updateRedDot can show a red dot with an id. A later click on the cell adds that id to
 * CurrentCourse's clicked list and hides the dot. When the dot goes from hidden to shown, a spring
 * scales it from 0 to 1.
 */
package com.ss.android.business.host

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringConfig
import com.facebook.rebound.SpringSystem
import com.ss.android.ex.base.cache.CurrentCourse
import com.ss.android.ex.base.log.ExLog

/**
 * Tab item view
 */
class TabItemView(context: Context?, parent: ViewGroup?) {

    /**
     * Each item has its own spring system, and the red-dot spring is created from it lazily on the
     * first hidden-to-shown change.
     */
    private val springSystem = SpringSystem.create()
    // tab图标
    private var iconView: LottieAnimationView? = null

    private var staticIconView: ImageView? = null
    // tab文案
    private var describeView: TextView? = null

    private var redDotView: ImageView? = null

    private var spring: Spring? = null

    /**
     * Id of the currently shown red dot; 0 means a click has nothing to record.
     */
    private var itemId = 0L

    private val context: Context

    private var tabIndex: Int = 0

    private var animationName: String? = null

    private val itemView: View

    /**
     * A null context fails here with IllegalArgumentException, and the layout is inflated without
     * being attached to parent.
     */
    init {
        requireNotNull(context) { "context must not null" }
        this.context = context
        itemView = LayoutInflater.from(context).inflate(R.layout.main_item_tab, parent, false)
        bindViews()
    }

    fun getItemView(): View {
        return itemView
    }

    private fun bindViews() {
        itemView?.let {
            iconView = it.findViewById(R.id.icon)
            describeView = it.findViewById(R.id.describe)
            redDotView = it.findViewById(R.id.iv_red_dot)
            staticIconView = it.findViewById(R.id.iv_static_icon)
        }
    }

    /**
     * 初始化item的描述和icon, 绑定TAB序号
     * @param index Int
     * @param name String?
     * @param descriptionId Int
     */
    fun setTab(index: Int, name: String?, @StringRes descriptionId: Int) {
        tabIndex = index
        animationName = name

        iconView!!.loop(false)
        describeView!!.setText(context.getString(descriptionId))
        // Only indices 0 to 3 get an unselected drawable; any other index keeps whatever the
        // layout gives the image view.
        when (index) {
            0 -> staticIconView!!.setImageResource(R.drawable.ex_host_index_icon_unselected)
            1 -> staticIconView!!.setImageResource(R.drawable.ex_host_course_icon_unselected)
            2 -> staticIconView!!.setImageResource(R.drawable.ex_host_learning_icon_unselected)
            3 -> staticIconView!!.setImageResource(R.drawable.ex_host_mine_icon_unselected)
        }
    }

    fun setSelected(selected: Boolean) {
        if (selected) {
            // Selection finishes asynchronously: the static icon stays visible until the
            // composition arrives, and it stays visible if loading fails.
            loadComposition()
            describeView!!.isSelected = selected
        } else {
            if (iconView!!.isAnimating) {
                iconView!!.cancelAnimation()
            }
            // Rewinds to the first frame so that the next selection plays the animation from the
            // start.
            iconView!!.progress = 0f
            describeView!!.isSelected = selected
            staticIconView!!.visibility = View.VISIBLE
            iconView!!.visibility = View.GONE
        }
    }

    /**
     * Each selection starts a new task, and the same two shared listener fields are attached to
     * it.
     */
    private fun loadComposition() {
        val compositionTask = LottieCompositionFactory.fromAsset(context, animationName)
        compositionTask.addListener(compositionListener)
        compositionTask.addFailureListener(failureListener)
    }

    private val compositionListener = object : LottieListener<LottieComposition> {
        override fun onResult(composition: LottieComposition?) {
            logMessage("on success onResult :" + (composition == null))
            iconView!!.setComposition(composition!!)
            // A repeatCount of 0 makes the animation play once and stop.
            iconView!!.repeatCount = 0
            iconView!!.playAnimation()

            staticIconView!!.visibility = View.GONE
            iconView!!.visibility = View.VISIBLE
        }
    }

    private val failureListener = object : LottieListener<Throwable> {
        override fun onResult(result: Throwable?) {
            logMessage("on failure onResult :" + (result == null))
        }
    }

    companion object Logger2 {
        private fun logMessage(msg: String) {
            ExLog.log("_lottie_:$msg")
        }
    }

    fun setOnClickListener(listener: View.OnClickListener?) {
        itemView?.setOnClickListener {
            listener?.onClick(it)
            // The id is recorded only once: itemId is cleared before saving, so a second click
            // records nothing until updateRedDot supplies a new id.
            if (itemId != 0L) {
                val itemList = CurrentCourse.getClickedRedDotIds()
                itemList.add(itemId.toString())
                itemId = 0L
                CurrentCourse.saveClickedRedDotIds(itemList)
                updateRedDot(false)
            }
        }

    }

    /**
     * Each call overwrites itemId, so showing the dot without an id means a click records nothing.
     * For example, updateRedDot(true, 42) on a hidden dot makes it visible and scales it in, and a
     * click then saves "42".
     */
    fun updateRedDot(show: Boolean, id: Long = 0L) {
        itemId = id
        ExLog.logRedDot(" id : $id")
        // animate the dot only when it goes from hidden to shown
        var isShow = false
        if (redDotView != null) {
            if (show) {
                isShow = redDotView!!.visibility == View.GONE
            }
            redDotView!!.visibility = if (show) View.VISIBLE else View.GONE
        }

        if (isShow) {
            if (spring == null) {
                spring = springSystem.createSpring()
                spring?.setSpringConfig(SpringConfig.fromBouncinessAndSpeed(12.0, 24.0))
                spring?.addListener(object : SimpleSpringListener() {
                    override fun onSpringUpdate(spring: Spring) {
                        redDotView!!.scaleX = spring.currentValue.toFloat()
                        redDotView!!.scaleY = spring.currentValue.toFloat()
                    }

                    override fun onSpringAtRest(spring: Spring) {
                        super.onSpringAtRest(spring)
                    }
                })
            }

            // Resetting to scale 0 and then targeting 1 makes the spring grow the dot to full
            // size, with the overshoot that bounciness 12 allows.
            spring!!.currentValue = 0.0

            spring!!.endValue = 1.0
        }
    }

    fun isRedDotVisible(): Boolean {

        return redDotView?.visibility == View.VISIBLE
    }
}
