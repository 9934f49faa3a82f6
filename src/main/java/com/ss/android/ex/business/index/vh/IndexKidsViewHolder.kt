/*
 * Shows one index-page row made of a title bar and a horizontal RecyclerView of show cards.
 * setBabyShows stores the list in the shared babyShows field and refreshes the inner adapter. The
 * adapter reads that field for its item count and for binding, and PaddingItemDecoration reads it
 * to find the last card. Each card shows the title, a resized cover, the summary and the duration.
 * Tapping a card sends a play event and then opens IndexKidsVideoActivity with the card's video
 * id.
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
import com.bytedance.common.utility.k
import com.ss.android.ex.base.model.ExVideoExtraInfo
import com.ss.android.ex.base.model.bean.BabyShowBean
import com.ss.android.ex.base.model.bean.ExVideoInfo
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.business.index.IndexKidsVideoActivity
import com.ss.android.ex.business.index.R
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.image.AsyncImageView

/**
 * 少儿展示区域
 **/
class IndexKidsViewHolder(mActivity: Activity, parent: ViewGroup?) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(mActivity).inflate(
            R.layout.ex_index_horizontal_item_list,
            parent,
            false
        )
    ) {
    private val activity: Activity = mActivity
    /**
     * Shared by the adapter and the decoration; null is treated as an empty list by getItemCount.
     */
    private var babyShows: List<BabyShowBean>? = null
    private var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
    private val titleView: ExIndexSubTitleView
    private val kidsList: RecyclerView
    private val titleText: TextView
    private val layoutManager: LinearLayoutManager
    /**
     * Swaps the list reference and rebinds every card; passing null empties the row.
     */
    fun setBabyShows(babyShows: List<BabyShowBean>?) {
        this.babyShows = babyShows
        adapter.notifyDataSetChanged()
    }

    /**
     * Declared inner so bindData and the click handler can reach the outer holder's activity.
     */
    private inner class SliderViewHolder(ctn: View) :
        RecyclerView.ViewHolder(ctn) {
        private val titleText: TextView
        private val coverImage: AsyncImageView
        private val descriptionText: TextView
        private val durationView: IndexVideoDurationPlayView
        fun bindData(data: BabyShowBean) {
            titleText.text = data.title
            // The two computed values, truncated with toInt, become the width and height requested
            // in the resized cover URL.
            val tempWidth = k.a(activity, 132f)
            val tempHeight = k.a(activity, 128f)
            coverImage.setUrl(AppUtils2.getResizedImageUrl(data.coverUrl, tempWidth.toInt(), tempHeight.toInt()))
            descriptionText.text = data.summary
            durationView.setDuration(data.duration)
            // The listener is replaced on every bind, so a recycled card always opens the video it
            // was bound to last.
            itemView.setOnClickListener {
                EventTracker.videoPlay()
                    .videoId(data.vid)
                    .category(TrackingEvents.babyShow)
                    .send()
                // Only the video id and the babyShow category are passed on; the title, cover and
                // summary are not sent with the video info.
                val exVideoExtraInfo = ExVideoExtraInfo()
                exVideoExtraInfo.teacherId = 0
                exVideoExtraInfo.category_name = TrackingEvents.babyShow
                val exVideoInfo = ExVideoInfo()
                exVideoInfo.mId = data.vid
                exVideoInfo.setExVideoExtraInfo(exVideoExtraInfo)
                IndexKidsVideoActivity.start(activity, exVideoInfo)
            }
        }

        init {
            titleText = ctn.findViewById(R.id.tv_title)
            coverImage = ctn.findViewById(R.id.iv_image)
            descriptionText = ctn.findViewById(R.id.tv_description)
            durationView = ctn.findViewById(R.id.v_duration)
        }
    }

    /**
     * Inner so it can read activity for unit conversion and babyShows for the last adapter
     * position.
     */
    private inner class PaddingItemDecoration : RecyclerView.ItemDecoration() {
        private var itemPadding: Int
        private var edgePadding: Int
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The base implementation zeroes the rect, so top, bottom and any side not set below
            // stay 0.
            super.getItemOffsets(outRect, view, parent, state)
            // The last position is checked before position 0, and a single-item list gets
            // edgePadding on both sides. With three items the left
            // offsets are 16, 12 and 12 dp, plus 16 dp to the right of the last card.
            if (parent.getChildAdapterPosition(view) == babyShows!!.size - 1) {
                outRect.right = edgePadding
                outRect.left = if (parent.getChildAdapterPosition(view) == 0) edgePadding else itemPadding
            } else if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = edgePadding
            } else {
                outRect.left = itemPadding
            }
        }

        init {
            // Both paddings are converted to pixels once, when the decoration is created, and are
            // then reused for every item.
            itemPadding = DensityUtils.dpToPx(activity, 12f)
            edgePadding = DensityUtils.dpToPx(activity, 16f)
        }
    }

    init {
        // The adapter is built before any view is wired, so kidsList can receive it at the end of
        // this block.
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.ex_index_horizontal_kid_item, parent, false)
                return SliderViewHolder(view)
            }

            override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                (holder as SliderViewHolder).bindData(babyShows!![position])
            }

            override fun getItemCount(): Int {
                // Returning 0 for a null list lays out no children, so neither onBindViewHolder
                // nor the decoration touches the list.
                return if (babyShows != null) babyShows!!.size else 0
            }
        }
        titleView = itemView.findViewById(R.id.v_title_view)
        // The title is fixed and the "more" link is hidden, so the title bar has no click action.
        titleView.setTitle("开口说更自信")
        titleView.setMoreVisibility(false)
        titleView.setMarginTop(10)
        kidsList = itemView.findViewById(R.id.rv_list)
        titleText = itemView.findViewById(R.id.tv_title)
        // Horizontal and not reversed, so position 0 sits at the left edge, which is where the
        // decoration puts edgePadding.
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        kidsList.setLayoutManager(layoutManager)
        kidsList.addItemDecoration(PaddingItemDecoration())
        // Disabling nested scrolling keeps this list's scrolls out of the nested-scrolling chain
        // of any enclosing scrolling parent.
        kidsList.setNestedScrollingEnabled(false)
        // Declares that adapter changes do not resize the RecyclerView itself, so
        // notifyDataSetChanged does not force a relayout of the parent.
        kidsList.setHasFixedSize(true)
        kidsList.setAdapter(adapter)
    }
}
