/*
 * Saves the child's age through the mine model and reports back to the bound activity: on success
 * it hides loading, updates the cached profile age when logged in, tells the activity and sends an
 * analytics event, and on failure it hides loading and shows a toast.
 */
package com.ss.android.ex.business.account

import com.ss.android.ex.base.analytics.Analytics
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.RequestCallback
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.mvp.presenter.BasePresenter

class CompleteInfoPresenter() : BasePresenter<CompleteInfoActivity>() {

    /**
     * Looked up from the model manager on every access instead of being stored in a field.
     */
    private val mineModel: IMineModel
        get() = modelManager.getModel(IMineModel::class.java)

    fun saveChildAge(age: Int) {
        // Neither callback shows the loading indicator; both only hide it.
        mineModel.updateChildAge(age, object : RequestCallback<Any>() {
            override fun onSuccess(data: Any) {
                activityView.hideLoading()
                // Keep the cached profile in sync with the saved age
                if (mineModel.isLogin) {
                    mineModel.mineInfo.mAge = age
                }
                activityView.onAgeSaved()
                // Sent only on success, after the activity has been told the age was saved.
                Analytics.babyAgeEvent().setAge(age).send()
            }

            override fun onError(type: IExCallback.ERROR, i: Int, errTips: String) {
                activityView.hideLoading()
                activityView.showToast("保存宝宝年龄失败，请稍后重试")
            }
        })
    }

}
