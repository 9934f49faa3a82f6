/*
 * Renders the address list as Epoxy models driven by an MvRx view model. The list arrives in the
 * arguments bundle from newInstance, and onCreate pushes it into the view model state. Whenever
 * that state changes, the controller builds one address block per entry. Tapping a block's edit
 * control opens the edit page with that address attached and passes along the host activity's
 * entry source.
 */
package com.ss.android.ex.business.mine.address.addresslist

import android.os.Bundle
import android.view.View
import com.airbnb.mvrx.fragmentViewModel
import com.ss.android.ex.base.model.bean.motivation.ParentAddressInfo
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.mvrx.core.ExBaseMvRxFragment
import com.ss.android.ex.base.mvrx.core.MvRxEpoxyController
import com.ss.android.ex.base.mvrx.core.simpleController
import com.ss.android.ex.business.mine.address.AddressBlockBuilder
import com.ss.android.ex.business.mine.address.AddressBlockViewModel
import java.io.Serializable

class AddressListFragment : ExBaseMvRxFragment(useEpoxy = true) {
    private val addressListViewModel: AddressListViewModel by fragmentViewModel(AddressListViewModel::class)
    
    override fun createEpoxyController(): MvRxEpoxyController = simpleController(addressListViewModel) { state ->
        for (info in state.dataList) {
            val model = AddressBlockViewModel()
            val builder: AddressBlockBuilder = model
            model.id(info.epoxyId)
            builder.setName(info.receiverName)
                    .setMobile(info.receiverPhone)
                    .setDetailAddress(info.getFullAddress(" "))
                    .setEditClickListener(View.OnClickListener {
                        val router = PageRouter.buildRoute(activity, "//mine/edit_address")
                                .addExtra("ParentDeliveryInfo", info as Serializable)
                        // The entry source is forwarded only if the host intent carries it. If its
                        // stored value is null, "other" is sent instead.
                        if (activity != null && activity!!.intent != null && activity!!.intent
                                        .hasExtra("NATIVE_ENTER_FROM")) {
                            router.addExtra("NATIVE_ENTER_FROM", activity?.intent
                                    ?.getStringExtra("NATIVE_ENTER_FROM") ?: "other")
                        }
                        router.navigate()
                    })
            model.addTo(this)
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var list: ArrayList<ParentAddressInfo>
        // With no arguments the view model starts empty; otherwise the list is read from the key
        // that newInstance writes.
        list = if (arguments == null) {
            ArrayList()
        } else {
            arguments!!.getParcelableArrayList<ParentAddressInfo>("ARG_PARAM") as ArrayList<ParentAddressInfo>
        }
        addressListViewModel.setDataList(list)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    companion object {
        /**
         * The "ARG_PARAM" key here must match the one read in onCreate.
         */
        fun newInstance(dataList: ArrayList<ParentAddressInfo>): AddressListFragment {
            val fragment = AddressListFragment()
            val args = Bundle()
            args.putParcelableArrayList("ARG_PARAM", dataList)
            fragment.arguments = args
            return fragment
        }
    }
}
