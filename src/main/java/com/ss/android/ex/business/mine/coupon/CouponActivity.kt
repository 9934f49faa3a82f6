/*
 * Shows coupons in three swipeable tabs, one CouponListFragment per coupon status, with a
 * MagicIndicator tab strip kept in step with the ViewPager. onCreate sets the layout, and then
 * onViewReady finds the views, wires the pager adapter, the navigator and a page listener, and
 * reports the first tab. Tab taps move the pager, and each page selection is reported through
 * trackTab. onViewReady and onResume share firstTabTracked so that the first tab is not reported
 * twice when the screen first appears. Every method first defers to PatchProxy and returns a
 * patched result when isSupported.
 */
package com.ss.android.ex.business.mine.coupon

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
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.k
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.component.widget.IndicatorFactory
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

@SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
class CouponActivity : ExTitleBarActivity<BasePresenter<*>>() {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var magicIndicator: MagicIndicator? = null
    private var viewPager: ViewPager? = null
    /**
     * Page positions shared by the adapter, the tab strip and trackTab; they follow the order of
     * titles.
     */
    private val unusedIndex = 0
    private val usedIndex = 1
    private val expiredIndex = 2
    private val titles = listOf("未使用", "已使用", "已过期")
    /**
     * Set once onViewReady has reported the first tab, so that the next onResume skips its own
     * report.
     */
    private var firstTabTracked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        if(PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 18212).isSupported) {
            return
        }

        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.ex_coupon_activity)
    }

    override fun onViewReady() {
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 18213).isSupported) {
            return
        }

        super.onViewReady()
        magicIndicator = findViewById<MagicIndicator>(R.id.indicator)
        viewPager = findViewById<ViewPager>(R.id.view_pager)
        // The adapter's count comes from titles, so the number of pager pages always equals the
        // number of tab titles.
        viewPager?.adapter = PageAdapter(supportFragmentManager, titles.size)
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not destroy and recreate the coupon lists.
        viewPager?.offscreenPageLimit = 2
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount() : Int {
                val patchProxyResult =
                    PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 18221)
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result as Int
                }

                return titles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {

                val patchProxyResult =
                    PatchProxy.proxy(arrayOf<Any>(context), this, changeQuickRedirect, false, 18223)
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result as IPagerIndicator
                }

                return IndicatorFactory.createIndicator(context)
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                val patchProxyResult =
                    PatchProxy.proxy(arrayOf<Any>(context, index), this, changeQuickRedirect, false, 18222)
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result as IPagerTitleView
                }

                val tabTitle = net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a(context)
                tabTitle.setNormalColor(Color.parseColor("#999999"))
                tabTitle.setSelectedColor(Color.parseColor("#222222"))
                tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                tabTitle.text = titles[index]
                val padding = k.a(this@CouponActivity.getActivity(), 20f).toInt()
                tabTitle.setPadding(padding, 0, padding, 0)
                tabTitle.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if(PatchProxy.proxy(arrayOf<Any>(v), this, changeQuickRedirect, false, 18224).isSupported) {
                            return
                        }

                        ClickAgent.onClick(v)
                        // Setting currentItem fires onPageSelected below only when the page
                        // actually changes, so a tap is tracked there and not here. Tapping the
                        // tab already shown sends no event.
                        viewPager?.currentItem = index
                    }
                })
                return tabTitle
            }
        }
        magicIndicator?.navigator = commonNavigator
        // Forwards pager scrolling and selection to the indicator, so the tab strip follows swipes
        // as well as taps.
        ViewPagerHelper.bind(magicIndicator, viewPager)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {

                if(PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 18225).isSupported) {
                    return
                }

                trackTab(position)
            }
        })
        // Reports the opening tab directly, because no page selection has happened yet.
        trackTab(unusedIndex)
        firstTabTracked = true
    }

    /**
     * Builds and caches one CouponListFragment per position; count is titles.size, so positions
     * run from 0 to 2.
     */
    inner class PageAdapter(fm: FragmentManager, private val count: Int) :
        FragmentPagerAdapter(fm) {

        /**
         * Keyed by page position; holds each fragment this adapter has created, so repeat requests
         * reuse it.
         */
        private val fragments = SparseArray<Fragment>()

        override fun getItem(position: Int): Fragment {

            val patchProxyResult =
                PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 18219)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Fragment
            }

            // The !! relies on getFragment having a mapping for every position below count.
            return getFragment(position)!!
        }

        override fun getCount(): Int {
            return count
        }

        private fun getFragment(position: Int): Fragment? {

            val patchProxyResult =
                PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 18220)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Fragment
            }

            // Each position maps to a newInstance argument one higher: unused 0 gives 1, used 1
            // gives 2, and expired 2 gives 3. A new fragment is stored before it is returned, so a
            // second call for the same position gets the cached one.
            var fragment = fragments.get(position)
            if (fragment == null) {
                if (position == unusedIndex) {
                    fragment = CouponListFragment.newInstance(1)
                } else if (position == usedIndex) {
                    fragment = CouponListFragment.newInstance(2)
                } else if (position == expiredIndex) {
                    fragment = CouponListFragment.newInstance(3)
                }
                fragments.put(position, fragment)
            }
            return fragment
        }
    }

    override fun onResume() {
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 18214).isSupported) {
            return
        }

        super.onResume()
        // The first resume right after onViewReady only clears the flag, since that tab was just
        // reported. Later resumes, such as returning from another screen, report the tab now
        // showing, or the unused tab if the pager is not set.
        if (firstTabTracked) {
            firstTabTracked = false
        } else {
            trackTab(viewPager?.currentItem ?: unusedIndex)
        }
    }

    private fun trackTab(position: Int) {

        if(PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 18215).isSupported) {
            return
        }

        // Maps a page position to its TrackingEvents tab name for the coupon click event; any
        // other position falls to the else branch.
        val tabName = when (position) {
            unusedIndex -> TrackingEvents.unused
            usedIndex -> TrackingEvents.used
            expiredIndex -> TrackingEvents.expired
            else -> ""
        }
        EventTracker.clickCoupon().setTab(tabName).send()
    }
}
