/*
 * Shows a list of tags as toggleable chips in a centred, wrapping row and reports each toggle to
 * one optional listener. setTags rebuilds one ExTeacherTagView per tag and stores the tag object
 * on its view. A click flips the view's selection and writes it back into that tag. selectedTags
 * later reads the selection back from the child views, so the views and the tag objects are the
 * shared state.
 */
package com.ss.android.ex.business.teacher.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.business.teacher.bean.EvaluateTag as CommentTag

class ExTeacherTagGroup : FlexboxLayout {
    companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    }
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // When PatchProxy.proxy reports the call as supported, the layout setup below is skipped;
        // most methods in these files open with the same guard.
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22149).isSupported) {
            return
        }
        // Children flow left to right and wrap onto a new line when the width runs out, and each
        // line is centred.
        flexDirection = FlexDirection.ROW
        flexWrap = FlexWrap.WRAP
        justifyContent = JustifyContent.CENTER
    }

    fun setTags(tags: List<CommentTag>) {
        if (PatchProxy.proxy(arrayOf<Any>(tags), this, changeQuickRedirect, false, 22150).isSupported) {
            return
        }

        // Old chips are removed first, so calling setTags again replaces the chips instead of
        // adding to them; an empty list leaves the group empty.
        removeAllViews()
        for (tag in tags) {
            val view = ExTeacherTagView(context)
            view.text = tag.name
            // The tag object is kept on the view so that selectedTags can map a selected view back
            // to its tag.
            view.tag = tag
            view.isSelected = tag.selected
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 22154).isSupported) {
                        return
                    }

                    ClickAgent.onClick(view)
                    // The view's new state is copied into the tag, so the list passed to setTags
                    // stays in step with what is shown.
                    view.isSelected = !view.isSelected
                    tag.selected = view.isSelected
                    // The listener is optional; with none set, a click only updates the view and
                    // the tag. isAdd is true when the tag has just become selected.
                    if (selectedTagsListener != null) {
                        selectedTagsListener!!.onSelectedTagsChanged(tag, view.isSelected)
                    }
                }
            })
            addView(view)
        }
    }

    /**
     * Built fresh on each read by walking the children in display order, counting only
     * ExTeacherTagView children; for chips A, B and C with B and C selected, the result is [B, C].
     */
    val selectedTags: List<CommentTag>
        get() {
            val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22151)
            if (result.isSupported) {
                return result.result as List<CommentTag>
            }

            val selectedTags = ArrayList<CommentTag>()
            val cnt = childCount
            for (i in 0 until cnt) {
                val childAt = getChildAt(i)
                if (childAt is ExTeacherTagView) {
                    if (childAt.isSelected) {
                        selectedTags.add(childAt.tag as CommentTag)
                    }
                }
            }
            return selectedTags
        }

    /**
     * Only one listener is held: setting a new one replaces the old one, and passing null removes
     * it.
     */
    private var selectedTagsListener: OnSelectedTagsChangedListener? = null

    fun setOnSelectedTagsChangedListener(listener: OnSelectedTagsChangedListener?) {
        selectedTagsListener = listener
    }

    interface OnSelectedTagsChangedListener {
        fun onSelectedTagsChanged(tag: CommentTag, isAdd: Boolean)
    }
}
