/*
 * Shows the recommended video list in a screen with a title bar. onCreate tags the page and sets
 * the layout. onViewReady then runs the parent's setup, sets the title text and places a
 * RecommendVideoListFragment into the fl_fragment container.
 */
package com.ss.android.ex.business.maincourse.teachervideo

import android.os.Bundle

import androidx.fragment.app.FragmentTransaction

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.business.maincourse.R

class WorldTourActivity : ExTitleBarActivity<BasePresenter<Any>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                17715
            ).isSupported
        ) {
            return
        }
        // The page is set before super.onCreate, so it is already in place while the parent's
        // creation runs.
        setPage(ExPage.WorldTourActivity)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ex_world_tour_activity)
    }

    override fun onViewReady() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                17716
            ).isSupported
        ) {
            return
        }
        super.onViewReady()
        titleBar.setTitle("\u5916\u6559\u5e26\u4f60\u770b\u4e16\u754c")
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // replace removes any fragment already in the container; the new list gets title type 222.
        fragmentTransaction.replace(R.id.fl_fragment,
                RecommendVideoListFragment().setTitleType(222))
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // The commit goes through even after the activity's state has been saved, but then the
        // change is not kept if that state is restored.
        fragmentTransaction.commitAllowingStateLoss()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
