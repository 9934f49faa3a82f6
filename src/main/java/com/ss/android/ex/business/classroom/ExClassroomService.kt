/*
 * Runs the flow for watching a class. tryEnterClassroom initialises ClassRoomManager on first use,
 * fetches entry data, checks status and vendor and, after an optional mobile-data prompt, launches
 * the patrol page. The lifecycle callback registered in init ties the service to that page: create
 * keeps a weak reference and starts network listening, resume restarts a refresh poll, stop adds
 * up viewing time, and destroy stops polling and clears per-class state. Polling re-fetches class
 * details on the main handler and, when the vendor becomes unsupported, shows an alert that leaves
 * the patrol.
 */
package com.ss.android.ex.business.classroom

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.NetworkUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.log.LogDispatcher
import com.ss.android.ex.base.model.bean.cls.ParentClassV1EnterClassRoomStruct
import com.ss.android.ex.base.model.bean.cls.ParentClassV1RefreshDetailsStruct
import com.ss.android.ex.base.model.bean.enums.ClassStatus
import com.ss.android.ex.base.model.impl.CourseModelImpl
import com.ss.android.ex.base.moduleapis.classroom.ClassroomConfig
import com.ss.android.ex.base.moduleapis.classroom.IClassroom
import com.ss.android.ex.base.mvp.view.BaseActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.base.widgets.ExDialog
import com.ss.android.ex.classroom.ClassRoomLifecycleCallback
import com.ss.android.ex.classroom.ClassRoomManager
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.framework.storage.DataCache
import com.ss.android.ex.network.NetworkChangeListener
import com.ss.android.ex.network.NetworkMonitor
import java.lang.ref.WeakReference

/**
 * Description: 教室管理类, 全局入口, 进入时先{@link IClassroom#tryEnterClassroom}
 *
 */
class ExClassroomService : IClassroom {

    companion object {
        private const val TAG = "ExClassroomService"
        /**
         * Only classes whose vendor equals this string can be entered or stay watched; any other
         * vendor leads to an alert instead.
         */
        private const val SUPPORTED_VENDOR = "gogokid"

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Guards init so ClassRoomManager and its callbacks are registered once; it is set only after
     * every registration has run.
     */
    private var sInit = false

    /**
     * Maps the module config onto ClassRoomManager's config, keeping the classroom id and name and
     * passing false for both leading flags.
     */
    private fun getConfig(config: ClassroomConfig): ClassRoomManager.ClassRoomConfig {
        val patch = PatchProxy.proxy(arrayOf<Any>(config), this, changeQuickRedirect, false, 15545)
        return if (patch.isSupported) {
            patch.result as ClassRoomManager.ClassRoomConfig
        } else ClassRoomManager.ClassRoomConfig(false, false, config.classroomId, config.classroomName)
    }

    override fun init(config: ClassroomConfig) {
        if (PatchProxy.proxy(arrayOf<Any>(config), this, changeQuickRedirect, false, 15546).isSupported) {
            return
        }
        if (sInit) {
            return
        }
        ClassRoomManager.init(AppEnvironment.appContext as Application, getConfig(config))
        // Dialogs requested by ClassRoomManager come from ClassRoomDialogFactory, with a new
        // dialog for each request.
        ClassRoomManager.registerClassRoomDialogCallback(ClassRoomDialogFactory())
        ClassRoomManager.registerClassRoomLifecycleCallback(object : ClassRoomLifecycleCallback {
            // Elapsed-realtime value of the latest resume, which is the start of the span that
            // onPageStop adds to mTimeStay.
            private var resumeTime: Long = 0
            override fun onPageCreate(activity: Activity) {
                if (PatchProxy.proxy(arrayOf<Any>(activity), this, changeQuickRedirect, false, 15573).isSupported) {
                    return
                }
                // Kept weak so this field does not keep the activity reachable; every reader
                // checks get() for null.
                mClassroomActivity = WeakReference(activity)
                addNetChangeListener()
            }

            override fun onPageResume(activity: Activity) {
                if (PatchProxy.proxy(arrayOf<Any>(activity), this, changeQuickRedirect, false, 15574).isSupported) {
                    return
                }
                LogDispatcher.debug(TAG, "onPageResume")
                // elapsedRealtime is monotonic, so wall-clock changes while watching don't distort
                // the stay time.
                resumeTime = SystemClock.elapsedRealtime()
                // Each resume restarts the countdown: any pending refresh is dropped and the next
                // one is posted 60 s later.
                startPollingClassroomDetail()
            }

            override fun onPageStop(activity: Activity, finish: Boolean) {
                if (PatchProxy.proxy(arrayOf<Any>(activity, (if (finish) 1 else 0).toByte()), this, changeQuickRedirect, false, 15575).isSupported) {
                    return
                }
                LogDispatcher.debug(TAG, "onPageStop finish: $finish")
                // Example: resumed at 10,000 ms and stopped at 70,000 ms adds 60,000 ms. Several
                // resume/stop cycles sum up, because mTimeStay is reset only on entry and on
                // destroy.
                mTimeStay += SystemClock.elapsedRealtime() - resumeTime
                if (finish) {
                    // The stay-time event is sent once, when the page is finishing, with the
                    // summed time of all visible spans and the entry position.
                    EventTracker.stayWatchClassTime().setPosition(mPosition).setStayTime(mTimeStay).send()
                }
            }

            override fun onPageDestroy(activity: Activity) {
                if (PatchProxy.proxy(arrayOf<Any>(activity), this, changeQuickRedirect, false, 15576).isSupported) {
                    return
                }
                LogDispatcher.debug(TAG, "onPageDestroy")
                mPosition = ""
                mTimeStay = 0
                // With mClassId cleared, a refresh that still gets posted returns at once, because
                // mRefreshRunnable skips ids that are not positive.
                mClassId = 0
                stopPollingClassroomDetail()
                removeNetChangeListener()
                mClassroomActivity = null
            }
        })
        sInit = true
    }

    override fun tryEnterClassroom(activity: Activity, classId: Long, position: String) {
        if (PatchProxy.proxy(arrayOf<Any>(activity, classId, position), this, changeQuickRedirect, false, 15547).isSupported) {
            return
        }

        // Entering works without an explicit init by falling back to a default ClassroomConfig.
        if (!sInit) {
            init(ClassroomConfig())
        }

        // The progress dialog is dismissed in both onSuccess and onError, before any other
        // handling.
        showLoadingDialog(activity)
        CourseModelImpl.getInstance().getEnterClassRoom(classId, object : SimpleCallback<ParentClassV1EnterClassRoomStruct>() {
            override fun onSuccess(data: ParentClassV1EnterClassRoomStruct?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 15585).isSupported) {
                    return
                }
                super.onSuccess(data)
                dismissLoadingDialog(activity)
                // A null body ends the attempt silently, after the loading dialog is closed.
                if (data == null) {
                    return
                }
                // Any status whose code is greater than FINISH's code counts as over and only
                // shows a toast; FINISH itself is not rejected here.
                if (data.status.code > ClassStatus.FINISH.code) {
                    AppUtils2.showToast("课程已结束")
                    return
                }
                if (SUPPORTED_VENDOR == data.vendor) {
                    // The click is tracked only for supported-vendor classes and before the URL
                    // check, so it is recorded even when there is no patrol URL.
                    EventTracker.clickWatchClass().setClickPosition(position).send()
                    if (TextUtils.isEmpty(data.patrolClassUrl)) {
                        return
                    }
                    // Entering is deferred through checkNetwork. It runs at once on WIFI or NONE,
                    // or when a prompt was already confirmed today. Otherwise it runs only after
                    // the user confirms the mobile-data prompt.
                    checkNetwork(activity, object : Runnable {
                        override fun run() {
                            if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 15587).isSupported) {
                                return
                            }
                            // Per-class state is set only when entry actually proceeds, so a
                            // cancelled prompt leaves the previous values untouched.
                            mClassId = classId
                            mTimeStay = 0
                            mPosition = position
                            enterClassroom(activity, data.patrolClassUrl)
                        }
                    })
                } else {
                    showClassNotSupportAlert(activity)
                }
            }

            override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(type, code, errTips), this, changeQuickRedirect, false, 15586).isSupported) {
                    return
                }
                super.onError(type, code, errTips)
                dismissLoadingDialog(activity)
            }
        })
    }

    /**
     * Shared state for the class being watched. It is written on entry and page stop, read by
     * polling, tracking and the network listener, and cleared in onPageDestroy.
     */
    private var mClassroomActivity: WeakReference<Activity?>? = null
    private var mClassId: Long = 0
    private var mTimeStay: Long = 0
    private var mPosition: String? = null

    /**
     * Added on page creation and removed on destroy. Each change re-runs checkNetwork with no
     * follow-up action, so switching to mobile data can raise the prompt while watching: cancel
     * then leaves the patrol, and confirm closes the prompt and records the time.
     */
    private val mNetChangeListener: NetworkChangeListener = object : NetworkChangeListener {
        override fun onNetworkChanged(type: NetworkUtils.NetworkType) {
            if (PatchProxy.proxy(arrayOf<Any>(type), this, changeQuickRedirect, false, 15577).isSupported) {
                return
            }
            if (mClassroomActivity != null && mClassroomActivity!!.get() != null) {
                checkNetwork(mClassroomActivity!!.get(), null)
            }
        }
    }

    private fun checkNetwork(activity: Activity?, go: Runnable?) {
        if (PatchProxy.proxy(arrayOf(activity, go), this, changeQuickRedirect, false, 15548).isSupported) {
            return
        }
        val nt = NetworkUtils.f(activity)
        // Any type other than WIFI or NONE is treated as mobile data and may need the prompt.
        val showMobileConfirm = nt != NetworkUtils.NetworkType.WIFI && nt != NetworkUtils.NetworkType.NONE
        // When the prompt is shown, go runs only from its confirm button; activity must be
        // non-null on this path.
        if (showMobileConfirm && needShowMobilePrompt()) {
            showMobilePrompt(activity!!, go)
        } else {
            go?.run()
        }
    }

    private fun addNetChangeListener() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15549).isSupported) {
            return
        }
        NetworkMonitor.addListener(mNetChangeListener)
    }

    private fun removeNetChangeListener() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15550).isSupported) {
            return
        }
        NetworkMonitor.removeListener(mNetChangeListener)
    }

    private fun needShowMobilePrompt(): Boolean {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15551)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        // The prompt is due unless the last confirm time, which defaults to 0 when none was
        // stored, falls on today's date according to DateUtils2.isSameDay.
        val lastTimeStamp = DataCache.getInstance().getLong("key_mobile_data_prompt_show_time", 0)
        return !DateUtils2.isSameDay(System.currentTimeMillis(), lastTimeStamp)
    }

    /**
     * Builds the two-button mobile-data prompt. Confirm goes through ConfirmMobileDataListener,
     * which runs go and stores the time. Cancel only dismisses and, when shown over the patrol
     * page, leaves the patrol. Outside taps don't close it.
     */
    private fun showMobilePrompt(activity: Activity, go: Runnable?) {
        if (PatchProxy.proxy(arrayOf(activity, go), this, changeQuickRedirect, false, 15552).isSupported) {
            return
        }
        val dialog = ExDialog(activity)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setTitleText("提示")
                .setContent("正在使用非WiFi网络，观看将产生流量")
                .setRightText("继续观看").setLeftText("取消")
                .setLeftClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (PatchProxy.proxy(arrayOf<Any>(v), this, changeQuickRedirect, false, 15583).isSupported) {
                            return
                        }
                        ClickAgent.onClick(v)
                        dialog.dismiss()
                        if (mClassroomActivity != null && activity === mClassroomActivity!!.get()) {
                            // 取消时若弹框所在页面为教室页, 则退出巡课
                            ClassRoomManager.leaveClassRoomPatrol()
                        }
                    }
                })
                .setRightClickListener(ConfirmMobileDataListener(go, dialog))
                .show()
        setLandModeWidthInNeeded(activity, dialog)
    }

    private fun showClassNotSupportAlert(activity: Activity) {
        if (PatchProxy.proxy(arrayOf<Any>(activity), this, changeQuickRedirect, false, 15553).isSupported) {
            return
        }
        val dialog = ExDialog(activity)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setTitleText("提示").setContent("当前教室暂不支持观看")
                .setRightText("知道了").setRightClickListener(DismissDialogListener(dialog))
                .show()
        setLandModeWidthInNeeded(activity, dialog)
    }

    /**
     * Shown from polling when the vendor is no longer supported; its only button leaves the patrol
     * through LeavePatrolListener.
     */
    private fun showClassroomChangeAlert(activity: Activity) {
        if (PatchProxy.proxy(arrayOf<Any>(activity), this, changeQuickRedirect, false, 15554).isSupported) {
            return
        }
        val dialog = ExDialog(activity)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setTitleText("提示").setContent("当前教室异常，已切换备用教室，暂不支持观看")
                .setRightText("知道了").setRightClickListener(LeavePatrolListener(dialog))
                .show()
        setLandModeWidthInNeeded(activity, dialog)
    }

    private fun showLoadingDialog(activity: Activity?) {
        if (PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, 15555).isSupported) {
            return
        }
        // Only BaseActivity pages have a progress dialog, and destroyed ones are skipped, so other
        // activities get no loading indicator.
        if (activity != null && activity is BaseActivity) {
            if (!activity.isDestroyed) {
                activity.showProgressDialog()
            }
        }
    }

    private fun dismissLoadingDialog(activity: Activity?) {
        if (PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, 15556).isSupported) {
            return
        }
        if (activity != null && activity is BaseActivity) {
            if (!activity.isDestroyed) {
                activity.dismissProgressDialog()
            }
        }
    }

    private fun enterClassroom(activity: Activity, url: String) {
        if (PatchProxy.proxy(arrayOf<Any>(activity, url), this, changeQuickRedirect, false, 15557).isSupported) {
            return
        }
        ClassRoomManager.launchClassRoomPatrol(activity, url)
    }

    /**
     * One refresh step, posted on the main handler. It does nothing once mClassId is cleared. It
     * is scheduled again only through handlePollingData or, on error, through
     * startPollingClassroomDetail.
     */
    private val mRefreshRunnable = object : Runnable {
        override fun run() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 15578).isSupported) {
                return
            }
            if (mClassId <= 0) {
                return
            }
            CourseModelImpl.getInstance().refreshClassDetails(mClassId, object : SimpleCallback<ParentClassV1RefreshDetailsStruct>() {
                override fun onSuccess(data: ParentClassV1RefreshDetailsStruct?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 15579).isSupported) {
                        return
                    }
                    super.onSuccess(data)
                    if (data != null) {
                        handlePollingData(data)
                    }
                }

                override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
                    if (PatchProxy.proxy(arrayOf<Any?>(type, code, errTips), this, changeQuickRedirect, false, 15580).isSupported) {
                        return
                    }
                    super.onError(type, code, errTips)
                    // On failure polling restarts with the fixed 60 s delay, but only while the
                    // patrol page is still alive.
                    if (mClassroomActivity != null && mClassroomActivity!!.get() != null) {
                        startPollingClassroomDetail()
                    }
                }

                override fun isEnabled(): Boolean {
                    return false
                }
            })
        }
    }

    private fun handlePollingData(data: ParentClassV1RefreshDetailsStruct) {
        if (PatchProxy.proxy(arrayOf<Any>(data), this, changeQuickRedirect, false, 15558).isSupported) {
            return
        }
        // A vendor change stops polling: the alert is shown if the page is still alive, and
        // nothing is rescheduled.
        if (SUPPORTED_VENDOR != data.vendor) {
            if (mClassroomActivity != null) {
                if (mClassroomActivity!!.get() != null) {
                    showClassroomChangeAlert(mClassroomActivity!!.get()!!)
                }
            }
            return
        }
        // Polling continues only while the server sends canChangeClassroom 1 and a positive
        // refreshDuration in seconds. For example, 30 schedules the next run after 30,000 ms. Any
        // other values end polling until the next resume.
        if (data.canChangeClassroom == 1) {
            if (data.refreshDuration > 0) {
                AppEnvironment.mainHandler.postDelayed(mRefreshRunnable, data.refreshDuration * 1000.toLong())
            }
        }
    }

    private fun startPollingClassroomDetail() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15559).isSupported) {
            return
        }
        // Removing first keeps at most one pending refresh, so repeated resumes don't stack runs;
        // the first run fires after 60,000 ms.
        AppEnvironment.mainHandler.removeCallbacks(mRefreshRunnable)
        AppEnvironment.mainHandler.postDelayed(mRefreshRunnable, 60 * 1000.toLong())
    }

    private fun stopPollingClassroomDetail() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15560).isSupported) {
            return
        }
        AppEnvironment.mainHandler.removeCallbacks(mRefreshRunnable)
    }

    /**
     * Only in landscape is the shown dialog's window width replaced by k.a(activity, 286f);
     * portrait keeps the default layout.
     */
    private fun setLandModeWidthInNeeded(activity: Activity, dialog: ExDialog) {
        if (PatchProxy.proxy(arrayOf<Any>(activity, dialog), this, changeQuickRedirect, false, 15561).isSupported) {
            return
        }
        val orientation = activity.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val dialogWindow = dialog.window
            val p = dialogWindow.attributes
            p.width = com.bytedance.common.utility.k.a(activity, 286f).toInt()
            dialogWindow.attributes = p
        }
    }

    // for debug
    private fun openTestClassroom(activity: Activity) {
        if (PatchProxy.proxy(arrayOf<Any>(activity), this, changeQuickRedirect, false, 15562).isSupported) {
            return
        }
        enterClassroom(activity, "https://classroom-test.example/room/?auth_code=YOUR_AUTH_CODE&room_id=6790596280130230024&user_avatar=https%3A%2F%2Fcdn.example%2Fimg%2Favatar.jpg&user_id=1137667&user_name=Patrol&user_role=3")
    }
}
