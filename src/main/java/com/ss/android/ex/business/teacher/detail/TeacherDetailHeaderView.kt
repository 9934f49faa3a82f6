/*
 * Builds the collapsible header of a teacher detail screen: a title bar with avatar and name, a
 * teacher info block, a follow control, and a back button over a background image. setData binds a
 * TeacherInfo and chooses between two modes: a static, always-visible title bar when the teacher
 * has no video or image, or a title bar that is shown and hidden on request. In the second mode,
 * updateTitleBar and setTeacherInfoVisibility drive short view animations, and
 * animateBackContainer moves the back button and recolours it in step with the title bar. Every
 * method first asks PatchProxy whether a registered redirect takes over the call and returns early
 * if one does. setData must run before updateTitleBar, because updateTitleBar dereferences
 * teacherInfo with !!.
 */
package com.ss.android.ex.business.teacher.detail

import android.animation.ArgbEvaluator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.Interpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.view.animation.PathInterpolatorCompat

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.DimensionUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.BookModel
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.business.teacher.R
import com.ss.android.ex.component.widget.OpMediumTextView
import com.ss.android.ex.toolkit.NotchUtils
import com.ss.android.ex.toolkit.utils.ScreenUtils
import com.ss.android.image.AsyncImageView

class TeacherDetailHeaderView : LinearLayout, View.OnClickListener {
    private var teacherInfo: TeacherInfo? = null

    private var titleBarLayout: LinearLayout? = null

    private var teacherInfoLayout: LinearLayout? = null

    private var avatarView: AsyncImageView? = null

    private var teacherNameView: OpMediumTextView? = null

    private var backButton: ImageView? = null

    private var titleBarDivider: View? = null

    private var followView: ExFollowView? = null

    private var backgroundView: ImageView? = null

    private var backContainer: FrameLayout? = null

    /**
     * Cached in initViews. It is the base for the back container's top margin, so the button
     * clears the status bar.
     */
    private var statusBarHeight: Int = 0

    /**
     * Set once from NotchUtils.isNotchOnVivo. When true, the back container sits below the status
     * bar even while the title bar is hidden, instead of at a fixed 16dp.
     */
    private var useImmersive: Boolean = false

    /**
     * A cubic-bezier ease-in-out curve shared by the title bar fade, its slide, and the back
     * container slide, so all three move together.
     */
    private val titleBarInterpolator
            = PathInterpolatorCompat.create(0.42f, 0.0f, 0.58f, 1.0f)

    private val teacherInfoInterpolator
            = PathInterpolatorCompat.create(0.42f, 0.0f, 0.58f, 1.0f)

    constructor(context: Context?) : super(context) {
        initViews()
    }


    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes){
        initViews()
    }

    /**
     * Inflates the layout into this view and caches the child views. The casts need
     * ll_teacher_info to sit in a LinearLayout and rl_back_container to sit in a RelativeLayout,
     * or the layout-params casts throw.
     */
    private fun initViews() {

        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 22014).isSupported)
            return
        useImmersive = NotchUtils.isNotchOnVivo(context)
        LayoutInflater.from(context).inflate(R.layout.ex_teacher_detail_title_bar, this)
        titleBarLayout = findViewById<View>(R.id.ll_title_bar) as LinearLayout?
        teacherInfoLayout = findViewById<View>(R.id.ll_teacher_info) as LinearLayout?
        statusBarHeight = ScreenUtils.getStatusBarHeight(context)
        val layoutParams = teacherInfoLayout?.layoutParams as LinearLayout.LayoutParams
        // Pushes the info block below the status bar. The params object is changed in place
        // without calling setLayoutParams, because this happens during construction before the
        // first layout.
        layoutParams.topMargin = statusBarHeight
        avatarView = findViewById<View>(R.id.avatar) as AsyncImageView?
        teacherNameView = findViewById<View>(R.id.tv_teacher_name) as OpMediumTextView?
        backButton = findViewById<View>(R.id.back) as ImageView?
        backButton?.setOnClickListener(this)
        titleBarDivider = findViewById<View>(R.id.title_bar_divider)
        followView = findViewById<View>(R.id.ex_follow_view) as ExFollowView?
        backgroundView = findViewById<View>(R.id.iv_back_background) as ImageView?
        backContainer = findViewById<View>(R.id.rl_back_container) as FrameLayout?

        if (useImmersive) {
            // In immersive mode the back button starts at the status bar height plus 6dp. This
            // matches the hidden-title-bar target used in computeTitleBarOffset.
            val params = backContainer?.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = (statusBarHeight + DimensionUtils.dipToPx(context, 6f)).toInt()
        }
    }

    /**
     * Binds the teacher to the follow view, avatar, and name. It then switches to the static
     * layout when there is no video or image to sit behind the header.
     */
    fun setData(teacherInfo: TeacherInfo) {

        if (PatchProxy.proxy(arrayOf<Any?>(teacherInfo), this, changeQuickRedirect, false, 22015).isSupported)
            return
        this.teacherInfo = teacherInfo
        followView!!.setTeacherInfo(teacherInfo)
        avatarView!!.setUrl(teacherInfo.avatarUrl)
        teacherNameView!!.text = teacherInfo.mName

        // With no media, the title bar is fixed: it stays visible, the background image is hidden,
        // and the back icon is tinted dark. It is placed at status bar plus 7dp, which is the same
        // spot computeTitleBarOffset(true) targets, so later updateTitleBar calls only toggle the
        // divider.
        if (!this.teacherInfo!!.hasVideoOrImage()) {
            setTitleBarDividerVisibility(false)
            titleBarLayout!!.visibility = View.VISIBLE
            backgroundView!!.visibility = View.INVISIBLE
            backButton!!.setColorFilter(Color.parseColor("#FF222222"))
            val params = backContainer!!.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = (statusBarHeight + DimensionUtils.dipToPx(context, 7f)).toInt()
            backContainer!!.layoutParams = params
        }
    }

    fun setBookModel(bookModel: BookModel?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bookModel), this, changeQuickRedirect, false, 22016).isSupported)
            return
        followView!!.setBookModel(bookModel)
    }

    fun setPosition(pos: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(pos), this, changeQuickRedirect, false, 22017).isSupported)
            return
        followView!!.setPosition(pos)
    }

    /**
     * INVISIBLE rather than GONE keeps the divider's space, so showing or hiding it does not shift
     * the layout.
     */
    fun setTitleBarDividerVisibility(show: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (show) 1 else 0).toByte()), this, changeQuickRedirect, false, 22018).isSupported)
            return
        titleBarDivider!!.visibility = if (!show) View.INVISIBLE else View.VISIBLE
    }

    /**
     * In the static mode, showing or hiding only toggles the divider. In the media mode, it runs
     * the animated title bar transition. The animate flag only affects showing; hiding always
     * animates.
     */
    fun updateTitleBar(show: Boolean, animate: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (show) 1 else 0).toByte(), (if (animate) 1 else 0).toByte()),
                        this, changeQuickRedirect, false, 22019).isSupported)
            return
        if (show) {
            if (!teacherInfo!!.hasVideoOrImage()) {
                setTitleBarDividerVisibility(true)
            } else {
                showTitleBar(animate)
            }
        } else {
            if (!teacherInfo!!.hasVideoOrImage()) {
                setTitleBarDividerVisibility(false)
            } else {
                hideTitleBar()
            }
        }
    }

    fun setTeacherInfoVisibility(show: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (show) 1 else 0).toByte()), this, changeQuickRedirect, false, 22020).isSupported)
            return
        if (show) {
            showTeacherInfo()
        } else {
            hideTeacherInfo()
        }
    }

    /**
     * Returns how far the back container must move from its current top margin to reach the target
     * for the given state. Example: status bar 60px, density 3, current margin 48px (16dp). Show
     * gives 60 + 21 = 81, so the result is 81 − 48 = 33. Hide from 81 without immersive mode gives
     * 48 − 81 = −33.
     */
    private fun computeTitleBarOffset(show: Boolean): Int {

        val result = PatchProxy.proxy(arrayOf<Any?>((if (show) 1 else 0).toByte()), this, changeQuickRedirect, false, 22021)
        if (result.isSupported)
            return result.result as Int
        val params = backContainer!!.layoutParams as RelativeLayout.LayoutParams
        val offset: Float
        if (show) {
            offset = statusBarHeight + DimensionUtils.dipToPx(context, 7f)
        } else {
            if (!useImmersive) {
                offset = DimensionUtils.dipToPx(context, 16f)
            } else {
                offset = statusBarHeight + DimensionUtils.dipToPx(context, 6f)
            }
        }
        return offset.toInt() - params.topMargin
    }

    /**
     * Returns early if the title bar is already visible, so repeated scroll callbacks do not
     * restart the animation.
     */
    private fun showTitleBar(animate: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (animate) 1 else 0).toByte()), this, changeQuickRedirect, false, 22022).isSupported)
            return
        if (titleBarLayout!!.visibility == View.VISIBLE)
            return

        if (animate) {
            val alpha = createAlphaAnimation(0.0f, 1.0f, 200)
            alpha.interpolator = titleBarInterpolator
            // Slides in from the negative offset to 0, so it moves by the same distance the back
            // container is about to travel. The offset is read here, before animateBackContainer
            // changes the margin.
            val translate = createTranslateAnimation(0.0f - computeTitleBarOffset(true), true, 200, titleBarInterpolator)
            val set = createAnimationSet(alpha, translate)
            titleBarLayout!!.startAnimation(set)
        }
        titleBarLayout!!.visibility = View.VISIBLE
        animateBackContainer(true)
    }

    private fun hideTitleBar() {

        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 22023).isSupported)
            return
        // Guard against running the hide animation twice.
        if (titleBarLayout!!.visibility == View.INVISIBLE)
            return

        val alpha = createAlphaAnimation(1.0f, 0.0f, 200)
        alpha.interpolator = titleBarInterpolator
        // Moves from 0 to the hide offset, which is usually negative, so the bar drifts up while
        // it fades out. The view is set INVISIBLE immediately after; the running view animation
        // still plays on it.
        val translate = createTranslateAnimation(computeTitleBarOffset(false).toFloat(), false, 200, titleBarInterpolator)
        val set = createAnimationSet(alpha, translate)
        titleBarLayout!!.startAnimation(set)
        titleBarLayout!!.visibility = View.INVISIBLE
        animateBackContainer(false)
    }

    /**
     * Moves the back container in two steps. It first sets the final margin at once, then plays a
     * translation from −offset to 0 so the button appears to glide from its old spot. With the
     * 33px example, the margin jumps 48→81 and the drawing starts 33px higher. Over the same
     * 200ms, the background image fades and the back icon tint blends between white and dark.
     */
    fun animateBackContainer(show: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (show) 1 else 0).toByte()), this, changeQuickRedirect, false, 22024).isSupported)
            return
        val params = backContainer!!.layoutParams as RelativeLayout.LayoutParams
        val offset = computeTitleBarOffset(show)
        params.topMargin = params.topMargin + offset
        backContainer!!.layoutParams = params

        val translate = createTranslateAnimation(0 - offset.toFloat(), true, 200, titleBarInterpolator)
        val alpha: AlphaAnimation
        val animator: ValueAnimator
        // Showing the title bar hides the image behind the button and tints the icon dark for the
        // light bar. Hiding does the reverse, returning to a white icon over the image.
        if (show) {
            alpha = createAlphaAnimation(1.0f, 0.0f, 200)
            // ArgbEvaluator blends each colour channel separately, so the tint moves smoothly
            // instead of jumping through unrelated colours.
            animator = ValueAnimator.ofObject(ArgbEvaluator() as TypeEvaluator<Any>,
                    Color.parseColor("#FFFFFFFF"),
                    Color.parseColor("#FF222222"))
            backgroundView!!.visibility = View.INVISIBLE
        } else {
            alpha = createAlphaAnimation(0.0f, 1.0f, 200)
            animator = ValueAnimator.ofObject(ArgbEvaluator() as TypeEvaluator<Any>,
                    Color.parseColor("#FF222222"),
                    Color.parseColor("#FFFFFFFF"))
            backgroundView!!.visibility = View.VISIBLE
        }
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            // Each frame applies the blended colour as the back icon's colour filter.
            override fun onAnimationUpdate(animation: ValueAnimator) {                if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 22034).isSupported)
                    return
                val value = animation.animatedValue as Int
                backButton!!.setColorFilter(value)
            }
        })
        animator.setDuration(200)
        animator.start()
        backContainer!!.startAnimation(translate)
        backgroundView!!.startAnimation(alpha)
    }

    /**
     * Fades the info block in over 300ms while it rises 5dp from below into place. The visibility
     * check stops repeat runs.
     */
    private fun showTeacherInfo() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 22025).isSupported)
            return
        if (teacherInfoLayout!!.visibility == View.VISIBLE)
            return
        val alpha = createAlphaAnimation(0.0f, 1.0f, 300)
        val translate = createTranslateAnimation(DimensionUtils.dipToPx(context, 5f), true, 300, teacherInfoInterpolator)
        val set = createAnimationSet(alpha, translate)
        teacherInfoLayout!!.startAnimation(set)
        teacherInfoLayout!!.visibility = View.VISIBLE
    }

    private fun hideTeacherInfo() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 22026).isSupported)
            return
        if (teacherInfoLayout!!.visibility == View.INVISIBLE)
            return
        val alpha = createAlphaAnimation(1.0f, 0.0f, 300)
        // The mirror of showTeacherInfo: the block slides 5dp down while it fades out.
        val translate = createTranslateAnimation(DimensionUtils.dipToPx(context, 5f), false, 300, teacherInfoInterpolator)
        val set = createAnimationSet(alpha, translate)
        teacherInfoLayout!!.startAnimation(set)
        teacherInfoLayout!!.visibility = View.INVISIBLE
    }

    private fun createAlphaAnimation(from: Float, to: Float, duration: Int):
            AlphaAnimation {

        val result = PatchProxy.proxy(arrayOf<Any?>(from, to, duration), this, changeQuickRedirect, false, 22027)
        if (result.isSupported)
            return result.result as AlphaAnimation
        return AlphaAnimation(from, to).apply {
            this.duration = duration.toLong()
        }
    }

    /**
     * Builds a vertical-only slide. If isIn is true it goes from delta to 0, ending at the view's
     * real position; otherwise it goes from 0 to delta, leaving from it. A positive delta is
     * downward.
     */
    private fun createTranslateAnimation(delta: Float,
                                         isIn: Boolean,
                                         duration: Int,
                                         interpolator: Interpolator):
            TranslateAnimation {

        val result = PatchProxy.proxy(arrayOf<Any?>(delta, (if (isIn) 1 else 0).toByte(), duration, interpolator),
                        this, changeQuickRedirect, false, 22028)
        if (result.isSupported) {
            return result.result as TranslateAnimation
        }
        return if (isIn) {
            TranslateAnimation(0.0f, 0.0f, delta, 0.0f).apply {
                this.duration = duration.toLong()
                this.interpolator = interpolator
            }
        } else {
            TranslateAnimation(0.0f, 0.0f, 0.0f, delta).apply {
                this.duration = duration.toLong()
                this.interpolator = interpolator
            }
        }
    }

    private fun createAnimationSet(vararg animation: Animation):
            AnimationSet {

        val result = PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 22029)
        if (result.isSupported) {
            return result.result as AnimationSet
        }
        // Passing false to AnimationSet keeps each child's own interpolator instead of forcing one
        // shared curve.
        return AnimationSet(false).apply {
            animation.forEach {
                addAnimation(it)
            }
        }
    }

    override fun onClick(v: View) {

        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 22030).isSupported)
            return
        // Reports the click to the monitoring agent before the id dispatch.
        ClickAgent.onClick(v)
        when (v.id) {
            R.id.follow -> {
            }
        }
    }

    /**
     * Replaces the listener installed in initViews. After this call, back clicks go only to the
     * caller's listener and not to onClick.
     */
    fun setBackClickListener(listener: View.OnClickListener?) {

        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 22031).isSupported)
            return
        backButton!!.setOnClickListener(listener)
    }

    /**
     * Static hook that every PatchProxy.proxy call in this class receives. The patching library
     * reads it to decide whether to reroute a method.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
