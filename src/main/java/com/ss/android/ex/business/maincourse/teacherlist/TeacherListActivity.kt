/*
 * Hosts the teacher list screen. onCreate sets the page id, adapts screen density before
 * super.onCreate, then sets the layout. onViewReady builds a TeacherListContainerFragment from the
 * intent extras and places it into R.id.fl_fragment. Each method returns early when the PatchProxy
 * redirect handles it.
 */
package com.ss.android.ex.business.maincourse.teacherlist

import android.os.Bundle

import androidx.fragment.app.FragmentTransaction

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.utils.ScreenAdapter
import com.ss.android.ex.business.maincourse.R

class TeacherListActivity: ExTitleBarActivity<BasePresenter<Any>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState),this,changeRedirect,false,17532).isSupported){
            return
        }
        setPage(ExPage.TeacherListActivity)
        // Runs before super.onCreate and setContentView so the layout is inflated with the adapted
        // density.
        ScreenAdapter.adaptDensity(this, application)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_course_teacher_list_activity)
    }

    override fun onViewReady() {
    if (PatchProxy.proxy(arrayOf<Any?>(),this,changeRedirect,false,17533).isSupported){
     return
    }
        super.onViewReady()
        val fragment = TeacherListContainerFragment()
        val args = Bundle()
        args.putInt("KEY_MODE_AUTO_BOOK", 1)
        // putAll runs after putInt, so an intent extra under "KEY_MODE_AUTO_BOOK" overrides the
        // default 1.
        args.putAll(getIntent().extras)
        fragment.arguments = args
        supportFragmentManager.beginTransaction().let { trans ->
            trans.replace(R.id.fl_fragment, fragment)
            trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            trans.commitAllowingStateLoss()
        }
    }

    companion object {
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null
    }
}
