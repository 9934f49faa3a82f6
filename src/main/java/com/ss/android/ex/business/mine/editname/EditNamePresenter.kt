/*
 * Saves one edited field through the mine model and reports the outcome. Each of the four update
 * methods flags the view with markSaveRequested, then sends the value through a different
 * IMineModel request method with a SimpleCallback. On success, the callback shows a toast, copies
 * the value into the cached parent or student info when a model flag allows it, finishes the view
 * unless it is already finishing, and sends a done event. On error, it only sends a fail event and
 * leaves the screen open. Child names report to the portrait event; parent name and email report
 * to the parent-info event.
 */
package com.ss.android.ex.business.mine.editname

import android.os.Bundle
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.business.mine.R

class EditNamePresenter : BasePresenter<EditNameActivity>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    override fun onCreate(bundle: Bundle?) {
        if(PatchProxy.proxy(arrayOf(bundle),this,changeQuickRedirect,false,18317).isSupported){
            return
        }
        super.onCreate(bundle)
    }

    /**
     * Looked up from modelManager on every call; this presenter keeps no reference of its own.
     */
    private fun getMineModel(): IMineModel {
        val result = PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,18318)
        if(result.isSupported){
            return result.result as IMineModel
        }
        return modelManager.getModel(IMineModel::class.java)
    }

    fun updateName(name: String) {
        if(PatchProxy.proxy(arrayOf(name),this,changeQuickRedirect,false,18319).isSupported){
            return
        }
        // The flag is set before the request starts, so even a failed or still-pending save
        // produces no no-change event from onPause. A view must be attached here, or view!!
        // throws.
        view!!.markSaveRequested()

        getMineModel().requestByName(name, object : SimpleCallback<Any>() {
            override fun onSuccess(o: Any?) {
                // The proxy is checked against the callback object itself; when supported, the
                // toast, cache update, finish and tracking are all skipped.
                if(PatchProxy.proxy(arrayOf(o),this,changeQuickRedirect,false,18331).isSupported){
                    return
                }
                super.onSuccess(o)
                AppUtils2.showToastRes(R.string.modify_success)
                // The cached parent info gets the new name only while isLoggedIn2 is true;
                // otherwise the cached object keeps the old name.
                if (getMineModel().isLoggedIn2) {
                    getMineModel().getParentInfo().mName = name
                }

                // The callback can arrive after the user has already closed the screen; this check
                // avoids finishing it a second time.
                if (!view!!.isFinishing) {
                    view!!.finish()
                }

                // finish() does not stop this method, so the done event is still sent after the
                // close is requested.
                EventTracker.clickParentInfoContentResult()
                        .target(TrackingEvents.parentName)
                        .result(TrackingEvents.done)
                        .content(name)
                        .send()
            }

            override fun onError(type: IExCallback.ERROR, errorId: Int, errTips: String) {
                if(PatchProxy.proxy(arrayOf(type, errorId, errTips),this,changeQuickRedirect,false,18332).isSupported){
                    return
                }
                // Anything else on error is left to SimpleCallback; this override adds only the
                // fail event carrying the attempted value.
                super.onError(type, errorId, errTips)
                EventTracker.clickParentInfoContentResult()
                        .target(TrackingEvents.parentName)
                        .result(TrackingEvents.fail)
                        .content(name)
                        .send()
            }
        })
    }

    /**
     * Follows the same flow as updateName, but goes through requestByTag and reports to the
     * portrait event under chineseName.
     */
    fun updateChineseName(chineseName: String) {
        if(PatchProxy.proxy(arrayOf(chineseName),this,changeQuickRedirect,false,18320).isSupported){
            return
        }
        view!!.markSaveRequested()

        getMineModel().requestByTag(chineseName, object : SimpleCallback<Any>() {
            override fun onSuccess(o: Any?) {
                if(PatchProxy.proxy(arrayOf(o),this,changeQuickRedirect,false,18325).isSupported){
                    return
                }
                super.onSuccess(o)
                AppUtils2.showToastRes(R.string.modify_success)
                // The cache depends on isNewUser here, not isLoggedIn2, so a successful save with
                // isNewUser false leaves the cached Chinese name unchanged.
                if (getMineModel().isNewUser) {
                    getMineModel().getStudentInfo().mChineseName = chineseName
                }
                if (!view!!.isFinishing) {
                    view!!.finish()
                }

                EventTracker.clickPortraitContentResult()
                        .target(TrackingEvents.chineseName)
                        .result(TrackingEvents.done)
                        .content(chineseName)
                        .send()
            }

            override fun onError(type: IExCallback.ERROR, errorId: Int, errTips: String) {
                if(PatchProxy.proxy(arrayOf(type, errorId, errTips),this,changeQuickRedirect,false,18326).isSupported){
                    return
                }
                super.onError(type, errorId, errTips)
                EventTracker.clickPortraitContentResult()
                        .target(TrackingEvents.chineseName)
                        .result(TrackingEvents.fail)
                        .content(chineseName)
                        .send()
            }
        })
    }

    /**
     * Handles the English-name row: the value is sent through requestByCode, cached as mNickName
     * and tracked under englishName.
     */
    fun updateNickName(nickName: String) {
        if(PatchProxy.proxy(arrayOf(nickName),this,changeQuickRedirect,false,18321).isSupported){
            return
        }
        view!!.markSaveRequested()

        getMineModel().requestByCode(nickName, object : SimpleCallback<Any>() {
            override fun onSuccess(o: Any?) {
                if(PatchProxy.proxy(arrayOf(o),this,changeQuickRedirect,false,18327).isSupported){
                    return
                }
                super.onSuccess(o)
                AppUtils2.showToastRes(R.string.modify_success)
                if (getMineModel().isNewUser) {
                    getMineModel().getStudentInfo().mNickName = nickName
                }

                if (!view!!.isFinishing) {
                    view!!.finish()
                }

                EventTracker.clickPortraitContentResult()
                        .target(TrackingEvents.englishName)
                        .result(TrackingEvents.done)
                        .content(nickName)
                        .send()
            }

            override fun onError(type: IExCallback.ERROR, errorId: Int, errTips: String) {
                if(PatchProxy.proxy(arrayOf(type, errorId, errTips),this,changeQuickRedirect,false,18328).isSupported){
                    return
                }
                super.onError(type, errorId, errTips)
                EventTracker.clickPortraitContentResult()
                        .target(TrackingEvents.englishName)
                        .result(TrackingEvents.fail)
                        .content(nickName)
                        .send()
            }
        })
    }

    /**
     * Follows the parent-name path: requestByKey, a parent-info cache update gated by isLoggedIn2,
     * and parent-info events under the email target.
     */
    fun updateEmail(email: String){
        if(PatchProxy.proxy(arrayOf(email),this,changeQuickRedirect,false,18322).isSupported){
            return
        }
        view!!.markSaveRequested()

        getMineModel().requestByKey(email,object : SimpleCallback<Any>(){
            override fun onSuccess(o: Any?) {
                if(PatchProxy.proxy(arrayOf(o),this,changeQuickRedirect,false,18329).isSupported){
                    return
                }
                super.onSuccess(o)
                AppUtils2.showToastRes(R.string.modify_success)
                if(getMineModel().isLoggedIn2){
                    getMineModel().getParentInfo().mEmail = email
                }

                if (!view!!.isFinishing) {
                    view!!.finish()
                }

                EventTracker.clickParentInfoContentResult()
                        .target(TrackingEvents.email)
                        .result(TrackingEvents.done)
                        .content(email)
                        .send()
            }

            override fun onError(type: IExCallback.ERROR, errorId: Int, errTips: String) {
                if(PatchProxy.proxy(arrayOf(type, errorId, errTips),this,changeQuickRedirect,false,18330).isSupported){
                    return
                }
                super.onError(type, errorId, errTips)
                EventTracker.clickParentInfoContentResult()
                        .target(TrackingEvents.email)
                        .result(TrackingEvents.fail)
                        .content(email)
                        .send()
            }
        })
    }
}
