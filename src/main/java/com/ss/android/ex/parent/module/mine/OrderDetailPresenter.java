/*
 * When the presenter loads, it reads the order passed under "key_order_info" and hands it to the
 * activity's showOrderInfo. With no such extra, the screen keeps its empty layout.
 */
package com.ss.android.ex.parent.module.mine;

import android.os.Bundle;

import com.ss.android.ex.parent.base.presenter.BasePresenter;
import com.ss.android.ex.parent.model.bean.OrderInfo;

public class OrderDetailPresenter extends BasePresenter<OrderDetailActivity> {

    private OrderInfo orderInfo;

    @Override
    public void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        orderInfo = (OrderInfo) getView().getIntent().getSerializableExtra("key_order_info");
        if (orderInfo != null) {
            getView().showOrderInfo(orderInfo);
        }
    }
}
