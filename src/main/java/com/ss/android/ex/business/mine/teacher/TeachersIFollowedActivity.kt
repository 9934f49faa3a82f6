/*
 * Hosts the followed-teachers list: it tags itself with its page, sets a layout holding the
 * fl_fragment container, and once the base class reports the view ready it places a
 * TeacherListFollowingFragment there.
 */
package com.ss.android.ex.business.mine.teacher

import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.business.mine.R

class TeachersIFollowedActivity: ExTitleBarActivity<BasePresenter<Any>>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setPage(ExPage.TeachersIFollowedActivity)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_activity_teachers_i_followed)
    }

    override fun onViewReady() {
        super.onViewReady()
        val fragmentTransaction: FragmentTransaction =
            supportFragmentManager.beginTransaction()
        // replace removes any fragment already in the container, so a repeated call does not stack
        // copies.
        fragmentTransaction.replace(R.id.fl_fragment, TeacherListFollowingFragment())
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // commitAllowingStateLoss lets the commit proceed even after state has been saved, at the
        // cost that the change can be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss()
    }

}
