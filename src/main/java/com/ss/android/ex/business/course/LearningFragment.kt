/*
 * Hosts, inside this tab, a web page loaded from the learning URL in the app's basic settings.
 * onCreate builds the web fragment with a load timer started at that moment. It then places the
 * fragment into flContent through the child fragment manager. Later callbacks for back presses,
 * activity results and tab selection or reselection are forwarded to that fragment only when it
 * exists.
 */
package com.ss.android.ex.business.course

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import androidx.fragment.app.FragmentManager
import com.gyf.barlibrary.i
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.moduleapis.host.ExTabFragment
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.component.web.ExWebFragment
import com.ss.android.ex.toolkit.utils.ScreenUtils
import kotlinx.android.synthetic.main.ex_learning_fragment.*

class LearningFragment : ExTabFragment<BasePresenter<Any>>(R.layout.ex_learning_fragment) {

    private var webFragment: ExWebFragment? = null
    private var childManager: FragmentManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = ExAppSettings.getInstance().basicSettings.hostLearningUrl
        // Taken before the web fragment is built, so the reported duration covers fragment
        // creation through page ready.
        val start = SystemClock.elapsedRealtime()
        webFragment = ExWebFragment.newInstance(
            url, ""
        ).apply {
            setLoadListener(PageLoadTimer(start))
        }
        childManager = childFragmentManager
        // Allowing state loss lets the transaction commit even if the host state was already
        // saved.
        childManager!!.beginTransaction()
            .replace(R.id.flContent, webFragment!!)
            .commitAllowingStateLoss()
    }

    override fun onReady() {
        super.onReady()
        // When this check returns false, flContent is pushed below the status bar by its height.
        if (!i.h()) {
            ViewUtils.setTopMargin(
                flContent, ScreenUtils.getStatusBarHeight(activity)
            )
        }
    }

    override fun onBackPressed(): Boolean {
        return if (webFragment != null) {
            // Yields true only when the web page has no history to go back to; with no web
            // fragment, the base class decides.
            !webFragment!!.canGoBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so results of activities launched from the web page reach it.
        webFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onTabSelected(reason: String) {
        webFragment?.run {
            // Selecting and reselecting the tab both mark the page visible again.
            dispatchPageVisibility(true)
        }
    }

    override fun onTabReselected(reason: String) {
        webFragment?.run {
            dispatchPageVisibility(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
