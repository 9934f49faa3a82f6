/*
 * Opens the points mall screen from its layout. On each creation it sends the enter-goods-list
 * event with the intent's "from" extra and the balance from MineModelImpl's point statistics,
 * reported as 0 when there are no statistics.
 */
package com.ss.android.ex.business.mine.motivation.gopoint

import android.os.Bundle

import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.mvp.view.BaseActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.business.mine.R

class GoPointsMallActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ex_go_points_mall_activity)
        val eventFrom = intent.getStringExtra("from")
        val balance = MineModelImpl.getInstance().getPointStatistics()?.balance ?: 0
        EventTracker.ENTER_INTEGRAL_GOODS_LIST()
            .setEnterFrom(eventFrom)
            .setBalance(balance.toString())
            .send()
    }

    override fun onReady() {
    }
}
