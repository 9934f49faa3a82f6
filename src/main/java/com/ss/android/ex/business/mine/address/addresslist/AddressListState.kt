/*
 * Immutable MvRx state holding the addresses to render; empty until set.
 */
package com.ss.android.ex.business.mine.address.addresslist

import com.airbnb.mvrx.MvRxState
import com.ss.android.ex.base.model.bean.motivation.ParentAddressInfo

data class AddressListState(
    val dataList: List<ParentAddressInfo> = emptyList()
) : MvRxState
