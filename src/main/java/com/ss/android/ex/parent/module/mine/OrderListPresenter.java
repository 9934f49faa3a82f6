/*
 * Loads the order list page by page through MineModel, and reloads from page 1 whenever a
 * PaySuccessEvent arrives on the MessageBus. Registration in onLoad is paired with unregistration
 * in onDetach, so events stop reaching a detached presenter.
 */
package com.ss.android.ex.parent.module.mine;

import android.os.Bundle;

import com.ss.android.ex.parent.base.presenter.BasePresenter;
import com.ss.android.ex.parent.event.pay.PaySuccessEvent;
import com.ss.android.ex.parent.model.MineModel;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscribe;

public class OrderListPresenter extends BasePresenter<OrderListActivity> {

    /**
     * Starts at 1. It is package-visible and is not advanced anywhere in this class.
     */
    int page = 1;

    @Override
    public void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        MessageBus.register(this);
        loadOrders();
    }

    void loadOrders() {
        // Only the first page shows the loading view.
        if (page == 1) {
            getView().showLoading();
        }
        // The request is kept as a subscription, and its result goes to OrderListCallback, which
        // holds this presenter.
        addSubscription(MineModel.getInstance().loadLessonList(page, new OrderListCallback(this)));
    }

    void refresh() {
        page = 1;
        loadOrders();
    }

    @Subscribe
    public void onPaySuccess(PaySuccessEvent event) {
        refresh();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MessageBus.unregister(this);
    }
}
