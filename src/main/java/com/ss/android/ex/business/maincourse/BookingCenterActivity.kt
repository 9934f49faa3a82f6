/*
 * Hosts a teacher list fragment under a title bar that has a search button, and reports analytics
 * on entry, on leaving and on search. The companion's start builds the intent and reports an entry
 * event. onCreate reports a separate entry event only when the intent carries a template id.
 * onResume records a start time and, half a second later, shows a guide dialog once, guarded by a
 * stored flag. onStop reports the time spent since that start time. A back press first asks the
 * fragment to hide its popup.
 */
package com.ss.android.ex.business.maincourse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents as ExStatisticsValue
import com.ss.android.ex.business.maincourse.dialogs.BookingCenterGuideDialog
import com.ss.android.ex.business.maincourse.teacherlist.TeacherListContainerFragment
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.framework.storage.DataCache

/**
 * @des 约课中心
 */
class BookingCenterActivity : ExTitleBarActivity<BasePresenter<Any>>() {
    private var teacherListFragment: TeacherListContainerFragment? = null
    private var mFragmentManager: FragmentManager? = null
    /**
     * Written in onResume and read in onStop, so each stay report covers only the latest
     * resume-to-stop span.
     */
    private var startTime: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        setPage(ExPage.BookingCenterActivity)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_booking_center)
        teacherListFragment = TeacherListContainerFragment()
        intent.getBooleanExtra(extraShowRecommendList, false)
        initTitleBar()
        //fragment 初始化
        mFragmentManager = supportFragmentManager
        val ft = mFragmentManager!!.beginTransaction()
        // Runs on every onCreate, including recreation, and puts a new fragment instance in the
        // container each time.
        ft.replace(R.id.fragment_container, teacherListFragment!!)
        // Unlike commit, this does not throw if the state has already been saved, though the
        // transaction may then be lost.
        ft.commitAllowingStateLoss()

        // The template id constant serves both as the extra's key and as the value read back for
        // the event.
        if (intent.hasExtra(ExStatisticsValue.template_id)) {
            EventTracker.enterTeacherList()
                .setPosition(getExtra("NATIVE_ENTER_FROM"))
                .setTemplateId(getExtra(ExStatisticsValue.template_id))
                .report()
        }
    }

    override fun onResume() {
        super.onResume()
        startTime = System.currentTimeMillis()
        AppEnvironment.getMainHandler().postDelayed(Runnable {
            // A flag of 0 means the guide has not been shown. Setting it to 1 before showing makes
            // every later resume skip the dialog.
            if (DataCache.getInstance().getInt("show_booking_guide", 0) == 0) {
                // Returning here leaves the flag at 0, so a later resume tries again.
                if (getActivity() !is FragmentActivity) {
                    return@Runnable
                }
                DataCache.getInstance().putInt("show_booking_guide", 1)
                BookingCenterGuideDialog.show("book_mode_change", getActivity() as FragmentActivity)
            }
        }, 500)
    }

    override fun onStop() {
        super.onStop()
        // The stay time is now minus startTime; for example, a resume at 10000 ms and a stop at
        // 25000 ms reports 15000.
        EventTracker.stayCategory()
            .setCategoryName(ExStatisticsValue.topRecommendTeacher)
            .setEnterFrom(ExStatisticsValue.clickCategory)
            .setStayTime(System.currentTimeMillis() - startTime)
            .report()
    }

    override fun initTitleBar() {
        val titleBar = getTitleBar()!!
        titleBar.searchButton.visibility = View.VISIBLE
        titleBar.searchButton.setOnClickListener {
            EventTracker.clickSearch().report()
            SearchActivity.start(getActivity(), 8)
        }
        titleBar.title = "推荐老师"
    }

    /**
     * Hiding the popup does not consume the back press, because super.onBackPressed still runs
     * afterwards.
     */
    override fun onBackPressed() {
        if (teacherListFragment != null) {
            teacherListFragment!!.hidePopupIfShown()
        }
        super.onBackPressed()
    }

    companion object {
        /**
         * These vars are never reassigned and are read only through the getters below, which start
         * uses as the extra keys.
         */
        private var extraShowRecommendList = "extra_show_recommend_list"
        private var extraPositionFrom = "extra_position_from"

        fun getShowRecommendList(): String {
            return extraShowRecommendList
        }

        fun getPositionFrom(): String {
            return extraPositionFrom
        }

        fun start(
                context: Context,
                showRecommendList: Boolean,
                positionFrom: String?
        ) {
            val intent = Intent(context, BookingCenterActivity::class.java)
            intent.putExtra(getShowRecommendList(), showRecommendList)
            intent.putExtra(getPositionFrom(), positionFrom)
            context.startActivity(intent)

            // The reported category depends only on the boolean: recommendList when true,
            // teacherList when false.
            val category = if (showRecommendList) {
                ExStatisticsValue.recommendList
            } else {
                ExStatisticsValue.teacherList
            }

            // Both a null and an empty position skip the event, though the activity has already
            // been started.
            if (!TextUtils.isEmpty(positionFrom)) {
                EventTracker.enterTeacherList()
                        .setCategoryName(category)
                        .setType(ExStatisticsValue.defaultValue)
                        .setPosition(positionFrom)
                        .report()
            }
        }
    }
}
