/*
 * Shows a two-column grid of singer albums and starts playback of an album when one is tapped. The
 * album list is loaded by loadSongs, which cancels any earlier request and then fills the adapter
 * or shows the empty or error state. refreshData shows the page loading view before loading, while
 * the adapter's retry path loads without it. A tap hands the view's Long tag to loadAlbum, which
 * fetches the album's songs, installs them in SongListManager from index 0, opens the audio player
 * and records the play source with SongPlaybackTracker. The fragment registers on EventBus in
 * onCreate, and onDestroy unregisters it and cancels any pending list request.
 */
package com.ss.android.ex.business.song

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.bytedance.retrofit2.Call
import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.SongModel
import com.ss.android.ex.base.model.bean.SingerAlbumPage
import com.ss.android.ex.base.model.bean.songclazz.SingerAlbumStruct
import com.ss.android.ex.base.model.bean.songenum.CourseResourceType
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.BaseActivity
import com.ss.android.ex.base.mvp.view.ExSuperFragment
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.song.bean.SongBeanConverter
import com.ss.android.ex.business.song.widget.SongAlbumViewHolder
import com.ss.android.ex.component.widget.adapter.AdapterCallback
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.adapter.RecyclerAdapter
import com.ss.android.ex.component.widget.remain.RefreshRecyclerView
import com.ss.android.ex.exsong.songlist.SongBean
import com.ss.android.ex.exsong.songlist.SongListManager
import com.ss.android.messagebus.EventBus

class SongAlbumFragment : ExSuperFragment<BasePresenter<View>>(R.layout.ft_song_fragment, true) {
    /**
     * Created in onReady; the load callbacks and the retry listener dereference it with !!, so
     * they depend on onReady having run first.
     */
    private var adapter: ListAdapter? = null
    /**
     * Holds the in-flight album list request so that a new load or onDestroy can cancel it.
     */
    private var pendingRequest: Call<*>? = null

    /**
     * Looked up from the component on every access; it is not cached.
     */
    private val songModel: SongModel
        get() = getComponent().getModel(SongModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.register(this)
    }

    override fun onReady() {
        super.onReady()
        // Two album cells per row.
        requireView().findViewById<RefreshRecyclerView>(R.id.recycler_view).setLayoutManager(GridLayoutManager(activity, 2))
        adapter = ListAdapter(activity as Context)
        adapter!!.setLoadMoreEnabled(true)
        requireView().findViewById<RefreshRecyclerView>(R.id.recycler_view).setAdapter(adapter)
        requireView().findViewById<RefreshRecyclerView>(R.id.recycler_view).setSwipeRefreshColors(*ExConfig.COLORS_REFRESH)
        adapter!!.setHeaderEnabled(false)
        adapter!!.setFooterEnabled(false)

        adapter?.setFooterLayout(R.layout.album_song_list_footer)

        // The adapter's retry action reloads without showing the page loading view, unlike
        // refreshData.
        adapter!!.setOnRetryListener(object : AdapterCallback {
            override fun onAction() {
                reloadSongs()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideLoading()
        refreshData()
    }

    private fun loadSongs() {
        // Cancelling the previous call keeps a slow older response from overwriting a newer one.
        if (pendingRequest != null) {
            pendingRequest!!.cancel()
        }
        pendingRequest = songModel.getSongList(
            CourseResourceType.COURSE_RESOURCE_SINGER_KID_AUDIO_ALBUM.getCode(),
            1,
            object : IExCallback<SingerAlbumPage> {
                override fun onError(error: IExCallback.ERROR, code: Int, errTips: String) {
                    // The view is gone if the fragment was torn down while the request ran; the
                    // result is then dropped.
                    if (view?.findViewById<RefreshRecyclerView>(R.id.recycler_view) == null) {
                        return
                    }
                    requireView().findViewById<RefreshRecyclerView>(R.id.recycler_view).stopRefresh()
                    showError()
                }

                override fun onSuccess(data: SingerAlbumPage) {
                    if (view?.findViewById<RefreshRecyclerView>(R.id.recycler_view) == null) {
                        return
                    }
                    requireView().findViewById<RefreshRecyclerView>(R.id.recycler_view).stopRefresh()
                    // A null or zero-size album list shows the empty state instead of the grid.
                    if (data.albums != null && data.albums.size > 0) {
                        showContentAfterLoading()
                        // Clearing first makes a refresh replace the list rather than append to
                        // it.
                        adapter!!.clearItems()
                        adapter!!.addItems(data.albums)
                    } else {
                        showEmpty()
                    }
                }

                override fun isEnabled(): Boolean {
                    return false
                }
            })
    }

    private fun loadAlbum(albumId: Long) {
        // The host's progress dialog stays up until the album request succeeds or fails.
        showActivityLoading(activity)
        songModel.getSingerAlbum(albumId, object : SimpleCallback<SingerAlbumStruct>() {
            override fun onSuccess(struct: SingerAlbumStruct?) {
                super.onSuccess(struct)
                hideActivityLoading(activity)
                // A null struct or an empty song list only dismisses the dialog, and nothing is
                // played.
                if (struct != null && struct.songList != null && struct.songList.size > 0) {
                    val songBeans: MutableList<SongBean> = ArrayList()
                    for (songStruct in struct.songList) {
                        songBeans.add(SongBeanConverter.toExtSongBean(songStruct))
                    }
                    // The album id is stored with the new list, and playback starts from the first
                    // song.
                    SongListManager.setSongList(songBeans, albumId, true)
                    SongListManager.setCurrentIndex(0)
                    openAudioPlayer()

                    val bean = songBeans[0]
                    if (bean != null) {
                        val fromPosition = TrackingEvents.songListPlay
                        EventTracker.enterSongPlayDetail()
                            .setSongId(bean.resourceId)
                            .setSongName(bean.name)
                            .setPlayType(fromPosition)
                            .report()
                        // Storing the source here means SongPlaybackTracker.onSongChanged finds an
                        // entry for this song and does not report it again as autoplay; this call
                        // also resets the tracker's source type to 0.
                        SongPlaybackTracker.recordFromPosition(bean.resourceId, fromPosition)
                    }
                }
            }

            override fun onError(error: IExCallback.ERROR?, code: Int, errTips: String?) {
                super.onError(error, code, errTips)
                hideActivityLoading(activity)
            }
        })
    }

    private fun openAudioPlayer() {
        PageRouter.buildRoute(activity, "//song/audio_player")
            .addParam("extra_auto_play", true)
            .open()
    }

    /**
     * Does nothing when the host is missing or is not a BaseActivity.
     */
    private fun showActivityLoading(activity: Activity?) {
        if (activity != null && activity is BaseActivity) {
            activity.showProgressDialog()
        }
    }

    private fun hideActivityLoading(activity: Activity?) {
        if (activity != null && activity is BaseActivity) {
            activity.dismissProgressDialog()
        }
    }

    /**
     * Unregisters from EventBus to match onCreate and cancels any unfinished list request.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
        if (pendingRequest != null) {
            pendingRequest!!.cancel()
        }
    }

    /**
     * The base retry handling runs first, then a full reload that shows the loading view.
     */
    override fun onRetryClick(v: View) {
        super.onRetryClick(v)
        refreshData()
    }

    private fun refreshData() {
        showLoading()
        loadSongs()
    }

    private fun reloadSongs() {
        loadSongs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shared by every album holder; only a Long tag triggers loadAlbum, and any other tag is
     * ignored.
     */
    private var clickListener = View.OnClickListener {
        if (it.tag is Long) {
            loadAlbum(it.tag as Long)
        }
    }

    /**
     * Builds each cell through SongAlbumViewHolder, passing the host activity and the shared
     * clickListener.
     */
    inner class ListAdapter(context: Context) :
        RecyclerAdapter<SingerAlbumStruct>(context) {
        override fun onCreateViewHolder(
            group: ViewGroup,
            viewType: Int
        ): BaseViewHolder<SingerAlbumStruct> {
            return SongAlbumViewHolder
                .createHolder(this@SongAlbumFragment.activity as Activity, group, clickListener)
        }
    }

}
