/*
 * Hosts the go-point record list. onCreate tags the screen as ExPage.GO_RECORD_LIST and sets a
 * layout, then onViewReady puts a new GoRecordListFragment into that layout's fl_fragment
 * container.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.record

import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.business.mine.R

class GoRecordActivity : ExTitleBarActivity<BasePresenter<Any>>() {

    companion object {
        @JvmStatic var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * If the patch proxy reports the call as supported, the whole body is skipped, including
     * super.onCreate and setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 19115).isSupported) {
            return
        }
        setPage(ExPage.GO_RECORD_LIST)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_activity_teachers_i_followed)
    }

    override fun onViewReady() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19116).isSupported) {
            return
        }
        super.onViewReady()

        // replace swaps out anything already in fl_fragment, so a repeat call still leaves one
        // list fragment. commitAllowingStateLoss lets the commit run even after the activity state
        // was saved, and then the change may be lost on restore.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fl_fragment, GoRecordListFragment())
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            commitAllowingStateLoss()
        }
    }
}
