/*
 * Binds one album cell of a two-column grid: cover, title, play count and song count, plus taps
 * that open the album or start playback. Cover size and paddings are computed once per holder from
 * the screen width. setItemAt hides the cell when album or commonParam is null; otherwise it pads
 * the cell by column parity and shows each count only when it is positive. Both taps go through
 * login first. After login, the cell tap routes to the album details page. The play tap forwards
 * to the listener given at creation, which can read the album's resourceId from the play view's
 * tag.
 */
package com.ss.android.ex.business.song.widget

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.moduleapis.account.IAccountService
import com.ss.android.ex.base.moduleapis.account.LoginCallback
import com.ss.android.ex.base.model.bean.songclazz.SingerAlbumStruct
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.utils.CountFormatter
import com.ss.android.ex.base.utils.ImageNameUtils
import com.ss.android.ex.business.song.R
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.image.AsyncImageView
import kotlinx.android.extensions.LayoutContainer

class SongAlbumViewHolder(view: View,
                          private val playBtnListener: View.OnClickListener?)
   : BaseViewHolder<SingerAlbumStruct>(view), LayoutContainer {
    companion object {
        fun createHolder(activity: Activity,
                         parent: ViewGroup,
                         listener: View.OnClickListener?
        ): SongAlbumViewHolder {
           // attachToRoot is false because the parent list attaches the item view itself.
           return SongAlbumViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.ex_song_album_view, parent, false), listener)
        }
    }

    override val containerView: View
        get() = itemView

    /**
     * Overwritten in init by dp-based pixel values before any bind.
     */
    private var edgePadding = 32

    private var innerPadding = 10

    private var topPadding = 40

    private var coverSize = 300

    init {
        // Example: a 1080 px wide screen at density 3 gives edge 48, inner 15, and a cover of
        // (1080 - 96 - 30) / 2 = 477 px.
        val screenWidth = PhoneDisplayUtils.getScreenWidth(getContext3())
        edgePadding = DensityUtils.dpToPx(getContext3(), 16f)
        innerPadding = DensityUtils.dpToPx(getContext3(), 5f)
        topPadding = DensityUtils.dpToPx(getContext3(), 20f)
        // Two covers per row, between the outer and inner paddings
        coverSize = (screenWidth - edgePadding * 2 - innerPadding * 2) / 2
    }

    /** The list's adapter binds through onBindItem; the cell needs its position for the column padding. */
    override fun onBindItem(into: SingerAlbumStruct) = setItemAt(into, adapterPosition)

    override fun setItemAt(data: SingerAlbumStruct, position: Int) {
        // INVISIBLE keeps the cell's grid slot, and clearing both listeners stops a recycled view
        // from acting on the previous item.
        if (null == data.album || null == data.commonParam) {
            itemView.visibility = View.INVISIBLE
            itemView.setOnClickListener(null)
            itemView.findViewById<FrameLayout>(R.id.flPlay).setOnClickListener(null)
            return
        }
        itemView.visibility = View.VISIBLE
        // Even positions are the left column, with the outer padding on the left; odd positions
        // mirror it, so the two covers sit 2 × innerPadding apart.
        if (position % 2 == 0) {
            itemView.setPadding(edgePadding, topPadding, innerPadding, 0)
        } else {
            itemView.setPadding(innerPadding, topPadding, edgePadding, 0)
        }

        // The cover is forced square at coverSize on every bind.
        itemView.findViewById<AsyncImageView>(R.id.ivCover).layoutParams =
            FrameLayout.LayoutParams(coverSize, coverSize)

        itemView.findViewById<AsyncImageView>(R.id.ivCover)
            .setUrl(ImageNameUtils.buildImageFileName(data.coverUrl, coverSize, 0))

        itemView.findViewById<TextView>(R.id.tvAlbumTitle).text = data.commonParam.name

        if (data.commonParam.playNum > 0) {
            itemView.findViewById<TextView>(R.id.tvPlayCount).visibility =
                View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvPlayCount).text = "${
                CountFormatter.formatCount(data.commonParam.playNum)
            }人已听"
        } else {
            itemView.findViewById<TextView>(R.id.tvPlayCount).visibility = View.GONE
        }

        val songCount = CollectionUtils.sizeOf(data.album.singerContentIds)
        if (songCount > 0) {
            itemView.findViewById<TextView>(R.id.tvSongCount).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvSongCount).text =
                "共${CountFormatter.formatCount(songCount)}首"
        } else {
            itemView.findViewById<TextView>(R.id.tvSongCount).visibility = View.GONE
        }

        // The tap is tracked before login, so it is reported even if login does not complete;
        // navigation waits for onComplete.
        itemView.setOnClickListener {
            if (data.commonParam != null) {
                EventTracker.clickSongList()
                    .withResourceId(data.commonParam.resourceId)
                    .withName(data.commonParam.name)
                    .report()
            }
            ServiceManager.getService(IAccountService::class.java).logIn(
                getContext3(),
                object : LoginCallback {
                    override fun onComplete() {
                        PageRouter.buildRoute(getActivity3(), "//song/album_details")
                            .putExtra("extra_id", data.commonParam.resourceId)
                            .navigate()
                    }
                }, "", false
            )
        }
        // The tag carries resourceId so the shared playBtnListener can tell which album was
        // tapped.
        if (data.commonParam != null) {
            itemView.findViewById<FrameLayout>(R.id.flPlay).tag =
                data.commonParam.resourceId
        }
        itemView.findViewById<FrameLayout>(R.id.flPlay).setOnClickListener {
            ServiceManager.getService(IAccountService::class.java).logIn(getContext3(),
                object : LoginCallback {
                    override fun onComplete() {
                        // The listener receives the play view itself, whose tag was set above.
                        playBtnListener?.onClick(itemView.findViewById(R.id.flPlay))
                    }
                }, "", false)
        }
    }
}
