/*
 * Shows a centered, non-cancelable update prompt whose title, body and buttons are filled from the
 * object returned by n.a(). onCreate sets up the window, inflates the layout and caches its views,
 * and only then calls bindUpdateInfo, which reads the update state once and attaches the click
 * handlers to those cached views. A forced update needs both n() and the constructor's autoUpdate
 * flag: it shows the force-update layout, hides the update and close buttons, and keeps the dialog
 * open after an update click.
 */
package com.ss.android.ex.component.update

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.legacy.common.dialog.SafeDialog
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.update.m
import com.ss.android.update.n
import java.io.File

class UpdateDialog(context: Activity, autoUpdate: Boolean) : SafeDialog(context, R.style.UpdateTheme) {
    companion object {
        private var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Only when this is true can n() switch the dialog into forced mode, so passing false always
     * gives the dismissible layout.
     */
    private val autoUpdate: Boolean
    // Toggles the selected state of the clicked view; not attached to any view here.
    private val toggleListener: View.OnClickListener
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var updateButton: TextView? = null
    private var forceUpdateLayout: View? = null
    private var exitAppButton: TextView? = null
    private var updateTextView: TextView? = null
    private var closeButton: View? = null
    /**
     * Set by bindUpdateInfo to the n.a() result, and null before binding or when n.a() returns
     * null.
     */
    private var helper: n? = null

    init {
        this.autoUpdate = autoUpdate
        toggleListener = ToggleClickListener
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // When PatchProxy reports the call as supported, a patch supplies the behavior and all the
        // setup below is skipped.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, UpdateDialog.Companion.changeQuickRedirect, false, 23143).isSupported) {
        } else {
            super.onCreate(savedInstanceState)
            // requestWindowFeature must come before setContentView, because the framework rejects
            // feature requests once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.update_dialog_layout)
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                window.setGravity(Gravity.CENTER)
            }
            // Neither the back key nor an outside tap closes the dialog, so it closes only through
            // dismiss() in the click handlers below.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            titleView = findViewById<TextView>(R.id.title)
            contentView = findViewById<TextView>(R.id.content)
            updateButton = findViewById<TextView>(R.id.update_btn)
            forceUpdateLayout = findViewById<View>(R.id.force_update_layout)
            exitAppButton = findViewById<TextView>(R.id.exit_app)
            updateTextView = findViewById<TextView>(R.id.update)
            closeButton = findViewById<View>(R.id.close)
            // Binding runs last because it writes into the views looked up just above.
            bindUpdateInfo()
        }
    }

    private fun bindUpdateInfo() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, UpdateDialog.Companion.changeQuickRedirect, false, 23144).isSupported) {
            return
        }
        val updateHelper = n.a()
        helper = updateHelper
        // With no helper, the views keep their layout defaults and no click listeners are
        // attached, so none of the buttons respond.
        if (updateHelper == null) {
            return
        }
        val apkExists: Boolean = updateHelper.w() != null
        val freeFlowInstall: Boolean = updateHelper.v()
        // For example, n() true with autoUpdate false gives the dismissible layout, and only both
        // being true gives the forced one.
        val forceUpdate: Boolean = updateHelper.n() && autoUpdate
        var content: String = updateHelper.a(updateHelper.g())
        val whatsNew: String = updateHelper.o()
        val title: String = updateHelper.p()
        forceUpdateLayout?.setVisibility(if (forceUpdate) View.VISIBLE else View.GONE)
        updateButton?.setVisibility(if (forceUpdate) View.GONE else View.VISIBLE)
        closeButton?.setVisibility(if (forceUpdate) View.GONE else View.VISIBLE)
        if (freeFlowInstall) {
            updateButton?.setText(context.getString(R.string.update_free_flow))
        } else {
            updateButton?.setText(context.getString(R.string.update))
        }
        // When w() already yields a file, the o() text replaces the a(g()) text as the body.
        if (apkExists) {
            content = whatsNew
        }
        titleView?.setText(title)
        contentView?.setText(content)
        // In forced mode, exit first sends a local broadcast with the exit_app action and then
        // dismisses, and otherwise it only dismisses.
        exitAppButton?.setOnClickListener(object : View.OnClickListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            public override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 23145).isSupported) {
                    return
                }
                ClickAgent.onClick(view)
                if (forceUpdate) {
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(Intent("com.ss.android.common.app.action.exit_app"))
                }
                dismiss()
            }
        })
        val updateListener: View.OnClickListener = object : View.OnClickListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            public override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 23147).isSupported) {
                    return
                }
                ClickAgent.onClick(view)
                // w() is read again at click time instead of reusing apkExists, so a file that
                // appears after binding is handed to m.a after c().
                updateHelper.b()
                val apkFile: File? = updateHelper.w()
                if (apkFile != null) {
                    updateHelper.c()
                    m.a(context, apkFile)
                } else {
                    // With no file, D() is called, and in forced mode a toast is also shown on the
                    // activity because the dialog stays open.
                    updateHelper.D()
                    if (forceUpdate && activity != null) {
                        ToastUtils.makeToast(activity, "已经开始为您下载应用~", 1).show()
                    }
                }
                // In forced mode the dialog is still showing after this click, and with close
                // hidden and cancel disabled, the exit button is the only way to close it.
                if (!forceUpdate) {
                    dismiss()
                }
            }
        }
        // The button and the separate update text view share one listener instance, so they behave
        // the same.
        updateButton?.setOnClickListener(updateListener)
        updateTextView?.setOnClickListener(updateListener)
        closeButton?.setOnClickListener(object : View.OnClickListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            public override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 23146).isSupported) {
                    return
                }
                ClickAgent.onClick(view)
                dismiss()
            }
        })
    }

    /**
     * A single stateless object is shared by every dialog; each click flips the view's selected
     * flag, so an unselected view becomes selected and a selected one becomes unselected.
     */
    private object ToggleClickListener : View.OnClickListener {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun onClick(view: View) {
            if (PatchProxy.proxy(arrayOf<Any>(view), this, ToggleClickListener.changeQuickRedirect, false, 23148).isSupported) {
                return
            }
            ClickAgent.onClick(view)
            view.setSelected(!view.isSelected())
        }
    }
}
