/*
 * Loads the closed classes' edited-video list page by page through CourseModel and pushes the
 * results into GrowingListActivity. The last non-empty response is kept in listStruct, and its
 * page number decides the next page to request. reload clears it to start again from page 1. Every
 * loadNextPage response finishes the quality-stat scene. refresh makes its own page-1 request,
 * which only updates the view and the stored page.
 */
package com.ss.android.ex.business.mine

import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.CourseModel
import com.ss.android.ex.base.model.bean.cls.ParentClassV1EditedVideoListStruct
import com.ss.android.ex.base.model.bean.enums.ClassStatus
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.base.utils.ModelConverter
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter

class GrowingListPresenter : BasePresenter<GrowingListActivity>() {

    /**
     * Null means the next loadNextPage call requests page 1.
     */
    private var listStruct: ParentClassV1EditedVideoListStruct? = null

    /**
     * Looked up from modelManager on every access rather than cached.
     */
    private val courseModel: CourseModel
        get() = modelManager.getModel(CourseModel::class.java) as CourseModel

    fun loadNextPage(): Unit? {
        var page = 1
        if (listStruct == null) {
            page = 1
        } else {
            // Example: after a stored response with pageNo 2, this requests page 3.
            page = listStruct!!.pageInfo.pageNo + 1
        }

        if (page == 1) {
            view!!.showLoading()
        }

        // An immutable copy of the page number, so the callbacks can tell a first-page response
        // from a later one.
        val requestPage = page

        courseModel.getEditedVideoList(true, 10, page, ClassStatus.CLOSED.code, object : SimpleCallback<ParentClassV1EditedVideoListStruct>() {
            override fun onSuccess(struct: ParentClassV1EditedVideoListStruct?) {
                super.onSuccess(struct)

                if (struct != null && struct.listData != null && struct.listData.size > 0) {

                    // Stored only for a non-empty response. After an empty later page, the next
                    // call asks for that same page again.
                    listStruct = struct

                    val classInfoList = ModelConverter.toClassInfoListFromEdited(struct.listData)

                    // Page 1 is passed as a refresh, which clears the adapter and resets the
                    // activity's page counter.
                    view!!.showList(classInfoList, requestPage == 1, listStruct!!.pageInfo.hasMore)

                    if (!listStruct!!.pageInfo.hasMore) {
                        view!!.showNoMoreData()
                    }

                    if (requestPage == 1) {
                        view!!.stopRefresh()
                    }
                } else {
                    // An empty first page shows the empty view, while an empty later page shows
                    // the failed footer so it can be retried.
                    if (requestPage == 1) {
                        view!!.stopRefresh()
                        view!!.showEmpty()
                    } else {
                        view!!.showLoadFailed()
                    }
                }

                // Ends the scene that the activity recorded before the first fetch.
                QualityStatReporter.finish(ExUserScene.List.Growing)
            }

            override fun onError(error: IExCallback.ERROR, code: Int, message: String) {
                super.onError(error, code, message)

                if (requestPage == 1) {
                    view!!.stopRefresh()
                    view!!.showError()
                } else {
                    view!!.showLoadFailed()
                }

                // Only network errors finish the scene with an error. Other errors finish it
                // normally.
                if(error.isNet()){
                    QualityStatReporter.finishWithError(ExUserScene.List.Growing, "Display",
                            true, message)
                } else {
                    QualityStatReporter.finish(ExUserScene.List.Growing)
                }

                // The failure is reported only when page 1 fails before any list has been shown.
                if (requestPage == 1 && view!!.firstLoad) {
                    EventFactory.listGrowingShow()
                            .setError(error, code, message)
                            .report()
                }
            }
        })
        return Unit
    }

    fun reload() {
        listStruct = null
        loadNextPage()
    }

    /**
     * Unlike reload, this does not show the loading view and does not touch the quality-stat
     * scene.
     */
    fun refresh() {
        listStruct = null

        courseModel.getEditedVideoList(true, 10, 1, ClassStatus.CLOSED.code, object : SimpleCallback<ParentClassV1EditedVideoListStruct>() {
            override fun onSuccess(struct: ParentClassV1EditedVideoListStruct?) {
                super.onSuccess(struct)
                // Stops the refresh indicator before the result is checked, so it ends on success,
                // empty and error alike.
                view!!.stopRefresh()
                if (struct != null && struct.listData != null && struct.listData.size > 0) {
                    listStruct = struct

                    val classInfoList = ModelConverter.toClassInfoListFromEdited(struct.listData)

                    view!!.showList(classInfoList, true, listStruct!!.pageInfo.hasMore)

                    if (!listStruct!!.pageInfo.hasMore) {
                        view!!.showNoMoreData()
                    }
                } else {
                    view!!.showEmpty()
                }
            }

            override fun onError(error: IExCallback.ERROR, code: Int, message: String) {
                super.onError(error, code, message)
                view!!.stopRefresh()
                view!!.showError()
            }
        })
    }
}
