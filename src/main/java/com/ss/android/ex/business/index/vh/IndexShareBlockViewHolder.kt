/*
 * Shows a home-page referral card. bind reports an exposure event and makes a status call keyed by
 * the activity id. It then loads the card image and wires a click that reports the click and opens
 * the card URL through the web view route. Last, it starts a shrink-and-grow pulse on the go icon.
 */
package com.ss.android.ex.business.index.vh

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.holder.ExBaseRecyclerViewHolder
import com.ss.android.ex.base.model.bean.index.MarketingMonthShareHomeCardStruct
import com.ss.android.ex.base.model.impl.BookModelImpl
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.utils.ExMemCache
import com.ss.android.ex.base.utils.ImageNameUtils
import com.ss.android.ex.business.index.R
import com.ss.android.ex.component.widget.actionsheet.animation.BezierInterpolator
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import com.ss.android.image.AsyncImageView

/**
 * The card layout is inflated against parent but not attached to it, because RecyclerView attaches
 * item views itself.
 */
class IndexShareBlockViewHolder(parent: ViewGroup?, mActivity: Activity?) :
    ExBaseRecyclerViewHolder(
        mActivity,
        LayoutInflater.from(mActivity).inflate(R.layout.ex_index_share_block, parent, false)
    ) {

    private var imageView: AsyncImageView? = findView(R.id.ivImage) as AsyncImageView?
    private var shareGoIcon: ImageView? = findView(R.id.ivShareGoIcon) as ImageView?

    fun bind(shareInfo: MarketingMonthShareHomeCardStruct) {
        // The exposure event is sent on every bind, so a holder that is rebound reports again.
        EventTracker
            .homepageReferralCardExposure()
            .withActivityId(shareInfo.activity_id_str)
            .send()

        with(ExMemCache.getInstance()) {
            // updateStatusByName is called only when the cache call returns null for this activity
            // id; a null id is sent as an empty string, and the empty callback drops the result.
            if (setAndGetOldAddressCountKey(shareInfo.activity_id_str) == null) {
                BookModelImpl.getInstance().updateStatusByName(
                    shareInfo.activity_id_str ?: "",
                    2,
                    IExCallback.emptyCallback
                )
            }
        }
        imageView?.setUrl(
            ImageNameUtils.buildImageFileName(
                shareInfo.img_url,
                PhoneDisplayUtils.getRealScreenWidth(context),
                0
            )
        )
        // The listener captures this shareInfo, so a later bind replaces it with one for the new
        // card.
        imageView?.setOnClickListener {
            EventTracker.clickHomepageReferralCard()
                .withActivityId(shareInfo.activity_id_str)
                .send()
            PageRouter.buildRoute(
                context, "//common_webview"
            ).withParam("extra_web_url", shareInfo.url).open()
        }

        startPulseAnimation()
    }

    fun startPulseAnimation() {
        // Stops any pulse left from an earlier bind before the new one starts.
        shareGoIcon?.clearAnimation()
        val animation: Animation = ScaleAnimation(
            1f,
            0.88f,
            1f,
            0.88f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        // Integer division comes first: 500 / 6 = 83, then 83 * 5L = 415 ms for each half-cycle.
        animation.duration = 500 / 6 * 5L
        animation.repeatMode = Animation.REVERSE
        // With REVERSE mode the icon scales from 1 down to 0.88 around its centre and back again,
        // repeating up to 1,000,000 times.
        animation.repeatCount = 1000 * 1000
        animation.interpolator = BezierInterpolator(0.42, 0.0, 0.58, 1.0)
        shareGoIcon?.startAnimation(animation)
    }
}
