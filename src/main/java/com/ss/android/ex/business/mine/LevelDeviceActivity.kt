/*
 * An Android screen that fetches three English levels and three devices from the mine service API,
 * lets the user pick one of each, and submits the pair. loadIntentionChoices stores the reply in
 * intentionChoices and calls updateViews, which shows content only when both lists hold exactly
 * three entries and shows the error view otherwise. A retry reloads the data. Clicks on the six
 * choice views go through one shared listener that changes the stored ids and calls updateViews
 * again. submitChoices sends both ids, records the outcome, opens the result screen and finishes
 * this activity.
 */
package com.ss.android.ex.business.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.StringUtils
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.model.bean.IntentionChoicesBean
import com.ss.android.ex.base.model.ServiceApiHolder
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.network.CommonResult
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.business.mine.viewholders.IntentionViewHolder
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.messagebus.MessageBus

class LevelDeviceActivity : ExTitleBarActivity<BasePresenter<Any?>?>() {
    /**
     * Stays null until a load returns a body. The index helpers dereference it with !!, so they
     * are only reached from updateViews after the null and size checks have passed.
     */
    private var intentionChoices: IntentionChoicesBean? =
        null
    // "-999" marks that nothing has been selected yet
    private var selectedLevelId = "-999"
    private var selectedDeviceId = "-999"
    /**
     * Guards the one-time text binding and default selection in updateViews. It is never reset, so
     * later passes only refresh the selected states.
     */
    private var initialized = false
    private var firstChoiceView: TextView? = null
    private var secondChoiceView: TextView? = null
    private var thirdChoiceView: TextView? = null
    var device1Holder: IntentionViewHolder? = null
    var device2Holder: IntentionViewHolder? = null
    var device3Holder: IntentionViewHolder? = null
    private var submitButton: TextView? = null
    /**
     * Both ids must differ from the marker. Before any data loads this returns false, which keeps
     * the submit button disabled and makes its click do nothing.
     */
    private fun canSubmit(): Boolean {
        return if ("-999" != selectedLevelId) {
            "-999" != selectedDeviceId
        } else false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setPage(ExPage.LevelDeviceActivity)
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.ex_level_device_choose)
    }

    override fun onViewReady() {
        super.onViewReady()
        titleBar.setTitle("预约课程")
        val listener =
            ChoiceClickListener()
        submitButton = findViewById(R.id.tv_submit) as TextView
        // The click re-checks canSubmit even though the enabled state set in updateViews already
        // mirrors it.
        submitButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ClickAgent.onClick(view)
                if (canSubmit()) {
                    submitChoices()
                }
            }
        })
        firstChoiceView = findViewById(R.id.tv_first) as TextView
        secondChoiceView = findViewById(R.id.tv_second) as TextView
        thirdChoiceView = findViewById(R.id.tv_third) as TextView
        device1Holder =
            IntentionViewHolder(
                activity as Context,
                findViewById(R.id.layout_device_1)
            )
        device2Holder =
            IntentionViewHolder(
                activity as Context,
                findViewById(R.id.layout_device_2)
            )
        device3Holder =
            IntentionViewHolder(
                activity as Context,
                findViewById(R.id.layout_device_3)
            )
        // All six views share one listener, which tells them apart by view id.
        firstChoiceView!!.setOnClickListener(listener)
        secondChoiceView!!.setOnClickListener(listener)
        thirdChoiceView!!.setOnClickListener(listener)
        device1Holder!!.itemView.setOnClickListener(listener)
        device2Holder!!.itemView.setOnClickListener(listener)
        device3Holder!!.itemView.setOnClickListener(listener)
        // Loading starts only after every view is wired, because updateViews writes to all of
        // them.
        loadIntentionChoices()
    }

    /**
     * Three checks fall through to the error view: null data, a level list whose size is not 3,
     * and a device list whose size is not 3. For example, with two devices the content stays
     * hidden and both ids stay at the marker on a first load. The closing setEnabled runs in every
     * branch.
     */
    private fun updateViews() {
        if (null != intentionChoices) {
            if (CollectionUtils.sizeOf(intentionChoices!!.englishBase) == 3) {
                if (CollectionUtils.sizeOf(intentionChoices!!.deviceList) == 3) {
                    showContentView()
                    // On the first valid pass, index 0 of each list becomes the default, so submit
                    // is enabled at once.
                    if (!initialized) {
                        initialized = true
                        selectedLevelId = getLevelId(0)
                        selectedDeviceId = getDeviceId(0)
                        firstChoiceView!!.setText(intentionChoices!!.englishBase[0].name)
                        secondChoiceView!!.setText(intentionChoices!!.englishBase[1].name)
                        thirdChoiceView!!.setText(intentionChoices!!.englishBase[2].name)
                        device1Holder!!.bindIntention(intentionChoices!!.deviceList[0])
                        device2Holder!!.bindIntention(intentionChoices!!.deviceList[1])
                        device3Holder!!.bindIntention(intentionChoices!!.deviceList[2])
                    }
                    // Each view's selected state comes from comparing the id at its index with the
                    // stored id. For example, if selectedDeviceId equals deviceList[1].id, only
                    // device2Holder is marked.
                    device1Holder!!.updateSelected(isDeviceSelected(0))
                    device2Holder!!.updateSelected(isDeviceSelected(1))
                    device3Holder!!.updateSelected(isDeviceSelected(2))
                    firstChoiceView!!.setSelected(isLevelSelected(0))
                    secondChoiceView!!.setSelected(isLevelSelected(1))
                    thirdChoiceView!!.setSelected(isLevelSelected(2))
                } else {
                    showErrorView()
                }
            } else {
                showErrorView()
            }
        } else {
            showErrorView()
        }
        submitButton!!.setEnabled(canSubmit())
    }

    private inner class ChoiceClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickAgent.onClick(v)
            // Re-clicking the current choice returns before updateViews, so nothing is redrawn.
            if (v.isSelected) {
                return
            }
            when (v.id) {
                R.id.tv_first -> {
                    selectedLevelId = getLevelId(0)
                }
                R.id.tv_second -> {
                    selectedLevelId = getLevelId(1)
                }
                R.id.tv_third -> {
                    selectedLevelId = getLevelId(2)
                }
                else -> {
                    // The device holder ids are checked at runtime rather than as fixed when
                    // branches. An id that matches none leaves both selections unchanged, but
                    // updateViews still runs.
                    if (v.id == device1Holder!!.itemView.getId()) {
                        selectedDeviceId = getDeviceId(0)
                    } else if (v.id == device2Holder!!.itemView.getId()) {
                        selectedDeviceId = getDeviceId(1)
                    } else if (v.id == device3Holder!!.itemView.getId()) {
                        selectedDeviceId = getDeviceId(2)
                    }
                }
            }
            updateViews()
        }
    }

    private fun isLevelSelected(i: Int): Boolean {
        return StringUtils.equal(
            getLevelId(
                i
            ), selectedLevelId
        )
    }

    private fun isDeviceSelected(i: Int): Boolean {
        return StringUtils.equal(
            getDeviceId(
                i
            ), selectedDeviceId
        )
    }

    private fun getLevelId(i: Int): String {
        return intentionChoices!!.englishBase[i].id
    }

    private fun getDeviceId(i: Int): String {
        return intentionChoices!!.deviceList[i].id
    }

    /**
     * This is a linear search by id that returns an empty string when nothing matches. Its result
     * is used only as the tracking name.
     */
    private fun getLevelName(id: String): String {
        for (intentionBean in intentionChoices!!.englishBase) {
            if (id == intentionBean.id) {
                return intentionBean.name
            }
        }
        return ""
    }

    /**
     * This mirrors getLevelName over deviceList, with the same empty-string result on no match.
     */
    private fun getDeviceName(id: String): String {
        for (intentionBean in intentionChoices!!.deviceList) {
            if (id == intentionBean.id) {
                return intentionBean.name
            }
        }
        return ""
    }

    /**
     * Success requires a non-null body whose isSuccess is true. A null body, an unsuccessful
     * result and a network failure all open the result screen with false. Every path hides the
     * loading view and finishes this activity.
     */
    private fun submitChoices() {
        showLoading()
        ServiceApiHolder.getMineServiceApi()
            .submitIntention(
                selectedLevelId,
                selectedDeviceId
            ).enqueue(object : Callback<CommonResult<Any>> {
                @Override
                override fun onResponse(
                    call: Call<CommonResult<Any>>,
                    response: SsResponse<CommonResult<Any>>
                ) {
                    hideLoading()
                    if (null != response.body() && response.body()!!.isSuccess()) {
                        // The event is built with the device id first and the level id second,
                        // which is the reverse of the argument order passed to submitIntention.
                        MessageBus.post(
                            EventManager.OnStudentIntentSet(
                                selectedDeviceId,
                                selectedLevelId
                            )
                        )
                        trackResult(true)
                        // The ids are read from the fields when the reply arrives, not when the
                        // request was made.
                        LevelDeviceResultActivity.start(activity, true, selectedLevelId, selectedDeviceId)
                        activity.finish()
                        return
                    }
                    trackResult(false)
                    LevelDeviceResultActivity.start(activity, false, selectedLevelId, selectedDeviceId)
                    activity.finish()
                }

                @Override
                override fun onFailure(call: Call<CommonResult<Any>>, t: Throwable) {
                    hideLoading()
                    trackResult(false)
                    LevelDeviceResultActivity.start(activity, false, selectedLevelId, selectedDeviceId)
                    activity.finish()
                }
            })
    }

    /**
     * This sends two events, device first and then level. Each uses the name looked up in the
     * current lists and a result of "done" or "fail".
     */
    private fun trackResult(success: Boolean) {
        EventTracker.selectStudentInfo()
            .setId(selectedDeviceId)
            .setName(
                getDeviceName(
                    selectedDeviceId
                )
            )
            .setType("equipment")
            .setResult(if (success) "done" else "fail")
            .send()
        EventTracker.selectStudentInfo()
            .setId(selectedLevelId)
            .setName(
                getLevelName(
                    selectedLevelId
                )
            )
            .setType("level")
            .setResult(if (success) "done" else "fail")
            .send()
    }

    /**
     * The error view is hidden before reloading, so updateViews decides again whether content or
     * the error view appears.
     */
    override fun onErrorRetry(v: View) {
        super.onErrorRetry(v)
        hideErrorView()
        loadIntentionChoices()
    }

    private fun loadIntentionChoices() {
        showLoading()
        ServiceApiHolder.getMineServiceApi()
            .getIntentionChoices(2).enqueue(object : Callback<CommonResult<IntentionChoicesBean>> {
                @Override
                override fun onResponse(
                    call: Call<CommonResult<IntentionChoicesBean>>,
                    response: SsResponse<CommonResult<IntentionChoicesBean>>
                ) {
                    hideLoading()
                    // A null body leaves any earlier intentionChoices in place. If the body's data
                    // is null, the field becomes null, and updateViews then shows the error view.
                    if (null != response.body()) {
                        intentionChoices = response.body()!!.data
                    }
                    updateViews()
                }

                @Override
                override fun onFailure(
                    call: Call<CommonResult<IntentionChoicesBean>>,
                    t: Throwable
                ) {
                    // A failed call keeps whatever was loaded before. On the first load that is
                    // null, which leads updateViews to the error view.
                    hideLoading()
                    updateViews()
                }
            })
    }

    companion object Launcher {
        /**
         * The intent carries no extras, because the screen loads everything it needs itself.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    LevelDeviceActivity::class.java
                )
            )
        }
    }
}
