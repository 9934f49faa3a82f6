/*
 * Loads the parent's saved addresses and moves the activity through its loading, content, empty
 * and error states. onCreate has the view build its widgets and then calls loadAddresses, which
 * shows loading and queries MineModelImpl. The callback refills the presenter's own list in place
 * and hands that same list object to the view, reaching the view through the static getViewOf
 * bridge.
 */
package com.ss.android.ex.business.mine.address;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.destructible.RequestCallback;
import com.ss.android.ex.base.model.bean.motivation.ParentAddressInfo;
import com.ss.android.ex.base.model.impl.MineModelImpl;
import com.ss.android.ex.base.mvp.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class AddressListPresenter extends BasePresenter<AddressListActivity> {

    /**
     * The view is given this exact list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<ParentAddressInfo> addressList =
        (List<ParentAddressInfo>) new ArrayList();

    // Lets the request callback reach the presenter's view
    public static final AddressListActivity getViewOf(AddressListPresenter presenter) {
        return presenter.getView();
    }

    public final List<ParentAddressInfo> getAddressList() {
        return this.addressList;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getView().initViews();
        loadAddresses();
    }

    @SuppressLint("CheckResult")
    public final void loadAddresses() {
        getView().showLoading();

        MineModelImpl.getInstance().queryAddressList((IExCallback) new RequestCallback<List<? extends ParentAddressInfo>>() {
            @Override
            public void onError(IExCallback.ERROR error, int code, String message) {
                // A failed query leaves the held list untouched, so addresses from an earlier
                // successful load stay in memory.
                AddressListPresenter.getViewOf(AddressListPresenter.this).showError();
            }

            @Override
            public void onSuccess(List<? extends ParentAddressInfo> addressList) {
                // Only a null result counts as empty; an empty non-null list still goes through
                // showContent and showAddressList with zero items.
                if (addressList != null) {
                    AddressListPresenter.this.getAddressList().clear();
                    AddressListPresenter.this.getAddressList().addAll((Collection) addressList);
                    AddressListPresenter.getViewOf(AddressListPresenter.this).showContent();
                    AddressListPresenter.getViewOf(AddressListPresenter.this).showAddressList(AddressListPresenter.this.getAddressList());
                } else {
                    AddressListPresenter.getViewOf(AddressListPresenter.this).showEmpty();
                }
            }
        });
    }

}
