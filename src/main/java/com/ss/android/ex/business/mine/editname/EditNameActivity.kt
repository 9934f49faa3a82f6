/*
 * Shows a one-row edit screen for a child's Chinese or English name, the parent's name or the
 * parent's email, chosen by an int type passed in the intent. onViewReady reads that type and the
 * initial text, picks a title and a tracking target, and hands an InfoData to EditController,
 * which renders the row with the presenter. The presenter calls markSaveRequested before each save
 * request. If the screen finishes without that flag set, onPause sends a no-change event instead.
 */
package com.ss.android.ex.business.mine.editname

import android.os.Bundle
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.beans.SettingEditType
import kotlinx.android.synthetic.main.mine_activity_epoxy_recycleview.*

@BindPresenter(EditNamePresenter::class)
class EditNameActivity : ExTitleBarActivity<EditNamePresenter>() {


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        //待编辑的item类型
        @JvmField
        val childChineseNameType = SettingEditType.TYPE_CHILD_CHINESE_NAME.type
        @JvmField
        val childEnglishNameType = SettingEditType.TYPE_CHILD_ENGLISH_NAME.type
        val parentNameType = SettingEditType.TYPE_PARENT_NAME.type
        val parentEmailType = SettingEditType.TYPE_PARENT_EMAIL.type


        //姓名最大长度
        private var chineseNameMaxLength = 10
        private var englishNameMaxLength = 20
        private var parentNameMaxLength = 10
        private var emailMaxLength = 40

        /**
         * The limits are private vars that are read only through these getters; no code in this
         * class writes them.
         */
        fun getChineseNameMaxLength(): Int {
            return chineseNameMaxLength
        }

        fun getEnglishNameMaxLength(): Int {
            return englishNameMaxLength
        }

        fun getParentNameMaxLength(): Int {
            return parentNameMaxLength
        }

        fun getEmailMaxLength(): Int {
            return emailMaxLength
        }
    }

    // Stays -1 until onViewReady reads the intent, and stays -1 when the extra is missing.
    private var editType: Int = -1

    lateinit var controller: EditController

    private var settingEditType: SettingEditType? = null
    // Holds the tracking target chosen in onViewReady, not the edited text; it is empty when the
    // type is unknown.
    private var currentText: String = ""

    // Set by the presenter before it sends a save, so that onPause can tell a save from leaving
    // without one; nothing here resets it.
    private var saveRequested = false

    fun markSaveRequested() {
        saveRequested = true
    }

    private fun getTitleByType(type: Int): String {
        val result = PatchProxy.proxy(arrayOf(type),this,changeQuickRedirect,false,18303)
        if(result.isSupported){
            return result.result as String
        }
        // Any value outside 0 to 3, including the -1 default, falls back to the child Chinese name
        // title.
        return when (type) {
            0 -> getString(R.string.baby_chinese_name)
            1 -> getString(R.string.baby_english_name)
            2 -> getString(R.string.parent_name)
            3 -> getString(R.string.email)
            else -> getString(R.string.baby_chinese_name)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the proxy reports the call as supported, onCreate returns before super.onCreate and
        // setContentView run.
        if(PatchProxy.proxy(arrayOf(savedInstanceState),this,changeQuickRedirect,false,18301).isSupported){
            return
        }
        setExPage(ExPage.EditNameActivity)
        super.onCreate(savedInstanceState)
        // With resize mode, the window content is resized rather than covered when the soft
        // keyboard opens.
        window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        setContentView(R.layout.mine_activity_epoxy_recycleview)
    }

    override fun onViewReady() {
        if(PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,18302).isSupported){
            return
        }
        editType = intent.getIntExtra("bundle_extra_type", -1)
        settingEditType = SettingEditType.fromType(editType)
        // getStringExtra gives null when the extra is absent, and the value goes into InfoData
        // unchanged.
        val text = intent.getStringExtra("bundle_extra_text")
        // The event's target names the field, as the presenter's save events do.
        currentText = when (settingEditType) {
            SettingEditType.TYPE_CHILD_CHINESE_NAME -> TrackingEvents.chineseName
            SettingEditType.TYPE_CHILD_ENGLISH_NAME -> TrackingEvents.englishName
            SettingEditType.TYPE_PARENT_NAME -> TrackingEvents.parentName
            SettingEditType.TYPE_PARENT_EMAIL -> TrackingEvents.email
            else -> ""
        }
        // The cast relies on the presenter bound by @BindPresenter. Setting data on the next line
        // triggers the single-row model build.
        controller = EditController(getPresenter() as EditNamePresenter)
        controller.data=InfoData(1,editType,getTitleByType(editType),text)
        ervBody.setController(controller)

        super.onViewReady()
    }

    override fun onPause() {
        if(PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,18304).isSupported){
            return
        }
        super.onPause()

        // isFinishing separates leaving the screen from an ordinary pause, and saveRequested keeps
        // a save, even a failed one, from also logging no-change. Example: pressing back on the
        // English name screen without saving sends the portrait event with target englishName and
        // result noChange.
        if (isFinishing && !saveRequested) {
            if (settingEditType == SettingEditType.TYPE_CHILD_ENGLISH_NAME || settingEditType == SettingEditType.TYPE_CHILD_CHINESE_NAME) {
                EventTracker.clickPortraitContentResult()
                        .target(currentText)
                        .result(TrackingEvents.noChange)
                        .send()
            } else {
                // Parent name, parent email and any unknown type all go to the parent-info event;
                // for an unknown type the target is empty.
                EventTracker.clickParentInfoContentResult()
                        .target(currentText)
                        .result(TrackingEvents.noChange)
                        .send()
            }
        }
    }
}
