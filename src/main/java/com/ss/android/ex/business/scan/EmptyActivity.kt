/*
 * Shows a full-screen empty state built entirely in code with ExEmptyView.Builder: a title bar, an
 * icon, fixed description text and one button. Tapping the button records the click and closes the
 * activity.
 */
package com.ss.android.ex.business.scan

import android.os.Bundle
import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.component.widget.ExEmptyView

class EmptyActivity : ExSuperActivity<BasePresenter<Any>>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When PatchProxy reports the call as supported, the installed redirect has handled it and
        // the normal body is skipped. Every method in these files starts with this same guard.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, EmptyActivity.changeQuickRedirect, false, 21126).isSupported) {
            return
        }

        super.onCreate(savedInstanceState)

        val emptyView = ExEmptyView.Builder(this)
                .setWithTitleBar(true)
                .setTitleText("扫一扫")
                .setBtnText("重新识别")
                .setIconRes(R.drawable.ex_empty_icon_not_course_empty)
                .setDescText("当前获取的内容未获得授权\n请更换LEARNPAL配套教材或卡片进行识别")
                .setBtnClickListener(object : View.OnClickListener {
                    var changeQuickRedirect: ChangeQuickRedirect? = null

                    override fun onClick(v: View?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 21129).isSupported) {
                            return
                        }
                        ClickAgent.onClick(v)
                        // Closing the screen is the button's only effect apart from click
                        // tracking.
                        finish()
                    }

                })
                .build()

        // The built view becomes the whole content view, so this activity uses no layout resource.
        setContentView(emptyView)
    }
}
