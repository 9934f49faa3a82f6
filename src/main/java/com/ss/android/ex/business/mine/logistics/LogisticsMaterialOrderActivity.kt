/*
 * Shows two tabs of material orders, not yet shipped and shipped, over a ViewPager. onViewReady
 * sets the page adapter and builds a CommonNavigator whose titles come from the same titles list.
 * ViewPagerHelper.bind then keeps the indicator in step with swipes, while a title tap sets the
 * current page. The titles list sizes both adapters, so its order has to match the index the page
 * adapter tests.
 */
package com.ss.android.ex.business.mine.logistics

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bytedance.common.utility.k
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.component.widget.IndicatorFactory
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * The material orders of the mine tab's "物流进度" row: a tab of orders not yet shipped and a tab
 * of shipped ones, each a list that opens the order's delivery tracking.
 */
class LogisticsMaterialOrderActivity : ExTitleBarActivity<BasePresenter<*>>() {

    companion object {
        /**
         * Page positions; only SHIPPED_INDEX is tested, so every other position gets the
         * not-shipped list.
         */
        const val NOT_SHIPPED_INDEX = 0
        const val SHIPPED_INDEX = 1

        fun start(context: Context) {
            context.startActivity(Intent(context, LogisticsMaterialOrderActivity::class.java))
        }
    }

    /**
     * Index 0 must stay the not-shipped title and index 1 the shipped one, matching the constants
     * above and the fragment that getItem returns.
     */
    private val titles = listOf("待发货", "已发货")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "物流进度"
        setContentLayout(R.layout.logistics_material_order_activity)
    }

    override fun onViewReady() {
        super.onViewReady()
        val magicIndicator = findViewById<MagicIndicator>(R.id.indicator)
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = PageAdapter(supportFragmentManager)
        // With only two pages, a limit of one keeps the other page's fragment view alive, so
        // switching tabs does not rebuild either list.
        viewPager.offscreenPageLimit = 1
        val navigator = CommonNavigator(this)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size

            override fun getIndicator(context: Context): IPagerIndicator = IndicatorFactory.createIndicator(context)

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val tabTitle = net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a(context)
                tabTitle.setNormalColor(Color.parseColor("#999999"))
                tabTitle.setSelectedColor(Color.parseColor("#222222"))
                tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                tabTitle.text = titles[index]
                val padding = k.a(this@LogisticsMaterialOrderActivity, 20f).toInt()
                // Padding is horizontal only, so each title's tap area widens without changing the
                // bar's height.
                tabTitle.setPadding(padding, 0, padding, 0)
                // A title tap only moves the pager; the indicator then follows through the
                // listener that ViewPagerHelper.bind registers.
                tabTitle.setOnClickListener { viewPager.currentItem = index }
                return tabTitle
            }
        }
        magicIndicator.navigator = navigator
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    private inner class PageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * FragmentPagerAdapter calls getItem only when no fragment for that position is in the
         * manager yet, so create() runs once per page and restored fragments are reused after
         * re-creation.
         */
        override fun getItem(position: Int): Fragment =
            if (position == SHIPPED_INDEX) LogisticsShippedFragment.create() else LogisticsNotShippedFragment.create()

        override fun getCount(): Int = titles.size

        override fun getPageTitle(position: Int): CharSequence = titles[position]
    }
}
