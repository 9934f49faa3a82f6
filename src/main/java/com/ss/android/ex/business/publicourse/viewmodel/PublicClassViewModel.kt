/*
 * Holds the public-class screen state and fills its async fields (class info, replay info, booking
 * and cancelling) from BookModelImpl callbacks. Each public method sets its field to Loading,
 * except a booking retry. It then fires one request, and the callback replaces that field with
 * Success or Fail through setState. bookCourse feeds back into getPublicClassDetails: most
 * retries, whether they succeed or fail, re-query details into classInfoReplay instead of touching
 * bookRequest. Network-type failures of booking and cancelling are also recorded with
 * QualityStatReporter.
 */
package com.ss.android.ex.business.publicourse.viewmodel

import android.text.TextUtils
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.impl.BookModelImpl
import com.ss.android.ex.base.mvrx.core.MvRxViewModel
import com.ss.android.ex.base.utils.AppUtils
import com.ss.android.ex.business.publicourse.R
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter

class PublicClassViewModel(state: PublicClassState) :
    MvRxViewModel<PublicClassState>(state) {
    /**
     * showDetail picks the field the whole request drives: true targets classInfoReplay and false
     * targets classInfo. The callback captures the same flag, so Loading and the result land on
     * one field.
     */
    fun getPublicClassDetails(courseId: Long, showDetail: Boolean = false) {
        if (showDetail) {
            setState {
                copy(classInfoReplay = Loading())
            }
        } else {
            setState {
                copy(classInfo = Loading())
            }
        }

        BookModelImpl.getInstance()
            .queryClassInfo(courseId, object : SimpleCallback<ClassInfo>() {

                override fun onSuccess(data: ClassInfo?) {
                    super.onSuccess(data)

                    // A null payload makes no state change, so the chosen field stays Loading.
                    data?.apply {
                        if (showDetail) {
                            setState {
                                copy(classInfoReplay = Success(data))
                            }
                        } else {
                            setState {
                                copy(classInfo = Success(data))
                            }
                        }
                    }
                }

                override fun onError(type: IExCallback.ERROR, errorCode: Int, errTips: String?) {
                    super.onError(type, errorCode, errTips)
                    if (showDetail) {
                        setState {
                            // Fail carries errTips as the throwable message; a null errTips gives
                            // a throwable with no message.
                            copy(classInfoReplay = Fail(Throwable(errTips)))
                        }
                    } else {
                        setState {
                            copy(classInfo = Fail(Throwable(errTips)))
                        }
                        // Only the non-detail path reports the error event; a failed
                        // classInfoReplay query is not tracked here.
                        EventFactory.detailPublicCourse()
                            .setError(type, errorCode, errTips)
                            .report()
                    }
                }
            })
    }

    fun bookCourse(courseId: Long, isRetry: Boolean = false, info: ClassInfo? = null) {
        // A retry leaves bookRequest as it was, so no new Loading appears. Its outcome shows up in
        // classInfoReplay, or in bookRequest in one failure case.
        if (!isRetry) {
            setState {
                copy(bookRequest = Loading())
            }
        }
        BookModelImpl.getInstance().cancelClassByIds(
            courseId, -1,
            object : SimpleCallback<Any?>() {
                override fun isEnabled(): Boolean {
                    return false
                }

                override fun onSuccess(data: Any?) {
                    super.onSuccess(data)
                    ExLog.logPublicCourse("bookCourse onSuccess: $isRetry")
                    // For example, isRetry = true re-queries with showDetail = true, so
                    // classInfoReplay goes Loading then Success or Fail; no toast is shown.
                    if (isRetry) {
                        getPublicClassDetails(courseId, true)
                    } else {
                        setState {
                            copy(bookRequest = Success(data))
                        }

                        AppUtils.showToastRes(R.string.book_success)
                    }
                }

                override fun onError(type: IExCallback.ERROR, errorCode: Int, errTips: String) {
                    super.onError(type, errorCode, errTips)
                    ExLog.logPublicCourse("bookCourse onFailed: $isRetry $errTips $errorCode")
                    // Only a retry whose info reports a replayable, not-reserved super public
                    // course ends in Fail plus a toast; a null info counts as false here.
                    if (info?.isReplayableAndNotReservedSuperPublicCourse() == true && isRetry) {
                        setState {
                            copy(bookRequest = Fail(Throwable(errTips)))
                        }
                        // Code 200001 gets a fixed message; any other code shows errTips only when
                        // it is non-empty, otherwise no toast appears.
                        if (errorCode == 200001) {
                            AppUtils.showToast("您已预约过本节公开课")
                        } else if (!TextUtils.isEmpty(errTips)) {
                            AppUtils.showToast(errTips)
                        }
                    } else if (isRetry) {
                        // Other retries handle failure like success and refresh the replay
                        // details.
                        getPublicClassDetails(courseId, true)
                    } else {
                        setState {
                            copy(bookRequest = Fail(Throwable(errTips)))
                        }
                        // 预约过了，走 toast 提醒
                        if (errorCode == 200001) {
                            AppUtils.showToast("您已预约过本节公开课")
                        } else if (!TextUtils.isEmpty(errTips)) {
                            AppUtils.showToast(errTips)
                        }
                    }
                    // This runs after every branch above, but only when the error type is a
                    // network one.
                    if (type.isNet()) {
                        QualityStatReporter.recordScene(ExUserScene.Booking.ReservePublic, "Reaction", true, errTips)
                    }
                }
            }
        )
    }

    /**
     * Follows the same Loading-then-result pattern on cancelRequest, with no retry or toast
     * handling.
     */
    fun cancelCourse(classId: Long, scheduleId: Long) {
        setState {
            copy(cancelRequest = Loading())
        }
        BookModelImpl.getInstance().queryScheduleByIds(
            classId,
            scheduleId,
            object : SimpleCallback<Any?>() {
                override fun onSuccess(data: Any?) {
                    super.onSuccess(data)
                    setState {
                        copy(cancelRequest = Success(data))
                    }
                }

                override fun onError(type: IExCallback.ERROR, errorCode: Int, errTips: String) {
                    super.onError(type, errorCode, errTips)
                    setState {
                        copy(cancelRequest = Fail(Throwable(errTips)))
                    }
                    if (type.isNet()) {
                        QualityStatReporter.recordScene(ExUserScene.Booking.CancelPublic, "Reaction", true, errTips)
                    }
                }
            }
        )
    }
}
