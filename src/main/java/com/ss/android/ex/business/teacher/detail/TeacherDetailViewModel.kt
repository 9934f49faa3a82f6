/*
 * Loads one teacher's details and then the first page of their comments through the shared book
 * model, publishing each result into the MvRx state as Loading, Success or Fail. The comment
 * request starts only after the teacher details convert successfully. Later pages are fetched by
 * calling getCommentList with loadMore set. The next page number comes from the most recent
 * non-empty page the view model has stored.
 */
package com.ss.android.ex.business.teacher.detail

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.base.model.BookModel
import com.ss.android.ex.base.model.bean.classwrapper.ParentTeacherV1CommentListStruct
import com.ss.android.ex.base.model.bean.cls.TeacherDetailsStruct
import com.ss.android.ex.base.model.impl.BookModelImpl
import com.ss.android.ex.base.mvrx.core.MvRxViewModel
import com.ss.android.ex.base.utils.ModelConverter
import com.ss.android.ex.business.teacher.bean.CommentInfo
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter

/**
 * 老师详情ViewModel
 */
class TeacherDetailViewModel(
    state: TeacherDetailState
) : MvRxViewModel<TeacherDetailState>(state) {

    /**
     * Only replaced when a page comes back with at least one comment, so an empty or failed
     * response keeps the previous page's pageNo as the base for the next request.
     */
    private var latestCommentList: ParentTeacherV1CommentListStruct? = null

    private var currentPage = 1

    private val bookModel: BookModel = BookModelImpl.getInstance()

    /**
     * 加载老师详细信息
     */
    fun loadTeacherDetail(teacherId: Long) {
        bookModel.queryTeacherDetails(teacherId, object : SimpleCallback<TeacherDetailsStruct>() {
            override fun onSuccess(data: TeacherDetailsStruct?) {
                super.onSuccess(data)
                if (null != data) {
                    val teacherInfo = ModelConverter.toTeacherInfo(data)
                    if (null != teacherInfo) {
                        setState { copy(teacherInfo = Success(teacherInfo)) }
                        // Comments are requested only after the details converted successfully,
                        // and always from page one.
                        getCommentList(teacherId, false)
                    } else {
                        setState { copy(teacherInfo = Fail(Throwable("Data empty"))) }
                    }
                  
                } else {
                    setState { copy(teacherInfo = Fail(Throwable("Data empty"))) }
                }
                // The quality scene is finished on both success branches, including when the data
                // was null or could not be converted.
                QualityStatReporter.finishScene(ExUserScene.Detail.Teacher)
            }

            override fun onError(error: IExCallback.ERROR, code: Int, msg: String) {
                setState { copy(teacherInfo = Fail(Throwable(msg))) }
                // Only network errors are reported as an error for the scene; any other error just
                // finishes it normally.
                if (error.isNet()) {
                    QualityStatReporter.finishWithError(ExUserScene.Detail.Teacher, "Display", true, msg)
                }else {
                    QualityStatReporter.finishScene(ExUserScene.Detail.Teacher)
                }
                EventFactory.detailTeacher()
                        .withError(error, code, msg)
                        .send()
            }
        })
    }

    /**
     * 加载老师评论列表，loadMore为true时加载下一页
     */
    fun getCommentList(teacherId: Long, loadMore: Boolean) {
        // Example: if the stored page has pageNo 3, a load-more call requests page 4. Without a
        // stored page, the request stays at page 1.
        var page = 1
        if (loadMore) {
            latestCommentList?.let { commentList ->
                page = commentList.pageNo + 1
            }
        }

        // Load-more progress goes to a separate state field, so the first-page comment state is
        // left as it is while a next page loads.
        if (loadMore) setState { copy(loadMore = Loading()) }
        else setState {
            copy(commentInfo = Loading())
        }

        bookModel.queryCommentList(teacherId, page, object : SimpleCallback<ParentTeacherV1CommentListStruct>() {
            override fun onSuccess(data: ParentTeacherV1CommentListStruct?) {
                super.onSuccess(data)
                // A null response, a null list and an empty list are all treated the same as
                // having no data.
                if (null != data && null != data.mListData && data.mListData.size > 0) {
                    latestCommentList = data
                    val commentPage = ModelConverter.toCommentPage(data)
                    val commentList = commentPage.mCommentList
                    // The second argument records whether this result is page 1.
                    val commentInfo = CommentInfo(commentList, page == 1, commentPage.mTotalCount, data.hasMore())
                    if (page == 1) {
                        setState {
                            copy(commentInfo = Success(commentInfo))
                        }
                    } else {
                        setState { copy(loadMore = Success(commentInfo)) }
                    }

                } else {
                    // An empty first page is a successful empty result, while an empty later page
                    // is reported as a load-more failure.
                    if (page == 1) {
                        setState {
                            copy(commentInfo = Success(CommentInfo()))
                        }
                    } else {
                        setState { copy(loadMore = Fail(Throwable("Load more error"))) }
                    }
                }
            }

            override fun onError(error: IExCallback.ERROR, code: Int, msg: String) {
                super.onError(error, code, msg)
                // Errors are routed by the loadMore flag, whereas successful results are routed by
                // the page number.
                if (loadMore) {
                    setState { copy(loadMore = Fail(Throwable(msg))) }
                } else {
                    setState { copy(commentInfo = Fail(Throwable(msg))) }
                }
            }
        })
    }

}
