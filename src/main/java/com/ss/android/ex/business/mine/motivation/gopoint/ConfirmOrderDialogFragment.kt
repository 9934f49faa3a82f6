/*
 * Shows a panel that confirms a points exchange for goods, then swaps it for a result panel. show
 * stores the order in the arguments and adds the fragment. Each onResume runs bindViews, which
 * picks the no-address, address or goods-details layout and fills in price and count. Tapping
 * confirm shows a spinner and hands the click to the listener from setConfirmClickListener. A
 * later call to showSubmitResult either restores the button (null) or slides in a success or
 * failure panel, whose button goes through finishWithResult to dismiss, report to resultCallback
 * and send a tracking event.
 */
package com.ss.android.ex.business.mine.motivation.gopoint

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.animation.PathInterpolatorCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.DimensionUtils
import com.ss.android.ex.base.model.bean.motivation.MotivationExchangeCode
import com.ss.android.ex.base.model.bean.motivation.ParentAddressInfo
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1GoGoodsSubmit
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.DinFonts
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.address.EditAddressActivity
import com.ss.android.ex.business.mine.motivation.gopoint.confirmorder.ConfirmOrderInfo
import com.ss.android.image.AsyncImageView

/**
 * Dialog that confirms a points exchange. The order info is kept in the arguments under
 * "order_info", put there by show. The host activity opens the address editor and sizes the goods
 * image. bindViews may lower orderInfo.count when stock is short.
 */
class ConfirmOrderDialogFragment : DialogFragment() {

    /**
     * Read from the arguments on every access, so requireArguments throws if the fragment was
     * built without arguments; writes change the object the bundle holds.
     */
    private val orderInfo: ConfirmOrderInfo
        get() = requireArguments().getSerializable("order_info") as ConfirmOrderInfo

    private lateinit var rootView: View
    private var confirmClickListener: View.OnClickListener? = null
    private var resultCallback: ((Boolean) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // rootView is set only here and every other method finds views through it, so none of
        // them, including the public showLoading and showSubmitResult, may run before
        // onCreateView.
        rootView = LayoutInflater.from(context).inflate(R.layout.ex_confirm_order_dialog_layout, null)
        return rootView
    }

    /**
     * Runs on every onResume, so listeners and texts are set again each time the fragment returns.
     * After the first run the low-stock branch stops firing because count already equals stock,
     * but tvLowStock keeps the text from that run.
     */
    private fun bindViews() {
        rootView.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        rootView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            dispatchConfirmClick(rootView.findViewById<TextView>(R.id.tvConfirm))
        }
        rootView.findViewById<TextView>(R.id.tvPrice).typeface = DinFonts.getDinAlternateBoldFont()
        // Total cost is count times unit price, for example 3 at 150 gives 450.
        var price = orderInfo.count * orderInfo.goodsDetailInfo.goodsPrice
        // If stock is reported insufficient and more was asked for than remains, both price and
        // count drop to the remaining stock. For example, 5 requested with 2 left at 200 gives 400
        // and count 2. The change is written back to the orderInfo in the arguments, which is the
        // caller's object until the dialog is recreated.
        if (orderInfo.goodsCheck.code == MotivationExchangeCode.MOTIVATION_EXCHANGE_STOCK_INSUFFICIENT
                && orderInfo.count > orderInfo.goodsCheck.stock) {
            //库存不足时按剩余库存兑换
            rootView.findViewById<TextView>(R.id.tvLowStock).text = "（商品仅剩${orderInfo.goodsCheck.stock}件）"
            price = orderInfo.goodsCheck.stock * orderInfo.goodsDetailInfo.goodsPrice
            orderInfo.count = orderInfo.goodsCheck.stock
        }
        rootView.findViewById<TextView>(R.id.tvPrice).text = price.toString()
        // Physical goods get an address section and virtual goods get the goods details. For
        // physical goods with neither the address-empty code nor delivery info, no address section
        // is made visible.
        if (orderInfo.goodsDetailInfo.isEntityGood) {
            if (orderInfo.goodsCheck.code == MotivationExchangeCode.MOTIVATION_EXCHANGE_ADDRESS_EMPTY) {
                //没填写过地址 显示增加地址
                showNoAddressState()
            } else if (orderInfo.goodsCheck.deliveryInfo != null) {
                //填写过地址 显示地址信息
                showAddressState()
            }
        } else {
            showGoodsInfo()
        }
    }

    /**
     * Resizes the confirm content to the no-address height and makes the add-address row open an
     * empty editor.
     */
    private fun showNoAddressState() {
        rootView.findViewById<TextView>(R.id.tvTitle).text = "请填写收货地址"
        ViewUtils.setHeight(rootView.findViewById<RelativeLayout>(R.id.rlConfirmContent),
                context!!.resources.getDimensionPixelSize(R.dimen.ex_order_confirm_dialog_height_no_address))
        rootView.findViewById<LinearLayout>(R.id.llNoAddress).visibility = View.VISIBLE
        rootView.findViewById<LinearLayout>(R.id.llNoAddress).setOnClickListener { openNewAddressEditor() }
    }

    private fun showAddressState() {
        rootView.findViewById<TextView>(R.id.tvTitle).text = "确认收货地址"
        // Not null here, because bindViews only calls this method after checking deliveryInfo.
        val deliveryInfo = orderInfo.goodsCheck.deliveryInfo
        rootView.findViewById<LinearLayout>(R.id.llAddress).visibility = View.VISIBLE
        // Names longer than four characters are cut to their first four plus "...", so a
        // six-character name shows four characters and the ellipsis; a null name leaves the
        // layout's text.
        deliveryInfo.receiverName?.let {
            if (it.length <= 4)
                rootView.findViewById<TextView>(R.id.tvName).text = it
            else
                rootView.findViewById<TextView>(R.id.tvName).text = StringBuilder(it.subSequence(0, 4)).append("...")
        }
        rootView.findViewById<TextView>(R.id.tvMobile).typeface = DinFonts.getDinAlternateBoldFont()
        rootView.findViewById<TextView>(R.id.tvMobile).text = deliveryInfo.receiverPhone
        rootView.findViewById<TextView>(R.id.tvAddress).text = deliveryInfo.getFullAddress(" ")
        // Passes the current address so the editor opens with it filled in.
        rootView.findViewById<TextView>(R.id.tvEdit).setOnClickListener { openAddressEditor(orderInfo.goodsCheck.deliveryInfo) }
    }

    private fun showGoodsInfo() {
        rootView.findViewById<TextView>(R.id.tvTitle).text = "确认商品信息"
        val context = requireActivity() as Context
        // The thumbnail asks for a square image 80 dp wide, converted to pixels. Only the first
        // picture is used, and a null or empty list leaves the image view unset.
        val imgSize = DimensionUtils.dipToPx(context, 80f)
                .toInt()
        rootView.findViewById<LinearLayout>(R.id.llGoodInfo).visibility = View.VISIBLE
        orderInfo.goodsDetailInfo.goodsPics?.let { imagesBean ->
            if (imagesBean.isNotEmpty()) {
                val url = AppUtils2.getSquareImageUrl(imagesBean[0].url, imgSize)
                rootView.findViewById<AsyncImageView>(R.id.ivGoodImage).setUrl(url)
            }
        }
        rootView.findViewById<TextView>(R.id.tvGoodName).text = orderInfo.goodsDetailInfo.goodsName
        // Shows the count after bindViews may have lowered it to the remaining stock.
        rootView.findViewById<TextView>(R.id.tvGoodCount).text = "兑换数量：x${orderInfo.count}"
    }

    /**
     * Opens the editor with no address, closes this dialog and records the fill button.
     */
    private fun openNewAddressEditor() {
        EditAddressActivity.openEditAddress(requireActivity(), null)
        dismiss()
        trackConfirmEvent(TrackingEvents.instance.getFill())
    }

    override fun onResume() {
        super.onResume()
        bindViews()
    }

    private fun openAddressEditor(deliveryInfo: ParentAddressInfo) {
        EditAddressActivity.openEditAddress(requireActivity(), deliveryInfo)
        dismiss()
        trackConfirmEvent(TrackingEvents.instance.getEdit())
    }

    /**
     * Sends the exchange-edit click event with the goods id, name, entity or virtual type, and the
     * button passed in (fill or edit from the two callers).
     */
    private fun trackConfirmEvent(result: String) {
        val goodID: String? = orderInfo.goodsDetailInfo.goodsId
        val good_title: String? = orderInfo.goodsDetailInfo.goodsName
        val good_type: String =
            if (orderInfo.goodsDetailInfo.isEntityGood) TrackingEvents.instance.getEntity() else TrackingEvents.instance.getVirtual()
        EventTracker.clickIntegralGoodsListGoodDetailExchangeEdit().setGoodId(goodID).setGoodTitle(good_title).setGoodType(good_type).setButtonType(result).send()
    }

    /**
     * With no listener set, a tap does nothing. Otherwise the spinner replaces the confirm button
     * before the listener runs, and tvConfirm, now invisible, takes no further taps.
     */
    private fun dispatchConfirmClick(v: View) {
        confirmClickListener?.let {
            showLoading(true)
            it.onClick(v)
        }
    }


    /**
     * Showing hides the button as INVISIBLE, so the layout keeps its space; hiding removes the
     * spinner with GONE.
     */
    fun showLoading(shouldShow: Boolean) {
        if (shouldShow) {
            rootView.findViewById<ProgressBar>(R.id.vProgress).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.tvConfirm).visibility = View.INVISIBLE
        } else {
            rootView.findViewById<ProgressBar>(R.id.vProgress).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.tvConfirm).visibility = View.VISIBLE
        }
    }

    fun setResultCallback(callback: ((Boolean) -> Unit)?) {
        resultCallback = callback
    }

    /**
     * Returns this so the call can be chained after show. The listener is read only at tap time,
     * so it can be set at any point before the tap.
     */
    fun setConfirmClickListener(listener: View.OnClickListener?): ConfirmOrderDialogFragment {
        this.confirmClickListener = listener
        return this
    }

    /**
     * Dismisses first, then passes the result to the callback, then sends the result event with
     * the record button on success or the again button on failure.
     */
    private fun finishWithResult(isSuccess: Boolean) {
        dismiss()
        resultCallback?.invoke(isSuccess)
        val goodID: String? = orderInfo.goodsDetailInfo.goodsId
        val good_title: String? = orderInfo.goodsDetailInfo.goodsName
        val good_type: String =
            if (orderInfo.goodsDetailInfo.isEntityGood) TrackingEvents.instance.getEntity() else TrackingEvents.instance.getVirtual()
        val button_type: String =
            if (isSuccess) TrackingEvents.instance.getRecord() else TrackingEvents.instance.getAgain()
        EventTracker.clickIntegralGoodsListGoodDetailExchangeResult().setGoodId(goodID).setGoodTitle(good_title).setGoodType(good_type).setButtonType(
            button_type
        ).send()
    }

    /**
     * 展示操作结果
     */
    fun showSubmitResult(onConfirmFinished: ParentMotivationV1GoGoodsSubmit?) {
        ExLog.logGoPoints("onConfirmFinished is null?" + (onConfirmFinished == null))
        // A null result only brings the confirm button back and leaves the confirm panel in place.
        if (onConfirmFinished == null) {
            showLoading(false)
        } else {
            val isSuccess: Boolean
            isSuccess = onConfirmFinished.code == MotivationExchangeCode.MOTIVATION_EXCHANGE_SUCCESS
            // Returns with no changes when the fragment has no view, so in that case the spinner
            // stays up.
            if (view?.findViewById<TextView>(R.id.tvResult) == null) {
                return
            }
            if (isSuccess) {
                rootView.findViewById<TextView>(R.id.tvResult).text = "兑换成功"
                rootView.findViewById<TextView>(R.id.tvResultBtn).text = "点击查看兑换记录"
                rootView.findViewById<TextView>(R.id.tvResultBtn).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        finishWithResult(true)
                    }
                })
                rootView.findViewById<ImageView>(R.id.ivFailed).visibility = View.GONE
            } else {
                rootView.findViewById<TextView>(R.id.tvResult).text = "兑换失败"
                rootView.findViewById<TextView>(R.id.tvResultBtn).text = "重新兑换"
                rootView.findViewById<TextView>(R.id.tvResultBtn).setOnClickListener { finishWithResult(false) }
                rootView.findViewById<ImageView>(R.id.ivFailed).visibility = View.VISIBLE
            }
            rootView.findViewById<TextView>(R.id.tvResultDesc).text = onConfirmFinished.text
            // The done animation stays hidden until the slide finishes, and only on success; on
            // failure it stays hidden.
            rootView.findViewById<LottieAnimationView>(R.id.lavDone).visibility = View.INVISIBLE
            ViewUtils.setVisibilityAnimatedDuration(
                rootView.findViewById<RelativeLayout>(R.id.rlConfirmContent),
                View.INVISIBLE, 80
            )
            // The result panel starts one content-width to the right and slides to 0 over 400 ms,
            // so a 900 px wide panel moves from x 900 to 0. Meanwhile the confirm content fades
            // out with 80 passed as the duration.
            val slideDistance = rootView.findViewById<RelativeLayout>(R.id.rlConfirmContent).width
            val translateAnim = TranslateAnimation(slideDistance.toFloat(), 0f, 0f, 0f)
            translateAnim.duration = 400
            translateAnim.interpolator =
                PathInterpolatorCompat.create(0.15F, 0.12F, 0.0F, 1.0F)
            if (isSuccess) {
                translateAnim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation?) {
                        rootView.findViewById<LottieAnimationView>(R.id.lavDone).visibility = View.VISIBLE
                        rootView.findViewById<LottieAnimationView>(R.id.lavDone).playAnimation()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }
                })
            }
            rootView.findViewById<RelativeLayout>(R.id.rlConfirmResult)
                .startAnimation(translateAnim)
            rootView.findViewById<RelativeLayout>(R.id.rlConfirmResult).visibility =
                View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object ConfirmOrderDialogLauncher {
        fun show(tag: String, activity: FragmentActivity,orderInfo: ConfirmOrderInfo):ConfirmOrderDialogFragment {
            // Any fragment already under this tag is removed in the same transaction before the
            // new one is added.
            val transaction = activity.supportFragmentManager.beginTransaction()
            val prev: Fragment? = activity.supportFragmentManager.findFragmentByTag(tag)
            if (prev != null) {
                transaction.remove(prev)
                transaction.addToBackStack(null)
            }
            val dialogFrag = ConfirmOrderDialogFragment()
            dialogFrag.arguments = Bundle().apply { putSerializable("order_info", orderInfo) }
            dialogFrag.isCancelable = false
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // Adds the fragment into android.R.id.content under the tag and puts it on the back
            // stack. The commit runs later, so the returned fragment has no view yet.
            // commitAllowingStateLoss lets this run after state is saved, at the risk that the
            // transaction is lost on restore.
            transaction.add(android.R.id.content, dialogFrag, tag).addToBackStack(null).commitAllowingStateLoss()
            return dialogFrag
        }
    }
}
