/*
 * Loads a paged teacher list into MyTeacherListEpoxyState. Both refresh and loadMore run
 * fetchTeachers, which marks the state as loading, picks a page number from the last stored
 * response, and requests that page from MineModelImpl with a TeacherListCallback. The callback
 * adds each page to the shared teacherInfos buffer and publishes a copy of it. On empty or failed
 * results, it sets loadingState or a Fail instead.
 */
package com.ss.android.ex.business.mine.teacher

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.cls.ParentTeacherV1ListStruct
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.mvrx.core.MvRxViewModel
import com.ss.android.ex.component.widget.epoxy.LoadingState

class MyTeacherListEpoxyViewModel(state: MyTeacherListEpoxyState) :
    MvRxViewModel<MyTeacherListEpoxyState>(state) {
    /**
     * Last non-empty response; its pageInfo.pageNo decides which page is requested next.
     */
    private var listStruct: ParentTeacherV1ListStruct? = null
    private val teacherInfos = mutableListOf<TeacherInfo>()
    /**
     * Starts true and is set false after the first page-1 error is reported, so that report is
     * sent at most once per view model.
     */
    private var hasMore: Boolean = true

    fun refresh() {
        fetchTeachers(false)
    }

    fun loadMore() {
        fetchTeachers(true)
    }

    private fun fetchTeachers(isMore: Boolean) {
        // A refresh replaces the whole list with Loading, while a load-more changes only
        // loadingState, so the items already shown stay.
        if (!isMore) {
            setState { copy(teacherList = Loading()) }
        } else {
            setState { copy(loadingState = LoadingState.LOADING) }
        }
        var page = 1
        // For example, after a response with pageNo 2, loadMore asks for page 3. With no stored
        // response, it falls back to page 1 and clears the buffer.
        if (isMore && listStruct != null) {
            page = listStruct!!.pageInfo.pageNo + 1
        } else {
            teacherInfos.clear()
        }
        MineModelImpl.getInstance()
            .queryTeacherList(page, TeacherListCallback(this, page, isMore))
    }

    private class TeacherListCallback(
        private val model: MyTeacherListEpoxyViewModel,
        private val page: Int,
        private val isRefresh: Boolean
    ) : SimpleCallback<ParentTeacherV1ListStruct>() {
        override fun onSuccess(listStruct: ParentTeacherV1ListStruct?) {
            super.onSuccess(listStruct)
            // A null or empty page is never stored in listStruct, so the next loadMore asks for
            // the same page number again.
            if (listStruct != null && listStruct.listData != null && listStruct.listData.size > 0) {
                model.listStruct = listStruct
                if (page == 1) {
                    model.teacherInfos.clear()
                }
                model.teacherInfos.addAll(listStruct.listData.map { TeacherInfo.getTeacherInfo(it) }
                    .toList())
                val status =
                    if (listStruct.hasMore()) LoadingState.SUCCESS else LoadingState.NO_MORE
                // toList publishes a snapshot, so later appends to teacherInfos do not change the
                // list already held in state.
                model.setState {
                    copy(teacherList = Success(model.teacherInfos.toList()), loadingState = status)
                }
            } else {
                if (page == 1) {
                    model.setState {
                        copy(
                            teacherList = Success(mutableListOf()),
                            loadingState = LoadingState.NO_MORE
                        )
                    }
                } else {
                    model.setState {
                        copy(loadingState = LoadingState.NO_MORE)
                    }
                }
            }
        }

        override fun onError(error: IExCallback.ERROR, code: Int, errTips: String) {
            super.onError(error, code, errTips)
            // isRefresh holds the isMore flag, so a load-more error keeps the items and sets
            // NO_MORE, while a refresh error turns the whole list into a Fail carrying errTips.
            if (isRefresh) {
                model.setState {
                    copy(
                        loadingState = LoadingState.NO_MORE
                    )
                }
            } else {
                model.setState { copy(teacherList = Fail(Throwable(errTips))) }
            }
            // Report the first-page error only once
            if (page == 1 && model.hasMore) {
                model.hasMore = false
                EventFactory.teacherFollowingShow().setError(error, code, errTips).report()
            }
        }
    }
}
