/*
 * Shows the result of a level-and-device submission and lets the user resubmit it, dial the
 * service line or go to the host's index screen. The companion start packs the outcome flag and
 * both ids into the intent, and onCreate reads them back. initViews wires the buttons and picks
 * the success or failure view from the flag. The failure view either shows a message for an
 * account whose trial is already booked or finished, or falls to the error state. Retrying from
 * there calls submitIntention2, whose callback routes the server answer back into the same two
 * view methods, so the screen can cycle between failure and retry.
 */
package com.ss.android.ex.business.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.ServiceApiHolder
import com.ss.android.ex.base.moduleapis.host.IHostService
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.network.CommonResult
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.context.HostFragmentTags
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.toolkit.PhoneDisplayUtils

class LevelDeviceResultActivity : ExTitleBarActivity<BasePresenter<Any>>() {

    /**
     * Outcome passed in by start; it is false when the extra is missing, so an intent without it
     * lands on the failure path.
     */
    private var resultOk: Boolean = false
    /**
     * Both ids are passed unchanged to submitIntention on retry and can be null if the extras are
     * absent.
     */
    private var levelId: String? = null
    private var deviceId: String? = null

    private var goIndexButton: TextView? = null
    private var callButton: TextView? = null
    private var resultText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setPage(ExPage.LevelDeviceResultActivity)
        super.onCreate(savedInstanceState)
        // initViews branches on resultOk, so the extras are read here, before the layout is set.
        resultOk = intent.getBooleanExtra("is_ok", false)
        levelId = intent.getStringExtra("id_level")
        deviceId = intent.getStringExtra("id_device")
        setContentLayout(R.layout.ex_level_device_choose_result_ok_new)
    }

    override fun initViews() {
        super.initViews()
        resultText = findViewById(R.id.tv_result_text)
        goIndexButton = findViewById(R.id.tv_go_index)
        callButton = findViewById(R.id.tv_call)
        callButton?.setOnClickListener {
            callSupport(activity, TrackingEvents.classPlan)
        }
        goIndexButton?.setOnClickListener {
            // Opens the host's index tab and then finishes this activity, so back does not return
            // to this result.
            ServiceManager.getService(IHostService::class.java).startHostActivity(activity, HostFragmentTags.TAG_INDEX)
            activity.finish()
        }
        if (resultOk) {
            showSuccessView()
        } else {
            showFailureView()
        }
    }

    // Dials the service line and reports the click
    private fun callSupport(context: Context?, source: String?) {
        PhoneDisplayUtils.dialPhone(context, AppEnvironment.getServicePhone())
        EventTracker.clickPhone()
            .setSource(source)
            .send()
    }

    private fun showSuccessView() {
        titleBar.setTitle("预约成功")
        showContent()
        resultText!!.setText("稍后将有课程顾问联系您，请保持手机畅通")
    }

    private fun showFailureView() {
        titleBar.setTitle("预约失败")

        val mineModel = modelManager.getModel(IMineModel::class.java)
        val accountInfo = mineModel.accountInfo2
        // A null account info, or one whose trial is neither booked nor finished, has no message
        // to show and goes to the error state, whose retry resubmits.
        if (accountInfo != null && accountInfo.isTrialBookedOrFinished) {
            resultText!!.setText("您已经预约过体验课，暂时无法预约哦～")
            showContent()
        } else {
            showError()
        }
    }

    /**
     * The retry resubmits with the ids taken from the intent and does not look at resultOk again.
     */
    override fun onErrorRetry(v: View) {
        super.onErrorRetry(v)
        submitIntention2()
    }

    private fun submitIntention2() {
        showLoadingDialog()
        ServiceApiHolder.getMineServiceApi()
                .submitIntention(levelId, deviceId)
                .enqueue(object : Callback<CommonResult<Any>> {
                    override fun onResponse(call: Call<CommonResult<Any>>, response: SsResponse<CommonResult<Any>>) {
                        dismissLoadingDialog()
                        // Only a non-null body flagged as success counts; a null body, a failed
                        // result or a network error in onFailure all lead to showFailureView,
                        // which can show the error state again for another retry.
                        if (response.body() != null && response.body()!!.isSuccess) {
                            showSuccessView()
                        } else {
                            showFailureView()
                        }
                    }

                    override fun onFailure(call: Call<CommonResult<Any>>, t: Throwable) {
                        dismissLoadingDialog()
                        showFailureView()
                    }
                })
    }

    companion object {
        /**
         * The keys here must match those read in onCreate; driveId is stored under the device key.
         */
        fun start(context: Context, isOk: Boolean, levelId: String?, driveId: String?) {
            val intent = Intent(context, LevelDeviceResultActivity::class.java)
            intent.putExtra("is_ok", isOk)
            intent.putExtra("id_level", levelId)
            intent.putExtra("id_device", driveId)
            context.startActivity(intent)
        }
    }
}
