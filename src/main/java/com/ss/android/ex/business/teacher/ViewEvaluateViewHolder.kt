/*
 * Binds one evaluation to a list row: its label, a read-only star rating with a text hint,
 * optional content and optional tag chips, plus a teacher header shown only when asked for. onInit
 * must run before setItem or showTeacherInfo, since it looks up the views they write to; until
 * then the view fields are null and the safe calls do nothing. The header lives in a ViewStub, so
 * its avatar and name views are found only once the stub inflates. setItem sets the content,
 * divider and tag visibility on every bind, so a row rebound with less data hides the sections it
 * no longer has.
 */
package com.ss.android.ex.business.teacher

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.business.teacher.bean.EvaluateInfo
import com.ss.android.ex.business.teacher.bean.EvaluateTag
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.remain.AnimatedRatingBar
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.image.AsyncImageView

class ViewEvaluateViewHolder(parent: ViewGroup) : BaseViewHolder<EvaluateInfo>(parent, R.layout.ex_teacher_view_evaluate_item) {

    private var tagsLayout: FlexboxLayout? = null
    private var dividerView: View? = null
    private var headerStub: ViewStub? = null
    /**
     * Stays null until the stub inflates; showTeacherInfo uses it to tell a first call from later
     * ones.
     */
    private var inflatedLayout: LinearLayout? = null
    /**
     * avatarView and nameView are set only in the inflate listener and stay null before that.
     */
    private var avatarView: AsyncImageView? = null
    private var nameView: TextView? = null
    private var labelView: TextView? = null
    private var ratingBar: AnimatedRatingBar? = null
    private var hintView: TextView? = null
    private var contentView: TextView? = null

    override fun onInit() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21872).isSupported) {
            return
        }

        super.onInit()
        headerStub = findView(R.id.stub_header)
        labelView = findView(R.id.tv_label)
        ratingBar = findView(R.id.star_progress)
        hintView = findView(R.id.tv_hint)
        contentView = findView(R.id.tv_content)
        tagsLayout = findView(R.id.fbl_tags)
        dividerView = findView(R.id.v_divider)
    }

    fun showTeacherInfo(info: TeacherInfo) {
        if (PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, 21873).isSupported) {
            return
        }

        // On the first call, making the stub visible inflates it, and the listener then binds
        // info. The listener is attached before the visibility change so that it catches that
        // inflation.
        if (inflatedLayout == null) {
            // The header views exist only once the stub is inflated
            headerStub?.setOnInflateListener(object : ViewStub.OnInflateListener {
                override fun onInflate(stub: ViewStub?, inflated: View?) {
                    if (PatchProxy.proxy(arrayOf(stub, inflated), this, changeQuickRedirect, false, 21879).isSupported) {
                        return
                    }

                    inflatedLayout = inflated as LinearLayout
                    avatarView = inflated.findViewById(R.id.aiv_avatar)
                    nameView = inflated.findViewById(R.id.tv_name)
                    bindAvatarAndName(info)
                }
            })
            headerStub?.visibility = View.VISIBLE
        } else {
            bindAvatarAndName(info)
            headerStub?.visibility = View.VISIBLE
        }
    }

    private fun bindAvatarAndName(info: TeacherInfo) {
        if (PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, 21874).isSupported) {
            return
        }

        avatarView?.setUrl(info.avatarUrl)
        nameView?.text = info.mName
    }

    private fun setHintForStar(star: Int) {
        if (PatchProxy.proxy(arrayOf(star), this, changeQuickRedirect, false, 21875).isSupported) {
            return
        }

        hintView?.text = getStarLabel(star)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setItem(data: EvaluateInfo) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 21876).isSupported) {
            return
        }

        super.setItem(data)
        labelView?.setText(data.label)

        ratingBar?.setStar(data.star)
        // The bar shows the stored star count and is made not clickable, so a tap cannot change a
        // displayed rating.
        ratingBar?.setmClickable(false)
        setHintForStar(data.star)

        if (!TextUtils.isEmpty(data.content)) {
            contentView?.visibility = View.VISIBLE
            contentView?.text = data.content

            // Short content is centered, longer content is left-aligned
            if (data.content!!.length < 18) {
                contentView?.gravity = Gravity.CENTER_HORIZONTAL
            } else {
                contentView?.gravity = Gravity.LEFT
            }

            dividerView?.visibility = View.VISIBLE
        } else {
            contentView?.visibility = View.GONE
            dividerView?.visibility = View.GONE
        }

        if (CollectionUtils.isNotEmpty(data.tags)) {
            tagsLayout?.visibility = View.VISIBLE
            // The !! relies on isNotEmpty having ruled out a null list.
            addTagViews(data.tags!!)
        } else {
            tagsLayout?.visibility = View.GONE
        }
    }

    private fun addTagViews(tags: List<EvaluateTag>) {
        if (PatchProxy.proxy(arrayOf(tags), this, changeQuickRedirect, false, 21877).isSupported) {
            return
        }

        // Clearing first keeps tags from piling up when the holder is bound again.
        tagsLayout?.removeAllViews()

        for (tag in tags) {
            // Inflating with attachToRoot false leaves the adding to this loop, and the cast
            // assumes the tag layout's root is a TextView.
            val v = LayoutInflater.from(context).inflate(R.layout.ex_teacher_view_evaluate_tag, tagsLayout, false)
            val matchTagText = v as TextView
            // Each name is wrapped in curly double quotes with a space on each side, so Patient is
            // shown as “Patient” between two spaces.
            val displayName = String.format(" \u201c%s\u201d ", tag.displayName)
            matchTagText.text = displayName

            tagsLayout?.addView(matchTagText)
        }
    }

    private fun getStarLabel(star: Int): String {
        // Star counts 1 through 5 each get a fixed label; 0, negatives and anything above 5 give
        // an empty hint.
        return when (star) {
            1 -> "非常差"
            2 -> "差"
            3 -> "一般"
            4 -> "满意"
            5 -> "超赞"
            else -> ""
        }
    }

    /**
     * Every PatchProxy check here reads this slot, including the one inside the inflate listener.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
