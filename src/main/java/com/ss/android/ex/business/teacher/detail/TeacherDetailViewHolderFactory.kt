/*
 * Maps an integer view type to the matching teacher detail view holder, built from the parent
 * group and cast to whatever holder type the caller asks for.
 */
package com.ss.android.ex.business.teacher.detail

import android.view.ViewGroup

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.adapter.ItemBinder

class TeacherDetailViewHolderFactory : ItemBinder{

    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
    }
    override fun <V : BaseViewHolder<*>> createViewHolder(group: ViewGroup, viewType: Int): V {
        // PatchProxy goes first: when it reports isSupported, its result is returned and the
        // mapping below is skipped.
        val result = PatchProxy.proxy(arrayOf(group, viewType), this, patchRedirect, false, 22086)
        if (result.isSupported) {
            return result.result as V
        }
        // Each type is a single bit, so 16 yields CommentHeaderViewHolder; any unlisted value,
        // such as 8 or 256, falls back to a plain BaseViewHolder.
        return when (viewType) {
            2 -> InfoViewHolder(group)
            4 -> TeacherDetailImageSliderViewHolder(group)
            16 -> CommentHeaderViewHolder(group)
            32 -> CommentViewHolder(group)
            64 -> TeacherSelfIntroViewHolder(group)
            128 -> HeaderTabViewHolderNew(group)
            512 -> TeacherDetailTopVideoInfoViewHolder(group)
            1024 -> TeacherTagViewHolder(group)
            2048 -> CertificateViewHolder(group)
            4096 -> TeacherExperienceViewHolder(group)
            else -> BaseViewHolder<Any>(group)
        } as V
    }

}
