/*
 * Lets the user pick a child's age on a horizontal snapping ruler and saves it through
 * CompleteInfoViewModel. onViewReady builds the ticks. Every scroll event runs updateSelectedAge,
 * which reads the tick under the mask into selectedAge and the two labels. onResume nudges the
 * ruler once at start. submitAge shows the progress dialog and asks the view model to save; the
 * subscription set up in onCreate hides the dialog and then either goes home or shows the
 * free-course dialog, depending on the position extra.
 */
package com.ss.android.ex.business.account

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.app.ProgressDialog

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.viewModel
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.moduleapis.host.IHostService
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.legacy.theme.DialogHelper
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.business.account.ruler.DividerItemDecoration
import com.ss.android.ex.business.account.ruler.RulerAdapter
import com.ss.android.ex.business.account.ruler.RulerTick as Age
import com.ss.android.ex.business.account.viewmodel.CompleteInfoState
import com.ss.android.ex.business.account.viewmodel.CompleteInfoViewModel
import com.ss.android.ex.component.widget.dialog.FreeCourseGetDialogNew
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.context.HostFragmentTags
import kotlinx.android.synthetic.main.account_activity_complete_info.*

class CompleteInfoActivity : ExTitleBarActivity<BasePresenter<Any>>() {

    // Created on the first showLoading call and reused on every later call.
    private var progressDialog: ProgressDialog? = null

    private lateinit var layoutManager: LinearLayoutManager
    /**
     * recyclerView 上的蒙层的中心位置
     */
    private var maskCenter: Int? = null

    private val mViewModel: CompleteInfoViewModel by viewModel()

    // Starts at 3, so submitting before any scroll sends 3, which the labels show as under 4.
    private var selectedAge = 3

    // Read from the "key_position" extra in onCreate, and empty when that extra is absent;
    // navigateAfterAge compares it to choose the exit path.
    private var position: String = ""

    // onResume sets this on its first run, so the initial scroll happens once per activity
    // instance.
    private var initialScrollDone = false
    override fun onCreate(savedInstanceState: Bundle?) {
        setPage(ExPage.COMPLETE_INFO)
        super.onCreate(savedInstanceState)
        val intent = intent
        position = intent?.getStringExtra("key_position") ?: ""
        setContentView(R.layout.account_activity_complete_info)
        // Success and failure both hide the progress dialog that submitAge showed. The UniqueOnly
        // id is built from the clock at each onCreate, so every created instance subscribes under
        // a new id.
        mViewModel.asyncSubscribe(
            this,
            CompleteInfoState::updateRequest,
            deliveryMode = UniqueOnly(SystemClock.elapsedRealtime().toString()),
            onFail = {
                hideLoading()
                showToast("保存宝宝年龄失败，请稍后重试")
            }
        ) {
            hideLoading()
            navigateAfterAge()
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        val tickList = mutableListOf<Age>()
        tickList.add(Age())
        // Builds 13 entries: an Age() with no arguments at each end, with ages 3 to 13 between
        // them; 3 and 13 carry the under-4 and over-12 labels.
        for (age in 3..13) {
            when (age) {
                3 -> {
                    tickList.add(Age(age, "4岁以下"))
                }
                13 -> {
                    tickList.add(Age(age, "12岁以上"))
                }
                else -> {
                    tickList.add(Age(age, "${age}岁"))
                }
            }
        }
        tickList.add(Age())

        recyclerView.adapter = RulerAdapter(this, tickList)
        layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager

        LinearSnapHelper().attachToRecyclerView(recyclerView)

        val dividerItemDecoration =
            DividerItemDecoration(this, RecyclerView.HORIZONTAL)
        dividerItemDecoration.setDrawable2(resources.getDrawable(R.drawable.divider_line))
        recyclerView.addItemDecoration(dividerItemDecoration)
        // Fires on each scroll step, including the smooth scroll from onResume, so selectedAge and
        // the labels follow the ruler as it moves.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateSelectedAge()
            }
        })
    }

    private fun updateSelectedAge() {
        // The center is computed lazily. A zero result, as from a mask that has not been laid out
        // yet, is computed again on the next call.
        if (maskCenter == null || maskCenter == 0) {
            maskCenter = (vMask.left + vMask.right) / 2
        }
        // Picks the first child whose bounds strictly contain the center. With vMask at 300..380
        // the center is 340, so a child spanning 320..360 wins and one ending at 340 does not. The
        // method returns at that child even if its tag is not an Age.
        for (idx in 0 until recyclerView.childCount) {
            val item = recyclerView.getChildAt(idx)
            if (item.left < maskCenter!! && item.right > maskCenter!!) {
                val tag = item.tag
                if (tag is Age) {
                    selectedAge = tag.getValue()
                    // Values 3 and 13 are the open ends of the range and show as 4 plus "below"
                    // and 12 plus "above"; selectedAge still keeps the raw 3 or 13.
                    when (tag.getValue()) {
                        3 -> {
                            tvAge.text = "4"
                            tvUnit.text = "岁以下"
                        }
                        13 -> {
                            tvAge.text = "12"
                            tvUnit.text = "岁以上"
                        }
                        else -> {
                            tvAge.text = tag.getValue().toString()
                            tvUnit.text = "岁"
                        }
                    }
                }

                return
            }
        }
    }

    // 使初始位置是6岁
    override fun onResume() {
        super.onResume()
        // Scrolls by three item widths plus 3 px from wherever the ruler is now. With a 40 px item
        // width this is 123 px. It runs only on the first resume, so returning to the screen keeps
        // the ruler where it is.
        if (!initialScrollDone) {
            initialScrollDone = true
            val scrollX = resources.getDimensionPixelSize(R.dimen.ruler_item_width) * 3 + 3
            recyclerView.smoothScrollBy(scrollX, 0)
        }

    }

    fun submitAge(v: View) {
        // 发送对应的请求
        showLoading()
        // The result comes back through the updateRequest subscription registered in onCreate.
        mViewModel.updateStudentAge(selectedAge)
    }

    // The dialog cannot be cancelled and has no close button, so confirm is the only way out.
    // Confirm finishes the activity, may open home, and tracks the done event.
    private fun showFreeCourseDialog() {
        val dialog = FreeCourseGetDialogNew(this)
        dialog.setConfirmText("进入首页")
        dialog.setCloseVisible(false)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setImageResource(R.drawable.ex_free_course_get_success_at_age_selector)
        dialog.setConfirmClickListener { v ->
            dialog.dismiss()
            finishAndOpenHome()
            EventTracker.freeCourseReceive().withParam(TrackingEvents.done).send()
        }
        dialog.show()

    }

    fun navigateAfterAge() {
        // When the screen was opened from the free-course receive position, it goes straight home
        // and skips the dialog.
        if (position == TrackingEvents.freeCourseReceive) {
            finishAndOpenHome()
        } else {
            showFreeCourseDialog()
        }
    }

    private fun finishAndOpenHome() {
        // The host index page is started only when AppEnvironment reports that the tab index is
        // not valid.
        finish()
        val appEnv = AppEnvironment.getInstance()
        if (!appEnv.isTabIndexValid) {
            ServiceManager.getService(IHostService::class.java).startHostActivity(
                this, HostFragmentTags.TAG_INDEX
            )
        }
    }

    override fun onBackPressed() {
        // Runs the same host-page check as finishAndOpenHome, then finishes and sends the jump
        // event through trackJumpEvent.
        super.onBackPressed()
        val appEnv = AppEnvironment.getInstance()
        if (!appEnv.isTabIndexValid) {
            ServiceManager.getService(IHostService::class.java).startHostActivity(
                this, HostFragmentTags.TAG_INDEX
            )
        }
        finish()
        trackJumpEvent()
    }

    override fun showLoading() {
        if (progressDialog == null) {
            progressDialog = DialogHelper.createProgressDialog(this)
            progressDialog?.setOnDismissListener { }
        }
        progressDialog?.show()
    }

    override fun hideLoading() {
        // Dismisses only a dialog that exists and is showing, so calling this before any
        // showLoading does nothing.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog?.dismiss()
        }
    }

    fun showToast(msg: String) {
        AppUtils2.showToast(msg)
    }

    /**
     * 按返回键离开时上报跳转事件
     */
    private fun trackJumpEvent() {
        EventTracker.of("free_get_course_jump").send()
    }
}
