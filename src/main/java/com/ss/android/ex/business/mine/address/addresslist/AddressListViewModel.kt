/*
 * Holds the address list screen's MvRx state and lets callers replace its list of
 * ParentAddressInfo entries through setState, with each state change logged from init onward. The
 * companion object is the MvRx factory that builds the view model from the state MvRx passes in.
 * Every method first asks PatchProxy whether a patch takes the call, and when the result reports
 * isSupported it returns the patched result instead of running its own body.
 */
package com.ss.android.ex.business.mine.address.addresslist

import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.motivation.ParentAddressInfo
import com.ss.android.ex.base.mvrx.core.MvRxViewModel

class AddressListViewModel(initialState: AddressListState) : MvRxViewModel<AddressListState>(initialState) {

    init {
        logStateChanges()
    }

    fun setDataList(newData: ArrayList<ParentAddressInfo>) {
        if (PatchProxy.proxy(arrayOf<Any>(newData), this, changeQuickRedirect, false, 18200).isSupported) {
            return
        }
        // copy(newData) puts the new list into the state's first copy parameter and keeps every
        // other field as it was.
        setState { copy(newData) }
    }

    companion object :
        MvRxViewModelFactory<AddressListViewModel, AddressListState> {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun create(
            viewModelContext: ViewModelContext,
            state: AddressListState
        ): AddressListViewModel {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(viewModelContext, state), this, changeQuickRedirect, false, 18201)
            if(patchProxyResult.isSupported) {
                return patchProxyResult.result as AddressListViewModel
            }

            return AddressListViewModel(state)
        }

        override fun initialState(viewModelContext: ViewModelContext): AddressListState? {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(viewModelContext), this, changeQuickRedirect, false, 18202)
            if(patchProxyResult.isSupported) {
                return patchProxyResult.result as AddressListState
            }

            return super.initialState(viewModelContext)
        }

    }

}
