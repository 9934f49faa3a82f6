/*
 * Shows a child's profile (avatar, Chinese name, English name, sex and birthday) and lets each
 * field be edited, with the data held by BabyInfoPresenter as studentInfo. onCreate sets the
 * layout, onViewReady binds the rows, attaches click handling and builds the two pickers once, and
 * onResume redraws the rows from the presenter through refreshBabyInfo. A name tap opens
 * EditNameActivity. A sex or birthday choice is passed to the presenter's setSex or setBirthday.
 * An avatar tap builds an ImageUploadHelper, which receives onActivityResult before the base class
 * and reports back through AvatarChangeCallback.
 */
package com.ss.android.ex.business.mine

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.model.ServerTimeManager
import com.ss.android.ex.base.model.bean.ImageInfo
import com.ss.android.ex.base.model.bean.StudentInfo
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.business.mine.editname.EditNameActivity
import com.ss.android.ex.business.mine.upload.ImageUploadBuilder
import com.ss.android.ex.business.mine.upload.ImageUploadHelper
import com.ss.android.ex.business.mine.widget.ExWidgetOneRowThreeItemView
import com.ss.android.ex.component.widget.dialog.DialogLayoutUtils
import com.ss.android.image.AsyncImageView
import java.util.ArrayList
import java.util.Calendar

// region 宝贝信息
@BindPresenter(value = BabyInfoPresenter::class)
class BabyInfoActivity : ExTitleBarActivity<BabyInfoPresenter>(), View.OnClickListener {

    // region 宝贝信息界面控件
    private var avatarPicker: ImageUploadHelper? = null
    private lateinit var avatarImage: AsyncImageView
    private lateinit var avatarLayout: LinearLayout
    private lateinit var chineseNameLayout: ExWidgetOneRowThreeItemView
    private lateinit var englishNameLayout: ExWidgetOneRowThreeItemView
    private lateinit var sexLayout: ExWidgetOneRowThreeItemView
    private lateinit var birthdayLayout: ExWidgetOneRowThreeItemView

    /**
     * Both pickers are lateinit and only created in onViewReady, so the sex and birthday branches
     * of onClick depend on that having run.
     */
    private lateinit var sexPicker: OptionsPickerView<String>
    private lateinit var birthdayPicker: TimePickerView
    private lateinit var guideText: TextView
    /**
     * Bound to the same R.id.avatar as avatarImage; this reference is the one refreshBabyInfo and
     * AvatarChangeCallback write the picture to.
     */
    private lateinit var avatarView: AsyncImageView
    // endregion

    companion object Launcher {
        /**
         * Launches with no extras; everything shown comes from the presenter.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, BabyInfoActivity::class.java))
        }
    }

    // region 宝贝信息处理 private

    override fun initViews() {
        // Each findView is an unchecked cast, so a layout id whose view has a different type fails
        // with ClassCastException at the field's first use, not here.
        avatarLayout = findView(R.id.avatar_layout)
        avatarImage = findView(R.id.avatar)
        chineseNameLayout = findView(R.id.chinese_name_layout)
        englishNameLayout = findView(R.id.english_name_layout)
        sexLayout = findView(R.id.sex_layout)
        birthdayLayout = findView(R.id.birthday_layout)
        guideText = findView(R.id.tv_personal_info_guide)
    }

    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the page value is already in place while the base class's
        // onCreate runs.
        setExPage(ExPage.BabyInfoActivity)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_activity_baby_info)
    }

    override fun onViewReady() {
        super.onViewReady()
        initViews()

        avatarView = findChildView(R.id.avatar) as AsyncImageView

        // The five rows share this activity as listener and are told apart by view id in onClick;
        // the guide text below gets its own listener.
        findChildView<View>(R.id.avatar_layout).setOnClickListener(this)
        findChildView<View>(R.id.chinese_name_layout).setOnClickListener(this)
        findChildView<View>(R.id.english_name_layout).setOnClickListener(this)
        findChildView<View>(R.id.sex_layout).setOnClickListener(this)
        findChildView<View>(R.id.birthday_layout).setOnClickListener(this)

        // Each picker is built once and reused on every tap, so the birthday range is fixed from
        // the server time at this moment.
        initBirthdayPicker()
        initSexPicker()

        guideText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ClickAgent.onClick(v)
                EventTracker.clickPortraitContent().setPosition(TrackingEvents.personalInformationGuide).send()
                startActivity(Intent(this@BabyInfoActivity, PersonalInfoGuideActivity::class.java))
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // Redrawing on every resume makes the rows re-read studentInfo whenever the screen returns
        // to the front, for example after EditNameActivity closes.
        refreshBabyInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the reference makes onActivityResult skip the helper once it is destroyed.
        if (avatarPicker != null) {
            avatarPicker!!.destroy()
            avatarPicker = null
        }
    }

    /**
     * The upload helper gets the result first; the base class sees it only when there is no live
     * helper or the helper returns false.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var avatarHandled = false
        if (avatarPicker != null && !avatarPicker!!.isDestroyed) {
            avatarHandled = avatarPicker!!.onActivityResult(requestCode, resultCode, data)
        }
        if (avatarHandled) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        ClickAgent.onClick(v)
        when (v.id) {
            R.id.avatar_layout -> {
                // A new helper is built on every tap, taking its temp file from the presenter,
                // with pick, camera and crop actions added; AvatarChangeCallback receives the
                // outcome.
                avatarPicker = ImageUploadBuilder()
                        .setActivity(this)
                        .setTempFile(presenter!!.getUserInfoFile())
                        .setCallback(AvatarChangeCallback())
                        .addPickAction()
                        .addCameraAction()
                        .addCropAction()
                        .build()
                EventTracker.clickPortraitContent().setPosition(TrackingEvents.portrait).send()
            }
            R.id.chinese_name_layout -> {
                // The row's current text is passed on as the starting value; a null
                // middleRightTextView throws here.
                startActivity(createEditNameIntent(isChineseName = true, text = chineseNameLayout.middleRightTextView!!.text.toString()))
                EventTracker.clickPortraitContent().setPosition(TrackingEvents.chineseName).send()

            }
            R.id.english_name_layout -> {
                startActivity(createEditNameIntent(isChineseName = false, text = englishNameLayout.middleRightTextView!!.text.toString()))
                EventTracker.clickPortraitContent().setPosition(TrackingEvents.englishName).send()
            }
            R.id.sex_layout -> {
                // The index passed is 0 when mSex is 1 and 1 for any other value, matching
                // sexList, where index 0 is "男"; with no studentInfo no index is passed.
                val studentInfo = presenter!!.studentInfo
                if (studentInfo != null) {
                    sexPicker.b(if (studentInfo.mSex == 1) 0 else 1)
                }
                sexPicker.d()
                EventTracker.clickPortraitContent().setPosition(TrackingEvents.sex).send()
            }
            R.id.birthday_layout -> {
                val studentInfo = presenter!!.studentInfo
                if (studentInfo != null) {
                    // The stored birthTimestamp is turned into a Calendar for the picker, while
                    // the row text in refreshBabyInfo comes from the separate mBirthday string.
                    val birthdayCalendar = DateUtils2.newCalendar()
                    birthdayCalendar.timeInMillis = studentInfo.birthTimestamp
                    birthdayPicker.a(birthdayCalendar)
                }
                birthdayPicker.d()
                EventTracker.clickPortraitContent().setPosition(TrackingEvents.birth).send()
            }
        }
    }

    private fun initSexPicker() {
        // List order carries meaning: the select callback sends options1 + 1, so index 0 ("男")
        // becomes sex 1 and index 1 ("女") becomes sex 2, the same coding refreshBabyInfo reads
        // back.
        val sexList = ArrayList<String>()
        sexList.add("男")
        sexList.add("女")


        val pickerView: OptionsPickerView<String> = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            presenter!!.setSex(options1 + 1)
        }).c(20).b(Color.BLACK).a(Color.BLACK).c(true).b(false).a(true).a()
        sexPicker = pickerView
        pickerView.a(sexList)
        // The cancel-tracking listener is attached only when the picker returns a non-null dialog.
        val dialog = pickerView.k()
        dialog?.setOnCancelListener(SexCancelListener)
        DialogLayoutUtils.applyBottomLayout(this, pickerView)

    }

    private fun initBirthdayPicker() {
        val endDate = DateUtils2.newCalendar()
        val endDateInMillis = ServerTimeManager.getInstance().serverTime
        endDate.timeInMillis = endDateInMillis
        val startDate = DateUtils2.newCalendar()
        // Resetting to the epoch first fixes month, day and time of day at the epoch's values in
        // the calendar's zone; only the year is then moved to the server year minus 20, so the
        // range covers about 20 years up to now.
        startDate.timeInMillis = 0
        startDate.set(Calendar.YEAR, endDate.get(Calendar.YEAR) - 20)

        // The chosen date goes to the presenter as epoch milliseconds.
        val pickerView = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            presenter!!.setBirthday(date.time)
        }).a(Color.BLACK).c(20).b(Color.BLACK).a(startDate, endDate)
                .a(booleanArrayOf(true, true, true, false, false, false)).a(true).a()
        birthdayPicker = pickerView
        val dialog = pickerView.k()
        dialog?.setOnCancelListener(BirthdayCancelListener)
        DialogLayoutUtils.applyBottomLayout(this, pickerView)

    }

    private fun createEditNameIntent(isChineseName: Boolean, text: String): Intent {
        val intent = Intent(this, EditNameActivity::class.java)
        // The type extra tells EditNameActivity which of the two child name fields is being
        // edited.
        intent.putExtra("bundle_extra_type",
                if (isChineseName) EditNameActivity.childChineseNameType else EditNameActivity.childEnglishNameType)
        intent.putExtra("bundle_extra_text", text)
        return intent
    }

    /**
     * 更新宝贝信息
     */
    fun refreshBabyInfo() {
        // Nothing is redrawn until the presenter reports the data ready, so earlier values stay on
        // screen.
        if (presenter!!.isStudentInfoReady()) {
            val studentInfo: StudentInfo? = presenter!!.studentInfo
            val avatar: ImageInfo? = studentInfo?.mAvatar
            val thumbnailUrl = avatar?.mUrl
            // 宝贝头像
            avatarView.setUrl(AppUtils2.getThumbnailUrl(thumbnailUrl))
            // 宝贝中文名
            chineseNameLayout.setMiddleRightText(studentInfo?.mChineseName)

            // 宝贝英文名
            englishNameLayout.setMiddleRightText(studentInfo?.mNickName)
            // 宝贝性别
            if (studentInfo != null && studentInfo.mSex == 1) {
                sexLayout.setMiddleRightText("男")
            } else {
                sexLayout.setMiddleRightText("女")
            }

            // 宝贝出生日期
            birthdayLayout.setMiddleRightText(studentInfo?.mBirthday)
        }
    }

    private inner class AvatarChangeCallback : ImageUploadBuilder.UploadCallback {
        override fun onImageSelected(uri: Uri?) {
            // A successful pick is tracked and toasted, and the local URI is shown at once when it
            // is non-null.
            EventTracker.clickPortraitContentResult().setPosition(TrackingEvents.portrait).setResult(TrackingEvents.done).send()
            AppUtils2.showToastRes(R.string.avatar_change_success)
            uri?.let {
                avatarView.setImageURI(uri)
            }
        }

        override fun onError(error: Throwable?, errorCode: Int) {
            // an error code of 0 carries no message of its own, so the generic failure text is shown
            AppUtils2.showToastRes(if (errorCode == 0) R.string.avatar_change_fail else errorCode)
            EventTracker.clickPortraitContentResult().setPosition(TrackingEvents.portrait).setResult(TrackingEvents.fail).send()
        }
    }

    // region <T extends View> T findView(int viewId)

    override fun <T : View> findView(viewId: Int): T {
        // The cast is unchecked, so a mismatch only surfaces where the caller uses the result as
        // T.
        return findViewById<View>(viewId) as T
    }
    // endregion
}
// endregion
