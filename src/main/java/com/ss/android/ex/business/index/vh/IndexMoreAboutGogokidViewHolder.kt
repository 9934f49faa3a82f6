/*
 * Shows a titled section whose inner horizontal RecyclerView lists intro video cards; each card
 * shows a cover, title, summary and duration, and a tap reports a play event and opens the video
 * player. The init block connects a horizontal LinearLayoutManager, the padding decoration and the
 * anonymous adapter to the inner list. setData swaps the shared mItems reference and refreshes the
 * adapter. Both the adapter and PaddingItemDecoration read mItems, and each card is a
 * SliderViewHolder bound from one MoreGogokidIntroBean.
 */
package com.ss.android.ex.business.index.vh

import android.app.Activity
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.k
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.ExVideoExtraInfo
import com.ss.android.ex.base.model.bean.ExVideoInfo
import com.ss.android.ex.base.model.bean.MoreGogokidIntroBean
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.business.index.R
import com.ss.android.ex.component.videoplayer.VideoActivity
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.image.AsyncImageView

/**
 * mActivity is used to inflate every layout here, to compute pixel sizes and to start the video
 * player.
 */
class IndexMoreAboutGogokidViewHolder(private val mActivity: Activity, parent: ViewGroup?) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(mActivity)
            .inflate(R.layout.ex_index_horizontal_item_list, parent, false)
    ) {

    /**
     * Null until setData is called. getItemCount treats null as zero items, so no card is bound or
     * decorated while it is null.
     */
    private var mItems: List<MoreGogokidIntroBean>? = null
    private val mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> =
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            override fun onCreateViewHolder(parent: ViewGroup,
                                 viewType: Int): RecyclerView.ViewHolder {
                // Each override and method below first calls PatchProxy. When its result reports
                // isSupported, that result is used and the normal body is skipped.
                val result = PatchProxy.proxy(arrayOf<Any?>(parent, viewType), this,
                                changeQuickRedirect, false, 16672)
                if (result.isSupported) {
                    return result.result as RecyclerView.ViewHolder
                }
                val view = LayoutInflater.from(mActivity).inflate(R.layout.ex_index_horizontal_more_gogokid_info_item, parent, false)
                return SliderViewHolder(view)
            }

            // The cast and the mItems!! both hold because this adapter only ever creates
            // SliderViewHolder, and RecyclerView binds only positions below getItemCount.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (PatchProxy.proxy(arrayOf<Any?>(holder, position), this, changeQuickRedirect,
                            false, 16673).isSupported) {
                    return
                }
                (holder as SliderViewHolder).bind(mItems!![position])
            }

            override fun getItemCount(): Int {
                val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16674)
                if (result.isSupported) {
                    return result.result as Int
                }
                return if (mItems != null) mItems!!.size else 0
            }
        }

    private val mTitleView: ExIndexSubTitleView = itemView.findViewById<View>(R.id.v_title_view) as ExIndexSubTitleView
    private val mRecyclerView: RecyclerView  = itemView.findViewById(R.id.rv_list)
    private val mTitleText: TextView = itemView.findViewById(R.id.tv_title)
    private val mLayoutManager: LinearLayoutManager = LinearLayoutManager(mActivity,
            LinearLayoutManager.HORIZONTAL, false)


    /**
     * Stores the caller's list reference as given, and null empties the section.
     * notifyDataSetChanged then rebinds every card and re-runs the decoration offsets.
     */
    fun setData(items: List<MoreGogokidIntroBean>?) {

        if (PatchProxy.proxy(arrayOf<Any?>(items), this, changeQuickRedirect, false, 16664).isSupported) {
            return
        }
        mItems = items
        mAdapter.notifyDataSetChanged()
    }

    // The first item gets the wider padding on its left, the last one on its right.
    private inner class PaddingItemDecoration : RecyclerView.ItemDecoration() {

        private val mLeftPadding: Int = DensityUtils.dpToPx(mActivity, 12.0f)
        private val mRightPadding: Int = DensityUtils.dpToPx(mActivity, 16.0f)

        /**
         * With three items the left offsets are 16dp, 12dp and 12dp, and only the last item gets a
         * 16dp right offset. The gap between neighbours is therefore the next item's 12dp left
         * offset.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (PatchProxy.proxy(arrayOf<Any?>(outRect, view, parent, state), this,
                            changeQuickRedirect, false, 16665).isSupported) {
                return
            }
            // The base implementation leaves outRect at zero, so any side not assigned below stays
            // 0.
            super.getItemOffsets(outRect, view, parent, state)
            // With a single item, position 0 is also size - 1, so this branch wins and the item
            // gets 16dp on both sides.
            if (parent.getChildAdapterPosition(view) == mItems!!.size - 1) {
                outRect.right = mRightPadding
                outRect.left = if (parent.getChildAdapterPosition(view) == 0) mRightPadding else mLeftPadding
            } else if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = mRightPadding
            } else {
                outRect.left = mLeftPadding
            }
        }
    }

    /**
     * This is an inner class so it can reach mActivity for sizing and for launching the player.
     */
    private inner class SliderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var mTitle: TextView = itemView.findViewById(R.id.tv_title)
        private var mImage: AsyncImageView = itemView.findViewById(R.id.iv_image)
        private var mDescription: TextView = itemView.findViewById(R.id.tv_description)
        private var mDuration: IndexVideoDurationPlayView = itemView.findViewById(R.id.v_duration)

        fun bind(data: MoreGogokidIntroBean) {
            if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 16670).isSupported) {
                return
            }
            mTitle.text = data.title
            // The width and height from k.a are truncated to Int and passed along with the cover
            // URL to request a resized image.
            val width = k.a(mActivity, 276.0f)
            val height = k.a(mActivity, 155.0f)
            val resizedImageUrl = AppUtils2.getResizedImageUrl(data.coverUrl, width.toInt(), height.toInt())
            mImage.setUrl(resizedImageUrl)
            mImage.scaleType = ImageView.ScaleType.CENTER_CROP
            mDescription.text = data.summary
            mDuration.setDuration(data.duration)

            // A new listener is set on every bind, so a recycled card always opens the video of
            // its current data.
            itemView.setOnClickListener {

                if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 16671).isSupported) {
                    return@setOnClickListener
                }
                ClickAgent.onClick(it)
                // The play event is reported with the vid as group id and the introduce category
                // before the player starts.
                EventTracker.videoPlay()
                        .setGroupId(data.getVid())
                        .setCategoryName(TrackingEvents.introduce)
                        .report()
                // The player receives only the vid and an extra-info object tagged with the same
                // introduce category used in the tracking event.
                val videoInfo = ExVideoInfo()
                videoInfo.mId = data.getVid()

                val videoExtraInfo = ExVideoExtraInfo()
                videoExtraInfo.category_name = TrackingEvents.introduce
                videoExtraInfo.exTag = "Loggable"
                videoInfo.setExVideoExtraInfo(videoExtraInfo)
                VideoActivity.start(mActivity, videoInfo)
            }
        }
    }

    companion object {
        /**
         * JvmField exposes this as a plain static field, which every PatchProxy guard in this file
         * reads.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block sees all
     * the views and the adapter above. Moving it earlier would read uninitialised fields.
     */
    init {
        mTitleView.setTitle("了解GOGOKID")
        mTitleView.setMoreVisibility(false)
        mTitleView.setMarginTop(10)
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.addItemDecoration(PaddingItemDecoration())
        mRecyclerView.adapter = mAdapter
    }
}
