/*
 * Starts payment for the order passed under "pay_order_info". pay asks MineModel for the payment
 * data of the chosen method, and the result goes to WxPayCallback or AliPayCallback. startWxPay
 * runs a WxPayRunnable on TaskRunner, and sendWxPayRequest builds and sends the WeChat request. A
 * result String delivered as a Message through messageHandler becomes a PayResult, which opens
 * PayResultActivity, shows a toast and records an analytics event.
 */
package com.ss.android.ex.parent.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.bytedance.common.utility.collection.CallbackHandler;
import com.bytedance.common.utility.concurrent.TaskRunner;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.presenter.BasePresenter;
import com.ss.android.ex.parent.base.util.ToastUtils;
import com.ss.android.ex.parent.model.MineModel;
import com.ss.android.ex.parent.model.bean.OrderInfo;
import com.ss.android.ex.parent.model.bean.PayResult;
import com.ss.android.ex.parent.model.bean.WxPayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class PayOrderPresenter extends BasePresenter<PayOrderActivity> implements CallbackHandler
        .MessageCallback {

    static final String TAG = PayOrderPresenter.class.getSimpleName();

    OrderInfo orderInfo;
    /**
     * Messages sent to this handler are delivered to handleMsg.
     */
    CallbackHandler messageHandler = new CallbackHandler(this);

    @Override
    public void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        orderInfo = (OrderInfo) getView().getIntent().getSerializableExtra("pay_order_info");
        if (orderInfo != null) {
            getView().showOrderInfo(orderInfo.mOrderId, orderInfo.mPayFee);
        }
    }

    void pay(PayWay payWay) {
        // With no order from the intent, pay does nothing.
        if (orderInfo == null) {
            return;
        }
        switch (payWay) {
            case WXPAY:
                MineModel.getInstance().loadClassSchedule(orderInfo.mOrderId, new WxPayCallback
                        (this));
                break;
            case ALIPAY:
                MineModel.getInstance().loadClassDetail(orderInfo.mOrderId, new AliPayCallback
                        (this));
                break;
        }
    }

    void startWxPay(WxPayInfo wxPayInfo) {
        TaskRunner.execute(new WxPayRunnable(this, wxPayInfo));
    }

    /**
     * The app is registered with the API before sendReq. Each PayReq field is copied unchanged
     * from the given WxPayInfo.
     */
    void sendWxPayRequest(WxPayInfo wxPayInfo, IWXAPI api) {
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = wxPayInfo.appId;
        req.partnerId = wxPayInfo.partnerId;
        req.prepayId = wxPayInfo.prepayId;
        req.packageValue = wxPayInfo.packageValue;
        req.nonceStr = wxPayInfo.nonceStr;
        req.timeStamp = wxPayInfo.timeStamp;
        req.sign = wxPayInfo.sign;
        api.sendReq(req);
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            // This is the only code handled; its obj must be the raw result String, which
            // PayResult parses. Messages with other codes are ignored.
            case 32:
                PayResult payResult = new PayResult((String) msg.obj);
                handlePayResult(payResult);
                break;
        }
    }

    private void handlePayResult(PayResult payResult) {
        if (payResult == null) {
            return;
        }
        boolean paySuccess = payResult.isSuccess();
        // PayResultActivity is started in both cases, with the order and the success flag. On
        // success this screen finishes, so back does not return to paying. On failure it stays
        // open, so the user can try again after the result screen closes.
        Intent intent = new Intent(getView(), PayResultActivity.class);
        intent.putExtra("pay_order_info", orderInfo);
        intent.putExtra("key_pay_success", paySuccess);
        getView().startActivity(intent);
        if (paySuccess) {
            ToastUtils.showToast(R.string.ali_pay_success);
            getView().finish();
        } else {
            String msg = payResult.getPayErrorContent(getView());
            ToastUtils.showToast(msg);
        }
        //pay result
        reportPayResult(PayWay.ALIPAY, paySuccess);
    }


    private void reportPayResult(PayWay payWay, boolean result) {
        // Records "order_pay_result" with the method and "done" or "fail".
        AppLogger.onEvent("order_pay_result", "os", "android", "method",
                payWay == PayWay.ALIPAY ? "alipay" : "wechat", "order_result", result ? "done" : "fail");
    }

    enum PayWay {
        ALIPAY, WXPAY
    }

}
