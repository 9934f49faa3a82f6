/*
 * Hosts the main tab screen: onCreate builds one tab item per HostFragmentTags value, and
 * selectTab is the single path that swaps the visible tab fragment, marks the selected item and
 * records the index in AppEnvironment. The tab comes from the intent in onPostCreate and
 * onNewIntent, or from HostSwitchEvent messages. Fragments are fetched from module services on
 * first selection and afterwards only hidden and shown, so each keeps its state.
 */
package com.ss.android.business.host

import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.bytedance.frameworks.observer.ListenerRegistry
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.moduleapis.course.ICourseService
import com.ss.android.ex.base.moduleapis.host.ExTabFragment
import com.ss.android.ex.base.moduleapis.host.HostCallback
import com.ss.android.ex.base.moduleapis.host.IHostService
import com.ss.android.ex.base.moduleapis.index.IIndexService
import com.ss.android.ex.base.moduleapis.mine.IMineService
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.component.update.UpdateManager
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.context.HostFragmentTags
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscriber

/**
 * 首页宿主：底部四个 Tab（首页、课程、学习成果、我的），Tab 页由各模块服务提供。
 * IHostService 通过 switchToTab / isTabReady 控制和查询各 Tab 的红点。
 */
@BindPresenter(HostPresenter::class)
class HostActivity : ExSuperActivity<HostPresenter>() {

    /**
     * Indexed by tag.index and sized to the number of tags, which the exhaustive when in
     * createTabFragment fixes at four, matching TAB_ANIMATIONS and TAB_NAMES.
     */
    private val tabViews = arrayOfNulls<TabItemView>(HostFragmentTags.values().size)
    private val fragments = arrayOfNulls<ExTabFragment<*>>(HostFragmentTags.values().size)
    private var currentTab: HostFragmentTags? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ex_host_activity)
        // Registers this activity with IHostService before the tab items exist; red-dot calls made
        // before the loop below ends find null tab views and do nothing.
        ServiceManager.getService(IHostService::class.java).setHostActivity(this)
        val tabBar = findViewById<LinearLayout>(R.id.ll_host_tabs)
        for (tag in HostFragmentTags.values()) {
            val item = TabItemView(this, tabBar)
            item.setTab(tag.index, TAB_ANIMATIONS[tag.index], TAB_NAMES[tag.index])
            item.setOnClickListener(View.OnClickListener { selectTab(tag) })
            tabBar.addView(item.getItemView(), LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            tabViews[tag.index] = item
        }
        presenter?.loadPromotionRedDot()
        UpdateManager.setActivity(this)
        // Subscribes onHostSwitch to the message bus; onDestroy unregisters before super so no
        // event reaches a destroyed activity.
        EventBus.register(this)
    }

    override fun onDestroy() {
        EventBus.unregister(this)
        super.onDestroy()
    }

    /**
     * Links on the tab pages ask for another tab, and for a page inside it (the timetable's upcoming or
     * completed classes), with the position the page reports.
     */
    @Subscriber
    fun onHostSwitch(event: EventManager.HostSwitchEvent) {
        // A position with no tag is dropped without changing the tab.
        val tag = HostFragmentTags.getTagByIndex(event.mPosition) ?: return
        selectTab(tag)
        // Runs after selectTab so the fragment has been created and committed; if its service gave
        // none, the call is skipped.
        fragments[tag.index]?.onTabChanged(event.mSubPosition, event.mLogPosition)
    }

    // The tab is chosen once the tab fragments can have their views (after onStart).
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent() calls see the newest link rather than
        // the launch one.
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        ListenerRegistry.createProxy(HostCallback::class.java).onHostEvent()
    }

    private fun handleIntent(intent: Intent?) {
        // A missing intent or extra means the first tab, and an index getTagByIndex cannot map
        // also falls back to TAG_INDEX.
        val index = intent?.getIntExtra("tab_index", HostFragmentTags.TAG_INDEX.index) ?: HostFragmentTags.TAG_INDEX.index
        selectTab(HostFragmentTags.getTagByIndex(index) ?: HostFragmentTags.TAG_INDEX)
        val routerUri = intent?.getStringExtra("key_router_uri")
        if (!routerUri.isNullOrEmpty()) {
            // The route opens after the tab switch is committed, and only for a non-empty extra.
            PageRouter.openRoute(this, routerUri)
        }
    }

    /**
     * 切换到指定 Tab；Tab 页首次选中时向对应模块服务索取。
     */
    fun selectTab(tag: HostFragmentTags) {
        // Selecting the current tab runs no transaction; its fragment only receives
        // onTabReselected.
        if (tag == currentTab) {
            fragments[tag.index]?.onTabReselected(tag.tagName)
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        // The old fragment is hidden, not removed, so its views and state survive until it is
        // shown again.
        currentTab?.let { old -> fragments[old.index]?.let { transaction.hide(it) } }
        var fragment = fragments[tag.index]
        if (fragment == null) {
            fragment = createTabFragment(tag)
            fragments[tag.index] = fragment
            // A null from the service leaves the slot empty: the content area shows nothing, and
            // the next selection of this tab asks the service again.
            if (fragment != null) {
                transaction.add(R.id.fl_host_content, fragment as Fragment, tag.tagName)
            }
        } else {
            transaction.show(fragment as Fragment)
        }
        // commitNow runs the transaction before onTabSelected below, and the state-loss variant
        // does not throw when called after the state was saved, as can happen from onNewIntent.
        transaction.commitNowAllowingStateLoss()
        currentTab?.let { tabViews[it.index]?.setSelected(false) }
        tabViews[tag.index]?.setSelected(true)
        currentTab = tag
        AppEnvironment.getInstance().setTabIndex(tag.index)
        fragment?.onTabSelected(tag.tagName)
    }

    /**
     * 模块服务未提供页面（或模块不在构建中）时该 Tab 为空白。
     */
    private fun createTabFragment(tag: HostFragmentTags): ExTabFragment<*>? {
        return when (tag) {
            HostFragmentTags.TAG_INDEX -> ServiceManager.getService(IIndexService::class.java)?.indexFragment
            HostFragmentTags.TAG_COURSE_CENTER -> ServiceManager.getService(ICourseService::class.java)?.courseCenterFragment
            HostFragmentTags.TAG_LEARNING_OUTCOME -> ServiceManager.getService(ICourseService::class.java)?.learningFragment
            HostFragmentTags.TAG_HOME -> ServiceManager.getService(IMineService::class.java)?.mineFragment
        }
    }

    fun getCurrentTab(): HostFragmentTags? = currentTab

    /**
     * 设置 Tab 的红点；id 为运营红点的 id，点击该 Tab 后记为已点击。
     */
    @JvmOverloads
    fun switchToTab(tag: HostFragmentTags, showRedDot: Boolean, id: Long = 0L) {
        // Only the red dot changes; the selected tab stays as it is.
        tabViews[tag.index]?.updateRedDot(showRedDot, id)
    }

    /**
     * Tab 的红点是否正在显示。
     */
    fun isTabReady(tag: HostFragmentTags): Boolean {
        return tabViews[tag.index]?.isRedDotVisible() ?: false
    }

    /**
     * Tab 在屏幕上的中心点。
     */
    fun getTabLocation(tag: HostFragmentTags): PointF {
        val view = tabViews[tag.index]?.getItemView() ?: return PointF()
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Centre from the top-left corner: a view at x 100, y 1800, sized 270 by 150 px, gives
        // (235, 1875).
        return PointF(location[0] + view.width / 2f, location[1] + view.height / 2f)
    }

    companion object {
        private val TAB_ANIMATIONS = arrayOf("host_tab_index.json", "host_tab_course.json",
                "host_tab_learning.json", "host_tab_mine.json")
        private val TAB_NAMES = intArrayOf(R.string.ex_host_tab_index, R.string.ex_host_tab_course,
                R.string.ex_host_tab_learning, R.string.ex_host_tab_mine)
    }
}
