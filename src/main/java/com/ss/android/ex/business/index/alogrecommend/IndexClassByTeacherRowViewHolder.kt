/*
 * Renders one time slot in a teacher recommendation list. bind shows the slot's time and its
 * booked or bookable style, and makes the row open a BookDialogPresenter configured from that
 * slot. The presenter reports back through its ResultListener into updateReservationState. That
 * method restyles the row and writes the new valid flag into the slot object itself, so the change
 * survives a later rebind of the same struct.
 */
package com.ss.android.ex.business.index.alogrecommend

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.index.TeacherTypeSlotsStruct
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.index.R
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.toolkit.utils.ScreenUtils
import com.ss.android.ex.toolkit.utils.DensityUtils

class IndexClassByTeacherRowViewHolder(mActivity: Activity, v: View) : BaseViewHolder<TeacherTypeSlotsStruct>(v) {

    private val hostActivity = mActivity
    /**
     * Only the width is used, and it is read once when the holder is built.
     */
    private val displaySize: Pair<Int, Int> = ScreenUtils.getScreenSize(activity)
    private var screenWidth: Int = displaySize.first
    /**
     * The time view is sized to screen width minus this padding, for example 1080 - 480 = 600px at
     * 3x density.
     */
    private val rowPadding: Int = DensityUtils.dpToPx(context, 160f)

    private var timeView: TextView? = null
    private var reserveButton: TextView? = null
    private var backgroundView: LinearLayout? = null

    private var bookingPresenter: BookDialogPresenter? = null

    private var currentSlot: TeacherTypeSlotsStruct? = null

    init {
        timeView = findViewById(R.id.featured_course_time)
        reserveButton = findViewById(R.id.class_type_reservation)
        backgroundView = findViewById(R.id.featured_course_background)

        timeView?.layoutParams = LinearLayout.LayoutParams( screenWidth - rowPadding, ViewGroup.LayoutParams.WRAP_CONTENT)
        // There is one presenter per row holder, reused for every slot this holder shows.
        bookingPresenter = BookDialogPresenter(context, "TeacherType", TrackingEvents.instance.homepageTeacherRecommendCard)
        bookingPresenter!!.setResultListener(object : BookDialogPresenter.ResultListener {
            override fun onResult(booked: Boolean, updateUI: Boolean) {
                // The two Booleans are handed to the proxy as bytes 1 or 0.
                if (PatchProxy.proxy(
                        arrayOf<Any?>((if (booked) 1 else 0).toByte(), (if (updateUI) 1 else 0).toByte()),
                        this,
                        changeQuickRedirect,
                        false,
                        16392
                    ).isSupported
                ) {
                    return
                }
                updateReservationState(booked, updateUI)
            }

        })
    }

    @SuppressLint("ResourceAsColor")
    fun bind(eventName: String?, slot: TeacherTypeSlotsStruct?, slots: List<TeacherTypeSlotsStruct>?) {
        if (PatchProxy.proxy(arrayOf(eventName, slot, slots), this, changeQuickRedirect, false, 16389).isSupported) {
            return
        }
        // A null slot changes nothing, so the row keeps its previous text, style and click
        // listener.
        if (slot != null) {
            currentSlot = slot
            timeView?.text = slot.timeFormat
            setBookableStyle(slot.valid)

            // The listener reads currentSlot at click time rather than capturing slot, so it uses
            // the most recently bound slot and its updated valid flag. eventName, however, comes
            // from the bind that set this listener.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 16393).isSupported) {
                        return
                    }
                    com.bytedance.apm.agent.v2.instrumentation.ClickAgent.onClick(v);
                    if (currentSlot != null) {
                        // The slot's classId is widened to Long, and an empty string is passed as
                        // the final argument.
                        bookingPresenter?.configure(eventName, currentSlot?.timeFormat, currentSlot!!.classId.toLong(), currentSlot!!.valid, "")
                    }
                }
            })
        }
    }


    /**
     * If booked and updateUI are both true, the slot is marked as taken. If only updateUI is true,
     * the slot becomes bookable again. If updateUI is false, nothing changes, whatever booked is.
     */
    fun updateReservationState(booked: Boolean, updateUI: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>((if (booked) 1 else 0).toByte(), (if (updateUI) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                16390
            ).isSupported
        ) {
            return
        }
        when {
            booked -> {
                if (updateUI) {
                    setBookableStyle(false)
                    currentSlot?.valid = false
                }
            }
            updateUI -> {
                setBookableStyle(true)
                currentSlot?.valid = true
            }
        }
    }

    /**
     * Null and false both take the booked branch; only true shows the bookable text, background
     * and colour.
     */
    private fun setBookableStyle(bookable: Boolean?) {
        if (PatchProxy.proxy(arrayOf(bookable), this, changeQuickRedirect, false, 16391).isSupported) {
            return
        }
        if (bookable == true) {
            reserveButton?.text = "去预约"
            backgroundView?.background = activity.getResources().getDrawable(R.drawable.ex_featured_course_reserve_background, null)
            reserveButton?.setTextColor(Color.parseColor("#FF4D4D"))
        } else {
            reserveButton?.text = "已预约"
            backgroundView?.background = activity.getResources().getDrawable(R.drawable.ex_featured_course_bookd_background, null)
            reserveButton?.setTextColor(Color.parseColor("#10D275"))
        }
    }

    companion object {
        /**
         * A static hook passed to every PatchProxy.proxy call in this class; it starts as null.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
