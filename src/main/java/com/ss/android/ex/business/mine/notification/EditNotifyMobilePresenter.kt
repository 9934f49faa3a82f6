/*
 * Carries out the number change that EditNotifyMobileActivity asks for. changeMobile shows the
 * view's loading state and sends the number through IMineModel.requestByToken. On success it
 * records a done event and reloads parent info before the activity may finish; on error it records
 * a fail event and only hides loading. Every callback reaches the view through view!!, so the view
 * must stay attached while requests run. As in the activity, each method returns early when
 * PatchProxy reports that a patch handles it.
 */
package com.ss.android.ex.business.mine.notification

import android.os.Bundle
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.ParentInfoCallback
import com.ss.android.ex.base.model.bean.ParentInfo
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents

class EditNotifyMobilePresenter : BasePresenter<EditNotifyMobileActivity>() {

    /**
     * Apart from the patch check, this only calls the base onCreate.
     */
    override fun onCreate(bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bundle), this, quickRedirect, false, 19488).isSupported) {
            return
        }
        super.onCreate(bundle)
    }

    /**
     * Unless a patch supplies the result, this looks the model up from modelManager by interface
     * on every call rather than caching it.
     */
    private fun loadMineModel(): IMineModel {
        val patch = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 19489)
        return if (patch.isSupported) {
            patch.result as IMineModel
        } else modelManager.getModel(IMineModel::class.java)
    }

    fun changeMobile(mobile: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(mobile), this, quickRedirect, false, 19490).isSupported) {
            return
        }
        // Loading is shown before the request; the error, reset and update callbacks below each
        // hide it.
        view!!.showLoading()

        loadMineModel().requestByToken(mobile, object : SimpleCallback<Any>() {
            override fun onSuccess(any: Any?) {
                if (PatchProxy.proxy(arrayOf<Any?>(any), this, quickRedirect, false, 19493).isSupported) {
                    return
                }
                super.onSuccess(any)
                // Tracks the outcome together with the submitted number; the error branch below
                // does the same with fail.
                EventTracker.newEvent().setResult(TrackingEvents.done).setMobile(mobile).send()
                // The activity does not finish on the change itself, but only once loadParentInfo
                // reports updated parent info.
                loadMineModel().loadParentInfo(object : ParentInfoCallback.ParentInfoCallbackAdapter() {
                    override fun onParentInfoUpdated(parentInfo: ParentInfo?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(parentInfo), this, quickRedirect, false, 19495).isSupported) {
                            return
                        }
                        super.onParentInfoUpdated(parentInfo)
                        view!!.hideLoading()
                        view!!.finishWithSuccess()
                    }

                    // On reset only loading is hidden, so the user stays on the screen with the
                    // number they entered.
                    override fun onReset() {
                        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 19496).isSupported) {
                            return
                        }
                        super.onReset()
                        view!!.hideLoading()
                    }

                    // Reports the activity's destroyed state as this callback's own, unless a
                    // patch overrides it.
                    override fun isDestroyed(): Boolean {
                        var isDestroyed = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 19497)
                        return if (isDestroyed.isSupported) {
                            isDestroyed.result as Boolean
                        } else view!!.isDestroyed
                    }
                })
            }

            // Calls super first, then logs a fail event and hides loading; the screen stays open,
            // so save can be pressed again.
            override fun onError(type: IExCallback.ERROR, errCode: Int, errTips: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(type, errCode, errTips), this, quickRedirect, false, 19494).isSupported) {
                    return
                }
                super.onError(type, errCode, errTips)
                EventTracker.newEvent().setResult(TrackingEvents.fail).setMobile(mobile).send()
                view!!.hideLoading()
            }
        })
    }

    companion object {
        // Hot-patch redirect hook
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
