/*
 * Shows a course report web page and connects its JavaScript to a native share panel and to usage
 * tracking. On the first resume, a ShareJsBridge is handed to the web fragment. The page's calls
 * to it parse JSON into a ShareInfo and also fill the class id and course type that the reports
 * carry. showSharePanel goes through the same click listener as a tap with a real view: it reports
 * the tap, opens ExShareDialogFragment and reports each share result. A stay-page event is built
 * on resume and sent with the elapsed time on destroy.
 */
package com.ss.android.ex.business.course

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.Lesson
import com.ss.android.ex.base.model.bean.ShareInfo
import com.ss.android.ex.base.model.bean.enums.CourseBizSalesType
import com.ss.android.ex.base.model.bean.enums.CourseType
import com.ss.android.ex.base.moduleapis.share.ShareResultListener
import com.ss.android.ex.base.tracking.EventBuilder
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.component.web.ExWebActivity
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.share.ExShareDialogFragment
import org.json.JSONException
import org.json.JSONObject

/**
 * 课程报告网页，通过 JS bridge 调起原生分享面板并上报统计。
 */
class ExCourseReportActivity : ExWebActivity() {

    /**
     * This is filled only from the page's share JSON, so it stays null until the page calls the
     * bridge.
     */
    private var classId: String? = null
// 课程类型
    private var courseTypeStr: String? = null
// 页面统计
    private var reportBuilder: EventBuilder? = null
    // 页面开始停留时间
    private var startTime: Long = 0

    /**
     * The value is set on each share tap and reused by reportShareResult, so the result event
     * carries the same position as the tap that opened the dialog.
     */
    private var position: String? = null

    /**
     * The bridge writes this from the WebView's JavaScript thread and the click listener reads it
     * on the main thread. While it is null, a tap is still reported but no dialog opens.
     */
    private var shareInfo: ShareInfo? = null

    /**
     * This keeps the bridge from being handed over again on every later resume.
     */
    private var jsBridgeNotAdded: Boolean = true

    /**
     * A null view marks a call from showSharePanel and is tracked as the bottom position; any real
     * view is tracked as top-right.
     */
    val shareClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            if (!PatchProxy.proxy(arrayOf<Any?>(view), this, onClickChangeQuickRedirect, false, 15712).isSupported) {
                ClickAgent.onClick(view)

                position = if (view == null) TrackingEvents.bottom else TrackingEvents.topright
                EventTracker.rtShare()
                        .setCategoryName(TrackingEvents.classReport)
                        .setPosition(position)
                        .setClassId(classId)
                        .setCourseType(courseTypeStr)
                        .report()

                if (shareInfo != null) {
                    showShareDialog(this@ExCourseReportActivity, shareInfo!!,
                            object : ShareResultListener {
                                override fun onShareResult(success: Boolean, shareTypeStr: String?) {
                                    // The Boolean is passed to PatchProxy as a byte: 1 for
                                    // success, 0 for failure.
                                    if (!PatchProxy.proxy(arrayOf<Any?>((if (success) 1 else 0).toByte(), shareTypeStr), this, shareResultChangeQuickRedirect, false, 15713).isSupported) {
                                        reportShareResult(shareTypeStr!!, success)
                                    }
                                }
                            })
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 15695).isSupported) {
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * Any dialog already tagged share_for_native is removed in the same transaction before the new
     * one is added, so a second request replaces the panel instead of stacking another. The dialog
     * goes over android.R.id.content on the back stack, and commitAllowingStateLoss lets the
     * commit run even after state was saved.
     */
    private fun showShareDialog(activity: FragmentActivity, shareInfo: ShareInfo?, shareResultListener: ShareResultListener) {
        if (!PatchProxy.proxy(arrayOf<Any?>(activity, shareInfo, shareResultListener), this, changeQuickRedirect, false, 15698).isSupported) {
            val ft = activity.supportFragmentManager.beginTransaction()
            val prev = activity.supportFragmentManager.findFragmentByTag("share_for_native")
            if (prev != null) {
                ft.remove(prev)
                ft.addToBackStack(null)
            }

            val shareFragment = ExShareDialogFragment.newInstance(shareInfo!!)
            shareFragment.setShareCallback(shareResultListener)
            shareFragment.isCancelable = true
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            ft.add(android.R.id.content, shareFragment, "share_for_native").addToBackStack(null).commitAllowingStateLoss()
        }
    }

    /**
     * An instance is passed to the web fragment under the name ex_android_js_bridge in onResume.
     */
    private inner class ShareJsBridge {

        @JavascriptInterface
        fun showSharePanel(params: String) {
            // The share data is parsed on the calling thread. The tap is then posted to the main
            // handler, because the dialog and its fragment transaction need the UI thread.
            if (!PatchProxy.proxy(arrayOf<Any>(params), this, shareJsBridgeChangeQuickRedirect, false, 15708).isSupported) {
                shareInfo = findShareView(params)
                AppEnvironment.mainHandler().post(object : Runnable {
                    override fun run() {
                        if (!PatchProxy.proxy(arrayOf(), this, sharePanelChangeQuickRedirect, false, 15710).isSupported) {
                            ExLog.logWebView("AndroidToJs showSharePanel")
                            this@ExCourseReportActivity.shareClickListener.onClick(null)
                        }
                    }
                })
            }
        }

        @JavascriptInterface
        fun setShareInfo(params: String) {
            // This only stores the share data, so a later tap opens the panel with it without the
            // page asking to show it.
            if (!PatchProxy.proxy(arrayOf<Any>(params), this, shareJsBridgeChangeQuickRedirect, false, 15709).isSupported) {
                shareInfo = findShareView(params)
            }
        }
    }

    /**
     * Builds a ShareInfo from the page's JSON, copying title, desc, imgUrl and link only when
     * present. As a side effect it sets classId and courseTypeStr on the activity. Malformed JSON
     * is only printed, and the returned ShareInfo keeps its default values.
     */
    private fun findShareView(param: String): ShareInfo {
        val result = PatchProxy.proxy(arrayOf<Any>(param), this, changeQuickRedirect, false, 15699)
        if (result.isSupported) {
            return result.result as ShareInfo
        } else {
            val shareInfo = ShareInfo()
            try {
                val jsonObject = JSONObject(param)
                if (jsonObject.has("title")) {
                    shareInfo.title = jsonObject.optString("title")
                }
                if (jsonObject.has("desc")) {
                    shareInfo.desc = jsonObject.optString("desc")
                }
                if (jsonObject.has("imgUrl")) {
                    shareInfo.image = jsonObject.optString("imgUrl")
                }
                if (jsonObject.has("link")) {
                    shareInfo.url = jsonObject.optString("link")
                }
                if (jsonObject.has("classId")) {
                    this.classId = jsonObject.optString("classId")
                }
                if (jsonObject.has("courseType")) {
                    // Example: a MINOR courseType with a salesType sets that sales type's string.
                    // Otherwise Lesson.getCourseTypeToStr is used, but only if the field is still
                    // empty. So a value set by an earlier call is kept unless a MINOR course with
                    // salesType overwrites it.
                    val classType = jsonObject.optInt("courseType")

                    // 选修课子业务的课程类型
                    if (classType == CourseType.MINOR.type && jsonObject.has("salesType")) {
                        val salesType = CourseBizSalesType.ofType(jsonObject.optInt("salesType"))
                        this.courseTypeStr = salesType.getTypeString()
                    }
                    if (TextUtils.isEmpty(this.courseTypeStr)) {
                        this.courseTypeStr = Lesson.getCourseTypeToStr(classType)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return shareInfo
        }
    }

    @SuppressLint("NewApi")
    override fun onResume() {
        // The stay-page builder is created only when none is pending. It takes classId and
        // courseTypeStr as they are at that moment, and reassigning those fields later does not
        // change what it holds.
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 15700).isSupported) {
            super.onResume()
            if (jsBridgeNotAdded) {
                this.jsBridgeNotAdded = false
                this.dispatchToFragment(ShareJsBridge(), "ex_android_js_bridge")
            }
            if (this.reportBuilder == null) {
                startTime = System.currentTimeMillis()
                this.reportBuilder = EventTracker.stayPage()
                        .setClassId(this.classId)
                        .setCategoryName(TrackingEvents.classReport)
                        .setCourseType(this.courseTypeStr)
            }
        }
    }

    override fun onDestroy() {
        // Example: a builder created at 10,000 ms and destroyed at 25,000 ms reports a stay time
        // of 15,000. Clearing the builder and resetting startTime keeps the same stay from being
        // sent twice.
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 15701).isSupported) {
            super.onDestroy()

            if (this.reportBuilder != null) {
                this.reportBuilder!!.setStayTime(System.currentTimeMillis() - startTime).report()
                reportBuilder = null
                startTime = System.currentTimeMillis()
            }
        }
    }

    private fun reportShareResult(shareTypeStr: String?, success: Boolean) {
        // Sends the position, class id and course type of the tap event, plus the platform string
        // and a done or fail result.
        if (!PatchProxy.proxy(arrayOf<Any?>(shareTypeStr, (if (success) 1 else 0).toByte()), this, changeQuickRedirect, false, 15702).isSupported) {
            EventTracker.rtSharePlatformResult()
                    .setCategoryName(TrackingEvents.classReport)
                    .setPosition(position)
                    .setCourseType(courseTypeStr)
                    .setClassId(classId)
                    .setSharePlatform(shareTypeStr)
                    .setResult(if (success) TrackingEvents.done else TrackingEvents.fail)
                    .report()
        }
    }

    class Launcher {

        fun start(context: Context?, title: String?, url: String?) {
            // A null context makes this a no-op. A null url is sent as an empty string, while a
            // null title is put as is.
            if (!PatchProxy.proxy(arrayOf<Any?>(context, title, url), this, changeQuickRedirect, false, 15711).isSupported) {
                if (context == null) {
                    return
                }

                val intent = Intent(context, ExCourseReportActivity::class.java)
                intent.putExtra("extra_title", title)
                intent.putExtra("extra_web_url", url ?: "")
                context.startActivity(intent)
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private var shareJsBridgeChangeQuickRedirect: ChangeQuickRedirect? = null

        private var sharePanelChangeQuickRedirect: ChangeQuickRedirect? = null

        private var onClickChangeQuickRedirect: ChangeQuickRedirect? = null

        private var shareResultChangeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * This shared instance is what ExCourseService uses to open the page.
         */
        @JvmField
        val launcher = Launcher()
    }
}
