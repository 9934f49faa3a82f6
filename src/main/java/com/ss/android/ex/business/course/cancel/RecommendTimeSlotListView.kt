/*
 * Shows recommended replacement time slots for a cancelled class. The teacher name and avatar come
 * from the first recommendation. Up to seven RecommendTimeSlotView rows are built and appended to
 * an inner list. Each row's book button copies the cancel reason onto its recommendation and posts
 * a reschedule event with a 1-based position. Child views are fetched through an id-keyed cache
 * that is filled on first lookup.
 */
package com.ss.android.ex.business.course.cancel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.model.bean.classcancel.ClassCancelReasonStruct
import com.ss.android.ex.base.model.bean.classcancel.ScheduleRecommend
import com.ss.android.ex.base.model.bean.custom.ExDateTimeSpan
import com.ss.android.ex.base.utils.ImageNameUtils
import com.ss.android.ex.business.course.R
import com.ss.android.image.AsyncImageView
import com.ss.android.messagebus.EventBus

class RecommendTimeSlotListView : LinearLayout {
    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
        super(context, attrs, defStyle) {
        initView(context, attrs, defStyle)
    }

    fun initView(ctx: Context, attrs: AttributeSet?, defStyle: Int) {
        LayoutInflater.from(ctx).inflate(R.layout.cancel_course_time_slot_list, this, true)
    }


    /**
     * An empty list only hides the view and returns. Rows from an earlier call stay in vTimeList
     * until a non-empty list arrives.
     */
    fun setTimeSlots(list: List<ScheduleRecommend>, reason: ClassCancelReasonStruct) {
        if (list.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // Clears rows from any previous call so repeated calls do not stack duplicate rows.
        findCachedView<LinearLayout>(R.id.vTimeList).removeAllViews()
        setOrientation(VERTICAL)
        // The name and avatar are read from the first recommendation only.
        findCachedView<TextView>(R.id.tvName).text = list[0].name
        findCachedView<AsyncImageView>(R.id.aivAvatar).setUrl(
            ImageNameUtils.buildImageFileName(
                list[0].avatar_url, 100, 100
            )
        )
        // forEachIndexed is inline, so the return below exits setTimeSlots itself. For a ten-item
        // list, only indexes 0 to 6 are added.
        recommendLoop@ list.forEachIndexed { index, recommend ->
            // At most seven slots are shown
            if (index >= 7) return
            val slot = RecommendTimeSlotView(context)
            slot.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            slot.setTime(ExDateTimeSpan(recommend.begin_time, recommend.end_time))
            slot.findCachedView<TextView>(R.id.tvBook)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        ClickAgent.onClick(v)
                        // The reason is written onto the recommendation object when the button is
                        // clicked, so the posted event carries it. This mutates the element of the
                        // caller's list.
                        recommend.reasonCode = reason.code.toLong()
                        recommend.reasonText = reason.text
                        // The position is index + 1, so the top row posts 1.
                        EventBus.post(EventManager.OnRescheduleCourse(recommend, index + 1))
                    }
                })

            // The divider is hidden on the last row shown. That is index 6 when there are more
            // than seven items, otherwise the list's last index; a three-item list hides it at
            // index 2.
            if (index == 6 || index == (list.size - 1)) {
                slot.findCachedView<View>(R.id.v_divider).visibility = View.GONE
            } else {
                slot.findCachedView<View>(R.id.v_divider).visibility = View.VISIBLE
            }
            findCachedView<LinearLayout>(R.id.vTimeList).addView(slot)
        }
    }

    /**
     * Stays null until the first findCachedView call creates it.
     */
    private var viewIdCache: HashMap<Int, View?>? = null

    // Looks up a child view by id and caches the result
    fun <T : View> findCachedView(id: Int): T {
        var v: T? = null
        if (viewIdCache == null) {
            viewIdCache = HashMap();
        }
        v = viewIdCache!!.get(id) as T?
        if (v == null) {
            v = findViewById<View>(id) as T?
            viewIdCache!!.put(id, v)
        }
        // A lookup that finds nothing is stored as null and retried next time. Here the !! throws
        // NullPointerException, and a wrong T fails with ClassCastException at the caller.
        return v!!
    }

}
