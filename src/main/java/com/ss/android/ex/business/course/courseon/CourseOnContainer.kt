/*
 * Builds an empty-state view for a course page and fills its icon, description and button from
 * account info held by the mine model. On construction it renders at once when account info is
 * already cached. Otherwise it registers a PageModelListener in its own scope and asks the model
 * to load the info, and the listener calls updateView back through the companion refresh helper.
 * onDestroy tears that scope down, which clears each listener's page reference so later callbacks
 * do nothing. Most methods first ask PatchProxy with the shared changeQuickRedirect and return
 * early when it reports the call as supported.
 */
package com.ss.android.ex.business.course.courseon

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.destructible.BaseDestructible
import com.ss.android.ex.base.destructible.DestructibleScope
import com.ss.android.ex.base.model.AccountInfoCallback
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.bean.AccountInfo
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.mvp.model.ModelProvider
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.course.R
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import com.ss.android.ex.toolkit.utils.DensityUtils

class CourseOnContainer(private val mContext: Context, group: ViewGroup?, manager: ModelProvider) : BaseDestructible() {
    /**
     * Owns every PageModelListener this container creates, so destroying it in onDestroy detaches
     * all of them at once.
     */
    private val lifecycle = DestructibleScope.ScopeFactory.create()
    private val mineModel = manager.getModel(IMineModel::class.java) as IMineModel
    @JvmField
    var view: View = LayoutInflater.from(mContext).inflate(R.layout.ex_empty_page_course_on, group, false)
    private val icon = view.findViewById(R.id.iv_course_on_empty) as ImageView
    private val descView = view.findViewById(R.id.tv_desc) as TextView
    private val bookButton = view.findViewById(R.id.tv_book) as TextView

    init {
        observeModel()
    }

    private fun observeModel() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15934).isSupported) {
            return
        }
        // A load is started only when nothing is cached. With cached info the view is filled
        // synchronously and no listener is registered.
        if (mineModel.accountInfo2 == null) {
            PageModelListener(this).let {
                lifecycle.register(it)
                mineModel.loadAccountInfo(it)
            }
        } else {
            updateView()
        }
    }

    /**
     * Always reloads, even when info is cached. Each call registers one more listener, so after
     * several calls a single update refreshes the view once per listener.
     */
    fun resubscribe() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15935).isSupported) {
            return
        }
        PageModelListener(this).let {
            lifecycle.register(it)
            mineModel.loadAccountInfo(it)
        }
    }

    private fun updateView() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15936).isSupported) {
            return
        }
        // Guards the refresh path too. When no info is available, the view keeps whatever state it
        // last had.
        if (mineModel.accountInfo2 == null) {
            return
        }
        val accountInfo = mineModel.accountInfo2
        // Paid status comes from the app environment, not from accountInfo. A paid user therefore
        // gets the booking button whatever the trial flags say.
        if (AppEnvironment.getInstance().appInfo.isPaidUser()) {
            icon.setImageResource(R.drawable.ex_empty_icon_course_empty)
            descView.text = "暂未预约课程"
            bookButton.text = "立即预约"
            bookButton.setOnClickListener(BookCourseClickListener)
        } else {
            icon.setImageResource(R.drawable.ex_empty_icon_course_empty)
            (bookButton.layoutParams as ViewGroup.MarginLayoutParams).also {
                it.width = DensityUtils.dpToPx(mContext, 168f)
                bookButton.layoutParams = it
            }
            // Checked first, so a finished trial wins over a booked one. For example, an account
            // with both isTrialFinished and isTrialBooked set shows the finished-trial text.
            if (accountInfo != null && accountInfo.isTrialFinished) {
                descView.text = "已体验免费课程"

                bookButton.text = "电话联系顾问购课"
                bookButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 15943).isSupported) {
                            return
                        }
                        ClickAgent.onClick(v)
                        openFromPage(this@CourseOnContainer, mContext, TrackingEvents.finishClass)
                    }
                })
            } else if (MineModelImpl.getInstance().studentInfo?.hasIntention() == true ||
                    accountInfo != null && accountInfo.isTrialBooked) {
                // Intention is read from the MineModelImpl singleton, not from the injected
                // mineModel. A null studentInfo counts as no intention because of the `== true`
                // test. This is the only branch that swaps the icon.
                icon.setImageResource(R.drawable.ex_empty_icon_not_course_empty)

                descView.text = "已预约免费课程，请等待顾问安排课程"

                bookButton.text = "电话咨询课程安排"
                bookButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 15944).isSupported) {
                            return
                        }
                        ClickAgent.onClick(v)
                        openFromPage(this@CourseOnContainer, mContext, TrackingEvents.classPlan)
                    }
                })
            } else {
                // The fallback opens the level_device route directly and sends no tracking event,
                // unlike the other buttons.
                descView.setText("暂未预约课程")

                bookButton.text = "立即免费预约"
                bookButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 15945).isSupported) {
                            return
                        }
                        ClickAgent.onClick(v)
                        PageRouter.buildRoute(mContext, "//common/level_device").open()
                    }
                })
            }
        }
    }

    private class PageModelListener(page: CourseOnContainer) : BaseDestructible(), AccountInfoCallback {
        /**
         * Volatile makes the null written by onDestroy visible to onAccountInfoUpdated on
         * whichever thread delivers the callback.
         */
        @Volatile
        private var page: CourseOnContainer? = page
        override fun onDestroy() {
            page = null
        }

        /**
         * The accountInfo argument is not used. updateView re-reads accountInfo2 from the model
         * instead.
         */
        override fun onAccountInfoUpdated(accountInfo: AccountInfo?) {
            if (PatchProxy.proxy(arrayOf<Any?>(accountInfo), this, changeQuickRedirect, false, 15941).isSupported) {
                return
            }
            page?.let { refresh(it) }
        }

        /**
         * A reset leaves the view as it was.
         */
        override fun onReset() {}

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * uriStr is never opened. The method dials the service phone and passes uriStr to the click
     * event only as its from-page tag.
     */
    private fun openUrl(context: Context, uriStr: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, uriStr), this, changeQuickRedirect, false, 15937).isSupported) {
            return
        }
        PhoneDisplayUtils.dialPhone(context, AppEnvironment.getServicePhone())
        EventTracker.clickPhone().setFromPage(uriStr).send()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15938).isSupported) {
            return
        }
        lifecycle.destroy()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * One object is shared by all containers and holds no page state. It takes its context
         * from the clicked view, so it needs a non-null view.
         */
        private object BookCourseClickListener : View.OnClickListener {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 15942).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                EventTracker.enterReserveMiddlePage().setFromPage("other").send()
                PageRouter.buildRoute(v!!.context, "//major/book_course").open()
            }

        }


        /**
         * The companion's helpers let the nested listeners reach this private instance method. The
         * proxy check passes a null target with the static flag set.
         */
        private fun refresh(page: CourseOnContainer) {
            if (PatchProxy.proxy(arrayOf<Any?>(page), null, changeQuickRedirect, true, 15939).isSupported) {
                return
            }
            page.updateView()
        }

        private fun openFromPage(page: CourseOnContainer, context: Context, uriStr: String) {
            if (PatchProxy.proxy(arrayOf<Any?>(page, context, uriStr), null, changeQuickRedirect, true, 15940).isSupported) {
                return
            }
            page.openUrl(context, uriStr)
        }
    }
}
