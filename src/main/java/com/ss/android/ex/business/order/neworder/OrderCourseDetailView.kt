/*
 * Custom LinearLayout that rebuilds its children from an OrderInfo, adding one inflated row per
 * line. Strengthen orders get a single row holding the order name. Other orders get one row per
 * entry of mItems, each with a name, a quantity label whose leading x is greyed, and a gift tag
 * when the item is flagged. Each call clears earlier rows first, so it can be called again with
 * new data.
 */
package com.ss.android.ex.business.order.neworder

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.ex.base.model.bean.order.OrderInfo
import com.ss.android.ex.base.utils.ResourceUtils
import com.ss.android.ex.business.order.R

class OrderCourseDetailView : LinearLayout {

    constructor(context: Context): super(context) {
        initAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initAttributes(attrs)
    }

    /**
     * 每种商品以名称和数量展示，如：     演算考点刷题课  x 5
     * 遍历订单节点中mItems字段，显示商品名称以及数量
     */
    fun setCourseList(data: OrderInfo) {
        // Clearing first keeps repeated calls from stacking rows left over from earlier orders.
        removeAllViews()
        if (data.isStrengthenOrder) { // 只显示商品名称
                // Inflated with attachToRoot false so the row can be added explicitly; only
                // course_name is set here.
                LayoutInflater.from(context).inflate(R.layout.mine_item_course_type, this, false).apply {
                    (findViewById<View>(R.id.course_name) as TextView).text = data.name
                    addView(this)
            }
        } else { // 逐个显示商品名称和数量
            // A null or empty list leaves the view with no rows.
            if (data.mItems != null && data.mItems.size > 0) {
                val size = data.mItems.size
                val layoutInflater = LayoutInflater.from(context)
                for (i in 0 until size) {
                    layoutInflater.inflate(R.layout.mine_item_course_type, this, false).apply {
                        val courseNameTv = findViewById<View>(R.id.course_name) as TextView
                        val courseNumTv = findViewById<View>(R.id.course_num) as TextView
                        // A null entry skips the text setup, but the row below is still added.
                        data.mItems[i]?.apply {
                            courseNameTv.text = mCourseName
                            val spanString = SpannableString("x $mQuantity")
                            // The span covers index 0 to 1, only the x; for quantity 5 the text is
                            // "x 5" with a grey x.
                            spanString.setSpan(ForegroundColorSpan(ResourceUtils.getColorSafe(context, R.color.text_grey3)),
                                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            courseNumTv.text = spanString
                            if (mIsGift) {
                                findViewById<View>(R.id.tag).visibility = View.VISIBLE
                            }
                        }

                        addView(this)
                    }
                }
            }
        }

    }

    private fun initAttributes(attrs: AttributeSet?) {

    }
}
