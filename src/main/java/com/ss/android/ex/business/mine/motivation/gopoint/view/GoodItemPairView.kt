/*
 * Epoxy row view that lays out up to two goods cards side by side. Epoxy supplies setData with a
 * list of goods and setItemClickListener with one listener shared by both cards. Each card is
 * tagged with its goodsId under R.id.tag_good_id, so the clicked view carries the id of the goods
 * tapped.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.motivation.gopoint.confirmorder.GoGoodsBriefInfo
import kotlinx.android.extensions.LayoutContainer

/***
 * 展示商品卡片
 */
@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class GoodItemPairView(context: Context) : LinearLayout(context), LayoutContainer {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override val containerView: View
        get() = this

    init {
        inflate(context, R.layout.ex_go_points_good_view, this)
    }

    @CallbackProp
    fun setItemClickListener(listener: OnClickListener?) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 19209).isSupported) {
            return
        }
        // Both cards get the same listener; only the clicked view's tag tells them apart.
        findViewById<GoodItemView>(R.id.gvLeftGood).setOnClickListener(listener)
        findViewById<GoodItemView>(R.id.gvRightGood).setOnClickListener(listener)
    }

    @ModelProp
    fun setData(data: List<GoGoodsBriefInfo>?) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 19210).isSupported) {
            return
        }
        // A null or empty list leaves both cards showing whatever they held before.
        if (data == null || data.isEmpty()) {
            return
        }
        findViewById<GoodItemView>(R.id.gvLeftGood).setData(data[0])
        findViewById<GoodItemView>(R.id.gvLeftGood).setTag(R.id.tag_good_id, data[0].goodsId)
        // Only a list of exactly two fills the right card; one item, or three or more, hides it,
        // and items past the second are never shown.
        if (data.size == 2) {
            findViewById<GoodItemView>(R.id.gvRightGood).visibility = View.VISIBLE
            findViewById<GoodItemView>(R.id.gvRightGood).setData(data[1])
            findViewById<GoodItemView>(R.id.gvRightGood).setTag(R.id.tag_good_id, data[1].goodsId)
        } else {
            // INVISIBLE keeps the right slot's space in the layout, unlike GONE.
            findViewById<GoodItemView>(R.id.gvRightGood).visibility = View.INVISIBLE
        }
    }
}
