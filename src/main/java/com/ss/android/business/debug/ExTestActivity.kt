/*
 * Debug hub screen that wires buttons and fields to app routes, services and test switches.
 * onCreate sets the page identity and layout. onViewReady sets up the title bar and calls
 * bindViews, which looks up each view and attaches its listener. Most buttons open a route or call
 * a service with fixed arguments. The pay-now checkbox reads and writes the shared ExTestSwitch
 * flag, and the crash button flips the global DebugState flag.
 */
package com.ss.android.business.debug

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.news.common.service.manager.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.DebugState
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.moduleapis.classroom.IClassroom
import com.ss.android.ex.base.moduleapis.maincourse.IMainCourseService
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.component.web.ExWebActivity
import com.ss.android.ex.toolkit.callback.SingleClickListener

class ExTestActivity : ExTitleBarActivity<BasePresenter<*>>() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        // A hot patch registered in changeQuickRedirect can take over this call, and then nothing
        // below runs; the same check opens every method in this file.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 9661).isSupported) {
            return
        }
        // The page identity is set before super.onCreate, so it is already in place while the base
        // class's onCreate runs.
        setExPage(ExPage.ExTestActivity)
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_test)
    }

    override fun onViewReady() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9662).isSupported) {
            return
        }
        super.onViewReady()
        initTitleBar()
        titleBar.title = "汇总测试页"
        // bindViews looks views up by id, so it must run after the content layout set in onCreate
        // is in place.
        bindViews()
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    private fun bindViews() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9663).isSupported) {
            return
        }
        // Each view is found by id and cast directly, so a missing or differently typed view
        // throws here.
        val etFinanceUrl = findViewById<View>(R.id.et_finance_url) as EditText
        val tvFinanceSubmit = findViewById<View>(R.id.tv_finance_submit) as TextView
        // Prefills a teacher-course deep link so the route can be tried without typing.
        etFinanceUrl.setText("snssdk1277://major/teacher_course?ts=1608275956000&teacher_uid=100000000000001&extra_position_from=\"other\"&EXTRA_TEACHER_COURSE_LOG=”TeacherCourseCalendarLog(recommendFlag=0, algorithmLabel=new_rec, searchTeacherName=, pageFragment=ALL_TEACHER_LIST)“")
        tvFinanceSubmit.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 9666).isSupported) {
                    return
                }
                // An empty field shows a toast and returns without routing; any other text goes to
                // PageRouter as typed.
                if (TextUtils.isEmpty(etFinanceUrl.text.toString())) {
                    ToastUtils.showLongToast(getActivity(), "网址不能为空")
                    return
                }
                PageRouter.buildRoute(getActivity(), etFinanceUrl.text.toString()).open()
            }
        })
        val cbInstallmentPayDirect = findViewById<View>(R.id.cb_installment_pay_direct) as CheckBox
        // The checkbox starts from the switch's getter, which reports false outside debug builds
        // even when the stored flag is true.
        cbInstallmentPayDirect.setChecked(ExTestSwitch.getInstance().getShowPayNow())
        // One shared listener object writes every change back to ExTestSwitch.
        cbInstallmentPayDirect.setOnCheckedChangeListener(ShowPayNowListener)

        val etJsBridgeUrl = findViewById<View>(R.id.et_jsbridge_url) as EditText
        val tvJsBridgeSubmit = findViewById<View>(R.id.tv_jsbridge_submit) as TextView
        etJsBridgeUrl.setText("http://tos.static.example/obj/tostest/jsb-test.html")
        tvJsBridgeSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 9668).isSupported) {
                    return
                }
                ClickAgent.onClick(view)
                var url = etJsBridgeUrl.text.toString()
                // currentThreadTimeMillis is the CPU time of the current thread in milliseconds,
                // not wall-clock time; with the prefilled page and a value of 1234, the opened URL
                // ends in jsb-test.html?t=1234.
                val random = SystemClock.currentThreadTimeMillis()
                url += "?t=$random"
                ExWebActivity.launch(this@ExTestActivity, "jsBridge", url)
            }
        })

        findViewById<View>(R.id.tv_book_course).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 9669).isSupported) {
                    return
                }
                ClickAgent.onClick(view)
                // The course service is looked up from ServiceManager at click time, not held by
                // the activity.
                val iMainCourseService = ServiceManager.getService(IMainCourseService::class.java)
                iMainCourseService.startBookingCenterActivity(getActivity(), false, "")
            }
        })

        findViewById<View>(R.id.tv_minor_course).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 9670).isSupported) {
                    return
                }
                ClickAgent.onClick(view)
                // Opens the minor course detail route with a fixed course id of 82.
                PageRouter.buildRoute(getActivity(), "//minor/minor_course_detail")
                        .withParam("extra_course_id", 82).open()
            }
        })

        findViewById<View>(R.id.tv_free_try).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 9671).isSupported) {
                    return
                }
                ClickAgent.onClick(view)
                PageRouter.buildRoute(this@ExTestActivity, "//index/free_trial").open()
            }
        })

        findViewById<View>(R.id.tv_classroom).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 9672).isSupported) {
                    return
                }
                ClickAgent.onClick(view)
                val classroom = ServiceManager.getService(IClassroom::class.java)
                // Asks the classroom service, looked up at click time, to enter a classroom with
                // fixed arguments.
                classroom.tryEnterClassroom(this@ExTestActivity, 65535, "")
            }
        })

        findViewById<View>(R.id.tv_start_crash).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 9673).isSupported) {
                    return
                }
                ClickAgent.onClick(view)
                // Each click flips the shared DebugState flag and the toast shows its new value,
                // so two clicks return it to where it started.
                DebugState.enabled = !DebugState.enabled
                ToastUtils.showLongToast(getActivity(), "启动奔溃开启：" + DebugState.enabled)
            }
        })
        findViewById<View>(R.id.tv_go_points_mall).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 9674).isSupported) {
                    return
                }
                ClickAgent.onClick(view)
                PageRouter.buildRoute(getActivity(), "//mine/points_mall").open()
            }
        })
    }

    /**
     * A stateless singleton, so one instance can serve as the checkbox listener without holding a
     * reference to the activity.
     */
    object ShowPayNowListener : CompoundButton.OnCheckedChangeListener {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
            // The Boolean argument goes to the patch hook as a byte: 1 for checked, 0 for
            // unchecked.
            if (PatchProxy.proxy(arrayOf<Any?>(button, (if (isChecked) 1 else 0).toByte()), this, changeQuickRedirect, false, 9667).isSupported) {
                return
            }
            // Stores the new state even in release builds, but getShowPayNow reports it only in
            // debug builds.
            ExTestSwitch.getInstance().setShowPayNow(isChecked)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
