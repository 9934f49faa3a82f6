/*
 * Shows public courses on a screen with two tabs, each backed by its own fragment in a ViewPager,
 * with a MagicIndicator tab bar kept in step with the pager. The activity registers on the
 * EventBus in onCreate and unregisters in onDestroy. It looks up its views and wires the pager
 * adapter, the tab navigator and the page-change tracking in onViewReady. It times each visible
 * stretch from onResume to onStop and reports it. Every method first asks Robust's PatchProxy
 * whether a patch handles the call, and returns early if so.
 */
package com.ss.android.ex.business.publicourse

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.event.ExEvents
import com.ss.android.ex.base.event.ExTagEvent
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.component.widget.IndicatorFactory
import com.ss.android.ex.toolkit.utils.StatusBarUtils
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscribe
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Single activity that owns both tabs and the analytics events sent while the user switches tabs
 * or leaves the page.
 */
class PublicCourseListClassifiedActivity : ExTitleBarActivity<BasePresenter<Any>>() {

    private var magicIndicator: MagicIndicator? = null
    private var viewPager: ViewPager? = null
    private var titleDivider: View? = null
    /**
     * Entry point read from the launching intent and passed to both fragments and to every
     * tab-switch event, so it may be null when the extra is absent.
     */
    private var positionFrom: String? = null
    /**
     * Set in each onResume and read in onStop, so each reported duration covers only the latest
     * resumed stretch.
     */
    private var startTime: Long = 0

    /**
     * Tab labels ("latest public courses", "past public courses"), in the same order as the pages
     * built by getOrCreateFragment. Its size gives both the page count and the tab count.
     */
    private val titles = listOf("最新公开课", "历史公开课")

    override fun onCreate(savedInstanceState: Bundle?) {
        // When PatchProxy reports the call as supported, the patch has already run and the normal
        // body is skipped. The same guard opens every method below.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, patchRedirect, false, 20805).isSupported) {
            return
        }
        // The page is set before super.onCreate, so it is already in place while the base class's
        // onCreate runs.
        setExPage(ExPage.PublicCourseActivity)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_public_course_classified)
        positionFrom = intent.getStringExtra("extra_position_from")
        // Subscribes onExEvent. The matching unregister is in onDestroy, so the activity stays
        // subscribed for its whole life.
        EventBus.register(this)
    }

    /**
     * Looks up the views and builds the tabs. The views stay null until this runs, and the later
     * `!!` uses depend on that.
     */
    override fun onViewReady() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 20806).isSupported) {
            return
        }
        super.onViewReady()
        magicIndicator = findViewById<View>(R.id.tab_bar) as MagicIndicator
        viewPager = findViewById<View>(R.id.view_pager) as ViewPager
        titleDivider = findViewById(R.id.v_title_divider)
        com.ss.android.ex.business.commonbiz.LaunchTimer.end()
        magicIndicator!!.visibility = View.VISIBLE
        val count = titles.size
        // The count comes from titles, so the pager holds exactly as many pages as there are tab
        // labels.
        viewPager!!.adapter = PageAdapter(supportFragmentManager, count)

        val navigator = CommonNavigator(this)
        navigator.adapter = object : CommonNavigatorAdapter() {
            // Returns the same size as the pager adapter, so each tab index maps to the page with
            // the same index.
            override fun getCount(): Int {
                val result: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 20817)
                if (result.isSupported) {
                    return result.result as Int
                }
                return titles.size
            }

            // Builds one tab label per index. It uses grey text when idle and dark text when
            // selected, at 17sp, with the label taken from titles[index].
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(context, index), this, patchRedirect, false, 20818)
                if (result.isSupported) {
                    return result.result as IPagerTitleView
                }
                val clippingPagerTitleView = net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a(context)
                clippingPagerTitleView.setNormalColor(Color.parseColor("#999999"))
                clippingPagerTitleView.setSelectedColor(Color.parseColor("#222222"))
                clippingPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                clippingPagerTitleView.setText(titles[index])
                clippingPagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(view), this, patchRedirect, false, 20820).isSupported) {
                            return
                        }
                        ClickAgent.onClick(view)
                        // Tapping a tab moves the pager. Because of ViewPagerHelper.bind, the
                        // indicator then follows the pager, so the tap needs no direct indicator
                        // update.
                        viewPager!!.currentItem = index
                    }
                })
                return clippingPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(context), this, patchRedirect, false, 20819)
                if (result.isSupported) {
                    return result.result as IPagerIndicator
                }
                // Every tab shares one indicator style from IndicatorFactory.
                val indicator = IndicatorFactory.createIndicator(context)
                return indicator
            }
        }
        magicIndicator!!.navigator = navigator

        // Forwards pager scroll and selection to the indicator, so swiping and tapping leave the
        // tab bar and the page in agreement.
        ViewPagerHelper.bind(magicIndicator, viewPager)
        viewPager!!.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Sends one tab-switch event per selection. For example, swiping to page 1 sends the
            // history tab value, and returning to page 0 sends newOpencourse. Both carry
            // positionFrom.
            override fun onPageSelected(position: Int) {
                if (PatchProxy.proxy(arrayOf<Any>(position), this, patchRedirect, false, 20821).isSupported) {
                    return
                }
                if (position == 0) {
                    EventTracker.viewOpencourse()
                            .position(positionFrom)
                            .tab(TrackingEvents.newOpencourse)
                            .action(TrackingEvents.change)
                            .send()
                } else {
                    EventTracker.viewOpencourse()
                            .position(positionFrom)
                            .tab(TrackingEvents.historyOpencourse())
                            .action(TrackingEvents.change)
                            .send()
                }
            }


        })
        onLayoutReady()
    }

    /**
     * Receives tag events posted on the EventBus. Only ON_SHARE_DIALOG_DISMISS is handled; any
     * other type is ignored.
     */
    @Subscribe
    fun onExEvent(event: ExTagEvent) {
        if (PatchProxy.proxy(arrayOf<Any>(event), this, patchRedirect, false, 20807).isSupported) {
            return
        }
        if (event.isType(ExEvents.ON_SHARE_DIALOG_DISMISS)) {
            // The status bar is reset only on API 21 or newer.
            if (Build.VERSION.SDK_INT >= 21) {
                exitPage()
            }
        }
    }

    /**
     * Restores the light status bar before the default back handling finishes the activity.
     */
    override fun onBackPressed() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 20808).isSupported) {
            return
        }
        exitPage()
        super.onBackPressed()
    }

    /**
     * Shared by back navigation and share-dialog dismissal to switch the host activity to a light
     * status bar.
     */
    fun exitPage() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 20809).isSupported) {
            return
        }
        StatusBarUtils.setLightStatusBar(getHostActivity())
    }

    override fun onResume() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 20810).isSupported) {
            return
        }
        super.onResume()
        //以下为记录打开页面使用时间的，注意代码不要随便删没
        startTime = System.currentTimeMillis()
    }

    override fun onStop() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 20811).isSupported) {
            return
        }
        super.onStop()
        // Duration is now minus the last onResume time. For example, a resume at 1000 ms and a
        // stop at 6000 ms report 5000 ms.
        EventTracker.stayCategory()
                .page(TrackingEvents.topOpencourse)
                .category(TrackingEvents.clickCategory)
                .duration(System.currentTimeMillis() - startTime)
                .send()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 20812).isSupported) {
            return
        }
        super.onDestroy()
        // Pairs with the register in onCreate.
        EventBus.unregister(this)
    }

    /**
     * Pager adapter whose page count is fixed at construction and whose fragments are created
     * lazily by position.
     */
    inner class PageAdapter(fm: FragmentManager, num: Int) : FragmentPagerAdapter(fm) {
        private val count = num
        /**
         * Cache keyed by page position, so repeated getItem calls for one position return the same
         * fragment instance from this adapter.
         */
        private val fragments = HashMap<Int, Fragment>()


        override fun getItem(position: Int): Fragment {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(position), this, patchRedirect, false, 20815)
            if (result.isSupported) {
                return result.result as Fragment
            }
            return getOrCreateFragment(position)
        }

        override fun getCount(): Int {
            return count
        }

        /**
         * Position 0 builds the bookable-course fragment and position 1 the history fragment, each
         * given positionFrom. The result is cached on first creation and reused afterwards.
         */
        private fun getOrCreateFragment(position: Int): Fragment {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(position), this, patchRedirect, false, 20816)
            if (result.isSupported) {
                return result.result as Fragment
            }
            var fragment = fragments[position]
            if (fragment == null) {
                when (position) {
                    0 -> {
                        fragment = PublicCourseListBookableAllFragment.newInstance(positionFrom)
                        ExLog.log("fragment:fragment2")
                    }
                    1 -> {
                        fragment = PublicCourseListHistoryAllFragment.newInstance(positionFrom)
                        ExLog.log("fragment:fragment2")
                    }
                }
                fragments[position] = fragment!!
            }
            return fragment
        }
    }

    companion object {
        /**
         * Holds the patch redirect that every PatchProxy.proxy call in this class receives.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

    }
}
