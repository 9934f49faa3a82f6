/*
 * Loads the point summary for the activity and pushes it into the view. In onCreate it gets the
 * model, registers itself with ListenerRegistry as a MagicCrystalEventListener and binds any
 * cached info so the screen shows something at once. Each onStart and each onPointsChanged event
 * then fetches fresh info, which replaces the view's data on success. onDestroy unregisters it, so
 * it receives events only between create and destroy.
 */
package com.ss.android.ex.business.mine.motivation

import android.os.Bundle
import com.bytedance.frameworks.observer.ListenerRegistry as ServiceManager
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.ModelCallback
import com.ss.android.ex.base.model.bean.motivation.MotivationPointInfo
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.business.mine.motivation.model.MotivationPointData

class MagicCrystalPresenter : BasePresenter<MagicCrystalActivity>(),
        MagicCrystalEventListener {

    private lateinit var mineModel: IMineModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mineModel = getModelManager().getModel(IMineModel::class.java)
        ServiceManager.register(MagicCrystalEventListener::class.java, this)
        // A null cache leaves the view untouched until a fetch succeeds.
        bindPointInfo(mineModel.getCachedMotivationPointInfo())
    }

    override fun onStart() {
        super.onStart()
        fetchPointInfo()
    }

    fun fetchPointInfo() {
        mineModel.fetchMotivationPointInfo(object : ModelCallback<MotivationPointInfo> {
            override fun onSuccess(value: MotivationPointInfo?) {
                bindPointInfo(value)
            }

            override fun onError(type: IExCallback.ERROR, errCode: Int, errTips: String) {
                // Failures are ignored.
            }
        })
    }

    /**
     * Copies the balance, expiring amount, expiring time and unconfirmed order count into
     * MotivationPointData; a null value, from the cache or a success callback, is skipped.
     */
    private fun bindPointInfo(value: MotivationPointInfo?) {
        if (value != null) {
            val pointData = MotivationPointData(value.getBalance(),
                    value.getExpiringAmount(),
                    value.getExpiringTime(),
                    value.getUnconfirmedOrderCount())
            getView().bindMotivationData(pointData)
        }
    }

    override fun onPointsChanged() {
        fetchPointInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        ServiceManager.unregister(this)
    }
}
