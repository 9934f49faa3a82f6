/*
 * Runs a paged teacher search and publishes the results into SearchState through MvRx setState.
 * search starts a fresh query: it clears the stored last page, bumps a generation counter and
 * marks the list Loading. loadNextPage reuses the stored keyword and asks for the page after the
 * last one received. Both go through fetchTeachers, whose callback writes first-page results to
 * teacherList and later pages to moreItems, drops success responses from superseded searches, and
 * sends quality and tracking reports.
 */
package com.ss.android.ex.business.maincourse.viewmodel

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.cls.ParentTeacherV1ListStruct
import com.ss.android.ex.base.model.impl.ServiceModelImpl
import com.ss.android.ex.base.moduleapis.ExPageFragment
import com.ss.android.ex.base.moduleapis.beans.TeacherCourseCalendarLog
import com.ss.android.ex.base.mvrx.core.MvRxViewModel
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.business.maincourse.report.SearchReporter
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter

class SearchViewModel(state: SearchState) : MvRxViewModel<SearchState>(state) {

    /**
     * Keyword of the current search, which loadNextPage reuses because it takes no keyword of its
     * own.
     */
    private var searchKeyword: String? = null
    // 搜索结果最后一页(供“加载更多”使用)
    private var lastResult: ParentTeacherV1ListStruct? = null
    // Incremented on every new search so responses from an earlier search are ignored.
    private var searchGeneration = 0

    /**
     * Search by keyword
     */
    fun search(keyword: String?) {
        fetchTeachers(keyword, false, 0)
    }

    /**
     * Load next page
     */
    fun loadNextPage(page: Int) {
        // The page argument only feeds the reported index; the page actually requested comes from
        // lastResult.
        fetchTeachers(searchKeyword, true, page)
    }

    private fun fetchTeachers(
        keyword: String?,
        isLoadMore: Boolean,
        index: Int
    ) {
        // Only a fresh search resets paging and the generation, so a load-more response is still
        // accepted unless a new search starts meanwhile.
        if (!isLoadMore) {
            lastResult = null
            searchGeneration++
            setState { copy(teacherList = Loading()) }
        }
        // Captured by the callback and compared on success to detect a newer search.
        val requestGeneration = searchGeneration

        searchKeyword = keyword
        // With no stored page the request is for page 1; after a stored page 2 it is for page 3.
        val pageNo = if (lastResult?.pageInfo != null) {
            lastResult?.pageInfo?.pageNo!! + 1
        } else {
            1
        }

        QualityStatReporter.recordSceneObject(ExUserScene.Search.TeacherSearch)
        // The callback captures this start time to report the search duration.
        val searchStart = System.currentTimeMillis()

        ServiceModelImpl.getInstance().getTeacherList(searchKeyword, pageNo,
                object : SimpleCallback<ParentTeacherV1ListStruct>() {
                    override fun onSuccess(data: ParentTeacherV1ListStruct?) {
                        QualityStatReporter.finishScene(ExUserScene.Search.TeacherSearch)

                        // Holds any exception from the state update so that the reporting below
                        // still runs before it is rethrown.
                        var tempException: Throwable? = null
                        var returnResults = false

                        try {
                            super.onSuccess(data)
                            // A stale response returns here, so it changes no state and also skips
                            // the reporting after the try block.
                            if (requestGeneration != searchGeneration) {
                                return
                            }
                            // lastResult advances only on a non-empty page, so after an empty page
                            // the next load-more asks for the same page number again.
                            if (data?.listData != null && data.listData.isNotEmpty()) {
                                returnResults = true

                                // Store to lastResult
                                lastResult = data

                                val teacherList = data.listData.map {
                                    TeacherInfo.getTeacherInfo(it)
                                }.toMutableList()

                                // Page 1 replaces the whole list; any later page goes to moreItems
                                // for the view to append.
                                if (pageNo == 1) {
                                    setState {
                                        // noMore is the inverse of the server's hasMore flag, and
                                        // null algorithm fields become empty strings in the log.
                                        copy(teacherList = Success(teacherList), noMore = !data.hasMore(),
                                            teacherCourseLog = TeacherCourseCalendarLog(
                                                recommendFlag = data.algorithmRecommendFlag ?: "",
                                                algorithmLabel = data.algorithmId ?: "",
                                                searchTeacherName = keyword ?: ""
                                            ))
                                    }
                                } else {
                                    setState {
                                        copy(moreItems = Success(teacherList), noMore = !data.hasMore(),
                                            teacherCourseLog = TeacherCourseCalendarLog(
                                                recommendFlag = data.algorithmRecommendFlag ?: "",
                                                algorithmLabel = data.algorithmId ?: "",
                                                searchTeacherName = keyword ?: ""
                                            ))
                                    }
                                }
                            } else {
                                // An empty first page counts as a successful search with no
                                // teachers, while an empty later page is reported as a load-more
                                // failure.
                                if (pageNo == 1) {
                                    setState {
                                        copy(teacherList = Success(ArrayList()))
                                    }
                                } else {
                                    setState {
                                        copy(moreItems = Fail(Throwable("Load more error")))
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                            tempException = e
                        }

                        // Reporting happens even for empty pages, as long as the response body is
                        // not null.
                        if (data != null) {
                            SearchReporter
                                .reportSearch(null, index, data.listData, data.algorithmId, searchKeyword
                                    ?: "", ExPageFragment.UNKNOWN)
                        }
                        // Search-submit and duration events are sent only for a fresh search,
                        // never for load-more, and the result is done only when the page had
                        // teachers.
                        if (!isLoadMore) {
                            EventTracker.searchSubmit()
                                .keyword(searchKeyword)
                                .result(if (returnResults) TrackingEvents.done else TrackingEvents.noTeacher)
                                .send()

                            EventFactory.teacherSearch()
                                .duration(System.currentTimeMillis() - searchStart)
                                .query(searchKeyword)
                                .markSuccess()
                                .send()
                        }

                        // Rethrown after tracking so that a failure in the state update is not
                        // swallowed.
                        if (tempException != null) {
                            throw tempException
                        }
                    }

                    override fun onError(type: IExCallback.ERROR, code: Int, message: String?) {
                        // Only network errors are recorded as a failed scene; any other error type
                        // closes the scene normally.
                        if (type.isNet) {
                            QualityStatReporter.finishWithError(ExUserScene.Search.TeacherSearch,
                                "Display", true, message ?: "")
                        } else {
                            QualityStatReporter.finishScene(ExUserScene.Search.TeacherSearch)
                        }

                        try {
                            super.onError(type, code, message)
                            // The failure goes to whichever field this request would have filled,
                            // keeping an earlier list intact when load-more fails.
                            if (isLoadMore) {
                                setState {
                                    copy(moreItems = Fail(Throwable(message)))
                                }
                            } else {
                                setState {
                                    copy(teacherList = Fail(Throwable(message)))
                                }
                            }
                        } finally {
                            // finally makes sure the failure is tracked even if the state update
                            // throws; load-more failures are not tracked here.
                            if (!isLoadMore) {
                                EventTracker.searchSubmit()
                                    .keyword(searchKeyword)
                                    .result(TrackingEvents.noTeacher)
                                    .send()

                                EventFactory.teacherSearch()
                                    .query(searchKeyword)
                                    .failure(type, code, message)
                                    .send()
                            }
                        }
                    }
                })
    }

}
