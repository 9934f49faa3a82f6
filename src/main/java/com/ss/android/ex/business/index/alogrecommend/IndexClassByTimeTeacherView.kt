/*
 * Renders one recommended teacher slot as a card with avatar, name and booking button, or as an
 * invisible spacer when the slot is not valid. setData fills the views and attaches the listeners,
 * then setButtonState styles the button from isBooked. The button opens BookDialogPresenter, and a
 * successful cancel flips isBooked and rebinds through setData. Tapping elsewhere on the card
 * routes to the teacher details page.
 */
package com.ss.android.ex.business.index.alogrecommend

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.ss.android.ex.base.model.bean.index.TimeTypeSlotsStruct
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.ImageNameUtils
import com.ss.android.ex.business.index.R
import com.ss.android.image.AsyncImageView

class IndexClassByTimeTeacherView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.ex_featured_coures_teacher_info_item_with_book, this, true)
    }

    fun setData(teacherInfo: TimeTypeSlotsStruct) {
        // Invalid slots become INVISIBLE rather than GONE, so the card still takes up its space
        // and its paired card keeps its place. The early return also skips setButtonState.
        if (!teacherInfo.isValid()) {
            visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.llRowTeacherRow).setBackgroundResource(
                R.drawable.transparent)
            return
        } else {
            visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llRowTeacherRow).setBackgroundResource(
                R.drawable.ex_default_background_round_cornor_8dp_fafafa)
            findViewById<AsyncImageView>(R.id.teacher_info_image).setUrl(
                ImageNameUtils.buildImageFileName(teacherInfo.avatarUrl, 100, 100)
            )
            findViewById<TextView>(R.id.teacher_info_name).apply {
                text = teacherInfo.teacherName
            }
            findViewById<TextView>(R.id.featured_course_reservation).apply {
                // setButtonState sets this text again at the end of the call, together with the
                // button's colors.
                text = if (teacherInfo.isBooked) "已预约" else "去预约"
            }

            findViewById<TextView>(R.id.featured_course_reservation).setOnClickListener(object :
                OnClickListener {
                override fun onClick(view: View?) {
                    ClickAgent.onClick(view)

                    val presenter = BookDialogPresenter(context,
                        "",
                        TrackingEvents.instance.getHomepageTimeRecommendCard())
                    // The fourth argument is true when the slot is not yet booked. A null
                    // teacherUid is passed as an empty string, and classId is widened to Long.
                    presenter.configure(teacherInfo.teacherName, teacherInfo.timeFormat,
                                        teacherInfo.classId.toLong(), !teacherInfo.isBooked, teacherInfo.teacherUid ?: "")
                                .setResultListener(object : BookDialogPresenter.ResultListener {
                                    override fun onResult(bookSuccess: Boolean, cancelSuccess: Boolean) {
                                        // Only cancelSuccess changes state: isBooked is inverted
                                        // on the same struct held in the pair, and the card is
                                        // rebound, which restyles the button.
                                        if (cancelSuccess) {
                                            teacherInfo.isBooked = !teacherInfo.isBooked
                                            setData(teacherInfo)
                                        }
                                    }
                                })
                }
            })

            // Listeners are replaced on each bind, so they always capture the current teacherInfo.
            setOnClickListener(object : OnClickListener {
                override fun onClick(view: View?) {
                    ClickAgent.onClick(view)
                    PageRouter.buildRoute(context, "//teacher/teacher_details")
                        .withParam("extra_teacher_id", teacherInfo.teacherUid)
                        .open()
                }
            })
        }
        // Reached only for valid slots, because invalid ones return above.
        setButtonState(teacherInfo)
    }

    private fun setButtonState(teacherInfo: TimeTypeSlotsStruct) {
        // An unbooked slot gets the reserve background with red text; a booked slot gets the
        // booked background with green text.
        if (!teacherInfo.isBooked) {
            findViewById<TextView>(R.id.featured_course_reservation)?.apply {
                text = "去预约"
                background = context.resources.getDrawable(R.drawable.ex_featured_course_reserve_background,
                                                           null)
                setTextColor(Color.parseColor("#FF4D4D"))
            }
        } else {
            findViewById<TextView>(R.id.featured_course_reservation)?.apply {
                text = "已预约"
                background = context.resources.getDrawable(R.drawable.ex_featured_course_bookd_background,
                                                           null)
                setTextColor(Color.parseColor("#10D275"))
            }
        }
    }
}
