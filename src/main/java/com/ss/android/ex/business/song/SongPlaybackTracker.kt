/*
 * Tracks song playback for event reporting and supplies song details to the audio player service.
 * Callers such as SongAlbumFragment store a play source for each song id with recordFromPosition.
 * onSongChanged reports the user action and, when no source is stored, stores and reports
 * autoplay. onProgress then takes and removes that source for the song-over report and clears the
 * current song. findSongById looks in an in-memory cache, then makes a blocking content request,
 * and finally falls back to the current list song or a bare ExtSongBean; the source map is only
 * touched inside synchronized blocks on this object.
 */
package com.ss.android.ex.business.song

import com.ss.android.common.applog.AppLog
import com.ss.android.ex.base.log.LogDispatcher
import com.ss.android.ex.base.model.ServiceApiHolder
import com.ss.android.ex.base.model.bean.songclazz.SingerContentStruct
import com.ss.android.ex.base.model.bean.songenum.UserActionType
import com.ss.android.ex.base.model.impl.SongModelImpl
import com.ss.android.ex.base.network.CommonResult
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.song.bean.ExtSongBean
import com.ss.android.ex.business.song.bean.SongBeanConverter
import com.ss.android.ex.exsong.AudioPlayerService
import com.ss.android.ex.exsong.songlist.SongBean
import com.ss.android.ex.exsong.songlist.SongListManager

/**
 * 用于埋点上报
 */
object SongPlaybackTracker : AudioPlayerService.SongProvider {
    /**
     * The over type for the next song-over report; recordFromPosition resets it to 0.
     */
    private var sourceType = 0
    private var currentSong: SongBean? = null
    /**
     * Maps song id to play source; an entry lasts from recordFromPosition or onSongChanged until
     * onProgress removes it.
     */
    private var fromPositions: MutableMap<Long, String> = LinkedHashMap()
    /**
     * Filled only after a successful fetch, so a failed lookup is retried next time; entries are
     * never removed.
     */
    private var songCache: MutableMap<Long, SongBean> = LinkedHashMap()

    override fun findSongById(songId: Long): SongBean {
        var songBean = SongListManager.getCurrentSong()
        // Ids of zero or below skip both the cache and the network and go straight to the
        // fallback.
        if (songId > 0) {
            if (songCache.containsKey(songId)) {
                return songCache[songId]!!
            }
            try {
                // execute() runs the request on the calling thread; an error result is logged, an
                // exception is printed, and both fall back to the current song.
                val result = ServiceApiHolder.songServiceApi.getSongContent(songId)
                    .execute().body() as CommonResult<SingerContentStruct?>
                if (result.errNo == 0 && result.data != null) {
                    songBean = SongBeanConverter.toExtSongBean(result.data!!)
                    songCache[songId] = songBean
                } else {
                    LogDispatcher.debug(
                        "SongBackendEventListenerImpl",
                        "get content info error: " + result.errTips
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return songBean ?: ExtSongBean(songId)
    }

    override fun onSongChanged(songBean: SongBean) {
        currentSong = songBean

        // A missing or unparsable user id is sent as 0.
        val userId: Long = try {
            AppLog.getUserId().toLong()
        } catch (e: Exception) {
            0
        }
        SongModelImpl.getInstance().doUserAction(
            userId,
            songBean.resourceId,
            1,
            UserActionType.USER_ACTION_PLAY_SONG,
            SongPlayCallback()
        )

        synchronized(this) {
            // An existing entry means a caller already reported this song with its own source, so
            // autoplay is neither stored nor reported.
            if (!fromPositions.containsKey(songBean.resourceId)) {
                fromPositions[songBean.resourceId] = TrackingEvents.autoplay
                EventTracker.enterSongPlayDetail()
                    .setSongId(songBean.resourceId)
                    .setSongName(songBean.name)
                    .setPlayType(TrackingEvents.autoplay)
                    .report()
            }
        }
    }

    override fun onProgress(songId: Int, progress: Float, oldPos: Int) {
        // Returns early when no song is current, for example on a second call before the next song
        // change.
        val song = currentSong ?: return
        val bSongId = song.resourceId
        val fromPosition: String = synchronized(this) {
            if (fromPositions.containsKey(bSongId)) {
                // Removing the entry means each stored source goes into one song-over event; when
                // no entry exists, an empty play type is reported.
                fromPositions.remove(bSongId) ?: ""
            } else {
                ""
            }
        }
        EventTracker.songOver()
            .setSongId(bSongId)
            .setSongName(currentSong?.name)
            .setPlayType(fromPosition)
            .setOverType(sourceType)
            .setStayTime(songId.toLong())
            .report()
        currentSong = null
    }

    fun recordFromPosition(songId: Long, fromPosition: String) {
        if (songId <= 0) return
        synchronized(this) { fromPositions[songId] = fromPosition }
        setSourceType(0)
    }

    fun setSourceType(type: Int) {
        sourceType = type
    }
}
