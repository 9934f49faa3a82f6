/*
 * Bottom-sheet share dialog offering WeChat friends, WeChat moments, QQ and QQ zone targets for a
 * ShareInfo, with slide and fade animations. onCreate inflates the layout, sizes the window to the
 * screen width, looks up views and wires listeners. show refuses a dead activity, then slides the
 * cancel container up and staggers the four icons in. dismiss is overridden to play an exit slide
 * and report a failed share to the callback. The base dismiss runs only through dismissSuper,
 * either at the end of that slide or right after shareTo hands off to ShareHelper.
 */
package com.ss.android.ex.share

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.k
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.ShareInfo
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.moduleapis.share.ShareResultListener
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.base.widgets.SuperDialog
import com.ss.android.ex.share.base.OpShareTarget
import com.ss.android.ex.share.base.QqShareHelper
import com.ss.android.ex.share.widget.ExShareIconView
import com.ss.android.ex.toolkit.callback.SingleClickListener

/**
 * 分享对话框（带动画效果）
 */
class ExShareDialog(activity: Activity, shareInfo: ShareInfo?, shareCallback: ShareResultListener?) : SuperDialog(activity) {

    /**
     * Given by the constructor. show() returns without displaying when it is finishing or
     * destroyed, and setupWindow and shareTo dereference it with !!.
     */
    private var activity: Activity? = activity

    /**
     * Passed unchanged to ShareHelper.doShare; may be null.
     */
    private var shareInfo: ShareInfo? = shareInfo

    /**
     * Null until onCreate inflates the layout; findView searches only inside it, so lookups before
     * then return null.
     */
    private var rootView: View? = null

    /**
     * Target of the enter slide animation.
     */
    private var cancelContainer: View? = null

    private var wechatFriendsIcon: ExShareIconView? = null
    private var wechatZoneIcon: ExShareIconView? = null
    private var qqIcon: ExShareIconView? = null
    private var qqZoneIcon: ExShareIconView? = null
    private var cancelText: TextView? = null
    /**
     * Target of the exit slide; its no-op click listener consumes taps on the sheet so they do not
     * bubble up to rootView's dismiss listener.
     */
    private var bottomArea: View? = null

    /**
     * Shared by the enter and exit slides; the icon slides use their own OvershootInterpolator.
     */
    private var rootViewInterpolator: Interpolator? = DecelerateInterpolator()

    /**
     * Receives onShareResult(false, "") on every dismiss call and is handed to ShareHelper when a
     * share starts.
     */
    private var shareCallback: ShareResultListener? = shareCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: the content view must be set before setupWindow reads rootView's layout
        // params, and bindViews must fill the fields before bindListeners uses them.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 25712).isSupported) return
        super.onCreate(savedInstanceState)
        rootView = LayoutInflater.from(context).inflate(R.layout.ex_share_dialog_layout, null)
        setContentView(rootView!!)
        setupWindow()
        setCanceledOnTouchOutside(true)
        // Tapping the area around the sheet goes through the overridden dismiss, so the exit slide
        // plays; bindListeners later replaces this listener with one that does the same.
        rootView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 25730).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                dismiss()
            }
        })
        bindViews()
        bindListeners()
    }

    fun bindViews() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25713).isSupported) {
            return
        }
        // cancelContainer is looked up through the dialog's findViewById, the rest through
        // findView on rootView; both search the same inflated layout.
        bottomArea = findView(R.id.ll_bottom_area)
        cancelContainer = findViewById<View>(R.id.rl_cancel_container)

        wechatFriendsIcon = findView(R.id.v_share_wechat_friends)
        wechatZoneIcon = findView(R.id.v_share_wechat_zone)

        qqIcon = findView(R.id.v_share_qq)
        qqZoneIcon = findView(R.id.v_share_qq_zone)

        cancelText = findView(R.id.tv_cancel)
    }

    fun setupWindow() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25714).isSupported) {
            return
        }

        // Stretches the content to the full display width in pixels, for example 1080 on a
        // 1080-pixel-wide screen, and pins the window to the bottom; without layout params only
        // the gravity is set.
        val layoutParams = rootView?.layoutParams
        layoutParams?.width = activity!!.resources.displayMetrics.widthPixels
        rootView?.layoutParams = layoutParams

        val window = window
        window!!.setGravity(Gravity.BOTTOM)
    }

    /**
     * T is inferred from the assigned field, so a view of another type fails with
     * ClassCastException at the assignment in bindViews rather than inside this method.
     */
    fun <T> findView(resId: Int): T? {
        val patchProxy = PatchProxy.proxy(
            arrayOf<Any?>(resId),
            this,
            changeQuickRedirect,
            false, 25715
        )
        if (patchProxy.isSupported) {
            return patchProxy.result as T?
        }

        return rootView?.findViewById<View>(resId) as T?
    }

    private fun bindListeners() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25716).isSupported) {
            return
        }

        // Consumes clicks on the sheet body so they never reach rootView's dismiss listener.
        bottomArea?.setOnClickListener(SingleClickListener.createNoOpListener())
        cancelText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 25734).isSupported) {
                    return
                }

                ClickAgent.onClick(v)
                dismiss()
            }
        })

        rootView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 25735).isSupported) {
                    return
                }

                ClickAgent.onClick(v)
                dismiss()
            }
        })

        // Icons and fixed Chinese titles are set on the custom icon views before their click
        // listeners are attached.
        wechatFriendsIcon?.setIconAndTitle(R.drawable.ex_share_we_chat, "微信好友")
        wechatZoneIcon?.setIconAndTitle(R.drawable.ex_share_we_chat_friends_zone, "微信朋友圈")

        qqIcon?.setIconAndTitle(R.drawable.ex_share_qq, "QQ好友")
        qqZoneIcon?.setIconAndTitle(R.drawable.ex_share_qq_zone, "QQ空间")

        // The WeChat icons use SingleClickListener, while the QQ icons use a plain listener that
        // reports the click to ClickAgent itself.
        wechatFriendsIcon?.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 25736).isSupported) {
                    return
                }
                shareTo(OpShareTarget.WeChatFriends)
            }
        })

        wechatZoneIcon?.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 25737).isSupported) {
                    return
                }
                shareTo(OpShareTarget.WeChatFriendClub)
            }
        })

        qqIcon?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 25738).isSupported) {
                    return
                }

                ClickAgent.onClick(v)
                // When the QQ switch in the app settings is off, only a toast appears and the
                // dialog stays open.
                if (!ExAppSettings.getInstance().specificSetting.isQQOn()) {
                    ToastUtils.showLongToast(context, "暂时不支持QQ分享")
                    return
                }
                shareTo(OpShareTarget.QQ)
            }
        })

        qqZoneIcon?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 25739).isSupported) {
                    return
                }

                ClickAgent.onClick(v)
                if (!ExAppSettings.getInstance().specificSetting.isQQOn()) {
                    ToastUtils.showLongToast(context, "暂时不支持QQ空间分享")
                    return
                }
                shareTo(OpShareTarget.QQZone)
            }
        })
    }

    /**
     * Checks that the target app is present, starts the share, then closes through dismissSuper,
     * so a started share skips the exit slide and the false result that dismiss would send. A
     * failed check leaves the dialog open with a toast. Targets that are neither WeChat nor QQ go
     * straight to doShare.
     */
    private fun shareTo(target: OpShareTarget) {
        if (PatchProxy.proxy(arrayOf<Any?>(target), this, changeQuickRedirect, false, 25717).isSupported) {
            return
        }
        if (target.isWeChat()) {
            if (!ShareHelper.isWeChatAvailable(activity as Context)) {
                ToastUtils.showLongToast(activity, "请先安装微信客户端")
                return
            }
        } else if (target.isQQ()) {
            if (!QqShareHelper.isReady(activity)) {
                ToastUtils.showLongToast(activity, "请先安装QQ客户端")
                return
            }
        }

        ShareHelper.doShare(activity!!, shareInfo, target, shareCallback)

        dismissSuper()
    }

    private fun playEnterAnimation() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25718).isSupported) {
            return
        }
        // The distance comes from k.a with 169f; the container starts that far below its place and
        // rises into it over 400 ms.
        val distance = k.a(activity, 169f)
        val bottomAreaAnim = createTranslateAnimation(distance, true, 400, rootViewInterpolator!!)
        cancelContainer?.startAnimation(bottomAreaAnim)
        animateShareButtons()
    }

    private fun playExitAnimation() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25719).isSupported) {
            return
        }
        val distance = k.a(activity, 169f)
        // The exit slide lasts 200 ms, half the enter time, and moves bottomArea down by the same
        // distance; the dialog is really dismissed only when the slide ends.
        val bottomAreaAnim = createTranslateAnimation(distance, false, 200, rootViewInterpolator!!)
        bottomAreaAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 25731).isSupported) {
                    return
                }
            }

            override fun onAnimationEnd(animation: Animation) {
                if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 25732).isSupported) {
                    return
                }

                // 退出动画结束后才真正关闭对话框
                dismissSuper()
            }

            override fun onAnimationRepeat(animation: Animation) {
                if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 25733).isSupported) {
                    return
                }
            }
        })
        bottomArea?.startAnimation(bottomAreaAnim)
    }

    private fun animateShareButtons() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25720).isSupported) {
            return
        }

        // Each icon rises 20f (through k.a) with overshoot over 400 ms and fades in over 100 ms,
        // with start offsets stepping by 40 ms: 0, 40, 80 and 120 ms for the four icons.
        val trans = k.a(activity, 20f)

        val buttons = arrayOf<View?>(wechatFriendsIcon, wechatZoneIcon, qqIcon, qqZoneIcon)

        for (i in buttons.indices) {
            val translateAnimation = createTranslateAnimation(trans, true, 400, OvershootInterpolator())
            val startOffset = (i * 40).toLong()
            translateAnimation.startOffset = startOffset
            val alphaAnim = createAlphaAnimation(0f, 1f, 100)
            alphaAnim.startOffset = startOffset
            val button = buttons[i]
            // Each icon is made visible right before its animation starts, and a null entry is
            // simply skipped.
            button?.visibility = View.VISIBLE
            button?.startAnimation(createAnimationSet(translateAnimation, alphaAnim))
        }
    }

    private fun createAlphaAnimation(from: Float, to: Float, duration: Int): AlphaAnimation {
        val patchProxy = PatchProxy.proxy(
            arrayOf<Any?>(from, to, duration),
            this,
            changeQuickRedirect,
            false, 25721
        )
        if (patchProxy.isSupported) {
            return patchProxy.result as AlphaAnimation
        }
        val alpha = AlphaAnimation(from, to)
        alpha.duration = duration.toLong()
        return alpha
    }

    /**
     * With enter true, Y runs from distance to 0, rising into place; with enter false it runs from
     * 0 to distance, sinking away. X never changes.
     */
    private fun createTranslateAnimation(distance: Float, enter: Boolean, duration: Int, interpolator: Interpolator): TranslateAnimation {
        val patchProxy = PatchProxy.proxy(
            arrayOf<Any?>(distance, (if (enter) 1 else 0).toByte(), duration, interpolator),
            this,
            changeQuickRedirect,
            false, 25722
        )
        if (patchProxy.isSupported) {
            return patchProxy.result as TranslateAnimation
        }
        val anim: TranslateAnimation
        if (enter) {
            anim = TranslateAnimation(0f, 0f, distance, 0f)
        } else {
            anim = TranslateAnimation(0f, 0f, 0f, distance)
        }
        anim.duration = duration.toLong()
        anim.interpolator = interpolator
        return anim
    }

    private fun createAnimationSet(vararg anims: Animation): AnimationSet {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(anims), this, changeQuickRedirect, false, 25723)
        if (patchProxy.isSupported) {
            return patchProxy.result as AnimationSet
        }
        // false keeps each child's own interpolator instead of imposing the set's.
        val set = AnimationSet(false)
        for (anim in anims) {
            set.addAnimation(anim)
        }
        return set
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25725).isSupported) {
            return
        }
        val activity = activity
        // Returns silently when the activity is null, finishing or destroyed, so no window is
        // attached to it.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }

        // setupWindow runs again here; before the first onCreate, rootView is still null, so only
        // the gravity takes effect.
        setupWindow()
        super.show()

        playEnterAnimation()
    }

    /**
     * Cancel taps, rootView taps and cancellation by touching outside all end here: the exit slide
     * starts and the callback gets false with an empty message at once, before the slide finishes.
     */
    override fun dismiss() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25726).isSupported) {
            return
        }
        playExitAnimation()

        if (shareCallback != null) {
            shareCallback!!.onShareResult(false, "")
        }
    }

    /**
     * The only route to the base dismiss; it runs when the exit slide ends and right after a share
     * starts.
     */
    private fun dismissSuper() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25727).isSupported) {
            return
        }
        super.dismiss()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
