package com.ss.android.ex.business.mine.messagelist

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.bean.messages.MessageLoadType
import com.ss.android.ex.base.model.bean.messages.ParentUserV1MessageListStruct
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.mvrx.core.MvRxViewModel
import com.ss.android.ex.component.widget.epoxy.LoadingState
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class MessageListEpoxyViewModel(state: MessageListEpoxyState) : MvRxViewModel<MessageListEpoxyState>(state) {

    private var listStruct: ParentUserV1MessageListStruct? = null
    private var dividerAdded = false
    private var activeCallback: MessageLoadCallback? = null

    private val messages = CopyOnWriteArrayList<ItemData>()

    private val mockItems = mutableListOf<ItemData>()

    init {
        generateMockData()
    }

    fun refresh() {
        messages.clear()
        dividerAdded = false
        requestMessages(false, MessageLoadType.MESSAGE_LOAD_TYPE_REFRESH.code, 0)
    }

    fun loadMore() {
        val last = messages.lastOrNull() ?: return
        requestMessages(true, MessageLoadType.MESSAGE_LOAD_TYPE_MORE.code, last.cursor)
    }

    class MessageLoadCallback(private val viewModel: MessageListEpoxyViewModel, private val isLoadMore: Boolean)
        : SimpleCallback<ParentUserV1MessageListStruct>() {
        override fun onSuccess(struct: ParentUserV1MessageListStruct?) {
            if (viewModel.activeCallback !== this) return
            struct ?: return
            viewModel.listStruct = struct
            val loadingState = if (struct.hasMore) {
                LoadingState.SUCCESS
            } else {
                LoadingState.NO_MORE
            }
            struct.messageList.forEach {
                // Insert the read/unread divider once, before the first already-read message
                if (!viewModel.dividerAdded && it.messageTimestamp < struct.lastReadTime) {
                    viewModel.dividerAdded = true
                    viewModel.messages.add(ItemData.createDivider())
                }
                viewModel.messages.add(ItemData.create(it))
            }
            viewModel.setState {
                copy(messageList = Success(viewModel.messages.toList()), loadingState = loadingState)
            }
        }

        override fun onError(errorCode: IExCallback.ERROR?, code: Int, error: String?) {
            super.onError(errorCode, code, error)
            if (viewModel.activeCallback !== this) return

            if (isLoadMore) {
                viewModel.setState {
                    copy(loadingState = LoadingState.NO_MORE)
                }
            } else {
                viewModel.setState {
                    copy(messageList = Fail(Throwable(error)), loadingState = LoadingState.FAIL)
                }
            }
        }
    }

    private fun requestMessages(isLoadMore: Boolean, loadType: Int, cursor: Long) {
        if (!isLoadMore) {
            setState {
                copy(messageList = Uninitialized, loadingState = LoadingState.UN_SET)
            }
        } else {
            setState {
                copy(loadingState = LoadingState.LOADING)
            }
        }
        val callback = MessageLoadCallback(this, isLoadMore)
        activeCallback = callback
        MineModelImpl.getInstance().queryMessageList(loadType, cursor, callback)
    }

    private fun generateMockData() {
        for (i in 0 until 60) {
            mockItems.add(ItemData(UUID.randomUUID().toString(),
                    System.currentTimeMillis() - i * 60000,
                    "https://images.example/img/edux-data/1521182102029d2606296bd~noop.png",
                    "通知标题$i",
                    "[$i]尊敬的家长, 很抱歉通知您老师取消了的课程。您可以电脑登www.lessons.example 预约其他时间课程。如果有任何问题请联系我们。",
                    if (i % 2 == 0) "" else "https://m.baidu.com",
                    i.toLong(),
                    false))
        }
    }

    class MockData2(private val viewModel: MessageListEpoxyViewModel, private val loading: LoadingState) :
            Function1<MessageListEpoxyState, MessageListEpoxyState> {
        override fun invoke(state: MessageListEpoxyState): MessageListEpoxyState {
            return state.copy(messageList = Success(viewModel.messages.toList()), loadingState = loading)
        }
    }

    class MockData3 : Function1<MessageListEpoxyState, MessageListEpoxyState> {
        override fun invoke(state: MessageListEpoxyState): MessageListEpoxyState {
            return state.copy(loadingState = LoadingState.NO_MORE)
        }
    }

    class MockData4 : Function1<MessageListEpoxyState, MessageListEpoxyState> {
        override fun invoke(state: MessageListEpoxyState): MessageListEpoxyState {
            return state.copy(messageList = Fail(Throwable("失败")))
        }
    }
}
