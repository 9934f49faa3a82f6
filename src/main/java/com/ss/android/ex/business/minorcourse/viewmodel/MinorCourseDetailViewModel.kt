/*
 * Drives a minor-course detail screen. Each public method first marks one async field of
 * MinorCourseDetailState as Loading, then calls a CourseModelImpl request, and its callback sets
 * that field to Success or to a Fail that carries the server's error text. Screens observe these
 * fields through subscribe. The detail load writes to one of two fields depending on whether it is
 * a refresh, while the sign-up check and sign-up each own their own field. Initial-load outcomes
 * and network sign-up failures are also reported to QualityStatReporter.
 */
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

    /** The screens subscribe to one async field under this name: MvRx's asyncSubscribe. */
    fun <T> subscribe(owner: androidx.lifecycle.LifecycleOwner, asyncProp: kotlin.reflect.KProperty1<MinorCourseDetailState, com.airbnb.mvrx.Async<T>>,
                      deliveryMode: com.airbnb.mvrx.DeliveryMode, onFail: (Throwable) -> Unit, onSuccess: (T) -> Unit) =
            asyncSubscribe(owner, asyncProp, deliveryMode, onFail, onSuccess)

    /**
     * With forceRefresh true only updateClassDetail changes, so classDetail keeps its last result
     * while the refresh runs; for example, loadClassDetail(7, true) leaves a shown Success in
     * classDetail untouched.
     */
    fun loadClassDetail(classId: Long, forceRefresh: Boolean = false) {
        if (forceRefresh) {
            setState {
                copy(updateClassDetail = Loading())
            }
        } else {
            setState {
                copy(classDetail = Loading())
            }
        }
        CourseModelImpl.getInstance().getClassDetail(classId, object : SimpleCallback<CourseStruct>() {
            override fun onSuccess(data: CourseStruct?) {
                super.onSuccess(data)
                // A null body sets nothing, so the chosen field stays Loading, and on an initial
                // load the detail scene is never finished.
                if (data != null) {
                    if (forceRefresh) {
                        setState { copy(updateClassDetail = Success(data)) }
                    } else {
                        setState { copy(classDetail = Success(data)) }
                        // Only the initial load closes the MinorCourse detail scene; a refresh
                        // reports nothing to QualityStatReporter on either success or error.
                        QualityStatReporter.finishScene(ExUserScene.Detail.MinorCourse)
                    }
                }
            }

            override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
                super.onError(type, code, errTips)
                if (forceRefresh) {
                    setState { copy(updateClassDetail = Fail(Throwable(errTips))) }
                } else {
                    setState { copy(classDetail = Fail(Throwable(errTips))) }
                    QualityStatReporter.finishWithError(ExUserScene.Detail.MinorCourse, "Display", true, errTips)
                    // Initial-load failures are also sent as a tracking event with the error type,
                    // code and tips.
                    EventFactory.detailMinorCourse().setError(type, code, errTips).send()
                }
            }
        })

    }

    fun checkSignUp(classId: Long) {
        setState {
            copy(signUpCheckRequest = Loading())
        }
        CourseModelImpl.getInstance().checkCourseSignUp(classId, object : SimpleCallback<ParentClassV1CourseSignUpCheckStruct>() {
            override fun onSuccess(data: ParentClassV1CourseSignUpCheckStruct?) {
                super.onSuccess(data)
                // As with the detail load, a null result leaves signUpCheckRequest at Loading.
                if (data != null) {
                    setState {
                        copy(signUpCheckRequest = Success(data))
                    }
                }

            }

            override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
                super.onError(type, code, errTips)
                setState {
                    copy(signUpCheckRequest = Fail(Throwable(errTips)))
                }

            }
        })
    }

    fun signUp(classId: Long) {
        setState {
            copy(signUpRequest = Loading())
        }
        CourseModelImpl.getInstance().confirmClass(classId, object : SimpleCallback<Any?>() {
            override fun onSuccess(data: Any?) {
                super.onSuccess(data)
                // Unlike the other requests, success is recorded even when data is null, since
                // confirmClass's result is typed Any?.
                setState {
                    copy(signUpRequest = Success(data))
                }
            }

            override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
                super.onError(type, code, errTips)
                setState {
                    copy(signUpRequest = Fail(Throwable(errTips)))
                }
                // Only network-type errors are recorded under the booking apply scene; other error
                // types just set signUpRequest to Fail.
                if (type.isNet) {
                    QualityStatReporter.recordScene(ExUserScene.Booking.MinorCourseApply, "Reaction", true, errTips)
                }
            }
        })
    }
}
