/*
 * Shows an icon with a caption plus a corner tag that is either a static image or a Lottie
 * animation loaded from a URL. setAnimation stores the URL and tag level and decides whether the
 * tag area shows. playAnimation then starts an asynchronous load, and its success or failure
 * listener either plays the composition or falls back to the static tag through
 * refreshTagVisibility. The lottieView, tagView, animationUrl and tagLevel fields are shared
 * between the view and its two listener classes, and setAnimation must come before playAnimation
 * so the load has a URL.
 */
package com.ss.android.ex.business.index.vh

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition as d_2
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener as h
import com.airbnb.lottie.LottieTask as m
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.business.index.R
import com.ss.android.ex.context.AppEnvironment

class ExIndexTopIconView : FrameLayout {
    companion object {
        @JvmField var redirector: ChangeQuickRedirect? = null
    }

    private var iconView: ImageView? = null
    private var newTagView: ImageView? = null
    private var textView: TextView? = null
    private var lottieView: LottieAnimationView? = null
    private var tagView: ImageView? = null
    private var animationUrl: String? = null
    /**
     * Positive values mean a tag should be shown; zero or below hides both the static tag and the
     * animation.
     */
    private var tagLevel = 0
    /**
     * Counts started loads for the view's lifetime; nothing here resets it, so the cap in
     * playAnimation holds even if setAnimation is called again.
     */
    private var playCount = 0

    /**
     * The default listener keeps a reference to this view so it can drive the child views once the
     * composition arrives; startAnimation reads the current value on each load.
     */
    var successListener: h<d_2> = SuccessListener<d_2>(this)
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, redirector, false, 16555).isSupported) {
                return
            }
            field = value
        }

    var failureListener: h<Throwable> = FailureListener(this)
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, redirector, false, 16556).isSupported) {
                return
            }
            field = value
        }

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // When PatchProxy reports the call as supported, the body is skipped; the other methods
        // here open with the same guard, and those returning a value hand back the proxy's result
        // instead.
        if (PatchProxy.proxy(arrayOf(context, attrs), this, redirector, false, 16550).isSupported) {
            return
        }
        LayoutInflater.from(context).inflate(R.layout.ex_index_top_slider_icon_view, this, true)
        iconView = findViewById<View>(R.id.iv_icon) as ImageView?
        textView = findViewById<View>(R.id.tv_text) as TextView?
        lottieView = findViewById<View>(R.id.lav_tag) as LottieAnimationView?
        tagView = findViewById<View>(R.id.iv_tag) as ImageView?
        newTagView = findViewById<View>(R.id.iv_tag_new) as ImageView?
    }

    fun setIconAndText(iconRes: Int, text: String?): ExIndexTopIconView {
        val patchRedirect = redirector
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(iconRes, text), this, patchRedirect, false, 16551)
        if (result.isSupported) {
            return result.result as ExIndexTopIconView
        } else {
            iconView!!.setImageResource(iconRes)
            textView!!.text = text
            // Returning this lets callers chain setIconAndText and setAnimation in one expression.
            return this
        }
    }

    fun setAnimation(url: String?, level: Int): ExIndexTopIconView {
        val patchRedirect = redirector
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(url, level), this, patchRedirect, false, 16552)
        if (result.isSupported) {
            return result.result as ExIndexTopIconView
        } else {
            animationUrl = url
            tagLevel = level
            if (tagLevel > 0) {
                lottieView!!.visibility = View.VISIBLE
                tagView!!.visibility = View.VISIBLE
            } else {
                lottieView!!.visibility = View.GONE
                tagView!!.visibility = View.GONE
            }
            return this
        }
    }

    fun playAnimation() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, redirector, false, 16553).isSupported) {
            return
        }
        // After two runs the animation is stopped instead of being loaded again
        if (playCount >= 2) {
            lottieView!!.cancelAnimation()
            return
        }
        playCount++
        startAnimation()
    }

    fun setNewTagVisible(visible: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (visible) 1 else 0).toByte()), this, redirector, false, 16554).isSupported) {
            return
        }
        newTagView!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun startAnimation() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, redirector, false, 16557).isSupported) {
            return
        }
        // Cancelling first stops a previous run before another load starts, and the Lottie view
        // replaces the static tag while loading.
        lottieView!!.cancelAnimation()
        lottieView!!.visibility = View.VISIBLE
        tagView!!.visibility = View.GONE
        // The load runs asynchronously with whatever animationUrl holds at this moment; the
        // outcome arrives through the listeners attached below.
        val task: m<d_2> = LottieCompositionFactory.fromUrl(context, animationUrl)
        task.addListener(successListener)
        task.addFailureListener(failureListener)
    }

    private fun refreshTagVisibility() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, redirector, false, 16558).isSupported) {
            return
        }
        // The static tag reappears only when the level is positive and
        // AppEnvironment.isTagHidden() is false; otherwise both tag views end up hidden.
        if (tagLevel > 0 && !AppEnvironment.isTagHidden()) {
            lottieView!!.visibility = View.GONE
            tagView!!.visibility = View.VISIBLE
        } else {
            lottieView!!.visibility = View.GONE
            tagView!!.visibility = View.GONE
        }
    }

    class SuccessListener<T>(private val outer: ExIndexTopIconView) : h<d_2> {
        companion object {
            @JvmField var redirector: ChangeQuickRedirect? = null
        }

        override fun onResult(composition: d_2?) {
            if (PatchProxy.proxy(arrayOf(composition), this, redirector, false, 16563).isSupported) {
                return
            }
            ExLog.logLottie("on success onResult :" + (composition == null))
            // The asset folder is set before the composition so that images referenced by the
            // animation are looked up in that folder.
            outer.lottieView!!.setImageAssetsFolder("lottiefreetry")
            outer.lottieView!!.setComposition(composition!!)
            // Following ValueAnimator rules, a repeat count of 5 plays the animation six times
            // before onAnimationEnd fires.
            outer.lottieView!!.setRepeatCount(5)
            outer.lottieView!!.playAnimation()
            outer.lottieView!!.visibility = View.VISIBLE
            // At start the listener swaps the static tag for the animation; at end or cancel it
            // falls back to refreshTagVisibility.
            outer.lottieView!!.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf(animation), this, redirector, false, 16564).isSupported) {
                        return
                    }
                    outer.lottieView!!.visibility = View.VISIBLE
                    outer.tagView!!.visibility = View.GONE
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf(animation), this, redirector, false, 16565).isSupported) {
                        return
                    }
                    outer.refreshTagVisibility()
                }

                override fun onAnimationCancel(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf(animation), this, redirector, false, 16566).isSupported) {
                        return
                    }
                    outer.refreshTagVisibility()
                }

                override fun onAnimationRepeat(animation: Animator) {
                    PatchProxy.proxy(arrayOf(animation), this, redirector, false, 16567).isSupported //方法体为空！
                }
            })
        }
    }

    class FailureListener(private val outer: ExIndexTopIconView) : h<Throwable> {
        companion object {
            @JvmField var redirector: ChangeQuickRedirect? = null
        }

        override fun onResult(t: Throwable?) {
            if (PatchProxy.proxy(arrayOf(t), this, redirector, false, 16562).isSupported) {
                return
            }
            ExLog.log("on failure onResult :" + (t == null))
            // The Lottie view was left visible by startAnimation, so this hides it and restores
            // the static tag when allowed.
            outer.refreshTagVisibility()
        }
    }
}
