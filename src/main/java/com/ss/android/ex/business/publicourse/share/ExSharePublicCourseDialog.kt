/*
 * Shows a bottom share sheet for a public-course lesson: a poster card with the lesson cover, the
 * parent's avatar and name, the lesson title and a QR code of the share link, above WeChat friends
 * and moments buttons. onCreate reads the ClassInfo argument, then onCreateView inflates the
 * layout, binds the views and fills them. Every onResume replays the enter animation. Tapping an
 * icon checks that the client app is installed, builds the link, may load the cover bitmap, saves
 * the card to the gallery, shares, reports the result and leaves through the host's back handling.
 * Backdrop and cancel taps run the exit animation first, and goBack runs when it ends.
 */
package com.ss.android.ex.business.publicourse.share

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.event.ExEventBus
import com.ss.android.ex.base.event.ExEvents
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.publicourse.R
import com.ss.android.ex.share.base.OpShareTarget
import com.ss.android.ex.share.base.QqShareHelper
import com.ss.android.ex.share.base.QrCodeGenerator
import com.ss.android.ex.share.base.BitmapUtils
import com.ss.android.ex.share.base.WeChatShare
import com.ss.android.ex.share.widget.ExShareIconView
import com.ss.android.ex.toolkit.callback.AnimationListeners
import com.ss.android.ex.toolkit.callback.SingleClickListener
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.ex.toolkit.utils.StatusBarUtils
import com.ss.android.ex.toolkit.utils.SpanUtils
import com.ss.android.ex.toolkit.utils.QueryStringBuilder
import com.ss.android.image.AsyncImageView
import com.ss.android.image.ImageCallback
import com.ss.android.image.ImageLoader

import java.util.HashMap

/**
 * Each overridable method opens with a PatchProxy.proxy call. When that call reports isSupported,
 * the method returns at once, passing back the proxy's result where the method returns a value,
 * and the body below does not run.
 */
class ExSharePublicCourseDialog : DialogFragment() {

    /**
     * patchRedirect is handed to every PatchProxy.proxy call in this class. It is a JvmField so it
     * is reachable as a plain static field.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set in onAttach and returned by the getContext override, so it is null before the fragment
     * is attached. goBack dereferences it with !!.
     */
    private var hostActivity: FragmentActivity? = null
    private var rootView: View? = null
    private var classInfo: ClassInfo? = null
    private var wechatFriendsIcon: ExShareIconView? = null
    private var wechatZoneIcon: ExShareIconView? = null
    private var cancelButton: TextView? = null
    private var bottomArea: View? = null
    private var cardView: View? = null
    private var postBody: View? = null
    private var postImage: AsyncImageView? = null
    private var avatarImage: AsyncImageView? = null
    private var titleView: AppCompatTextView? = null
    private var contentView: TextView? = null
    private var qrCodeView: ImageView? = null
    /**
     * Guards dismiss so the exit animation starts only once. onResume resets it to false before
     * replaying the enter animation.
     */
    private var isExiting = false
    /**
     * Refers to this dialog. The cancel and backdrop listeners call dismiss through it, so they
     * reach the overridden dismiss below.
     */
    private val selfRef: ExSharePublicCourseDialog

    init {
        selfRef = this
    }

    /**
     * Stores the attached activity so later calls to getContext and to the share helpers use it
     * directly.
     */
    override fun onAttach(activity: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this, patchRedirect, false, 20895).isSupported) {
            return
        }
        super.onAttach(activity)
        hostActivity = getActivity()
    }

    /**
     * Returns the stored host activity instead of the framework context, so every context lookup
     * in this class depends on onAttach having run.
     */
    override fun getContext(): Context? {
        return hostActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, patchRedirect, false, 20896).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // The fragment must be created with arguments that hold a Serializable ClassInfo under
        // "class_info". Missing arguments fail at the !!, and a value of another type fails at the
        // cast.
        classInfo = arguments!!.getSerializable("class_info") as ClassInfo
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(inflater, container, savedInstanceState),
                this, patchRedirect, false, 20897)
        if (result.isSupported) {
            return result.result as View?
        }
        // Inflated with no parent view. The root covers the screen and acts as the dimmed
        // backdrop, and a tap on it dismisses the dialog.
        rootView = inflater.inflate(R.layout.half_window_dialog_view_share, null)
        rootView?.setOnClickListener(View.OnClickListener {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, patchRedirect, false, 20919).isSupported) {
                return@OnClickListener
            }
            ClickAgent.onClick(it)
            dismiss()
        })
        // bindViews must run before setupViews, because setupViews dereferences every bound field
        // with !!.
        bindViews()
        setupViews()
        return rootView
    }

    /**
     * Looks up the poster views in this module's layout and the share icons and cancel button by
     * ids from the share module. Each lookup goes through findView on rootView.
     */
    fun bindViews() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 20898).isSupported) {
            return
        }
        bottomArea = findView(R.id.ll_bottom_area)
        postBody = findView(R.id.ll_post_body)
        postImage = findView(R.id.iv_post)
        avatarImage = findView(R.id.iv_avatar)
        titleView = findView(R.id.tv_title)
        contentView = findView(R.id.tv_content)
        qrCodeView = findView(R.id.iv_qr_code)
        cardView = findView(R.id.ex_card_view)
        wechatFriendsIcon = findView(com.ss.android.ex.share.R.id.v_share_wechat_friends)
        wechatZoneIcon = findView(com.ss.android.ex.share.R.id.v_share_wechat_zone)
        cancelButton = findView(com.ss.android.ex.share.R.id.tv_cancel)
    }

    @Suppress("UNCHECKED_CAST")
    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    fun <T> findView(id: Int): T {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(id), this, patchRedirect, false, 20899)
        if (result.isSupported) {
            return result.result as T
        }
        return rootView!!.findViewById<View>(id) as T
    }

    fun setupViews() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 20900).isSupported) {
            return
        }
        // Clickable children consume their own taps. No-op listeners on the bottom area and the
        // poster body stop taps inside them from reaching the root's dismiss listener.
        bottomArea!!.setOnClickListener(SingleClickListener.createNoOpListener())
        postBody!!.setOnClickListener(SingleClickListener.createNoOpListener())
        cancelButton!!.setOnClickListener(View.OnClickListener {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, patchRedirect, false, 20924).isSupported) {
                return@OnClickListener
            }
            ClickAgent.onClick(it)
            selfRef.dismiss()
        })
        // Replaces the root listener set in onCreateView. Backdrop taps still end in dismiss.
        rootView!!.setOnClickListener(View.OnClickListener {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, patchRedirect, false, 20925).isSupported) {
                return@OnClickListener
            }
            ClickAgent.onClick(it)
            selfRef.dismiss()
        })

        val lesson = classInfo!!.mLesson
        postImage!!.setUrl(lesson.getCoverScreenWidth())
        val model = MineModelImpl.getInstance()
        // The avatar and name are filled only when parent info exists. Otherwise those views keep
        // their layout defaults.
        val parent = model.getParentInfo()
        if (parent != null) {
            avatarImage!!.setUrl(parent.getAvatar())
            titleView!!.setText(parent.mName)
        }
        contentView!!.setText("和我一起为孩子预约LEARNHUB精品公开课")
        // The lesson title is appended in quotes and in bold after the fixed invitation sentence,
        // so both end up in one TextView.
        contentView!!.append(SpanUtils.boldText("\"" + classInfo!!.mLesson.mLessonTitle + "\""))

        setupIconTargets(OpShareTarget.WeChatFriends)
        setupIconTargets(OpShareTarget.WeChatFriendClub)

        // The QR code is a square 67 dp bitmap, for example 201 px at density 3. It encodes the
        // same URL the share calls send.
        val size = DensityUtils.dpToPx(activity, 67f)
        val bitmap = QrCodeGenerator.createQrCode(buildShareUrl(), size, size, null)
        qrCodeView!!.setImageBitmap(bitmap)
    }

    /**
     * Renders cardView to an image file and, when saving succeeds, asks the gallery to scan it.
     * shareWeChat calls this before each WeChat share.
     */
    private fun captureShareCard() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 20901).isSupported) {
            return
        }
        val imageFile = BitmapUtils.saveViewAsImage(cardView!!)
        if (imageFile != null) {
            BitmapUtils.scanFileForGallery(imageFile, activity)
        }
    }

    /**
     * Sets the titles and icons of both buttons and binds their clicks. Each button passes
     * shareToTarget a fixed index (0 for friends, 1 for moments) along with its target.
     */
    private fun setupIconTargets(target: OpShareTarget) {
        if (PatchProxy.proxy(arrayOf<Any?>(target), this, patchRedirect, false, 20902).isSupported) {
            return
        }
        wechatFriendsIcon!!.setIconAndTitle(com.ss.android.ex.share.R.drawable.ex_share_we_chat, "微信好友")
        wechatZoneIcon!!.setIconAndTitle(com.ss.android.ex.share.R.drawable.ex_share_we_chat_friends_zone, "微信朋友圈")

        wechatFriendsIcon!!.setOnClickListener(View.OnClickListener {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, patchRedirect, false, 20922).isSupported) {
                return@OnClickListener
            }
            ClickAgent.onClick(it)
            shareToTarget(0, OpShareTarget.WeChatFriends)
        })
        wechatZoneIcon!!.setOnClickListener(View.OnClickListener {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, patchRedirect, false, 20923).isSupported) {
                return@OnClickListener
            }
            ClickAgent.onClick(it)
            shareToTarget(1, OpShareTarget.WeChatFriendClub)
        })
    }

    /**
     * The checks run in order: QQ installed, then WeChat installed. A failed check shows a toast,
     * reports a failure and returns without closing the dialog. QQ targets share at once. WeChat
     * shares either right away without an icon or after the cover bitmap loads.
     */
    private fun shareToTarget(index: Int, target: OpShareTarget) {
        if (PatchProxy.proxy(arrayOf<Any?>(index, target), this, patchRedirect, false, 20903).isSupported) {
            return
        }
        if (target.isQQ() && !QqShareHelper.isReady(activity)) {
            ToastUtils.showLongToast(activity, "请先安装QQ客户端")
            reportShare(ShareTextHelper.getShareText(index, target), false);
            return
        }
        if (target.isWeChat()) {
            // getOrCreate is given the host activity as a Context. The !! assumes it returns an
            // instance.
            val share = WeChatShare.getOrCreate(activity as Context)
            if (!share!!.isWeChatAvailable()) {
                reportShare(ShareTextHelper.getShareText(index, target), false)
                ToastUtils.showLongToast(activity, "请先安装微信客户端")
                return
            }
        }

        // WeChat uses getCover2Share and QQ uses getCover2ShareQQZone. The lesson title becomes
        // the summary of the shared page.
        val bitmapUrl = classInfo!!.mLesson.getCover2Share()
        val bitmapUrlQQ = classInfo!!.mLesson.getCover2ShareQQZone()
        val summary = classInfo!!.mLesson.mLessonTitle
        val title = "和我一起为孩子预约LEARNHUB精品公开课"

        if (target.isQQ()) {
            // OpShareTarget.QQ goes to the QQ chat share. Every other QQ target goes to the QZone
            // share.
            if (target == OpShareTarget.QQ) {
                QqShareHelper.shareWebpage(activity as Activity?, buildShareUrl(), title, bitmapUrlQQ, summary)
            } else {
                QqShareHelper.shareWebpageToQZone(activity as Activity?, buildShareUrl(), title, bitmapUrlQQ, summary)
            }
            // For QQ the result is reported as success once the helper has been called. No share
            // result is awaited.
            reportShare(ShareTextHelper.getShareText(index, target), true);
            goBack()
            return
        }

        // With no cover URL the page is shared without a thumbnail and the bitmap fetch is
        // skipped.
        if (TextUtils.isEmpty(bitmapUrl)) {
            shareWeChat(title, null, summary, index)
            goBack()
            return
        }

        // Loading is asynchronous, and both callbacks share and close. A failed cover load still
        // shares the page, with a null icon.
        ImageLoader.fetchBitmap(bitmapUrl, object : ImageCallback {
            override fun onLoaded(bitmap: Bitmap, url: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(bitmap, url), this, patchRedirect, false, 20920).isSupported) {
                    return
                }
                shareWeChat(title, bitmap, summary, index)
                goBack()
            }

            override fun onError(code: Int) {
                if (PatchProxy.proxy(arrayOf<Any?>(code), this, patchRedirect, false, 20921).isSupported) {
                    return
                }
                shareWeChat(title, null, summary, index)
                goBack()
            }
        })
    }

    @CallSuper
    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 20904).isSupported) {
            return
        }
        super.onResume()
        // The share status bar color is applied only when the host page is PublicCourseActivity.
        if (ExPage.getPage(activity) == ExPage.PublicCourseActivity) {
            StatusBarUtils.setShareStatusBarColor(activity)
        }
        isExiting = false
        // Runs on every resume, so returning from a share client replays the entrance.
        playEnterAnimation()
    }

    /**
     * Five animations start together: the backdrop dim, the bottom area sliding up, the poster
     * fading and scaling in, the icons rising, and the icons fading in.
     */
    fun playEnterAnimation() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 20905).isSupported) {
            return
        }

        // The backdrop alpha goes from 0 to 0x80 (128 of 255) over 100 ms, leaving the backdrop
        // half-transparent black.
        val valueAnimator = ValueAnimator.ofInt(0, 0x80)
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener { animation ->
            if (!PatchProxy.proxy(arrayOf<Any?>(animation), this, patchRedirect, false, 20930).isSupported) {
                val alpha = animation.animatedValue as Int
                val color = Color.argb(alpha, 0, 0, 0)
                rootView!!.setBackgroundColor(color)
            }
        }
        valueAnimator.duration = 100

        val target = DensityUtils.dpToPx(getContext(), 254f)
        // Drives the bottom margin from -target to 0. For example, at density 3, target is 762 px,
        // so the margin starts at -762 and the bottom area slides up from below the screen.
        val animator = ValueAnimator.ofInt(0, target)
        animator.interpolator = PathInterpolatorCompat.create(0.22f, 1.0f, 0.36f, 1.0f)
        animator.addUpdateListener { animation1 ->
            if (!PatchProxy.proxy(arrayOf<Any?>(animation1), this, patchRedirect, false, 20931).isSupported) {
                ViewUtils.setBottomMargin(bottomArea, animation1.animatedValue as Int - target)
            }
        }
        animator.duration = 500

        val fadeIn = AnimationUtils.loadAnimation(context, com.ss.android.ex.share.R.anim.ex_fade_in_share_dialog_post)
        val scaleAnimation = ScaleAnimation(0.8f, 1.0f,
                0.8f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        // fillAfter keeps the poster at full scale once the animation ends. It scales from 0.8 to
        // 1 around its own center.
        scaleAnimation.fillAfter = true
        val interpolator = PathInterpolatorCompat.create(0.22f, 1.0f, 0.36f, 1.0f)
        scaleAnimation.interpolator = interpolator
        scaleAnimation.duration = 400
        val postBodyAnimation = AnimationSet(false)
        postBodyAnimation.addAnimation(fadeIn)
        postBodyAnimation.addAnimation(scaleAnimation)
        scaleAnimation.setAnimationListener(object : AnimationListeners.AnimationListenerAdapter() {
            override fun onAnimationStart(animation: Animation) {
                if (!PatchProxy.proxy(arrayOf<Any?>(animation), this, patchRedirect, false, 20932).isSupported) {
                    // The poster body becomes visible when its scale animation starts, so it
                    // appears together with the entrance.
                    postBody!!.visibility = View.VISIBLE
                }
            }
        })

        val iconAnimator = createIconAnimator()
        val iconFadeIn = ValueAnimator.ofFloat(0f, 1f)
        iconFadeIn.addUpdateListener { animation ->
            if (!PatchProxy.proxy(arrayOf<Any?>(animation), this, patchRedirect, false, 20933).isSupported) {
                val alpha = animation.animatedValue as Float
                wechatFriendsIcon!!.alpha = alpha
                wechatZoneIcon!!.alpha = alpha
            }
        }
        iconFadeIn.duration = 100
        valueAnimator.start()
        animator.start()
        postBody!!.startAnimation(postBodyAnimation)
        iconAnimator.start()
        iconFadeIn.start()
    }

    /**
     * Animates over the range 0 to 590 for 580 ms (80 ms delay plus 500 ms move) with an easing
     * curve. Each value is read as elapsed time: the friends icon rises from value 0 and the
     * moments icon from value 80, each over 500 units, up to totalMove.
     */
    private fun createIconAnimator(): ValueAnimator {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 20906)
        if (result.isSupported) {
            return result.result as ValueAnimator
        }
        val totalMove = DensityUtils.dpToPx(context, 20f)
        val moveDuration = 500L
        val delay = 80L
        val animator = ValueAnimator.ofInt(0, 590)
        animator.interpolator = PathInterpolatorCompat.create(0.22f, 1.0f, 0.36f, 1.0f)
        animator.addUpdateListener { animation ->
            if (!PatchProxy.proxy(arrayOf<Any?>(animation), this, patchRedirect, false, 20926).isSupported) {
                val value = animation.animatedValue as Int
                val friendsStart = 0
                if (value < friendsStart) {
                    return@addUpdateListener
                }
                // The fraction is not clamped, so it can exceed 1. At value 560 it is 1.12, and
                // the branches below pull the margin back to totalMove.
                val fraction = (value - friendsStart) * 1.0 / moveDuration
                ViewUtils.setBottomMargin(wechatFriendsIcon, (fraction * totalMove).toInt())

                // the moments icon starts moving after a short delay
                val zoneStart = friendsStart + delay.toInt()
                if (value < zoneStart) {
                    return@addUpdateListener
                }
                // Example with totalMove 60 px: at value 330, the zone fraction is 250/500 = 0.5,
                // giving 30 px, while the friends fraction is 0.66, giving 39 px.
                val zoneFraction = (value - zoneStart) * 1.0 / moveDuration
                ViewUtils.setBottomMargin(wechatZoneIcon, (zoneFraction * totalMove).toInt())

                val timeout = friendsStart + delay.toInt() + 0 + 0
                if (value < timeout) {
                    return@addUpdateListener
                }

                val margin = friendsStart + delay.toInt() + 0 + 0 + 0
                // Past 580 both icons are pinned at totalMove. Between 500 and 580 only the
                // friends icon is pinned, because the moments icon is still inside its own
                // 500-unit move.
                if (value > margin + moveDuration) {
                    ViewUtils.setBottomMargin(wechatFriendsIcon, totalMove)
                    ViewUtils.setBottomMargin(wechatZoneIcon, totalMove)
                } else if (value > friendsStart + delay.toInt() + 0 + moveDuration) {
                    ViewUtils.setBottomMargin(wechatFriendsIcon, totalMove)
                    ViewUtils.setBottomMargin(wechatZoneIcon, totalMove)
                } else if (value > friendsStart + delay.toInt() + moveDuration) {
                    ViewUtils.setBottomMargin(wechatFriendsIcon, totalMove)
                    ViewUtils.setBottomMargin(wechatZoneIcon, totalMove)
                } else if (value > friendsStart + moveDuration) {
                    ViewUtils.setBottomMargin(wechatFriendsIcon, totalMove)
                }
            }
        }
        animator.duration = delay + moveDuration
        return animator
    }

    /**
     * Reverses the entrance: the backdrop clears in 100 ms, the poster fades out, and the bottom
     * area slides down in 300 ms. goBack runs when the slide ends, so the dialog closes only after
     * the animation finishes.
     */
    fun playExitAnimation() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 20907).isSupported) {
            return
        }

        val valueAnimator = ValueAnimator.ofInt(0x80, 0)
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener { animation ->
            if (!PatchProxy.proxy(arrayOf<Any?>(animation), this, patchRedirect, false, 20927).isSupported) {
                val alpha = animation.animatedValue as Int
                val color = Color.argb(alpha, 0, 0, 0)
                rootView!!.setBackgroundColor(color)
            }
        }
        valueAnimator.duration = 100

        val fadeOut = AnimationUtils.loadAnimation(context, com.ss.android.ex.share.R.anim.ex_fade_out_share_dialog_post)
        // fillAfter keeps the poster hidden after the fade, so it does not flash back before the
        // dialog closes.
        fadeOut.fillAfter = true

        val target = DensityUtils.dpToPx(getContext(), 254f)
        // Goes from target down to 0, so the margin moves from 0 to -target and pushes the bottom
        // area off the bottom edge.
        val animator = ValueAnimator.ofInt(target, 0)
        animator.interpolator = PathInterpolatorCompat.create(0.22f, 1.0f, 0.36f, 1.0f)
        animator.addUpdateListener { animation ->
            if (!PatchProxy.proxy(arrayOf<Any?>(animation), this, patchRedirect, false, 20928).isSupported) {
                ViewUtils.setBottomMargin(bottomArea, animation.animatedValue as Int - target)
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (!PatchProxy.proxy(arrayOf<Any?>(animation), this, patchRedirect, false, 20929).isSupported) {
                    super.onAnimationEnd(animation)
                    goBack()
                }
            }
        })
        animator.duration = 300

        valueAnimator.start()
        animator.start()
        postBody!!.startAnimation(fadeOut)
    }

    /**
     * The result is the fixed base path plus a query built from four parameters. For example,
     * class id 123 and course type 2 give cl=123 and ct=2. ci is a fixed value. ic is the parent's
     * share code, or an empty string when there is no parent info.
     */
    private fun buildShareUrl(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 20908)
        if (result.isSupported) {
            return result.result as String
        }
        val sb = StringBuilder()
        sb.append("http://www.learnhub.example/wx-service/public-class/class-detail/").append("?")
        var courseType = -1
        // Falls back to -1 for ct when the lesson is null.
        if (classInfo!!.mLesson != null) {
            courseType = classInfo!!.mLesson.mCourseType
        }
        val model = MineModelImpl.getInstance()
        val parent = model.getParentInfo()
        var shareCode = ""
        if (parent != null) {
            shareCode = parent.getShareCode()
        }
        val params = HashMap<String, String>()
        params["cl"] = classInfo!!.getClassIdLong().toString() + ""
        params["ct"] = courseType.toString() + ""
        params["ci"] = "2177"
        params["ic"] = shareCode
        sb.append(QueryStringBuilder.buildQuery(params, "UTF-8"))
        return sb.toString()
    }

    /**
     * This does not call the DialogFragment implementation. The first call posts the dismiss event
     * and starts the exit animation; later calls while it runs do nothing. The dialog closes only
     * when that animation ends and goBack runs.
     */
    override fun dismiss() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 20909).isSupported) {
            return
        }
        if (isExiting) {
            return
        }
        isExiting = true
        // The dismiss event is posted when the exit starts, not when the dialog finally closes.
        ExEventBus.postEvent(ExEvents.ON_SHARE_DIALOG_DISMISS, "")
        playExitAnimation()
    }

    /**
     * Leaves the dialog through the host activity's back handling instead of DialogFragment
     * dismissal. The !! requires the fragment to have been attached.
     */
    private fun goBack() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 20910).isSupported) {
            return
        }
        hostActivity!!.onBackPressed()
    }

    private fun shareWeChat(title: String?, icon: Bitmap?, summary: String, index: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(title, icon, summary, index), this, patchRedirect,
                        false, 20911).isSupported) {
            return
        }
        // Returns quietly when the fragment is detached. This can happen when the bitmap callback
        // arrives after the dialog is gone.
        if (activity == null) {
            return
        }
        // The poster card is saved to the gallery before each WeChat share, whether or not the
        // share then succeeds.
        captureShareCard();
        val share = WeChatShare.getOrCreate(activity as Context)
        // The index (0 for friends, 1 for moments) is passed through to the share call. Its
        // boolean return value becomes the reported result.
        val isSuccess = share!!.shareWebpage(buildShareUrl(), title, icon, summary, index)
        reportShare(ShareTextHelper.getShareText(index, OpShareTarget.WeChatFriends), isSuccess);
    }

    private fun reportShare(shareChannelText: String, isSuccess: Boolean) {
        // The Boolean is passed to the proxy as a byte: 1 for true, 0 for false.
        if (PatchProxy.proxy(arrayOf<Any?>(shareChannelText, (if (isSuccess) 1 else 0).toByte()), this, patchRedirect,
                        false, 20912).isSupported) {
            return
        }
        val path: String
        // The page field depends on the host page: the course-list value, the course-detail
        // constant, or an empty string for any other page.
        path = if (ExPage.getPage(activity) == ExPage.PublicCourseActivity) {
            TrackingEvents.getOpencourseList()
        } else if (ExPage.getPage(activity) == ExPage.CourseDetailPublicActivity) {
            TrackingEvents.OPENCOURSE_DETAIL
        } else {
            ""
        }
        // Sends one share-result event with the module, page, course type, class id, platform
        // text, and DONE or FAIL.
        EventTracker.rtSharePlatformResult()
                .setModule(TrackingEvents.OPENCOURSE).setPage(path).setCourseType(classInfo!!.mLesson.getCourseTypeStr()).setClassId(classInfo!!.mClassIdStr).setSharePlatform(shareChannelText).setResult(if (isSuccess) TrackingEvents.DONE else TrackingEvents.FAIL).send()
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 20918).isSupported) {
            return
        }
        super.onDestroyView()
    }
}
