/*
 * Shows a dialog in which the parent rates the class's teacher with stars and submits the score.
 * onCreate fills in the teacher's name and avatar and starts in the not-commented state, with the
 * submit button hidden. The first rating slides the button in, and a five-star rating plays a
 * firework animation. Submitting sends only the class id and the rating through CourseModelImpl.
 * On success the commented flag flips, the done layout and animation appear, and the same button
 * then routes to the fuller evaluation page. The commented flag and the button's visibility decide
 * which close event dismiss reports, and the optional Callback hears show and dismiss.
 */
package com.ss.android.ex.business.index

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.bytedance.common.utility.StringUtils
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.legacy.common.dialog.ActivityDialog
import com.ss.android.ex.base.legacy.theme.ColorResolver
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.ParentClassV2CommentSubmitStruct
import com.ss.android.ex.base.model.bean.cls.ClassDetailsStruct
import com.ss.android.ex.base.model.impl.CourseModelImpl
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.component.widget.AvatarImageView
import com.ss.android.ex.component.widget.remain.AnimatedRatingBar
import com.ss.android.ex.toolkit.utils.DensityUtils

/**
 * 评价老师dialog
 */
class CommentTeacherDialog(activity: Activity, private val classInfo: ClassDetailsStruct) : ActivityDialog(activity) {

    /**
     * 是否提交了评价
     */
    private var commented: Boolean = false
    /**
     * Last star count from the rating bar, truncated to Int. 0 means no star has been chosen yet;
     * this blocks submitScore and marks the first rating as the one that reveals the submit area.
     */
    private var rating: Int = 0

    /**
     * The single listener set by setCallback. It stays null until then, so show and dismiss skip
     * it.
     */
    private var callback: Callback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = mContext.window
        // Without a window there is nothing to style, so the dialog closes before any view is
        // inflated.
        if (window == null) {
            dismiss()
            return
        }
        setContentView(R.layout.comment_teacher_dialog)
        setCanceledOnTouchOutside(true)
        window.setBackgroundDrawableResource(ColorResolver.resolveThemeId(R.color.material_default_window_bg))
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvName).setText(classInfo.teacher.name)
        findViewById<AvatarImageView>(R.id.vAvatar).setUrl(AppUtils2.getResizedImageUrl(classInfo.teacher.avatarUrl, 200, 200))

        findViewById<AnimatedRatingBar>(R.id.vStar).setmClickable(true)
        findViewById<AnimatedRatingBar>(R.id.vStar).setOnRatingChangeListener { ratingCount ->
            if (ratingCount < 0) {
                return@setOnRatingChangeListener
            }
            ExLog.logComment("star count:$ratingCount")
            // Negative counts are ignored. Only the step from 0 to a rating runs
            // animateSubmitArea, so the button slides in once; later changes only store the count.
            // For example, 0→3 animates, then 3→5 only triggers the fireworks.
            if (rating == 0) {
                rating = ratingCount.toInt()
                animateSubmitArea()
                showFireworks()
            } else {
                rating = ratingCount.toInt()
                showFireworks()
            }
        }

        // The same button has two roles, chosen by commented. Before a successful submit it sends
        // the score. After one, it opens the evaluation page for this class, sends two tracking
        // events and closes the dialog.
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener { v ->
            if (commented) {
                PageRouter.buildRoute(mContext, "//teacher/evaluate_teacher")
                        .put("class_id", classInfo.classId)
                        .put("from", TrackingEvents.instance.getEvaluationWindow())
                        .open()
                EventTracker.continueEvaluate().send()
                EventTracker.classRecordTeacherComment().from(TrackingEvents.instance.getEvaluationWindow()).setEvent(TrackingEvents.continueEvaluate).setCourseType(classInfo.courseTypeStr).send()
                dismiss()
            } else {
                submitScore()
            }
        }
        // Every creation starts in the not-commented state, which keeps the submit button hidden
        // until a star is chosen.
        commented = false
        updateViewState()

        // The tip text differs when the class offers a comment reward.
        if (hasReward()) {
            findViewById<TextView>(R.id.tvTip).setText("轻点评价得羽晶")
        } else {
            findViewById<TextView>(R.id.tvTip).setText("轻点评分")
        }
    }

    /**
     * True only when rewardCount exists and its commentRewardCount is above zero; a missing
     * rewardCount counts as no reward.
     */
    private fun hasReward() =
            classInfo.rewardCount != null && classInfo.rewardCount.commentRewardCount > 0


    private fun updateViewState() {
        if (commented) {
            showCommentedLayout()
        } else {
            showNotCommentedLayout()
        }
    }

    /**
     * Plays the firework Lottie once, and only when the current rating is exactly 5. The asset is
     * loaded on each call, and a failed load is only logged by FireworkFailureListener.
     */
    private fun showFireworks() {
        // 放烟花
        if (rating != 5) {
            return
        }
        LottieCompositionFactory.fromAsset(mContext, "ex_index_comment_teacher_firework.json")
                .addListener({ effectTrigger ->
                    ExLog.log("on success onResult :" + (effectTrigger == null))
                    val composition = effectTrigger!!
                    findViewById<LottieAnimationView>(R.id.vFlowers).setComposition(composition)
                    findViewById<LottieAnimationView>(R.id.vFlowers).setRepeatCount(0)
                    findViewById<LottieAnimationView>(R.id.vFlowers).playAnimation()
                })
                .addFailureListener(FireworkFailureListener)
    }

    /**
     * A zero rating gets a toast and nothing is sent. Otherwise the method tracks the rating and
     * submits only the class id and rating, with the other comment fields null. The dialog stays
     * not-commented until onSuccess sets commented and redraws.
     */
    private fun submitScore() {
        if (rating <= 0) {
            ToastUtils.showLongToast(context, "请先给老师评星~")
            return
        }
        EventTracker.submitTeacherRating().setRating(rating).setTeacherName(classInfo.teacher.name).send()
        CourseModelImpl.getInstance().submitClassComment(classInfo.classId, rating, null, null, null, null, null, null, null, null, object : IExCallback<ParentClassV2CommentSubmitStruct> {
            override fun onError(error: IExCallback.ERROR?, status: Int, message: String?) {
                // The server's message is shown when present; an empty or null message falls back
                // to the generic network error string.
                if (StringUtils.isEmpty(message)) {
                    ToastUtils.showLongToast(context, context.getString(R.string.net_error))
                } else {
                    ToastUtils.showLongToast(mContext, message)
                }
            }

            override fun onSuccess(result: ParentClassV2CommentSubmitStruct?) {
                commented = true
                updateViewState()
            }

            override fun isEnabled(): Boolean {
                return false
            }
        })
    }


    /**
     * Visibility is derived from commented rather than fixed, so both layout methods stay
     * consistent with the flag. The submit button is hidden here and made visible again only by
     * animateSubmitArea.
     */
    private fun showNotCommentedLayout() {
        findViewById<LinearLayout>(R.id.llCommented).visibility = if (commented) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.llNotCommented).visibility = if (commented) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvSubmit).text = "提交评分"
        findViewById<TextView>(R.id.tvSubmit).visibility = View.GONE
    }

    /**
     * Shows the commented layout and relabels the button for the follow-up evaluation. The button
     * keeps its current visibility, which is already visible because submitting needs a rating.
     * The done animation plays once.
     */
    private fun showCommentedLayout() {
        findViewById<LinearLayout>(R.id.llCommented).visibility = if (commented) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.llNotCommented).visibility = if (commented) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvSubmit).text = "继续评价课件及视频"
        LottieCompositionFactory.fromAsset(mContext, "ex_index_comment_teacher_done.json")
                .addListener({ effectTrigger ->
                    ExLog.log("on success onResult :" + (effectTrigger == null))
                    val composition = effectTrigger!!
                    findViewById<LottieAnimationView>(R.id.ivDone).setComposition(composition)
                    findViewById<LottieAnimationView>(R.id.ivDone).setRepeatCount(0)
                    findViewById<LottieAnimationView>(R.id.ivDone).playAnimation()
                })
                .addFailureListener(DoneFailureListener)
    }


    /**
     * Stateless singletons, so one instance serves every load; they only log whether the throwable
     * was null.
     */
    object DoneFailureListener : LottieListener<Throwable> {
        override fun onResult(e: Throwable?) {
            ExLog.log("on failure onResult :" + (e == null))
        }

    }

    object FireworkFailureListener : LottieListener<Throwable> {
        override fun onResult(e: Throwable?) {
            ExLog.log("on failure onResult :" + (e == null))
        }

    }

    /**
     * Animates from h to 0 over 320 ms. The tip's height takes the animated value and the submit
     * button's height takes h minus it, so the two always sum to h while the button grows and the
     * tip shrinks. With 44 dp at 132 px, a value of 100 gives the tip 100 px and the button 32 px.
     */
    private fun animateSubmitArea() {
        val h = DensityUtils.dpToPx(context, 44.0F)
        val valueAnimator = ValueAnimator.ofInt(h, 0)
        valueAnimator.interpolator = PathInterpolatorCompat.create(0.15F, 0.12F, 0.0F, 1.0F)
        valueAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            findViewById<TextView>(R.id.tvTip).layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, value)
            val layoutParams = findViewById<TextView>(R.id.tvSubmit).layoutParams
            layoutParams.height = h - value
            findViewById<TextView>(R.id.tvSubmit).layoutParams = layoutParams
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // The tip text is cleared and the button made visible as soon as the animation
                // starts, so the button shows while it grows.
                findViewById<TextView>(R.id.tvTip).setText("")
                findViewById<TextView>(R.id.tvSubmit).visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                findViewById<TextView>(R.id.tvSubmit).visibility = View.VISIBLE
            }
        })
        valueAnimator.duration = 320
        valueAnimator.start()
    }

    override fun show() {
        super.show()
        ExLog.logComment("comment dialog show")
        // The callback is notified only after the base show has run.
        callback?.onShow()
    }

    override fun dismiss() {
        super.dismiss()
        // Reports the stage the user closed from. Commented means the finish page. A hidden submit
        // button means no star was chosen (the evaluation page). Otherwise a star was chosen but
        // not submitted (the submit page). The callback is told last.
        if (commented) {
            EventTracker.closeCommentDialog().from(TrackingEvents.instance.finishPage).send()
        } else if (findViewById<TextView>(R.id.tvSubmit).visibility != View.VISIBLE) {
            EventTracker.closeCommentDialog().from(TrackingEvents.instance.evaluationPage).send()
        } else {
            EventTracker.closeCommentDialog().from(TrackingEvents.instance.submitPage).send()
        }
        callback?.onDismiss()
    }

    fun setCallback(callback: Callback) {
        // Replaces any earlier callback, since only one is held.
        this.callback = callback
    }

    interface Callback {
        fun onShow()
        fun onDismiss()
    }

}
