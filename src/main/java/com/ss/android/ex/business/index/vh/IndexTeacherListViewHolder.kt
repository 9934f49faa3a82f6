/*
 * Builds a home-page row holding a horizontal, swipeable list of teacher cards. Assigning teachers
 * is the entry point: it refreshes the inner adapter and sets the header. On overseas builds it
 * also attaches an overscroll handler, so pulling past the list's end moves a release label and,
 * on release, opens the booking center. The inner adapter, its SliderViewHolder cards and
 * PaddingItemDecoration all read the same teachers property. The overseas flag also decides what
 * each card's button opens.
 */
package com.ss.android.ex.business.index.vh

import android.app.Activity
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.UIUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.moduleapis.beans.TeacherCourseCalendarLog
import com.ss.android.ex.base.moduleapis.maincourse.IMainCourseService
import com.ss.android.ex.base.moduleapis.teacher.ITeacherService
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.index.R
import com.ss.android.ex.component.widget.SlideReleaseTextView
import com.ss.android.ex.component.widget.remain.OverscrollEffectHandler
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.image.AsyncImageView
import me.everything.android.ui.overscroll.IOverScrollDecor
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import kotlin.math.abs

class IndexTeacherListViewHolder(
    mActivity: Activity,
    parent: ViewGroup?
) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(mActivity).inflate(R.layout.ex_index_horizontal_item_list, parent, false)
    ) {

    /**
     * Kept as a property so the adapter, the nested holders, the decoration and the routing calls
     * can all reach the activity.
     */
    val activity: Activity = mActivity

    /**
     * Reads teachers directly; getItemCount returns 0 while teachers is null, so onBindViewHolder
     * and its !! run only after a list is set.
     */
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return SliderViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.ex_index_horizontal_teacher_item, parent, false)
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as SliderViewHolder).bind(teachers!![position])
        }

        override fun getItemCount(): Int = teachers?.size ?: 0
    }

    private val subTitleView: ExIndexSubTitleView = itemView.findViewById(R.id.v_title_view)
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_list)
    private val titleView: TextView = itemView.findViewById(R.id.tv_title)
    private val releaseTextView: SlideReleaseTextView = itemView.findViewById(R.id.slider_release_text_view)

    /**
     * Every assignment refreshes the whole inner list and rebuilds the header; on overseas builds
     * it also attaches a new overscroll handler to the same RecyclerView each time.
     */
    var teachers: List<TeacherInfo>? = null
        set(value) {
            field = value
            adapter.notifyDataSetChanged()
            // The overseas flag picks the header text and whether a "more" link is shown; that
            // link opens the booking center, and other builds hide it.
            if (AppEnvironment.getInstance().appInfo.isOverseas) {
                subTitleView.setTitle("外教精选")
                subTitleView.setMoreText("更多")
                subTitleView.setMoreVisibility(true)
                subTitleView.setMoreClick(View.OnClickListener {
                    openBookingCenter()
                })
            } else {
                subTitleView.setTitle("北美外教风采")
                subTitleView.setMoreVisibility(false)
            }
            subTitleView.setMarginTop(10)

            if (AppEnvironment.getInstance().appInfo.isOverseas) {
                // This 30dp limit matches the max offset given to releaseTextView in init; the
                // handler receives it negated.
                val maxOffset = UIUtils.dip2Px(activity, 30f)
                // Pulling the list past its end opens the booking center
                OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL)
                    .setOverScrollUpdateListener(object : OverscrollEffectHandler(
                        recyclerView,
                        -maxOffset,
                        true
                    ) {
                        override fun onOverScrollUpdate(decor: IOverScrollDecor, deltaDistance: Int, percent: Float) {
                            super.onOverScrollUpdate(decor, deltaDistance, percent)
                            // Only values of zero or below move the release text. For example,
                            // percent -40 gives (0.8 * -40).toInt() = -32, so the offset is 32;
                            // toInt truncates toward zero, so any value above -1.25 gives offset
                            // 0.
                            if (percent <= 0) {
                                releaseTextView.setOffset(abs((0.8 * percent).toInt()))
                            }
                        }

                        // The handler's own release step runs first; then the booking center opens
                        // with the slide tracking event, which differs from the event the "more"
                        // link sends.
                        override fun onRelease() {
                            super.onRelease()
                            ServiceManager.getService(IMainCourseService::class.java)
                                .startBookingCenterActivity(
                                    this@IndexTeacherListViewHolder.activity, true,
                                    TrackingEvents.homeRecommendTeacherSlide
                                )
                        }
                    })
            }
        }

    init {
        releaseTextView.visibility = View.VISIBLE
        releaseTextView.setMaxOffset(UIUtils.dip2Px(activity, 30f).toInt())

        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // Nested scrolling is off, so this horizontal list does not take part in the parent's
        // nested scrolling; setHasFixedSize lets adapter changes skip resizing the RecyclerView
        // itself.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(PaddingItemDecoration())
        // The decoration and adapter are attached only once, here; later assignments change only
        // the data.
        recyclerView.adapter = adapter
    }

    private fun openBookingCenter() {
        ServiceManager.getService(IMainCourseService::class.java)
            .startBookingCenterActivity(
                this@IndexTeacherListViewHolder.activity, true,
                TrackingEvents.homeRecommendTeacher
            )
    }

    /**
     * Inner class, so bind can read the outer activity and the teachers list.
     */
    private inner class SliderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val imageView: AsyncImageView = itemView.findViewById(R.id.iv_image)
        private val descriptionView: TextView = itemView.findViewById(R.id.tv_description)
        private val detailButton: TextView = itemView.findViewById(R.id.tv_go_detail)

        fun bind(data: TeacherInfo) {
            titleView.text = data.mName
            descriptionView.text = data.descIndex
            // On overseas builds the button opens the course booking page, passing the whole
            // teachers list and an empty calendar log; other builds open the teacher's detail page
            // by mId. The avatar opens the detail page in both cases.
            if (AppEnvironment.getInstance().appInfo.isOverseas) {
                detailButton.text = "预约"
                detailButton.setOnClickListener {
                    ServiceManager.getService(IMainCourseService::class.java)
                        .startTeacherCourseActivity(
                            activity, data, teachers,
                            TrackingEvents.homeRecommendTeacher,
                            TeacherCourseCalendarLog("", "", "")
                        )
                }

            } else {
                detailButton.text = "查看详情"
                detailButton.setOnClickListener {
                    ServiceManager.getService(ITeacherService::class.java)
                        .startTeacherDetailActivity(
                            activity,
                            data.mId,
                            TrackingEvents.homeRecommendTeacher
                        )
                }
            }
            detailButton.setBackgroundResource(R.drawable.ex_index_teacher_item_go_detail)
            imageView.setUrl(data.avatarUrl)
            imageView.setOnClickListener {
                ServiceManager.getService(ITeacherService::class.java)
                    .startTeacherDetailActivity(
                        activity,
                        data.mId,
                        TrackingEvents.homeRecommendTeacher
                    )
            }

        }
    }

    /**
     * Inner class, so it can read teachers; both dp values are converted once, when the decoration
     * is created.
     */
    private inner class PaddingItemDecoration : RecyclerView.ItemDecoration() {

        private val itemPadding = DensityUtils.dpToPx(activity, 12f)
        private val edgePadding = DensityUtils.dpToPx(activity, 16f)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The base call zeroes outRect, so top and bottom stay 0, and right stays 0 for every
            // card but the last. Example with three teachers: position 0 gets left 16dp, position
            // 1 gets left 12dp, position 2 gets left 12dp and right 16dp.
            super.getItemOffsets(outRect, view, parent, state)
            // The first and last cards get 16dp at their outer edge and the cards in between get
            // 12dp on the left. With a single teacher, position 0 is also the last, so this branch
            // wins and it gets 16dp on both sides.
            if (parent.getChildAdapterPosition(view) == teachers!!.size - 1) {
                outRect.right = edgePadding
                outRect.left = if (parent.getChildAdapterPosition(view) == 0) edgePadding else itemPadding
            } else if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = edgePadding
            } else {
                // A view with no adapter position (-1) also lands here and gets 12dp on the left.
                outRect.left = itemPadding
            }
        }
    }
}
