/*
 * Binds one teacher-evaluation list item: a star rating with a hint label, a tag area, a comment
 * box capped at 140 characters, and an optional teacher header inflated from a ViewStub. setItem
 * pushes an EvaluateInfo into the views and installs listeners that write star, content and
 * selected tags back into that same EvaluateInfo, then report the adapter position to an
 * EvaluateListener. Two tag groups act as a front/back pair: each star-driven swap flips the
 * references and fills the newly current group with that star's tags. Height changes of the tag
 * area run as 320 ms animations and are reset to wrap content when they end.
 */
package com.ss.android.ex.business.teacher

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.animation.PathInterpolatorCompat

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.k
import com.hedgehog.ratingbar.RatingBar
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.enums.AuditStatus
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.teacher.bean.EvaluateInfo
import com.ss.android.ex.business.teacher.bean.EvaluateTag
import com.ss.android.ex.business.teacher.widget.ExTeacherTagGroup
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.remain.AnimatedRatingBar
import com.ss.android.ex.toolkit.callback.SimpleTextWatcher
import com.ss.android.image.AsyncImageView

class EvaluateTeacherViewHolder constructor(parent: ViewGroup) :
    BaseViewHolder<EvaluateInfo>(parent, R.layout.ex_teacher_evaluate_item) {
    private var stubHeader //老师信息
            : ViewStub? = null
    private var labelView: TextView? = null // star label
    private var ratingBar: AnimatedRatingBar? = null
    private var hintView: TextView? = null // 评价星级提示文字
    private var contentEdit: EditText? = null // 用户评论输入框
    private var countView: TextView? = null // 字数统计
    private var tagsInputContainer //卡片内容
            : LinearLayout? = null
    private var contentInputLayout //输入框
            : LinearLayout? = null
    private var tagsContainer: FrameLayout? = null
    /**
     * Non-null once the header stub has inflated; showTeacherInfo uses it to choose between
     * waiting for inflation and binding directly.
     */
    private var inflatedLayout: LinearLayout? = null
        private set
    private var avatarView: AsyncImageView? = null
    private var fireAnimation: LottieAnimationView? = null
    private var nameView: TextView? = null
    private var tagGroupLayer1: ExTeacherTagGroup? = null
    private var tagGroupLayer2: ExTeacherTagGroup? = null
    /**
     * The group that shows the tags for the current star and carries the selection listener; it
     * starts as layer 1 and changes on every swapTagGroups call.
     */
    private var currentTagGroup: ExTeacherTagGroup? = null
    /**
     * The other group of the pair, which has its selection listener cleared; after a swap it still
     * holds the previous star's tags.
     */
    private var backTagGroup: ExTeacherTagGroup? = null
    /**
     * Previous rating as a float, read by the rating listener before it is overwritten, both for
     * the tag-change check and to avoid replaying the fire animation.
     */
    private var lastRating = 0f
    /**
     * Kept so the next setItem can detach it before writing new text.
     */
    private var contentWatcher: TextWatcher? = null
    private var listener: EvaluateListener? = null

    /**
     * Truncation is done by LengthFilter with the given maxLength; this override only adds a
     * toast, using a fixed 140 to compute how many characters still fit.
     */
    class MaxLengthFilter(maxLength: Int) : InputFilter.LengthFilter(maxLength) {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            if (dest != null && source != null) {
                // Room left after the replaced range is removed: with 130 chars in dest, nothing
                // selected and 15 chars pasted, keep = 140 - 130 = 10 < 15, so the toast shows and
                // the superclass cuts the input.
                val keep: Int = 140 - (dest.length - (dend - dstart))
                if (keep < source.length) {
                    AppUtils2.showToast("最多输入140个字符哦~")
                }
            }
            return super.filter(source, start, end, dest, dstart, dend)
        }
    }

    /**
     * Callbacks fire only after the change has already been written into the bound EvaluateInfo,
     * passing layoutPosition.
     */
    interface EvaluateListener {
        /**
         * star changed
         *
         * @param position adapter layout position
         */
        fun onStarChanged(position: Int)
        /**
         * Called after item.selectedTags has been refreshed from the current tag group.
         */
        fun onTagsChanged(position: Int)
    }

    /**
     * Views are only looked up here, so this must run before setItem or showTeacherInfo; it also
     * sets up the initial current/back tag-group pair.
     */
    override fun onInit() {
        super.onInit()
        stubHeader = findView(R.id.stub_header)
        labelView = findView(R.id.tv_label)
        ratingBar = findView(R.id.star_progress)
        hintView = findView(R.id.tv_hint)
        contentEdit = findView(R.id.et_content)
        countView = findView(R.id.tv_count)
        tagsInputContainer = findView(R.id.ll_tags_input_container)
        fireAnimation = findView(R.id.lav_fire)
        tagGroupLayer1 = findView(R.id.tg_layer1)
        tagGroupLayer2 = findView(R.id.tg_layer2)
        contentInputLayout = findView(R.id.ll_content_input)
        tagsContainer = findView(R.id.fl_tags_container)
        currentTagGroup = tagGroupLayer1
        backTagGroup = tagGroupLayer2
    }

    /**
     * The first call registers an inflate listener and makes the stub visible, which inflates it;
     * the listener then binds the header views and applies the info. Later calls bind directly,
     * because the views are already found.
     */
    fun showTeacherInfo(teacherInfo: TeacherInfo) {
        if (inflatedLayout == null) {
            if (stubHeader != null) {
                stubHeader!!.setOnInflateListener(object : ViewStub.OnInflateListener {
                    override fun onInflate(viewStub: ViewStub?, inflated: View?) {
                        // The cast assumes the stub's layout has a LinearLayout root; any other
                        // root throws here.
                        inflatedLayout = inflated as LinearLayout
                        avatarView = inflated.findViewById(R.id.aiv_avatar)
                        nameView = inflated.findViewById(R.id.tv_name)
                        applyTeacherInfo(teacherInfo)
                    }
                })
            }
            if (stubHeader != null) {
                stubHeader!!.setVisibility(View.VISIBLE)
            }
        } else {
            // Header is already inflated, so the avatar and name views are available now.
            applyTeacherInfo(teacherInfo)
            if (stubHeader != null) {
                stubHeader!!.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Does nothing for views not yet found, so it is a no-op before the header stub inflates.
     */
    private fun applyTeacherInfo(teacherInfo: TeacherInfo) {
        if (avatarView != null) {
            avatarView!!.setUrl(teacherInfo.avatarUrl)
        }
        if (nameView != null) {
            nameView!!.setText(teacherInfo.mName)
        }
    }

    fun updateHint(star: Int) {
        if (hintView != null) {
            // Stars outside 1..5 give an empty hint.
            hintView!!.setText(getStarText(star))
        }
    }

    /**
     * Rebinds every view for the new item and reinstalls listeners whose closures capture this
     * data, so later edits, star taps and tag taps write into it; the content box gets a
     * highlighted background when the audit status is FAILED.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun setItem(data: EvaluateInfo) {
        super.setItem(data)
        if (labelView != null) {
            labelView!!.setText(data.label)
        }
        if (ratingBar != null) {
            ratingBar!!.setStar(data.star)
        }
        updateHint(data.star)
        lastRating = data.star.toFloat()
        // Only a stored star opens the tags/input area; with star 0 it is hidden and the first
        // tap expands it.
        if (data.star > 0 && tagsInputContainer != null) {
            tagsInputContainer!!.setVisibility(View.VISIBLE)
        } else if (tagsInputContainer != null) {
            tagsInputContainer!!.setVisibility(View.GONE)
        }
        // A new filter array per bind replaces any filters the EditText had.
        val filters = arrayOf<InputFilter>(MaxLengthFilter(140))
        if (contentEdit != null) {
            contentEdit!!.setFilters(filters)
        }
        // hint
        if (contentEdit != null) {
            contentEdit!!.setHint(data.hint)
        }
        // content
        val content = data.content

        // Empty or null content clears the EditText so the hint shows.
        if (contentEdit != null) {
            // The old watcher captured the previous item; left attached, the setText below would
            // write this item's content into that previous item.
            if (contentWatcher != null) {
                contentEdit!!.removeTextChangedListener(contentWatcher)
            }
            contentEdit!!.setText(content ?: "")
        }
        if (contentEdit != null) {
            // On every edit it redraws the counter and stores the full text into data.content, so
            // the model always matches the box.
            contentWatcher = object : SimpleTextWatcher() {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val inputText = contentEdit?.text.toString()
                    if (countView != null) {

                        // 更改“x/140”中x的颜色
                        val spannableString = SpannableString(inputText.length.toString() + "/140")
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#222222"))
                        // Only the count digits get the span: for "12/140" the span covers indices
                        // 0 to 2.
                        spannableString.setSpan(
                            colorSpan,
                            0,
                            inputText.length.toString().length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        countView?.setText(spannableString)
                    }
                    data.content = inputText
                }
            }
            // Added after setText, so the initial text does not trigger it; the counter is
            // therefore set separately further down.
            contentEdit!!.addTextChangedListener(contentWatcher)
        }
        if (ratingBar != null) {
            ratingBar!!.setmClickable(true)
        }
        if (ratingBar != null) {
            // Runs on every rating change; order matters here because lastRating is read as the
            // old value and only updated at the end.
            ratingBar!!.setOnRatingChangeListener(object : RatingBar.a {
                override fun a(rating: Float) {
                    // toInt truncates, so a fractional rating such as 3.5 is stored as star 3.
                    val star = rating.toInt()
                    data.star = star
                    updateHint(star)
                    // A hidden tag area means no star was chosen yet for this bind, so the whole
                    // area is expanded instead of just resizing the tags.
                    val firstSelect =
                        tagsInputContainer != null && tagsInputContainer!!.getVisibility() == View.GONE
                    if (firstSelect) {
                        swapTagGroups(star)
                        expandEvaluateArea(star)
                    } else if (data.isNeedChangeTags(lastRating.toInt(), star)) {
                        swapTagGroups(star)
                        // The start height is the container's current laid-out height, and the
                        // target is measured after the swap, so both tag sets are compared.
                        val fromHeight =
                            if (tagsContainer != null) tagsContainer!!.getHeight() else 0
                        val toHeight = measureTagGroupHeight(star)
                        animateTagsHeight(fromHeight, toHeight)
                    }
                    if (listener != null) {
                        listener?.onStarChanged(layoutPosition)
                    }
                    // Replays only when the rating actually changed and reached 5, so tapping 5
                    // again does not restart it.
                    if (lastRating != rating) {
                        if (rating >= 5) {
                            if (fireAnimation != null) {
                                fireAnimation!!.playAnimation()
                            }
                        }
                    }
                    lastRating = rating
                }
            })
        }
        if (fireAnimation != null) {
            // A new listener is added on each bind; it only shows the Lottie view while playing
            // and hides it again on end or cancel.
            fireAnimation!!.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    if (fireAnimation != null) {
                        fireAnimation!!.setVisibility(View.VISIBLE)
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (fireAnimation != null) {
                        fireAnimation!!.setVisibility(View.INVISIBLE)
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    if (fireAnimation != null) {
                        fireAnimation!!.setVisibility(View.INVISIBLE)
                    }
                }
            })
        }
        // Seeds the counter for the stored content, since the watcher did not run for the initial
        // setText; null content gives "0/140".
        if (countView != null) {
            val i = if (data.content != null) data.content!!.length else 0
            if (countView != null) {
                countView!!.setText(i.toString() + "/140")
            }
        }
        // A stored star shows its tags at once with no expand animation.
        if (data.star > 0) {
            swapTagGroups(data.star)
            if (currentTagGroup != null) {
                currentTagGroup!!.setVisibility(View.VISIBLE)
            }
            showTagsInputContainer()
        }
        if (data.auditStatus === AuditStatus.FAILED) {
            if (contentInputLayout != null) {
                contentInputLayout!!.setBackgroundResource(R.drawable.ex_evaluate_edittext_bg_highlight)
            }
        } else {
            if (contentInputLayout != null) {
                contentInputLayout!!.setBackgroundResource(R.drawable.ex_evaluate_edittext_bg)
            }
        }
    }

    /**
     * Maps 1..5 to fixed label text; any other value, including 0, gives an empty string.
     */
    private fun getStarText(star: Int): String {
        val text: String
        text = when (star) {
            1 -> "非常差"
            2 -> "差"
            3 -> "一般"
            4 -> "满意"
            5 -> "超赞"
            else -> ""
        }
        return text
    }

    private fun showTagsInputContainer() {
        if (tagsInputContainer == null) return
        tagsInputContainer!!.setVisibility(View.VISIBLE)
    }

    /**
     * Target height for the first expand: a fixed block for the input produced by k.a, plus the
     * measured tag-group height, plus three margin dimensions; it measures currentTagGroup, so it
     * must run after swapTagGroups.
     */
    private fun computeExpandedHeight(star: Int): Int {
        val hintHeight: Int =
            k.a(getContext(), 100f).toInt()
        val tagsHeight = measureTagGroupHeight(star)
        val marginTop =
            getContext().resources.getDimensionPixelSize(R.dimen.ex_teacher_evaluate_tags_margin_top)
        val marginBottom =
            getContext().resources.getDimensionPixelSize(R.dimen.ex_teacher_evaluate_tags_margin_bottom)
        val inputMarginBottom =
            getContext().resources.getDimensionPixelSize(R.dimen.ex_teacher_evaluate_input_margin_bottom)
        return hintHeight + tagsHeight + marginTop + marginBottom + inputMarginBottom
    }

    /**
     * Grows the hidden area from 0 to computeExpandedHeight while the input and current tags fade
     * in over the same 320 ms; the back group is set GONE so it adds no height.
     */
    private fun expandEvaluateArea(star: Int) {
        if (contentInputLayout != null) {
            // INVISIBLE keeps these views in layout while the fade-in is prepared in
            // onAnimationStart.
            contentInputLayout!!.setVisibility(View.INVISIBLE)
        }
        if (currentTagGroup != null) {
            currentTagGroup!!.setVisibility(View.INVISIBLE)
        }
        if (backTagGroup != null) {
            backTagGroup!!.setVisibility(View.GONE)
        }
        val animator = ValueAnimator.ofInt(0, computeExpandedHeight(star))
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val layoutParams =
                if (tagsInputContainer != null) tagsInputContainer!!.getLayoutParams() else null
            if (layoutParams != null) {
                layoutParams.height = value
            }
            if (layoutParams != null && tagsInputContainer != null) {
                tagsInputContainer!!.setLayoutParams(layoutParams)
            }
        }
        animator.interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0.0f, 1.0f)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                if (tagsInputContainer != null) {
                    tagsInputContainer!!.setVisibility(View.VISIBLE)
                }
                ViewUtils.setVisibilityAnimatedDuration(contentInputLayout, View.VISIBLE, 320)
                ViewUtils.setVisibilityAnimatedDuration(currentTagGroup, View.VISIBLE, 320)
            }

            // Resetting to WRAP_CONTENT lets the area resize by itself afterwards, for example
            // when tags wrap differently.
            override fun onAnimationEnd(animation: Animator) {
                val layoutParams =
                    if (tagsInputContainer != null) tagsInputContainer!!.getLayoutParams() else null
                if (layoutParams != null) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                if (layoutParams != null && tagsInputContainer != null) {
                    tagsInputContainer!!.setLayoutParams(layoutParams)
                }
            }
        })
        animator.duration = 320
        animator.start()
    }

    /**
     * Resizes only the tag container while the current group fades in and the back group goes
     * away; when the heights match no animator is needed and only the visibilities are switched.
     */
    private fun animateTagsHeight(fromHeight: Int, toHeight: Int) {
        if (fromHeight == toHeight) {
            ViewUtils.setVisibilityAnimatedDuration(currentTagGroup, View.VISIBLE, 320)
            ViewUtils.setVisibilityAnimatedDuration(backTagGroup, View.GONE, 320)
            return
        }
        val animator = ValueAnimator.ofInt(fromHeight, toHeight)
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val layoutParams =
                if (tagsContainer != null) tagsContainer!!.getLayoutParams() else null
            if (layoutParams != null) {
                layoutParams.height = value
            }
            if (layoutParams != null && tagsContainer != null) {
                tagsContainer!!.setLayoutParams(layoutParams)
            }
        }
        animator.interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0.0f, 1.0f)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                ViewUtils.setVisibilityAnimatedDuration(currentTagGroup, View.VISIBLE, 320)
                ViewUtils.setVisibilityAnimatedDuration(backTagGroup, View.GONE, 320)
            }

            // Back to WRAP_CONTENT so the animated fixed height does not stay on the container.
            override fun onAnimationEnd(animation: Animator) {
                val layoutParams =
                    if (tagsContainer != null) tagsContainer!!.getLayoutParams() else null
                if (layoutParams != null) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                if (layoutParams != null && tagsContainer != null) {
                    tagsContainer!!.setLayoutParams(layoutParams)
                }
            }
        })
        animator.duration = 320
        animator.start()
    }

    /**
     * Swapping the references before setTags means the new tags go into the group that was hidden,
     * while the previously visible group becomes the back one.
     */
    private fun swapTagGroups(star: Int) {
        val temp = backTagGroup
        backTagGroup = currentTagGroup
        currentTagGroup = temp
        // A null list leaves whatever tags that group held before.
        val tags: List<EvaluateTag>? = item.getTagsByStar(star)
        if (tags != null && currentTagGroup != null) {
            currentTagGroup!!.setTags(tags)
        }
        // The model's selection is replaced by the new group's selection, so choices made for the
        // previous star are not kept.
        item.selectedTags = if (currentTagGroup != null) currentTagGroup!!.selectedTags else null
        if (currentTagGroup != null) {
            currentTagGroup!!.setOnSelectedTagsChangedListener(createTagListener(currentTagGroup))
        }
        if (backTagGroup != null) {
            // Clearing the back group's listener stops it from writing into the item or sending
            // events while hidden.
            backTagGroup!!.setOnSelectedTagsChangedListener(null)
        }
    }

    /**
     * The group is captured when the listener is created, so each change copies that group's full
     * selection into the item before notifying and tracking.
     */
    private fun createTagListener(group: ExTeacherTagGroup?): ExTeacherTagGroup.OnSelectedTagsChangedListener {
        return object : ExTeacherTagGroup.OnSelectedTagsChangedListener {
            override fun onSelectedTagsChanged(tag: EvaluateTag, isSelected: Boolean) {
                if (group != null) {
                    item.selectedTags = group.selectedTags
                }
                if (listener != null) {
                    listener?.onTagsChanged(layoutPosition)
                }
                reportEvaluate(isSelected, tag.id)
            }
        }
    }

    /**
     * Sends one click-label event per tag toggle, with the item key and the tag id as a string.
     */
    private fun reportEvaluate(select: Boolean, tagId: Long) {
        EventTracker.clickLabel()
            .setAction(if (select) TrackingEvents.select else TrackingEvents.UNSELECT)
            .setKey(item.key)
            .setTagId(tagId.toString())
            .send()
    }

    /**
     * The star argument is not read; the height comes from currentTagGroup measured at the screen
     * width minus the k.a result for 32f.
     */
    private fun measureTagGroupHeight(star: Int): Int {
        val group = currentTagGroup
        val screenWidth = getContext().resources.displayMetrics.widthPixels
        val margin =
            k.a(getContext(), 32f).toInt()
        val availableWidth = screenWidth - margin
        // Throws if no current tag group is set, for example when this runs before onInit.
        return ViewUtils.measureHeight(group!!, availableWidth)
    }

    /**
     * Null removes the listener; star and tag changes are still written into the item.
     */
    fun setListener(listener: EvaluateListener?) {
        this.listener = listener
    }

    companion object
}
