/*
 * Shows one album's details and song list, and starts playback of a single song or of the whole
 * album. onCreate reads the album id from the intent, asks the view model to fetch it and
 * subscribes to the result. A successful result goes to bindAlbumInfo, which fills the header, the
 * blurred background and the list; a failure shows the error view, and retry fetches the same id
 * again. Song taps and the play-all button both go through playSongAt, which hands the album to
 * SongListManager and opens the player page. A player state listener is registered in onCreate and
 * removed in onDestroy.
 */
package com.ss.android.ex.business.song.details

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.viewModel
import com.bytedance.common.utility.DimensionUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.facebook.imagepipeline.nativecode.NativeBlurFilter
import com.gyf.barlibrary.ImmersionBar
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.moduleapis.song.ISong
import com.ss.android.ex.base.moduleapis.song.PlayerStateListener
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.song.R
import com.ss.android.ex.business.song.SongPlaybackTracker
import com.ss.android.ex.business.song.bean.AlbumDetailsInfo
import com.ss.android.ex.business.song.bean.SongBeanConverter
import com.ss.android.ex.business.song.bean.SongItemInfo
import com.ss.android.ex.business.song.widget.NestedScrollingLayout
import com.ss.android.ex.component.widget.SpaceItemDecoration
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.adapter.RecyclerAdapter
import com.ss.android.ex.exsong.PlaySeqHelper
import com.ss.android.ex.exsong.songlist.SongBean
import com.ss.android.ex.exsong.songlist.SongListManager
import com.ss.android.ex.toolkit.utils.ScreenUtils
import com.ss.android.image.ExImageLoader
import com.ss.android.image.ImageCallback
import kotlinx.android.synthetic.main.activity_album_details.*

class AlbumDetailsActivity : ExSuperActivity<BasePresenter<Any>>() {

    // Holds the fetch state; only its albumDetail async value is observed here, in onCreate.
    private val mViewModel: AlbumDetailViewModel by viewModel()
    // Read in onCreate and used in initViews as the title bar's top margin.
    private var statusBarHeight = 0
    private var songListAdapter: SongListAdapter? = null
    // Stays null until the first successful bind, so playSongAt uses album id 0 before then.
    private var albumInfo: AlbumDetailsInfo? = null
    // Kept so that onErrorRetry can fetch the same album again.
    private var albumId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        statusBarHeight = ScreenUtils.getStatusBarHeight(this)
        // If the extra is missing, the current value 0 is kept as the default.
        albumId = intent.getLongExtra("extra_id", albumId)

        setContentLayout(R.layout.activity_album_details)

        mViewModel.fetchData(albumId = albumId)

        ImmersionBar.with(this).a().a(false).b()
        ServiceManager.getService(ISong::class.java).addOnPlayerStateListener(playerStateListener)

        showLoading()
        // The subscription id comes from the clock, so each new activity instance gets a new id
        // and is not treated as having already seen the current value. A failure shows the error
        // view, and a success passes the loaded AlbumDetailsInfo to bindAlbumInfo.
        mViewModel.asyncSubscribe(this, AlbumDetailState::albumDetail, UniqueOnly(SystemClock.elapsedRealtime().toString()), onFail = {
            showError()
        }) {
            val albumDetailInfoHolder = it
            bindAlbumInfo(albumDetailInfoHolder)
        }
    }

    override fun initViews() {
        super.initViews()
        ViewUtils.setTopMargin(flTitleBar, statusBarHeight)
        songListAdapter = SongListAdapter(this, object : SongItemViewHolder.OnItemClickListener {
            override fun onItemClick(position: Int) {
                playSongAt(false, position)
            }
        })
        songListAdapter?.setHeaderEnabled(false)
        songListAdapter?.setFooterEnabled(false)
        songListAdapter?.setFooterLayout(R.layout.album_detail_list_footer)
        rvSongList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvSongList.adapter = songListAdapter
        // An 8dp gap is added only below each item.
        val divider = DimensionUtils.dip2px(this, 8f).toInt()
        rvSongList.addItemDecoration(SpaceItemDecoration(0, 0, 0, divider))

        // The title bar text only shows once the header is almost fully scrolled away
        nslRoot.setScrollChangeListener(object : NestedScrollingLayout.ScrollChangeListener {
            override fun onScrollProgress(percent: Float) {
                if (percent >= 0.99) {
                    tvTitle.visibility = View.VISIBLE
                } else {
                    tvTitle.visibility = View.GONE
                }
            }
        })

        ivBack.setOnClickListener {
            onBackPressed()
        }
    }

    fun onPlayAllClicked(v: View) {
        // Play-all forces ordered sequential play and then starts from the first song.
        PlaySeqHelper.currPlayModel = PlaySeqHelper.SongPlayModel.ORDER_SEQ_PLAY
        playSongAt(true, 0)
    }

    // Loads the album into the shared song list when needed, sets the current index, opens the
    // player page and sends tracking for the chosen song.
    private fun playSongAt(playAll: Boolean, position: Int) {
        val albumId = if (albumInfo != null) albumInfo!!.albumId else 0L
        val songItemInfoList = songListAdapter?.data
        // Taps that arrive before the list exists, or at a position outside the list, are ignored.
        if (songItemInfoList == null || position < 0 || position >= songItemInfoList.size) {
            return
        }

        // Tapping the song that is already current in this album opens the player without restarting it
        var autoPlay = true
        // Only a different album replaces the shared list. Example: if album 5 is current with
        // index 3, tapping row 3 of album 5 opens the player with autoPlay false, but play-all on
        // row 0 keeps autoPlay true.
        if (albumId != SongListManager.getCurrentAlbumId()) {
            val songBeanList: MutableList<SongBean> = ArrayList()
            for (songItemInfo in songItemInfoList) {
                songBeanList.add(SongBeanConverter.toSongBean(songItemInfo))
            }
            SongListManager.setSongList(songBeanList, albumId, true)
        } else if (SongListManager.getCurrentIndex() == position && !playAll) {
            autoPlay = false
        }

        SongListManager.setCurrentIndex(position)
        // The player page reads extra_auto_play to decide whether to start playback.
        PageRouter.buildRoute(this, "//song/audio_player").putExtra("extra_auto_play", autoPlay).open()

        songItemInfoList[position]?.let {
            // The play type tells a play-all start apart from a tap on a song's name, and it is
            // sent both to the event tracker and to SongPlaybackTracker.
            val playType = if (playAll) TrackingEvents.getSongDetailAll() else TrackingEvents.getSongDetailName()
            EventTracker.enterSongPlayDetail()
                .setSongId(it.resourceId)
                .setSongName(it.name)
                .setPlayType(playType).send()
            SongPlaybackTracker.recordFromPosition(it.resourceId, playType)
        }
    }

    // Stores the album for later playSongAt calls, fills the header and list, and then swaps the
    // loading view for the content.
    fun bindAlbumInfo(albumInfo: AlbumDetailsInfo) {
        this.albumInfo = albumInfo

        if (!TextUtils.isEmpty(albumInfo.coverUrl)) {
            // The cover is requested as a 78dp square image. The same URL feeds both the cover
            // view and the blurred background.
            val size = DimensionUtils.dip2px(this, 78f).toInt()
            val url = AppUtils2.getSquareImageUrl(albumInfo.coverUrl, size)
            ivAlbumCover.setUrl(url)
            loadAlbumCover(url)
        }
        tvAlbumName.text = albumInfo.albumName
        tvAlbumDesc.text = albumInfo.description
        updateSongs(albumInfo.songList)
        // The label carries the song count, so a 12-song album shows 共12首.
        tvPlayAll.text = "播放全部（共${albumInfo.songList.size}首）"
        tvTitle.text = albumInfo.albumName
        showContent()
    }

    // The old rows are cleared before the new ones are set, so a refetch replaces the list instead
    // of adding to it.
    private fun updateSongs(songs: List<SongItemInfo>) {
        songListAdapter?.clearData()
        songListAdapter?.setData(songs)
    }

    // Loads the cover and shows a blurred copy of it as the header background
    private fun loadAlbumCover(url: String) {
        ExImageLoader.loadBitmap(url, object : ImageCallback {
            override fun onLoaded(bitmap: Bitmap, imageUrl: String) {
                try {
                    val blurred = Bitmap.createBitmap(bitmap)
                    // Blurs with one box-blur pass at radius 30.
                    NativeBlurFilter.iterativeBoxBlur(blurred, 1, 30)
                    // Posting to the view applies the bitmap on the UI thread. If the blur throws,
                    // the exception is swallowed and the header background stays unchanged.
                    ivHeaderBg.post(object : Runnable {
                        override fun run() {
                            ivHeaderBg.setImageBitmap(blurred)
                        }
                    })
                } catch (e: Exception) {
                }
            }

            // On a load error, the header keeps its default background.
            override fun onError(code: Int) {

            }
        })
    }

    // Each row uses album_song_list_item, and row clicks are passed on to the given listener.
    class SongListAdapter(context: Context, private val itemListener: SongItemViewHolder.OnItemClickListener?) : RecyclerAdapter<SongItemInfo>(context) {
        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SongItemInfo> {
            return SongItemViewHolder(parent, R.layout.album_song_list_item, itemListener)
        }
    }

    // The reloaded data comes back through the subscription made in onCreate.
    override fun onErrorRetry(v: View) {
        super.onErrorRetry(v)
        showLoading()
        mViewModel.fetchData(albumId = albumId)
    }

    // Removes the listener added in onCreate, so the song service does not call into this
    // destroyed activity.
    override fun onDestroy() {
        super.onDestroy()
        ServiceManager.getService(ISong::class.java).removeOnPlayerStateListener(playerStateListener)
        ImmersionBar.with(this).c()
    }

    // Refreshes the list so the playing state of the songs is redrawn
    private val playerStateListener = object : PlayerStateListener {
        // Error states are ignored. In both the ready and the not-ready state the whole list is
        // redrawn, so each row can show its current playing state.
        override fun onPlayerStateChanged(isReady: Boolean, isError: Boolean) {
            if (isError) {
                return
            }

            if (isReady) {
                songListAdapter?.notifyDataSetChanged()
            } else {
                songListAdapter?.notifyDataSetChanged()
            }
        }
    }
}
