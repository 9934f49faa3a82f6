/*
 * Fetches the address list for AddressListActivity and drives its loading, content, empty and
 * error pages. onCreate shows the loading page and starts the first query. The activity queries
 * again on error retry and on address-update events.
 */
package com.ss.android.ex.business.mine.address.addresslist

import android.annotation.SuppressLint
import android.os.Bundle
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.bean.motivation.ParentAddressInfo
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.mvp.presenter.BasePresenter

class AddressListPresenter : BasePresenter<AddressListActivity>() {
    
    /**
     * Kept across loads and refilled by clear then addAll, so repeated loads never pile up
     * duplicates.
     */
    val addressList: MutableList<ParentAddressInfo>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        view.showLoadingPage()
        loadAddressList()
    }
    
    @SuppressLint("CheckResult")
    fun loadAddressList() {
        val mineModel = MineModelImpl.getInstance()
        mineModel.queryAddressList(object : SimpleCallback<List<ParentAddressInfo>?>() {
            override fun onError(error: IExCallback.ERROR?, errorCode: Int, errorMsg: String?) {
                view.showErrorPage()
            }
            
            override fun onSuccess(parentAddressInfos: List<ParentAddressInfo>?) {
                // A null result shows the empty page directly. A non-null but empty list goes
                // through showAddressList, which also shows the empty page.
                if (parentAddressInfos != null) {
                    addressList.clear()
                    addressList.addAll(parentAddressInfos)
                    view.showContentView()
                    view.showAddressList(addressList)
                } else {
                    view.showEmpty()
                }
            }
        })
    }
    
    init {
        addressList = ArrayList()
    }
}
