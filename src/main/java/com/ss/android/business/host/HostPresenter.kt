/*
 * Drives HostActivity: on creation it resets and reloads the user's order data, and on request it
 * fetches the promotion red-dot config and lights the learning-outcome tab for an item not shown
 * before.
 */
package com.ss.android.business.host

import android.os.Bundle
import com.ss.android.ex.base.cache.CurrentCourse
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.PromotionV1RedDotConfigStruct
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.context.HostFragmentTags

class HostPresenter : BasePresenter<HostActivity>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val mineModel = MineModelImpl.getInstance()
        mineModel.clearUserData()

        mineModel.refreshOrders()
    }

    fun loadPromotionRedDot() {
        if (!AppEnvironment.isLoggedIn()) return

        val mineModel = MineModelImpl.getInstance()
        mineModel.queryRedDotConfig(object :
            SimpleCallback<PromotionV1RedDotConfigStruct?>(false) {
            override fun onSuccess(resultBean: PromotionV1RedDotConfigStruct?) {
                val dataList = resultBean?.dataList

                // Only the first list entry is considered; a zero show_flag or an id already in
                // CurrentCourse's shown set stops it, and the id is compared as text, so id 42 is
                // looked up as "42".
                if (dataList != null && dataList.isNotEmpty() && dataList[0] != null) {
                    val item = dataList[0]
                    if (item.show_flag == 0) return

                    val currentCourse = CurrentCourse.getShownRedDotIds()
                    if (currentCourse.contains(item.id.toString())) {
                        return
                    }

                    ExLog.logRedDot("show_id:" + item.id)
                    // The presenter may have no view by the time the reply arrives, in which case
                    // nothing is switched.
                    val view = view
                    view?.switchToTab(HostFragmentTags.TAG_LEARNING_OUTCOME, true, item.id)
                }
            }
        })
    }
}
