/*
 * Builds a next button from a layout with an icon, a progress bar and a clickable inner layout.
 * setEnabled swaps the icon and background and attaches or removes the inner click handler. The
 * outside click listener is only stored, and the inner handler forwards to it while the icon is
 * visible. showLoading and hideLoading swap the progress bar and the icon, so a loading button
 * ignores clicks without changing its enabled look.
 */
package com.ss.android.ex.business.account.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.business.account.R

class ExNextButtonView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private val rootView: View
    private var progressBar: ProgressBar? = null
    private var nextLayout: View? = null
    private var nextIcon: ImageView? = null
    private var internalClickListener: OnClickListener? = null
    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.ex_widget_next_btn, this)
        initViews()
    }
    companion object {
        // Hot-patch hook, assigned at runtime when a patch is loaded
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    private fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 15473).isSupported) {
            return
        }
        // The casts throw if an id is missing from the layout or names a view of another type.
        progressBar = findViewById<View>(R.id.pb_progress) as ProgressBar
        nextLayout = findViewById(R.id.rl_next)
        nextIcon = findViewById<View>(R.id.iv_next) as ImageView
    }

    /**
     * The view's own enabled flag is not changed; only the look and the inner click handler
     * switch.
     */
    override fun setEnabled(isEnable: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(isEnable), this, changeQuickRedirect, false, 15474).isSupported) {
            return
        }
        if (isEnable) {
            nextIcon?.setImageResource(R.drawable.ex_ic_next_enable)
            nextLayout?.setBackgroundResource(R.drawable.login_next_enable_bg)
            // Each call to setEnabled(true) installs a new handler, replacing any earlier one.
            nextLayout?.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 15479).isSupported) {
                        return
                    }
                    ClickAgent.onClick(v)
                    // Clicks are ignored while the loading indicator replaces the icon
                    if (nextIcon != null && nextIcon!!.visibility == View.VISIBLE) {
                        internalClickListener?.onClick(v)
                    }
                }
            })
        } else {
            nextIcon?.setImageResource(R.drawable.ex_ic_next_disable)
            nextLayout?.setBackgroundResource(R.drawable.login_next_disable_bg)
            // With no handler on the inner layout, clicks while disabled never reach the outside
            // listener.
            nextLayout?.setOnClickListener(null)
        }
    }

    /**
     * Because the inner handler reads this field on each click, the listener works whether it is
     * set before or after setEnabled(true).
     */
    override fun setOnClickListener(clickListener: OnClickListener?) {
        internalClickListener = clickListener
    }

    /**
     * The enabled state is untouched, so after hideLoading the button returns to whatever look
     * setEnabled last chose.
     */
    fun showLoading() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 15475).isSupported) {
            return
        }
        progressBar?.visibility = View.VISIBLE
        nextIcon?.visibility = View.GONE
    }

    fun hideLoading() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 15476).isSupported) {
            return
        }
        progressBar?.visibility = View.GONE
        nextIcon?.visibility = View.VISIBLE
    }
}
