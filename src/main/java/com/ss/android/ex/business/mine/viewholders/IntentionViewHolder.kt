/*
 * Binds one intention item (icon, title, description and a recommendation badge) and switches its
 * look between selected and unselected. bindIntention stores the bean and shows the unselected
 * icon. updateSelected later reads that stored bean, so it must run only after bindIntention,
 * because the !! on intention throws while the bean is still null. Each method returns early when
 * PatchProxy.proxy reports the call as supported.
 */
package com.ss.android.ex.business.mine.viewholders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.holder.BaseViewHolder2
import com.ss.android.ex.base.model.bean.IntentionBean
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.business.mine.R
import com.ss.android.image.AsyncImageView

class IntentionViewHolder(context: Context, layout: View) : BaseViewHolder2(context, layout) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    private val iconView: AsyncImageView
    private val titleView: TextView
    private val descriptionView: TextView
    private val recommendView: ImageView
    private var intention: IntentionBean? = null

    /**
     * The four child views are looked up once here and reused on every bind.
     */
    init {
        iconView = layout.findViewById(R.id.iv_tag)
        titleView = layout.findViewById(R.id.tv_title)
        descriptionView = layout.findViewById(R.id.tv_description)
        recommendView = layout.findViewById(R.id.iv_recommend)
    }

    fun updateSelected(isSelected: Boolean) {
        if (PatchProxy.proxy(
            arrayOf(isSelected),
            this,
            changeQuickRedirect,
            false,
            19813
        ).isSupported) {
            return
        }
        // If the icon for the requested state is null, the icon currently shown stays.
        if (isSelected) {
            if (intention!!.iconSelected != null) {
                iconView.setUrl(AppUtils2.getThumbnailUrl(intention!!.iconSelected.url))
            }
        } else {
            if (intention!!.iconUnselected != null) {
                iconView.setUrl(AppUtils2.getThumbnailUrl(intention!!.iconUnselected.url))
            }
        }
        // Setting the selected flag on the title, description and item view lets their
        // state-dependent drawables or colors follow the selection.
        titleView.setSelected(isSelected)
        descriptionView.setSelected(isSelected)
        itemView.setSelected(isSelected)
    }

    fun bindIntention(data: IntentionBean) {
        if (PatchProxy.proxy(
            arrayOf(data),
            this,
            changeQuickRedirect,
            false,
            19814
        ).isSupported) {
            return
        }
        this.intention = data
        if (data.iconUnselected != null) {
            iconView.setUrl(AppUtils2.getThumbnailUrl(data.iconUnselected.url))
        }
        descriptionView.setText(data.desc)
        titleView.setText(data.name)
        // The badge appears when the name contains "ipad" in any letter case, so "iPad Pro"
        // matches; lowercasing uses the default locale.
        if (data.name.toLowerCase().contains("ipad")) {
            showView(recommendView)
        } else {
            hideView(recommendView)
        }
    }
}
