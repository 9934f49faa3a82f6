/*
 * Binds one coupon record to a list card and runs the card's collapsible usage-rule section. The
 * init block looks up the child views once through bindViews, so later methods use the fields with
 * `!!`. setItem fills in the name, the validity text and either the cash or the discount amount,
 * and sets the badges from couponStatus. It then calls setupUsageRuleToggle, which decides whether
 * the expand arrow appears and routes clicks on the arrow, its container and the rule text to
 * handleArrowClick. That static helper calls toggleExpand, which flips the ExpandableTextView and
 * rotates the arrow to match.
 */
package com.ss.android.ex.business.mine.coupon

import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.animation.PathInterpolatorCompat

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.k
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.base.utils.DinFonts
import com.ss.android.ex.base.utils.NumberUtils
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.coupon.info.CouponItemInfo
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.remain.ExpandableTextView

/**
 * Created by CouponListAdapter with the list item layout; parent and layoutId go straight to
 * BaseViewHolder.
 */
class CouponItemViewHolder(parent: ViewGroup?, layoutId: Int) : BaseViewHolder<CouponItemInfo?>(parent, layoutId) {

    private var coupon: CouponItemInfo? = null
    private var discountContainer: LinearLayout? = null
    private var cashContainer: LinearLayout? = null
    private var nameText: TextView? = null
    private var discountText: TextView? = null
    private var cashText: TextView? = null
    private var usageRuleView: ExpandableTextView? = null
    private var expireText: TextView? = null
    private var arrowsView: ImageView? = null
    private var arrowsContainer: View? = null
    private var aboutToExpireIcon: ImageView? = null
    private var dividerView: View? = null
    private var usageRuleContainer: View? = null
    private var contentView: RelativeLayout? = null
    private var usedIcon: ImageView? = null
    private var discountLabel: TextView? = null
    private var rmbText: TextView? = null
    /**
     * Pixel width the measured rule text is compared against; it is set once in bindViews and not
     * recomputed per item.
     */
    private var contentWidth = 0

    override fun setItem(item: CouponItemInfo?) {
        // Every method here opens with a PatchProxy guard: when an installed patch takes over the
        // call, the method returns at once and skips its own body.
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 18227).isSupported) {
            return
        }
        super.setItem(item)
        // For a null item, super.setItem still runs, but the views keep whatever the previous item
        // put in them.
        if (item == null) {
            return
        }
        coupon = item
        nameText!!.text = item.couponName
        val calendar = DateUtils2.newChinaCalendar()
        // expireTime is read as epoch milliseconds; startTime is read the same way below.
        calendar.timeInMillis = item.expireTime
        var expireString: String? = null
        // A startTime of 0 means no start date, so only the expiry is shown, in the date-time
        // format. Otherwise both ends use the ISO date format, joined by a connector string.
        expireString = if (item.startTime == 0L) {
            StringBuilder()
                    .append("有效期：")
                    .append(DateUtils2.getDateTimeFormat().format(calendar.time))
                    .toString()
        } else {
            val startCalendar = DateUtils2.newChinaCalendar()
            startCalendar.timeInMillis = item.startTime
            val sdf = DateUtils2.getIsoDateFormat()
            StringBuilder()
                    .append("有效期：")
                    .append(sdf.format(startCalendar.time))
                    .append("至")
                    .append(sdf.format(calendar.time))
                    .toString()
        }
        expireText!!.text = expireString
        // couponType 1 shows the denomination in the cash container; any other type shows the
        // discount passed through trimTrailingZeros. Each branch leaves exactly one container
        // visible, so a recycled card never shows both.
        if (item.couponType == 1) {
            cashText?.text = item.denomination.toString()
            cashText!!.typeface = DinFonts.getDinCondensedBoldFont()
            cashContainer!!.visibility = View.VISIBLE
            discountContainer!!.visibility = View.GONE
        } else {
            val discountStr = item.discount.toString()
            discountText!!.text = NumberUtils.trimTrailingZeros(discountStr)
            discountText!!.typeface = DinFonts.getDinCondensedBoldFont()
            cashContainer!!.visibility = View.GONE
            discountContainer!!.visibility = View.VISIBLE
        }
        // A null or empty rule hides the divider and its container. Otherwise the prefixed string
        // is measured first and then shown, so the measured text and the displayed text are the
        // same.
        if (TextUtils.isEmpty(item.usageRule)) {
            dividerView!!.visibility = View.GONE
            usageRuleContainer!!.visibility = View.GONE
        } else {
            val usageRuleString = "使用说明：" + item.usageRule
            setupUsageRuleToggle(usageRuleString)
            dividerView!!.visibility = View.VISIBLE
            usageRuleContainer!!.visibility = View.VISIBLE
            usageRuleView!!.text = usageRuleString
        }
        // The about-to-expire badge needs status 1 and the aboutToExpire flag together; status 2
        // shows the used stamp instead.
        if (1 == item.couponStatus && item.aboutToExpire) {
            aboutToExpireIcon!!.visibility = View.VISIBLE
        } else {
            aboutToExpireIcon!!.visibility = View.GONE
        }
        if (2 == item.couponStatus) {
            usedIcon!!.visibility = View.VISIBLE
        } else {
            usedIcon!!.visibility = View.GONE
        }
        // Any status other than 1 greys out the card's texts and arrow.
        if (1 != item.couponStatus) {
            applyTextColors()
        }
    }

    private fun bindViews() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 18226).isSupported) {
            return
        }
        discountContainer = findView(R.id.ll_discount_view) as LinearLayout
        cashContainer = findView(R.id.ll_cash_view) as LinearLayout
        nameText = findView(R.id.tv_name) as TextView
        discountText = findView(R.id.tv_discount) as TextView
        cashText = findView(R.id.tv_cash) as TextView
        usageRuleView = findView(R.id.tv_usage_rule) as ExpandableTextView
        expireText = findView(R.id.tv_expire) as TextView
        arrowsView = findView(R.id.iv_arrows) as ImageView
        arrowsContainer = findView(R.id.ll_arrows_container)
        aboutToExpireIcon = findView(R.id.iv_about_to_expire) as ImageView
        dividerView = findView(R.id.ll_divider)
        usageRuleContainer = findView(R.id.rl_usage_rule_container)
        contentView = findView(R.id.rl_content_view) as RelativeLayout
        usedIcon = findView(R.id.iv_used) as ImageView
        discountLabel = findView(R.id.tv_discount_label) as TextView
        rmbText = findView(R.id.tv_rmb) as TextView
        // Screen width minus the result of k.a(context, 85f), truncated to Int.
        contentWidth = (AppUtils2.getScreenWidth() - k.a(context, 85f)).toInt()
    }

    /**
     * Property initializers run before this block, so bindViews assigns fields that already exist.
     */
    init {
        bindViews()
    }

    // Shows the expand arrow only when the rule text is multi-line or wider than the available space.
    private fun setupUsageRuleToggle(ruleText: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(ruleText), this, changeQuickRedirect, false, 18228).isSupported) {
            return
        }
        // Measures the text at 12sp with a fresh Paint, giving a width in pixels. For example, if
        // contentWidth is 900 and the text measures 1000, the arrow is shown; an embedded newline
        // shows it at any width.
        val bounds = Rect()
        val paint = Paint()
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, context.resources.displayMetrics)
        paint.getTextBounds(ruleText, 0, ruleText.length, bounds)
        if (ruleText.contains("\n") || bounds.width() > contentWidth) {
            arrowsView!!.visibility = View.VISIBLE
            // The arrow, its container and the rule text all route clicks to the same static
            // handler, so any of them toggles the section.
            arrowsView!!.setOnClickListener(object : View.OnClickListener {
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onClick(v: View?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 18233).isSupported) {
                        return
                    }
                    ClickAgent.onClick(v)
                    handleArrowClick(this@CouponItemViewHolder)
                }
            })
            arrowsContainer!!.setOnClickListener(object : View.OnClickListener {
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onClick(v: View?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 18234).isSupported) {
                        return
                    }
                    ClickAgent.onClick(v)
                    handleArrowClick(this@CouponItemViewHolder)
                }
            })
            // A recycled holder may still be expanded from an earlier item. Collapsing it and
            // clearing the arrow's kept rotation makes the text and the arrow start in agreement.
            if (usageRuleView!!.isExpanded()) {
                usageRuleView!!.resetCollapsed()
                arrowsView!!.clearAnimation()
            }
            usageRuleView!!.setOnClickListener(object : View.OnClickListener {
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onClick(v: View?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 18235).isSupported) {
                        return
                    }
                    ClickAgent.onClick(v)
                    handleArrowClick(this@CouponItemViewHolder)
                }
            })
            // Cubic Bezier easing with control points (0.15, 0.12) and (0, 1), used by the rule
            // view's expand and collapse animation.
            val interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0f, 1f)
            usageRuleView!!.setInterpolator(interpolator)
        } else {
            // Short single-line rules get no arrow, and the container stops responding to clicks.
            arrowsView!!.visibility = View.GONE
            arrowsContainer!!.setOnClickListener(null)
        }
    }

    // Dims the texts and the arrow of the card.
    private fun applyTextColors() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 18229).isSupported) {
            return
        }
        // The amount, validity, rule texts and the arrow tint use grey15; only the coupon name
        // uses grey4.
        val grey15 = context.resources.getColor(R.color.grey15)
        rmbText!!.setTextColor(grey15)
        cashText!!.setTextColor(grey15)
        discountLabel!!.setTextColor(grey15)
        discountText!!.setTextColor(grey15)
        expireText!!.setTextColor(grey15)
        usageRuleView!!.setTextColor(grey15)
        arrowsView!!.setColorFilter(grey15)
        val grey4 = context.resources.getColor(R.color.grey4)
        nameText!!.setTextColor(grey4)
    }

    private fun toggleExpand() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 18230).isSupported) {
            return
        }
        // Clicks that arrive while a collapse animation is running are ignored, so the state is
        // not flipped halfway through.
        if (usageRuleView!!.isCollapsing()) {
            return
        }
        if (usageRuleView!!.isExpanded()) {
            usageRuleView!!.collapse()
            rotateArrow(arrowsView, false)
        } else {
            usageRuleView!!.expand()
            rotateArrow(arrowsView, true)
        }
    }

    private fun rotateArrow(imageView: View?, expand: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(imageView, (if (expand) 1 else 0).toByte()), this, changeQuickRedirect, false, 18231).isSupported) {
            return
        }
        // Expanding turns the arrow 0→180 degrees and collapsing turns it 180→0, always about the
        // view's centre (0.5, 0.5 relative to itself).
        val start: Float
        val end: Float
        if (expand) {
            start = 0f
            end = 180f
        } else {
            start = 180f
            end = 0f
        }
        val rotateAnim = RotateAnimation(
                start, end,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnim.interpolator = LinearInterpolator()
        rotateAnim.duration = 120
        // fillAfter keeps the final angle, so the arrow stays turned after the 120 ms linear
        // animation ends; setupUsageRuleToggle clears it on rebind.
        rotateAnim.fillAfter = true
        imageView!!.startAnimation(rotateAnim)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun handleArrowClick(holder: CouponItemViewHolder) {
            if (PatchProxy.proxy(arrayOf<Any>(holder), null, changeQuickRedirect, true, 18232).isSupported) {
                return
            }
            holder.toggleExpand()
        }
    }
}
