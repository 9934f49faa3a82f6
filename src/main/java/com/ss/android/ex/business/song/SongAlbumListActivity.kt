/*
 * Hosts SongAlbumFragment under a title bar and reports how long the user stayed on the page. The
 * start time is taken in onCreate, the fragment is placed when the view is ready, and onStop sends
 * the stay report.
 */
package com.ss.android.ex.business.song

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents

class SongAlbumListActivity : ExTitleBarActivity<BasePresenter<View>>() {
    private var startTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_song_album_list)
        startTime = System.currentTimeMillis()
    }

    override fun onViewReady() {
        super.onViewReady()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fl_fragment, SongAlbumFragment())
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // Allowing state loss avoids an exception when the commit happens after the activity state
        // was saved.
        transaction.commitAllowingStateLoss()
    }

    override fun onStop() {
        super.onStop()
        // Only a finishing activity reports, so a stop caused by going to the background is not
        // counted.
        if (isFinishing) {
            EventTracker.stayCategory()
                .setCategoryName(TrackingEvents.songRadio)
                .setEnterFrom(TrackingEvents.clickCategory)
                .setStayTime(System.currentTimeMillis() - startTime)
                .report()
        }
    }
}
