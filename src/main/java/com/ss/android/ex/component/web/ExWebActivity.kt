/*
 * Shows a web page in ExWebFragment under a title bar that the page can restyle. onCreate reads
 * the URL, title and loading flag from intent extras, registers a toolbar callback for colors,
 * title, action icons and fullscreen, and commits the fragment into R.id.web_content. onViewReady
 * sizes the bar to include the status bar and sets the content margin that fullscreen changes
 * toggle. Back presses, activity results and JS interfaces go to the fragment.
 */
package com.ss.android.ex.component.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.gyf.barlibrary.ImmersionBar
import com.gyf.barlibrary.i
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.mvp.view.TitleBar
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.toolkit.utils.ScreenUtils
import com.ss.android.ex.toolkit.utils.StatusBarUtils

open class ExWebActivity : ExTitleBarActivity<BasePresenter<*>>() {
    private var webFragment: ExWebFragment? = null
    private var fragmentManager: FragmentManager? = null
    private var dividerView: View? = null
    private var url: String? = null
    private var title: String? = null
    /**
     * Starts true, but onCreate replaces it with the intent extra or, when the extra is absent,
     * the app setting.
     */
    private var showLoading = true
    /**
     * Pixels, 0 until onViewReady reads it; added to the default title bar height for both the bar
     * and the content margin.
     */
    private var statusBarHeight: Int = 0
    private var webContainer: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setPage(ExPage.ExWebActivity)
        super.onCreate(savedInstanceState)
        url = intent.getStringExtra(KEY_URL)
        // A missing title becomes an empty string, so later isEmpty checks treat missing and blank
        // titles the same.
        title = intent.getStringExtra(KEY_TITLE) ?: ""
        // launch always writes this extra, so the settings fallback only matters for intents built
        // without it.
        showLoading = intent.getBooleanExtra(KEY_SHOW_LOADING, isShowWebViewLoading())
        setContentView(R.layout.activity_ex_web)
        if (TextUtils.isEmpty(title)) {
            titleBar?.setTitle("")
        }
        webFragment = ExWebFragment.newInstance(url, title, showLoading)
        if (webFragment != null) {
            webFragment!!.register(object : ExWebFragment.ToolbarCallback {
                override fun provideMenuIcon(s: String?): ImageView? {
                    return findActionView(s)
                }

                // darkFont gives black title text and an unfiltered back arrow, otherwise both
                // turn white; e.g. a white color with darkFont true yields a white bar with black
                // text. With no titleBar only the status bar call runs.
                override fun onActionBarColorChanged(color: Int, darkFont: Boolean, showDivider: Boolean) {
                    if (!i.h()) {
                        ImmersionBar.a(this@ExWebActivity).a(darkFont).b()
                    }
                    ExLog.logH5("title_bar_color in  ExWebActivity native called:$color")
                    if (titleBar != null) {
                        if (darkFont) {
                            titleBar!!.goBack.clearColorFilter()
                        } else {
                            titleBar!!.goBack.setColorFilter(resources.getColor(R.color.white))
                        }
                        ExLog.logH5("title_bar_color:$color")
                        titleBar!!.setBackgroundColor(color)
                        titleBar!!.setTitleColor(resources.getColor(if (darkFont) R.color.text_black1 else R.color.white))
                        val dividerView = dividerView
                        dividerView?.visibility = if (showDivider) View.VISIBLE else View.GONE
                    }
                }

                override fun onTitleChanged(s: String?) {
                    if (TextUtils.isEmpty(s)) {
                        titleBar!!.clearTitle()
                    } else {
                        titleBar!!.setTitle(s)
                    }
                }

                override fun provideTitleView(): TextView {
                    return titleBar!!.rightTextView
                }

                override fun onFullscreenChanged(fullscreen: Int) {
                    ExLog.logH5("setFullscreen in ExWebActivity native:$fullscreen")
                    // Only 1 means fullscreen; 0 or any other value restores the title-bar margin.
                    applyContentPadding(fullscreen == 1)
                }
            })
        }
        fragmentManager = supportFragmentManager
        var transaction: FragmentTransaction? = null
        if (fragmentManager != null) {
            transaction = fragmentManager!!.beginTransaction()
        }
        // An old fragment under web_view_tag is removed first; replace then puts the new one into
        // R.id.web_content, and commitAllowingStateLoss lets the commit proceed even after state
        // has been saved.
        if (fragmentManager?.findFragmentByTag("web_view_tag") != null && transaction != null) {
            transaction.remove(fragmentManager?.findFragmentByTag("web_view_tag")!!)
        }
        if (transaction != null) {
            transaction.replace(R.id.web_content, webFragment!!)
        }
        transaction?.commitAllowingStateLoss()
        // Picks StatusBarUtils or ImmersionBar by i.h(), the same check the color callback uses.
        if (i.h()) {
            StatusBarUtils.setTranslucentStatusBar(this)
        } else {
            ImmersionBar.a(this).a().a(true).b()
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        statusBarHeight = ScreenUtils.getStatusBarHeight(this)
        dividerView = findViewById(R.id.v_divider)
        webContainer = findViewById(R.id.web_content)
        if (titleBar != null) {
            if (TextUtils.isEmpty(title)) {
                titleBar!!.clearTitle()
            } else {
                titleBar!!.setTitle(title)
            }
            val params = titleBar!!.layoutParams
            // If the default bar is 48px and the status bar 24px, the bar becomes 72px with 24px
            // top padding, keeping its content below the status bar.
            params.height = (resources.getDimensionPixelSize(R.dimen.ex_default_title_bar_height) + statusBarHeight)
            ViewUtils.setPaddingTop(titleBar, statusBarHeight)
        }
        applyContentPadding(false)
    }

    /**
     * Fullscreen sets the content's top margin to 0; otherwise it equals bar height plus status
     * bar height, the same height onViewReady gives the bar.
     */
    private fun applyContentPadding(isFullscreen: Boolean) {
        if (isFullscreen) {
            ViewUtils.setTopMargin(webContainer, 0)
        } else {
            val margin = resources.getDimensionPixelSize(R.dimen.ex_default_title_bar_height) + statusBarHeight
            ViewUtils.setTopMargin(webContainer, margin)
        }
    }

    /**
     * Only TYPE_SHARE returns a view, the bar's share view; null, other types or a missing bar
     * give null.
     */
    private fun findActionView(iconType: String?): ImageView? {
        if (iconType != null) {
            when (iconType) {
                TYPE_SHARE -> if (titleBar != null) {
                    return titleBar!!.shareView
                }
            }
        }
        return null
    }

    /**
     * If the fragment reports canGoBack() false the press is ignored; true, or no fragment, falls
     * through to the default back handling.
     */
    override fun onBackPressed() {
        if (webFragment != null && !webFragment!!.canGoBack()) {
            return
        }
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        webFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.a(this).c()
    }

    fun dispatchToFragment(jsObject: Any?, name: String?) {
        if (webFragment != null) {
            webFragment!!.addJsInterface(jsObject, name)
        }
    }

    companion object {
        const val KEY_TITLE = "extra_title"
        const val KEY_URL = "extra_web_url"
        const val KEY_SHOW_LOADING = "extra_show_loading"
        const val TYPE_SHARE = "share"
        private fun isShowWebViewLoading(): Boolean {
            val appSettings = ExAppSettings.getInstance()
            return appSettings.specificSetting.isShowWebViewLoading()
        }

        /**
         * With a null title the bar starts cleared until the page sends onTitleChanged.
         */
        fun start(context: Context?, url: String?) {
            launch(context, null, url)
        }

        /**
         * Returns without starting anything when context is null; the showLoading default reads
         * the app setting at each call.
         */
        fun launch(context: Context?, title: String?, url: String?,
                   showLoading: Boolean = isShowWebViewLoading()) {
            if (context == null) {
                return  // if context is null, not jump to target activity.
            }
            val intent = Intent(context, ExWebActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_SHOW_LOADING, showLoading)
            context.startActivity(intent)
        }
    }
}
