/*
 * Sends a student's age update and mirrors its progress in CompleteInfoState.updateRequest. The
 * state moves to Loading before the request and then to Success with the returned data, or to Fail
 * carrying the error tips. On success it also writes the age into the shared model's student info
 * when the user is new, and sends a tracking event.
 */
package com.ss.android.ex.business.account.viewmodel

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.mvrx.core.MvRxViewModel
import com.ss.android.ex.base.tracking.EventTracker

class CompleteInfoViewModel(state: CompleteInfoState): MvRxViewModel<CompleteInfoState>(state){

    companion object {
        // Hot-patch hook, assigned at runtime when a patch is loaded
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    fun updateStudentAge(age:Int){
        if (PatchProxy.proxy(arrayOf<Any>(age), this,
                        changeQuickRedirect, false, 15449).isSupported) {
            return
        }

        // Loading is set before the request is issued, so observers see the pending state before
        // any callback can replace it.
        setState {
            copy(
                    updateRequest = Loading()
            )
        }

        MineModelImpl.getInstance().requestByPage(age,object :SimpleCallback<Any>() {
            override fun onSuccess(data: Any?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this,
                                changeQuickRedirect, false, 15452).isSupported) {
                    return
                }
                // Only new users get the cached age written locally; for other users the age in
                // studentInfo is left as it was.
                if(MineModelImpl.getInstance().isNewUser){
                    val mineModel: IMineModel =  MineModelImpl.getInstance()
                    mineModel.studentInfo.mAge = age
                }
                setState {
                    copy(
                            updateRequest = Success(data)
                    )
                }
                // The tracking event is sent only on success, after the state has already become
                // Success.
                EventTracker.registerStudentInfo().setAge(age).send()
            }

            override fun onError(error: IExCallback.ERROR, errno: Int, errTips: String) {
                if (PatchProxy.proxy(arrayOf<Any>(error, errno, errTips), this,
                                changeQuickRedirect, false, 15453).isSupported) {
                    return
                }
                // The error kind and errno are dropped; only errTips survives, as the message of
                // the Throwable.
                setState {
                    copy(
                            updateRequest = Fail(Throwable(errTips))
                    )
                }
            }

        })
    }
}
