/*
 * Serves as a common base for activities. On create it applies immersive mode when enabled, binds
 * autoDisposable to the lifecycle and excludes the window from autofill on API 26 and later. Each
 * setContentView overload then calls adapterBackground, which uses the theme id recorded by
 * setTheme to decide whether to insert a full-screen background image behind the content. Loading,
 * error and dismiss calls from LoadingContract.LoadingView go to the shared StatusDialogManager.
 * On destroy, three input method manager fields are cleared by reflection and any empty view is
 * removed, and most methods first ask PatchProxy whether changeQuickRedirect handles the call.
 */
package com.ss.android.ex.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.classroom.base.lifecycle.ExAutoDisposable
import com.ss.android.ex.ui.dialog.ExStatusDialog
import com.ss.android.ex.ui.dialog.StatusDialogManager

/**
 * Base activity: binds [autoDisposable] to the activity lifecycle, applies immersive mode,
 * adds the common background for the common background theme and shows the loading dialogs.
 */
open class BaseActivity : AppCompatActivity() , LoadingContract.LoadingView{

    val autoDisposable = ExAutoDisposable()
    var loadingDialog : ExStatusDialog ? =null
    var emptyView: View? = null
    /**
     * Last theme resource id passed to setTheme; it stays 0 until setTheme runs, and
     * adapterBackground compares it with CommonBackgroundTheme.
     */
    var themeId: Int = 0
    fun requirePermissions(): Array<String>? {
        return null
    }

    override fun errorLoading() {
        // When PatchProxy reports the call as supported through changeQuickRedirect, the body here
        // is skipped; the same guard opens the other guarded methods of this class.
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 26092).isSupported) {
            return
        }
        // The helper calls errorLoading("") on this activity, which lands in the message form
        // below and shows the error dialog with an empty message.
        LoadingContract.LoadingView.LoadingHelper.errorLoading2(this)
    }

    override fun startLoading() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 26091).isSupported) {
            return
        }
        // The helper calls startLoading("") on this activity, so the loading dialog shows with an
        // empty message.
        LoadingContract.LoadingView.LoadingHelper.startLoading2(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 26074).isSupported) {
            return
        }

        super.onCreate(savedInstanceState)
        // Immersive mode is applied here once and again in onWindowFocusChanged whenever the
        // window gains focus.
        if (isEnableImmersiveMode()) ExViewUtil.setImmersiveMode(window)
        autoDisposable.bindLifecycle(lifecycle)
        // On API 26 and later the decor view and all its descendants are excluded from autofill.
        if (Build.VERSION.SDK_INT >= 26) window.decorView.importantForAutofill =
            View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
    }

    /**
     * 背景替换
     */
    override fun setContentView(layoutResID: Int) {
        if (PatchProxy.proxy(arrayOf(layoutResID), this, changeQuickRedirect, false, 26075).isSupported) {
            return
        }
        super.setContentView(layoutResID)
        // Runs after the super call so the content frame already holds the layout, and the
        // background can then be inserted beneath it.
        adapterBackground()
    }


    /**
     * 背景替换
     */
    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        if (PatchProxy.proxy(arrayOf(view, params), this, changeQuickRedirect, false, 26076).isSupported) {
            return
        }
        super.setContentView(view, params)
        adapterBackground()
    }

    /**
     * 背景替换
     */
    override fun setContentView(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 26077).isSupported) {
            return
        }
        super.setContentView(view)
        adapterBackground()
    }


    /**
     * Only when the recorded theme equals CommonBackgroundTheme does this inflate the background
     * widget, set its image to commonBackgroundImageRes and add it at index 0 of the content
     * frame, so it is drawn below the views already set; each setContentView call adds one more
     * such layer.
     */
    private fun adapterBackground() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 26078).isSupported) {
            return
        }
        val commonBackgroundTheme: Int =
            R.style.CommonBackgroundTheme
        if (themeId == commonBackgroundTheme) {
            // Inflated with a null root, so its size comes from the explicit MATCH_PARENT params
            // given to addView below.
            val view: View =
                layoutInflater.inflate(R.layout.widget_common_background, null)
            (view.findViewById<View>(R.id.widget_common_bg) as ImageView).setImageResource(
                commonBackgroundImageRes
            )
            (window.decorView.findViewById<View>(android.R.id.content) as ViewGroup)
                .addView(
                    view,
                    0,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
        }
    }

    /**
     * Subclasses override this to pick the background image; it is read only when the common
     * background theme is active.
     */
    open val commonBackgroundImageRes: Int
        get() = R.drawable.background

    override fun setTheme(resid: Int) {
        if (PatchProxy.proxy(arrayOf(Integer.valueOf(resid)), this, changeQuickRedirect, false, 26079).isSupported) {
            return
        }
        super.setTheme(resid)
        // Recorded after super.setTheme; setTheme must run before setContentView for
        // adapterBackground to see the common background theme.
        themeId = resid
    }

    fun launchActivity(activity: Class<*>) {
        if (PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, 26080).isSupported) {
            return
        }
        launchActivity(activity, null)
    }

    fun launchActivity(activity: Class<*>, bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf(activity, bundle), this, changeQuickRedirect, false, 26081).isSupported) {
            return
        }
        // Uses REQUEST_CODE_DEFAULT, 1, so results for these launches return to onActivityResult
        // with that code.
        launchActivity(
            activity,
            bundle,
            REQUEST_CODE_DEFAULT
        )
    }

    private fun launchActivity(
        activity: Class<*>,
        bundle: Bundle?,
        requestCode: Int
    ) {
        if (PatchProxy.proxy(arrayOf(activity, bundle, Integer.valueOf(requestCode)), this, changeQuickRedirect, false, 26082).isSupported) {
            return
        }
        // Builds an explicit intent for the given class, copies the bundle's extras only when a
        // bundle is given, and always starts it for a result.
        val intent = Intent()
        intent.setClass(this, activity)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivityForResult(intent, requestCode)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The focus flag is passed to PatchProxy as a byte, 1 with focus and 0 without.
        if (PatchProxy.proxy(arrayOf<Any?>((if (hasFocus) 1 else 0).toByte()), this, changeQuickRedirect, false, 26083).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && isEnableImmersiveMode()) {
            ExViewUtil.setImmersiveMode(window)
        }
    }

    fun handlePermission(permissions: Array<String>) {
        if (PatchProxy.proxy(arrayOf(permissions), this, changeQuickRedirect, false, 26084).isSupported) {
            return
        }
    }

    /**
     * Subclasses return false to skip immersive mode both in onCreate and on focus changes.
     */
    open fun isEnableImmersiveMode(): Boolean {
        return true
    }

    override fun startLoading(msg: String) {
        if (PatchProxy.proxy(arrayOf(msg), this, changeQuickRedirect, false, 26085).isSupported) {
            return
        }

        // Shows the loading dialog through the shared StatusDialogManager instance, with this
        // activity as host.
        StatusDialogManager.getInstance().showLoading(this, msg)
    }

    override fun stopLoading() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 26086).isSupported) {
            return
        }

        // Asks the shared manager to dismiss its dialog; no message is needed.
        StatusDialogManager.getInstance().dismissDialog()

    }

    override fun errorLoading(msg: String) {
        if (PatchProxy.proxy(arrayOf(msg), this, changeQuickRedirect, false, 26087).isSupported) {
            return
        }
        // Shows the error dialog with the given message through the same shared manager.
        StatusDialogManager.getInstance().showError(this, msg)
    }

    fun hideEmptyView() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 26088).isSupported) {
            return
        }
        // Copied to a local so the check and the removal use one value; the field is cleared
        // afterwards whether or not a view was set.
        val emptyView = this.emptyView
        if (emptyView != null) {
            // Removed through the window manager, so an empty view set here must have been added
            // to the window.
            windowManager.removeView(emptyView)
        }
        this.emptyView = null
    }

    /**
     * Clears the given field of [inputMethodManager] if it holds a view of this activity,
     * so the input method manager does not keep the destroyed activity alive.
     */
    private fun setReflectionFieldByName(
        inputMethodManager: Any,
        fieldName: String
    ) {
        if (PatchProxy.proxy(arrayOf(inputMethodManager, fieldName), this, changeQuickRedirect, false, 26089).isSupported) {
            return
        }
        try {
            val declaredField =
                inputMethodManager.javaClass.getDeclaredField(fieldName)
            declaredField.isAccessible = true
            // Reads the field's current value; a null or non-View value is left as it is.
            val value = declaredField[inputMethodManager]
            val view = value as? View
            // Only a view whose context is this very activity is cleared, so views of other
            // activities stay in place.
            if (view != null && view.context === this) {
                declaredField[inputMethodManager] = null
            }
        } catch (e: java.lang.Exception) {
            // A missing field or denied access is printed and ignored, so onDestroy carries on
            // with the next field.
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 26090).isSupported) {
            return
        }
        try {
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The root, served and next served view fields are each cleared by name; a failure on
            // one field does not stop the others.
            setReflectionFieldByName(
                inputMethodManager,
                "mCurRootView"
            )
            setReflectionFieldByName(
                inputMethodManager,
                "mServedView"
            )
            setReflectionFieldByName(
                inputMethodManager,
                "mNextServedView"
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // The empty view is removed before super.onDestroy runs.
        hideEmptyView()
        super.onDestroy()
    }

    companion object {

        /**
         * Request code used by the public launchActivity overloads.
         */
        private var REQUEST_CODE_DEFAULT = 1
        /**
         * Shared by the PatchProxy guards of every guarded method in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


}
