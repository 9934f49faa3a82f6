/*
 * Builds a two-tab guide screen from a ViewPager of fragments and a MagicIndicator tab bar, both
 * sized from tabTitles. initViews creates the pager adapter and the navigator and binds them with
 * ViewPagerHelper, so swipes and tab taps stay in sync. It also sends a tracking event for the
 * first tab and for each later page change. PageAdapter creates each fragment lazily and caches it
 * by position. The second tab is built from the pre-class text held in the app's basic settings.
 */
package com.ss.android.ex.business.mine

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.component.widget.IndicatorFactory
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class NewStudentGuideActivity : ExTitleBarActivity<BasePresenter<Any>>() {

    private var tabIndicator: MagicIndicator? = null
    private var viewPager: ViewPager? = null
    private var titleDivider: View? = null


    /**
     * Its size sets both the tab count and the pager page count, so each index needs a matching
     * case in getOrCreateFragment.
     */
    private val tabTitles = listOf("视频指导", "课前必读")

    override fun onCreate(savedInstanceState: Bundle?) {
        setPage(ExPage.NewStudentGuideActivity)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_activity_new_student_guide)
    }


    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    override fun initViews() {
        super.initViews()
        tabIndicator = findViewById<View>(R.id.tab_bar) as MagicIndicator
        viewPager = findViewById<View>(R.id.view_pager) as ViewPager
        titleDivider = findViewById(R.id.v_title_divider)
        // The title bar's own title is hidden, and the tab bar is shown instead.
        titleBar.hideTitle()
        tabIndicator?.visibility = View.VISIBLE

        viewPager?.adapter = PageAdapter(supportFragmentManager, tabTitles.size)

        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // A new title view is made for each index, with grey normal and near-black
                // selected colors at 17sp. Tapping it moves the pager to that index, which in turn
                // fires onPageSelected.
                val simplePagerTitleView = net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a(context)
                simplePagerTitleView.setNormalColor(Color.parseColor("#FF999999"))
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FF222222"))
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                simplePagerTitleView.text = tabTitles[index]
                simplePagerTitleView.setOnClickListener { viewPager?.setCurrentItem(index) }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return IndicatorFactory.createIndicator(context)
            }
        }
        tabIndicator?.navigator = commonNavigator
        // Binding makes the indicator follow pager scrolls and selection, so the navigator adapter
        // itself only handles taps.
        ViewPagerHelper.bind(tabIndicator, viewPager)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Position 0 is reported as the video tab, and any other position as the article
                // tab, matching the two entries of tabTitles.
                if (position == 0) {
                    EventTracker.newUserGuide().setTab(TrackingEvents.video).send()
                } else {
                    EventTracker.newUserGuide().setTab(TrackingEvents.article).send()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // ViewPager does not call onPageSelected for its initial page, so the first tab's view is
        // reported here once.
        EventTracker.newUserGuide().setTab(TrackingEvents.video).send()
        hideLoading()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    inner class PageAdapter(fm: FragmentManager, private val count: Int) : FragmentPagerAdapter(fm) {

        /**
         * Caches fragments by position, so repeated getItem calls for a position return the same
         * fragment instead of building a new one.
         */
        private val fragments = SparseArray<Fragment>()

        override fun getItem(position: Int): Fragment {
            // The non-null assertion holds only for positions 0 and 1; any other position matches
            // no case and getOrCreateFragment returns null.
            return getOrCreateFragment(position)!!
        }

        override fun getCount(): Int {
            return count
        }


        private fun getOrCreateFragment(position: Int): Fragment? {
            var fragment = fragments.get(position)
            if (fragment == null) {
                when (position) {
                    0 -> {
                        fragment = NewStudentGuideVideoFragment.newInstance()
                        ExLog.log("fragment:fragment2")
                    }
                    1 -> {
                        val settings = ExAppSettings.getInstance()
                        // The setting is read only when this fragment is first created, so later
                        // changes to it do not reach the cached fragment.
                        val mustKnownBeforeClass = settings.basicSettings.mustKnownBeforeClass
                        fragment = NewStudentGuideReadableFragment.newInstance(mustKnownBeforeClass)
                        ExLog.log("fragment:fragment2")
                    }
                }
                // The store sits inside the null check, so each position is built at most once per
                // adapter.
                fragments.put(position, fragment)
            }
            return fragment
        }
    }
}
