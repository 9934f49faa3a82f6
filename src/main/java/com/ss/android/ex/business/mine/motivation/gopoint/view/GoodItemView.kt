/*
 * Fills one goods card from a GoGoodsBriefInfo with picture, name, description and price, and
 * switches between an in-stock and a sold-out look. Both stock branches set every styled view
 * explicitly. So a reused card never keeps a previous item's sold-out styling, though it can keep
 * an old picture. The layout is inflated in the constructor, and every later lookup goes through
 * findViewById on it.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.utils.DinFonts
import com.ss.android.ex.base.utils.ExUtils
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.motivation.gopoint.confirmorder.GoGoodsBriefInfo
import com.ss.android.image.AsyncImageView
import kotlinx.android.extensions.LayoutContainer

class GoodItemView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LayoutContainer {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override val containerView: View
        get() = this

    init {
        initView(context)
    }

    private fun initView(context: Context?) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 19305).isSupported) {
            return
        }
        if (context != null) {
            View.inflate(context, R.layout.ex_go_points_good_item, this)
        }
    }

    fun setData(data: GoGoodsBriefInfo) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 19306).isSupported) {
            return
        }
        val smallPic = data.goodsSmallPic
        // Width and height 0 are passed to the URL helper, and a null small picture passes a null
        // url.
        val picUrl = ExUtils.getImageUrl(smallPic?.url, 0, 0)
        // An empty URL leaves the image view untouched, so a reused card can keep the previous
        // picture.
        if (!TextUtils.isEmpty(picUrl)) {
            findViewById<AsyncImageView>(R.id.ivPic).setUrl(picUrl)
        }
        val tvGoodTitle = findViewById<TextView>(R.id.tvGoodTitle)
        tvGoodTitle.text = data.goodsName
        val tvGoodDesc = findViewById<TextView>(R.id.tvGoodDesc)
        tvGoodDesc.text = data.goodsDescription
        val tvPrice = findViewById<TextView>(R.id.tvPrice)
        tvPrice.text = data.price.toString()
        val tvPriceTop = findViewById<TextView>(R.id.tvPrice)
        tvPriceTop.typeface = DinFonts.getDinAlternateBoldFont()

        // Stock of zero or below counts as sold out: the mask shows, the title turns grey, the
        // price icon and text hide, and the sold-out label appears.
        if (data.stock <= 0) {
            findViewById<View>(R.id.vMask).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvGoodTitle).setTextColor(Color.parseColor("#999999"))
            findViewById<ImageView>(R.id.ivPrice).visibility = View.GONE
            findViewById<TextView>(R.id.tvPrice).visibility = View.GONE
            findViewById<TextView>(R.id.tvSoldOut).visibility = View.VISIBLE
        } else {
            // This branch reverses each of the sold-out changes, restoring the dark title and
            // visible price.
            findViewById<View>(R.id.vMask).visibility = View.GONE
            findViewById<TextView>(R.id.tvGoodTitle).setTextColor(Color.parseColor("#222222"))
            findViewById<ImageView>(R.id.ivPrice).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPrice).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSoldOut).visibility = View.GONE
        }
    }
}
