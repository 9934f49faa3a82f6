/*
 * Immutable MvRx state for the message list. The async item list starts Uninitialized and the
 * loading state starts UN_SET until a load replaces them.
 */
package com.ss.android.ex.business.mine.messagelist

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ss.android.ex.component.widget.epoxy.LoadingState

data class MessageListEpoxyState(
        val messageList: Async<List<ItemData>> = Uninitialized,
        val loadingState: LoadingState = LoadingState.UN_SET
) : MvRxState
