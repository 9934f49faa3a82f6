/*
 * Holds the state of the pay-result screen and fills it in stages: the result bean, then order
 * info fetched through the mine model, then a promotion bitmap. loadPromotion starts the chain.
 * Its order-info callback stores the info, and only if isOrderSuccess accepts it does loadImage
 * fetch the banner, whose loaded bitmap goes into state. Each setter goes through setState with
 * copy, so only the one named field changes.
 */
package com.ss.android.ex.business.order.payresult

import android.graphics.Bitmap
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.bean.order.OrderInfo
import com.ss.android.ex.base.model.bean.order.OrderInfoWrapper
import com.ss.android.ex.base.model.bean.order.OrderStatus
import com.ss.android.ex.base.mvp.model.ModelFactory
import com.ss.android.ex.base.mvrx.core.MvRxViewModel
import com.ss.android.ex.base.utils.ImageNameUtils
import com.ss.android.ex.business.order.bean.OrderResultBean
import com.ss.android.image.ExImageLoader
import com.ss.android.image.ImageCallback

class OrderResultViewModel(initialState: OrderResultState) :
        MvRxViewModel<OrderResultState>(initialState) {


    fun setOrderResult(bean: OrderResultBean) {
        setState { copy(orderResultBean = bean) }
    }

    fun setOrderInfo(info: OrderInfo) {
        setState { copy(orderInfo = info) }
    }

    fun setBitmap(bitmap: Bitmap) {
        setState { copy(bitmap = bitmap) }
    }


    // Loads the promotion banner once the paid order is confirmed as successful
    fun loadPromotion(resultBean: OrderResultBean, imageSize: Int) {
        // Both checks must pass. Otherwise no query is made and orderInfo and bitmap stay as they
        // were.
        if (resultBean.success && resultBean.showPromotion()) {
            ModelFactory.createModelProvider().getModel(IMineModel::class.java).queryOrderInfo(resultBean.orderId,
                    object : IExCallback<OrderInfoWrapper> {
                        override fun isEnabled(): Boolean {
                            return false
                        }

                        override fun onSuccess(wrapper: OrderInfoWrapper?) {
                            // A null wrapper or a null mOrderInfo ends the callback with no change
                            // to state.
                            val info = wrapper?.mOrderInfo ?: return
                            // The info is stored before the success check, so state holds it even
                            // when no banner is loaded.
                            setOrderInfo(info)

                            if (isOrderSuccess(info)) {
                                loadImage(resultBean.promotionImage as String, imageSize)
                            }

                        }

                        override fun onError(error: IExCallback.ERROR, errCode: Int, errTips: String) {

                        }
                    })

        }
    }

    private fun loadImage(imageUrl: String, imageSize: Int) {
        // The file name given to the loader is built from the image URL, the requested size and a
        // fixed third argument of 0.
        ExImageLoader.loadBitmap(ImageNameUtils.buildImageFileName(imageUrl, imageSize, 0),
                object : ImageCallback {
                    override fun onError(e: Int) {}

                    override fun onLoaded(bitmap: Bitmap, path: String) {
                        setBitmap(bitmap)
                    }
                })
    }


    /**
     * An installment order passes here only when all installments are paid. Any other order,
     * including an installment order not fully paid, falls through to the status compare and
     * passes only with ORDER_SUCCESS.
     */
    private fun isOrderSuccess(info: OrderInfo): Boolean {
        // 分期购（BOC）
        if (info.isPayBocInstallment) {
            if (info.isBocInstallmentAllPaid) return true
        }

        return info.mStatus == OrderStatus.ORDER_SUCCESS

    }

    /**
     * The companion lets MvRx build this view model from the state it supplies.
     */
    companion object : MvRxViewModelFactory<OrderResultViewModel, OrderResultState> {
        override fun create(vc: ViewModelContext, state: OrderResultState): OrderResultViewModel {
            return OrderResultViewModel(state)
        }
    }

    init {
        logStateChanges()
    }
}
