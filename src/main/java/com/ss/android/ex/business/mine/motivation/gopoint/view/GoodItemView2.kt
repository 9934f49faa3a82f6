/*
 * Renders one goods entry in the points mall's recommended list as an Epoxy model view. setData
 * binds the picture, name, description and price. It switches between an in-stock look and a
 * sold-out look based on stock, and stores the goods id as a view tag.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.DinFonts
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.motivation.gopoint.confirmorder.GoGoodsBriefInfo
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.ex_go_points_recommend_good_item.view.*

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class GoodItemView2(context: Context) : LinearLayout(context),
    LayoutContainer {
    override val containerView: View = this

    init {
        inflate(context, R.layout.ex_go_points_recommend_good_item, this)
    }

    @CallbackProp
    fun setItemClickListener(listener: OnClickListener?) {
        // The listener goes on the root view, so a tap anywhere on the item fires it, and null
        // clears it.
        setOnClickListener(listener)
    }

    @ModelProp
    fun setData(goods: GoGoodsBriefInfo?) {
        if (goods == null) {
            return
        }

        // A missing picture or URL gives null here. The image is set only when the resized URL is
        // non-empty, so otherwise ivPic keeps whatever it last showed.
        val url = goods.goodsSmallPic?.url
        val resizedUrl = AppUtils2.getResizedImageUrl(url, 0, 0)
        if (!TextUtils.isEmpty(resizedUrl)) {
            ivPic.setUrl(resizedUrl)
        }

        tvGoodTitle.text = goods.goodsName
        tvGoodDesc.text = goods.goodsDescription
        tvPrice.text = goods.price.toString()
        tvPrice.typeface = DinFonts.getDinAlternateBoldFont()

        // Stock of zero or less counts as sold out. Both branches set the mask, title color, price
        // views and sold-out label, so a reused view never keeps the other state.
        if (goods.stock <= 0) {
            vMask.visibility = View.VISIBLE

            tvGoodTitle.setTextColor(Color.parseColor("#999999"))
            ivPrice.visibility = View.GONE
            tvPrice.visibility = View.GONE
            tvSoldOut.visibility = View.VISIBLE
        } else {
            vMask.visibility = View.GONE

            tvGoodTitle.setTextColor(Color.parseColor("#222222"))
            ivPrice.visibility = View.VISIBLE
            tvPrice.visibility = View.VISIBLE
            tvSoldOut.visibility = View.GONE
        }

        // The goods id is kept under tag_good_id so code holding this view can read it back.
        setTag(R.id.tag_good_id, goods.goodsId)
    }
}
