/*
 * Binds one ClassTypeCardsStruct to a small teacher row: the constructor looks up the avatar image
 * and name views once, and bind() fills them, requesting an avatar image sized to the view and
 * shortening long names.
 */
package com.ss.android.ex.business.index.vh

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.index.ClassTypeCardsStruct
import com.ss.android.ex.base.utils.ImageNameUtils
import com.ss.android.ex.business.index.R
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.image.AsyncImageView

class ClassTypeTeacherInfoItemViewHolder(activity: Activity?, view: View) : BaseViewHolder<ClassTypeCardsStruct>(view) {
    companion object {
        @JvmField var redirector: ChangeQuickRedirect? = null
    }

    private var activity: Activity? = null
    private var avatarView: AsyncImageView? = null
    private var nameView: TextView? = null

    /**
     * Avatar edge in pixels for 24dp, computed once per holder and passed as both width and height
     * of the requested image.
     */
    private val avatarSize = DensityUtils.dpToPx(context, 24f)

    init {
        this.activity = activity
        avatarView = findView<View>(R.id.teacher_info_image) as AsyncImageView?
        nameView = findView<View>(R.id.teacher_info_name) as TextView?
    }

    @SuppressLint("SetTextI18n")
    override fun bind(model: ClassTypeCardsStruct?) {
        // When PatchProxy reports the call as supported, the body is skipped and neither view is
        // touched; setNameText opens with the same guard.
        if (PatchProxy.proxy(arrayOf(model), this, redirector, false, 16540).isSupported) {
            return
        }
        // The file name carries avatarSize twice, so on a screen with density 3 the request asks
        // for a 72 by 72 pixel image.
        avatarView?.setUrl(ImageNameUtils.buildImageFileName(model?.avatarUrl, avatarSize, avatarSize))
        setNameText(model?.teacherName)
    }

    // Names longer than 12 characters are cut and end in "..."
    private fun setNameText(originText: String?) {
        if (PatchProxy.proxy(arrayOf(originText), this, redirector, false, 16541).isSupported) {
            return
        }
        if (originText?.length ?: 0 <= 12) {
            nameView?.text = originText
        } else {
            // For a 20-character name the first 12 characters are kept and three dots appended, so
            // the label shows 15 characters.
            nameView?.text = StringBuilder(originText?.subSequence(0, 12)).append("...")
        }
    }
}
