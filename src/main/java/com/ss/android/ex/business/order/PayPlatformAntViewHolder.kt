/*
 * Extends the generic pay-platform row with an installment picker: a horizontal list of
 * installment cells, a fee-free label and a container that can slide open and shut.
 * setInstallments stores the list that the adapter, the item decoration and isAllFeeFree all read,
 * so it has to be called before those are used. Each bound cell forwards clicks to the listener
 * from setClickListener and tags the clicked view with its installment bean. refreshAdapter
 * redraws the cells after bean fields change. setContainerExpanded animates the container height
 * between zero and its measured content height.
 */
package com.ss.android.ex.business.order

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.collection.CollectionUtils
import com.ss.android.ex.base.model.bean.order.AntInstallmentBean
import com.ss.android.ex.base.model.bean.order.PayPlatform
import com.ss.android.ex.base.utils.NumberUtils
import com.ss.android.ex.base.widgets.ExHorizontalRecyclerView
import com.ss.android.ex.toolkit.utils.DensityUtils
import java.text.DecimalFormat

/**
 * 蚂蚁花呗支付方式的ViewHolder，包含分期选项列表
 */
class PayPlatformAntViewHolder(
    context: Context,
    layout: View,
    platform: PayPlatform
) : PayPlatformViewHolder(context, layout, platform) {

    private var recyclerView: ExHorizontalRecyclerView? = null
    /**
     * Shared by the adapter, the decoration and isAllFeeFree. Null means no cells.
     */
    private var installments: List<AntInstallmentBean>? = null
    private var clickListener: View.OnClickListener? = null
    private var installmentContainer: LinearLayout? = null
    private var dividedFeeView: View? = null

    /**
     * Kotlin runs property initializers and init blocks in source order, so this runs before the
     * adapter property below is set. initViews must therefore not touch adapter.
     */
    init {
        initViews()
    }

    private fun initViews() {
        // The casts are nullable, so a missing list leaves the field null, and the safe calls
        // below then skip it.
        recyclerView = findChildView(R.id.rv_list) as ExHorizontalRecyclerView?

        installmentContainer = findChildView(R.id.ll_installment_container) as LinearLayout?

        val manager = LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.layoutManager = manager
        recyclerView?.addItemDecoration(PaddingItemDecoration())
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.setHasFixedSize(true)
        (findChildView(R.id.tv_powered_by) as View).visibility = View.INVISIBLE
        (findChildView(R.id.tv_powered_by_platform) as View).visibility = View.INVISIBLE

        dividedFeeView = findChildView(R.id.tv_pay_divided_fee) as View?
    }

    fun setInstallments(installments: List<AntInstallmentBean>?) {
        this.installments = installments
        // The adapter is reattached and notified on each call, so the cells always reflect the new
        // list. A null list shows no cells.
        recyclerView?.adapter = adapter
        adapter.notifyDataSetChanged()
        // The divided-fee label shows only when every installment is fee-free.
        dividedFeeView!!.visibility = if (isAllFeeFree()) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Starts true only for a non-empty list and flips to false at the first bean that is not
     * fee-free, never back. For example, [free, free] gives true, [free, charged] gives false, and
     * a null or empty list gives false.
     */
    fun isAllFeeFree(): Boolean {
        var isAllFeeFree = false

        if (!CollectionUtils.isEmpty(installments)) {
            isAllFeeFree = true

            for (bean in installments!!) {
                if (!(isAllFeeFree && bean.isFeeFree)) {
                    isAllFeeFree = false
                }
            }
        }

        return isAllFeeFree
    }

    fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

    /**
     * Redraws the cells when bean fields such as isSelected have changed but the list itself has
     * not been replaced.
     */
    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Declared after init, so it is initialized only after initViews has run.
     */
    private val adapter = object : RecyclerView.Adapter<SliderViewHolder>() {

        override fun onBindViewHolder(holder: SliderViewHolder, position: Int) {
            // Relies on installments being non-null whenever getItemCount is above zero.
            holder.bind(installments!![position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderViewHolder {
            val layout = LayoutInflater.from(getActivity()).inflate(R.layout.ex_widget_pay_platform_item_ant_cell, parent, false)
            return SliderViewHolder(layout)
        }

        override fun getItemCount(): Int {
            return installments?.size ?: 0
        }
    }

    private inner class SliderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val countText = itemView.findViewById<TextView>(R.id.tv_installment_count)
        private val amountText = itemView.findViewById<TextView>(R.id.tv_amount)

        fun bind(data: AntInstallmentBean) {
            // Every amount is fixed to two decimals. For example, totalAmountPerPeriod 100 with
            // period 3 shows "¥100.00 X 3期".
            val formatter = DecimalFormat("0.00")
            if (!data.isFeeFree) {
                val sb = StringBuilder()
                sb.append("手续费").append(" ").append(formatter.format(data.feePerPeriod)).append("元/期").append(" ")
                // The rate is first fixed to two decimals and then passed through
                // NumberUtils.trimTrailingZeros before the percent sign is appended.
                val feeRateStr = NumberUtils.trimTrailingZeros(formatter.format(data.feeRate))
                sb.append("费率").append(feeRateStr).append("%")
                countText.text = sb.toString()
                // Clears the builder so the same one can be reused for the amount line.
                sb.setLength(0)

                sb.append("¥").append(formatter.format(data.totalAmountPerPeriod))
                    .append(" X ").append(data.period).append("期")
                amountText.text = sb.toString()
            } else {
                countText.text = "免手续费"

                val sb = StringBuilder()
                sb.append("¥")
                    .append(formatter.format(data.totalAmountPerPeriod))
                    .append(" X ").append(data.period).append("期")
                amountText.text = sb.toString()
            }

            // The listener field is read at click time, so a listener set after binding still
            // applies. With no listener set, the click does nothing. The bean is stored as a view
            // tag under ant_installment_data, so the listener can tell which plan was tapped.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val l = clickListener
                    if (l != null) {
                        v.setTag(R.integer.ant_installment_data, data)
                        l.onClick(v)
                    }
                }
            })

            // Both branches set the colors and the background because cells are recycled and would
            // otherwise keep the previous plan's style.
            if (data.isSelected) {
                countText.setTextColor(Color.parseColor("#FF4D4D"))
                amountText.setTextColor(Color.parseColor("#FF4D4D"))
                itemView.setBackgroundResource(R.drawable.ex_pay_ant_cell_selected)
            } else {
                countText.setTextColor(getResources().getColor(R.color.ex_default_text_color_black))
                amountText.setTextColor(getResources().getColor(R.color.ex_default_text_color_black))
                itemView.setBackgroundResource(R.drawable.ex_pay_ant_cell_unselected)
            }
        }
    }

    /**
     * Spaces the cells. The first gets a 20dp left edge, the last gets a 10dp left gap and a 20dp
     * right edge, and the rest get a 10dp left gap. With three cells that gives 20 | 10 | 10+20. A
     * single cell matches position 0 and gets only the left edge.
     */
    private inner class PaddingItemDecoration : RecyclerView.ItemDecoration() {

        private val edgeOffset =
            DensityUtils.dpToPx(getActivity(), 20f)
        private val innerOffset =
            DensityUtils.dpToPx(getActivity(), 10f)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            if (position == 0) {
                outRect.left = edgeOffset
            } else if (position == installments!!.size - 1) {
                outRect.right = edgeOffset
                outRect.left = innerOffset
            } else {
                outRect.left = innerOffset
            }
        }
    }

    /**
     * Binds the root click to the layout_ant_installment child instead of the whole item view.
     */
    override fun setRootClickListener(listener: View.OnClickListener?) {
        itemView.findViewById<View>(R.id.layout_ant_installment).setOnClickListener(listener)
    }

    /**
     * Measures at the holder's exact current width with unbounded height, which gives the
     * content's natural height. If itemView has not been laid out yet, its width is 0.
     */
    fun measureHeight(view: View?): Int {
        view!!.measure(
            View.MeasureSpec.makeMeasureSpec(itemView.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return view.measuredHeight
    }

    /**
     * Acts only on a change of state: it expands a GONE container and collapses a VISIBLE one, and
     * does nothing otherwise. This includes a call made while a collapse is still running, since
     * the container stays VISIBLE until that animation ends.
     */
    fun setContainerExpanded(isExpanded: Boolean) {
        val container = installmentContainer!!
        if (isExpanded && container.visibility == View.GONE) {
            // The container is made VISIBLE before it is measured, and the first frame sets its
            // height to 0. It then grows from nothing to its content height over 320 ms.
            container.visibility = View.VISIBLE
            // expand animation
            val anim = ValueAnimator.ofInt(0, measureHeight(container))
            // Both directions use the same cubic Bézier easing and the same 320 ms duration.
            anim.interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0f, 1f)
            anim.addUpdateListener(ExpandHeightUpdateListener(container))
            anim.duration = 320
            anim.start()
        } else if (!isExpanded && container.visibility == View.VISIBLE) {
            // collapse animation
            val anim = ValueAnimator.ofInt(measureHeight(container), 0)
            anim.interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0f, 1f)
            anim.addUpdateListener(CollapseHeightUpdateListener(container))
            // The container is hidden only at the end, so it visibly shrinks first and is then
            // marked GONE, which lets the next expand pass its check.
            anim.addListener(CollapseEndListener(container))
            anim.duration = 320
            anim.start()
        }
    }

    /**
     * Writes the animated value as a fixed pixel height on each frame, and reassigning
     * layoutParams requests a new layout. After expansion, the height stays at that last fixed
     * value.
     */
    private class ExpandHeightUpdateListener(private val container: LinearLayout) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = animation.animatedValue as Int
            val layoutParams = container.layoutParams
            layoutParams.height = value
            container.layoutParams = layoutParams
        }
    }

    /**
     * Performs the same per-frame height update as the expand listener, counting down to 0.
     */
    private class CollapseHeightUpdateListener(private val container: LinearLayout) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = animation.animatedValue as Int
            val layoutParams = container.layoutParams
            layoutParams.height = value
            container.layoutParams = layoutParams
        }
    }

    private class CollapseEndListener(private val container: LinearLayout) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            container.visibility = View.GONE
        }
    }
}
