package com.ss.android.ex.business.minorcourse.viewmodel

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.base.model.bean.cls.CourseStruct
import com.ss.android.ex.base.model.bean.classwrapper.ParentClassV1CourseSignUpCheckStruct
import com.ss.android.ex.base.model.impl.CourseModelImpl
import com.ss.android.ex.base.mvrx.core.MvRxViewModel
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter

class MinorCourseDetailViewModel(state: MinorCourseDetailState) : MvRxViewModel<MinorCourseDetailState>(state) {

    /**
     * forceRefresh sends the result to detailFetch and leaves detail as it is, so a refresh never
     * replaces the detail already shown with Loading or Fail.
     */
    fun fetchData(classId: Long, forceRefresh: Boolean = false) {
        if (forceRefresh) {
            setState {
                copy(detailFetch = Loading())
            }
        } else {
            setState {
                copy(detail = Loading())
            }
        }
        CourseModelImpl.getInstance().getClassDetail(classId, object : SimpleCallback<CourseStruct>() {
            override fun onSuccess(data: CourseStruct?) {
                super.onSuccess(data)
                if (data != null) {
                    if (forceRefresh) {
                        setState { copy(detailFetch = Success(data)) }
                    } else {
                        setState { copy(detail = Success(data)) }
                        // Only the initial load closes the MinorCourse scene; a refresh never
                        // reports quality stats, on success or on error.
                        QualityStatReporter.finishScene(ExUserScene.Detail.MinorCourse)
                    }
                }
            }

            override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
                super.onError(type, code, errTips)
                if (forceRefresh) {
                    setState { copy(detailFetch = Fail(Throwable(errTips))) }
                } else {
                    setState { copy(detail = Fail(Throwable(errTips))) }
                    QualityStatReporter.finishWithError(ExUserScene.Detail.MinorCourse, "Display", true, errTips)
                    // The same errTips text goes into the Fail throwable and both reports, so
                    // state and tracking carry one message.
                    EventFactory.detailMinorCourse().report(type, code, errTips).send()
                }
            }
        })

    }

    fun minorCourseSignUpCheck(classId: Long) {
        setState {
            copy(signUpCheck = Loading())
        }
        CourseModelImpl.getInstance().checkCourseSignUp(classId, object : SimpleCallback<ParentClassV1CourseSignUpCheckStruct>() {
            override fun onSuccess(data: ParentClassV1CourseSignUpCheckStruct?) {
                super.onSuccess(data)
                if (data != null) {
                    setState {
                        copy(signUpCheck = Success(data))
                    }
                }

            }

            override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
                super.onError(type, code, errTips)
                setState {
                    copy(signUpCheck = Fail(Throwable(errTips)))
                }

            }
        })
    }

    fun minorCourseSignUp(classId: Long) {
        setState {
            copy(signUp = Loading())
        }
        // The response body is never inspected: any onSuccess, even with null data, is stored as
        // Success and counts as a completed sign-up.
        CourseModelImpl.getInstance().confirmClass(classId, object : SimpleCallback<Any?>() {
            override fun onSuccess(data: Any?) {
                super.onSuccess(data)
                setState {
                    copy(signUp = Success(data))
                }
            }

            override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
                super.onError(type, code, errTips)
                setState {
                    copy(signUp = Fail(Throwable(errTips)))
                }
                // Only network-type errors are recorded against the booking scene; other failures
                // just set Fail.
                if (type.isNet) {
                    QualityStatReporter.recordScene(ExUserScene.Booking.MinorCourseApply, "Reaction", true, errTips)
                }
            }
        })
    }
}
