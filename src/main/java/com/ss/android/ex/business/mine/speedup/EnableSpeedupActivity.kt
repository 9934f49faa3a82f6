/*
 * Shows the enable-speedup dialog and, on confirmation, gets the runtime phone and storage
 * permissions plus the system write-settings permission before turning speedup on through
 * SpeedupManager. The right button leads through requestPermissions and startSpeedup. When
 * settings cannot yet be written, it takes a round trip through the system settings screen that
 * ends in onActivityResult, and every path then finishes the activity. The left button finishes at
 * once unless the dialog came from home. In that case the dialog shrinks while flying along a
 * curve to the home tab, then fades and finishes. fromHome also selects the analytics event and
 * the SpeedupManager call.
 */
package com.ss.android.ex.business.mine.speedup

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.core.view.animation.PathInterpolatorCompat
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.TextView
import android.content.Intent
import android.graphics.PointF

import com.bytedance.news.common.service.manager.ServiceManager
import com.gyf.barlibrary.ImmersionBar
import com.ss.android.ex.base.analytics.Analytics
import com.ss.android.ex.base.analytics.AnalyticsKeys
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.base.moduleapis.host.IHostService as HostTabService
import com.ss.android.ex.base.moduleapis.mine.IMineService
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.component.speedup.SpeedupManager
import com.ss.android.ex.component.widget.evaluator.BezierPointEvaluator
import com.ss.android.ex.context.HostFragmentTags
import com.ss.android.ex.framework.permission.PermissionResultListener
import com.ss.android.ex.framework.storage.DataCache as KeyValueStorage
import com.ss.android.ex.parent.R

class EnableSpeedupActivity : ExSuperActivity<BasePresenter<Any>>() {

    //从主页过来，主页过来才需要运行完毕的动效
    private var fromHome = false

    private var dialogRoot: View? = null
    private var dialogContainer: FrameLayout? = null
    private var dimView: View? = null
    private val writeSettingsRequestCode = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enable_speedup)
        // Taken from the starting intent; a missing extra means the dialog was not opened from
        // home.
        fromHome = intent.getBooleanExtra("extra_from_home", false)
        ImmersionBar.with(this).a().b()
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out)
        // Records the moment this notice was shown under key_speedup_notice_show_time.
        KeyValueStorage.getInstance().putLong("key_speedup_notice_show_time", System.currentTimeMillis())
    }

    override fun initViews() {
        dialogRoot = findViewById(R.id.ll_dialog_root)
        dialogContainer = findViewById(R.id.fl_dialog_container)
        dimView = findViewById(R.id.v_dim)
        findViewById<View>(R.id.left_button)?.setOnClickListener {
            dismissWithAnimation()
        }
        findViewById<View>(R.id.right_button)?.setOnClickListener {
            onRightButtonClick()
        }
        // When any of the three permissions is missing, the permission notice is shown and the
        // enable button is relabeled.
        if (needsPermission()) {
            findViewById<View?>(R.id.ll_permission_notice)?.visibility = View.VISIBLE
            findViewById<TextView?>(R.id.right_button)?.text = "去授权开启"
        }
    }

    private fun onRightButtonClick() {
        if (fromHome) {
            Analytics.speedupDialogFromHome()
                    .clickButton(AnalyticsKeys.BUTTON_ENABLE)
                    .send()
        } else {
            Analytics.speedupDialog()
                    .clickButton(AnalyticsKeys.BUTTON_ENABLE)
                    .send()
        }
        requestPermissions()
    }


    private fun needsPermission(): Boolean {
        if (!hasPhoneAndStoragePermission()) {
            return true
        }
        return !canWriteSettings()
    }


    /**
     * 检查是否获取读取电话状态和存储的权限
     */
    private fun hasPhoneAndStoragePermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    private fun canWriteSettings(): Boolean {
        // Only on API level M exactly is the system asked; every other level counts as able to
        // write settings.
        return if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            Settings.System.canWrite(this)
        } else {
            true
        }
    }

    private fun requestPermissions() {
        if (!hasPhoneAndStoragePermission()) {
            com.ss.android.ex.framework.permission.PermissionManager.getInstance().requestPermissions(this, arrayOf(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionResultListener {
                // Any denied permission closes the dialog without enabling speedup.
                override fun onDenied(permission: String) {
                    finishActivity(true)
                }

                override fun onGranted() {
                    startSpeedup()
                }
            })
        } else {
            startSpeedup()
        }
    }

    /**
     * Marks speedup as user-enabled first, then switches it on through the home variant when the
     * dialog came from home.
     */
    private fun enableSpeedupFeature() {
        SpeedupManager.setUserEnabled(true)
        if (fromHome) {
            SpeedupManager.switchSpeedupFromHome(this, true, true)
        } else {
            SpeedupManager.switchSpeedup(this, true)
        }
    }

    private fun startSpeedup() {
        if (canWriteSettings()) {
            enableSpeedupFeature()
            finishActivity(true)
        } else {
            requestWriteSettings()
        }
    }

    private fun requestWriteSettings() {
        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
        intent.data = Uri.parse("package:" + packageName)
        // The result comes back in onActivityResult under writeSettingsRequestCode.
        startActivityForResult(intent, writeSettingsRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After returning from the settings screen, the dialog closes whether or not permission
        // was granted. Speedup is enabled only if it was granted.
        if (requestCode == writeSettingsRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    enableSpeedupFeature()
                }
            }
            finishActivity(true)
        }
    }

    private fun dismissWithAnimation() {
        if (fromHome) {
            Analytics.speedupDialogFromHome()
                    .clickButton(AnalyticsKeys.BUTTON_CANCEL)
                    .send()
            // Only the from-home path plays the exit animation, and the activity finishes itself
            // once the fade ends.
            animateOut()
        } else {
            Analytics.speedupDialog()
                    .clickButton(AnalyticsKeys.BUTTON_CANCEL)
                    .send()
            finishActivity(true)
        }
    }

    /**
     * 缩小消失
     */
    private fun animateOut() {
        // Scale and flight run together on two different views: the root shrinks while the
        // container moves.
        val dialogRoot = this.dialogRoot
        if (dialogRoot != null) {
            scaleOutView(dialogRoot)
        }
        val dialogContainer = this.dialogContainer
        if (dialogContainer != null) {
            flyToHome(dialogContainer)
        }
    }

    private fun scaleOutView(view: View) {
        // Passing false keeps each child's own interpolator. The set composes both scales: the
        // view grows to 1.2x over 0 to 150 ms, then shrinks by 0.07 over 150 to 710 ms. It ends at
        // 0.084 of its size, and fillAfter holds that size.
        val animation = AnimationSet(false)
        val interpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f)
        val bigScaleAnimation = ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        bigScaleAnimation.interpolator = interpolator
        bigScaleAnimation.duration = 150
        bigScaleAnimation.fillAfter = true
        animation.addAnimation(bigScaleAnimation)

        val smallScaleAnimation = ScaleAnimation(1f, 0.07f, 1f, 0.07f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        smallScaleAnimation.interpolator = interpolator
        smallScaleAnimation.startOffset = 150
        smallScaleAnimation.duration = 560
        smallScaleAnimation.fillAfter = true
        animation.addAnimation(smallScaleAnimation)

        animation.fillAfter = true
        view.startAnimation(animation)
    }

    /**
     * 曲线飞到home Tab
     */
    private fun flyToHome(view: View) {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val start = PointF()
        val control = PointF()

        // With no home tab point there is no flight; the dialog fades out and finishes at once.
        val end = ServiceManager.getService(HostTabService::class.java).getTabItemLocation(HostFragmentTags.TAG_HOME)
                ?: run { fadeOutDialog(); return }
        // Start is the container's centre in window coordinates. The control point is derived from
        // it by fixed factors; for example, a start of (540, 1334) gives a control point near
        // (878.4, 1260).
        start.x = location[0] + view.width / 2f
        start.y = location[1] + view.height / 2f
        control.x = start.x * 1.6266667f
        control.y = start.y * 0.94452775f

        // BezierPointEvaluator interpolates from start to end through the control point, and
        // PointTranslationListener turns each point into a translation. The 280 ms delay plus 430
        // ms duration ends at 710 ms, the same moment the scale-down ends.
        val animator = ValueAnimator.ofObject(BezierPointEvaluator(control), start, end)
        animator.interpolator = PathInterpolatorCompat.create(0.53f, 0f, 0.86f, 1f)
        animator.addUpdateListener(PointTranslationListener(animator, view, start))
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The fade starts only once the flight has ended.
                fadeOutDialog()
            }
        })
        animator.startDelay = 280
        animator.duration = 430
        animator.start()
    }

    private fun fadeOutDialog() {
        val dialogAlphaAnimation = ViewUtils.createAlphaAnimation(1f, 0f, 66)
        dialogAlphaAnimation.fillAfter = true
        // The dim layer fades over twice the dialog's 66 ms. Its end refreshes the red dot and
        // finishes with no transition, since both views are already transparent by then.
        val dimViewAlphaAnimation = ViewUtils.createAlphaAnimation(1f, 0f, 132)
        dimViewAlphaAnimation.fillAfter = true
        dimViewAlphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                ServiceManager.getService(IMineService::class.java).updateRedDotStatus()
                finishActivity(false)
            }
        })
        dialogContainer?.startAnimation(dialogAlphaAnimation)
        dimView?.startAnimation(dimViewAlphaAnimation)
    }

    /**
     * overridePendingTransition is called after finish() so that it sets the exit transition. When
     * animated, this activity fades out; otherwise no transition plays.
     */
    private fun finishActivity(animated: Boolean) {
        finish()
        if (animated) {
            overridePendingTransition(0, R.anim.alpha_out)
        } else {
            overridePendingTransition(0, 0)
        }
    }


}
