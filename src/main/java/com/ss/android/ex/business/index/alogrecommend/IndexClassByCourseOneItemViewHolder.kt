/*
 * Binds one recommended course card: it shows the class time, hands teacher details to a nested
 * holder, and colours the card as bookable or booked. One BookDialogPresenter is built per holder,
 * and its result listener calls onValidChanged. That method repaints the card and writes the new
 * valid flag back into the currently bound struct, so the next background click passes the updated
 * flag to configure. setItem may run many times, and the teacher holder and presenter are reused
 * across calls.
 */
package com.ss.android.ex.business.index.alogrecommend

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.model.bean.index.ClassTypeCardsStruct
import com.ss.android.ex.business.index.R
import com.ss.android.ex.business.index.vh.ClassTypeTeacherInfoItemViewHolder
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import com.ss.android.ex.toolkit.utils.DensityUtils

/**
 * 首页按课程推荐的单张课程卡片
 */
class IndexClassByCourseOneItemViewHolder(private val mActivity: Activity?, view: View) : BaseViewHolder<ClassTypeCardsStruct?>(view) {
  /**
   * sizePair.first is taken as the screen width in pixels and is used only to size the time view
   * below.
   */
  private val sizePair = PhoneDisplayUtils.getDisplaySize(activity)
  private val screenWidth = sizePair.first
  private val cardMarginPx = (DensityUtils.dpToPx(activity, 170F))

  private val timeView: TextView? = findViewById(R.id.v_class_type_time)
  private val teacherInfoView: View = findViewById(R.id.v_class_type_teacher_info)
  private val backgroundLayout: LinearLayout? = findViewById(R.id.class_type_background)
  private val reserveButton: TextView? = findViewById(R.id.class_type_reservation)

  private var teacherInfoViewHolder: ClassTypeTeacherInfoItemViewHolder? = null
  private var classCardsStruct: ClassTypeCardsStruct? = null

  private val recommendManager: BookDialogPresenter

  init {
    if (reserveButton != null) {
      reserveButton.setText("去预约")
    }
    // The time view's width is the screen width minus 170dp. For example, on a 1080px-wide screen
    // where 170dp converts to 510px, the width is 570px.
    val reserveButtonParams = RelativeLayout.LayoutParams(screenWidth - cardMarginPx, LinearLayout.LayoutParams.WRAP_CONTENT)
    timeView?.layoutParams = reserveButtonParams

    /* 初始化该card的预约manager, listener和参数 */
    recommendManager = BookDialogPresenter(context, "CourseType", TrackingEvents.getHomepageCourseRecommendCard())
    // The listener is set once at construction, so results apply to whichever struct setItem bound
    // most recently.
    recommendManager.setResultListener(object : BookDialogPresenter.ResultListener {
      override fun onResult(isValid: Boolean, bookResult: Boolean) {
        onValidChanged(isValid, bookResult)
      }
    })
  }

  @SuppressLint("SetTextI18n")
  override fun setItem(c: ClassTypeCardsStruct?) {
    classCardsStruct = c

    timeView?.text = c?.timeFormat
    // The teacher holder is created on the first bind only and rebound after that, so its views
    // are not looked up again for each item.
    if (teacherInfoViewHolder == null) {
      teacherInfoViewHolder = ClassTypeTeacherInfoItemViewHolder(mActivity, teacherInfoView)
    }
    teacherInfoViewHolder?.setItem(c)

    /* 初始化是否可预约信息 */
    updateReserveState(classCardsStruct?.valid)

    /* 点击卡片背景时发起预约 */
    backgroundLayout?.setOnClickListener { v ->
      classCardsStruct?.let {
        // This reads the struct at click time, so a valid flag already changed by onValidChanged
        // is what gets passed. A null teacherUid is sent as an empty string.
        recommendManager.configure(it.teacherName, it.timeFormat, it.classId.toLong(), it.valid,
                c?.teacherUid ?: "")
      }
    }

    /* 点击老师信息view或者整个card都跳转到老师主页 */
    arrayOf(teacherInfoViewHolder?.itemView, itemView)
            .forEach { view ->
              view?.setOnClickListener {
                // The teacher info view and the whole card both route to the same teacher page,
                // using the uid of the item bound in this call. That uid may be null.
                PageRouter.buildRoute(context, "//teacher/teacher_details")
                        .a("extra_teacher_id", c?.teacherUid)
                        .a()
              }
            }
  }

  /**
   * Only bookResult true changes anything. With isValid true the card is marked booked, and with
   * isValid false it goes back to bookable. When bookResult is false, both the card and the struct
   * stay as they are.
   */
  fun onValidChanged(isValid: Boolean, bookResult: Boolean) {
    if (isValid) {
      if (bookResult) {
        /* 卡片变为已预约 */
        updateReserveState(false)
        classCardsStruct?.valid = false
      }
    } else {
      if (bookResult) {
        /* 卡片恢复为可预约 */
        updateReserveState(true)
        classCardsStruct?.valid = true
      }
    }
  }

  private fun updateReserveState(isValid: Boolean?) {
    // Only an explicit true shows the bookable look. Both false and null (no struct, or no flag)
    // show the booked text, background and colour.
    if (isValid == true) {
      /* 更新背景和字符颜色 */
      reserveButton?.setText("去预约")
      backgroundLayout?.background = activity.resources
              .getDrawable(R.drawable.ex_featured_course_reserve_background, null)
      reserveButton?.setTextColor(Color.parseColor("#FF4D4D"))
    } else {
      /* 更新背景和字符颜色 */
      reserveButton?.setText("已预约")
      backgroundLayout?.background = activity.resources
              .getDrawable(R.drawable.ex_featured_course_bookd_background, null)
      reserveButton?.setTextColor(Color.parseColor("#10D275"))
    }
  }
}
