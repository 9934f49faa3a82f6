package com.ss.android.ex.exsong.songlist

import android.content.Context
import com.ss.android.ex.exsong.AppPlayer

/**
 * The process-wide play list and the index of the current song. Replacing the list tells the
 * listeners onSongListLoaded, moving to another song onSongChanged, and filling in the current
 * song's full data onSongPrepared. An index of -1 means no current song.
 */
object SongListManager {

    interface Listener {
        fun onSongListLoaded(songs: MutableList<SongBean>, albumId: Long) {}

        fun onSongChanged(bean: SongBean) {}

        fun onSongPrepared(bean: SongBean) {}
    }

    private var songList = SongList(ArrayList(), 0)
    private var currentIndex = -1
    private val listeners = mutableListOf<Listener>()
    private var appContext: Context? = null

    /**
     * Starts from the given list (usually empty) and registers the listener that keeps the app's
     * own list store in step.
     */
    @Synchronized
    fun init(songList: SongList, listener: Listener) {
        this.songList = songList
        currentIndex = if (songList.songs.isEmpty()) -1 else 0
        addListener(listener)
    }

    /** Called by the playing service once it is created. */
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    @Synchronized
    fun addListener(listener: Listener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    @Synchronized
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    private fun listenersCopy(): List<Listener> = synchronized(this) { ArrayList(listeners) }

    /**
     * Replaces the play list. The current index is kept only when it still falls inside the new
     * list; notify tells the listeners the list was loaded.
     */
    fun setSongList(songs: List<SongBean>, albumId: Long, notify: Boolean = true) {
        val copy: MutableList<SongBean> = ArrayList(songs)
        synchronized(this) {
            songList.songs.clear()
            songList.songs.addAll(copy)
            songList.albumId = albumId
            if (currentIndex >= copy.size) currentIndex = if (copy.isEmpty()) -1 else 0
            if (currentIndex < 0 && copy.isNotEmpty()) currentIndex = 0
        }
        if (notify) listenersCopy().forEach { it.onSongListLoaded(copy, albumId) }
    }

    /** Inserts a song at index (clamped to the list); the current song stays current. */
    fun addSong(bean: SongBean, index: Int) {
        synchronized(this) {
            val at = index.coerceIn(0, songList.songs.size)
            songList.songs.add(at, bean)
            if (currentIndex >= at) currentIndex++
        }
    }

    @Synchronized
    fun indexOf(bean: SongBean): Int = songList.songs.indexOf(bean)

    @Synchronized
    fun getSize(): Int = songList.songs.size

    @Synchronized
    fun songAt(position: Int): SongBean = songList.songs[position]

    @Synchronized
    fun getCurrentIndex(): Int = currentIndex

    @Synchronized
    fun getCurrentAlbumId(): Long = songList.albumId

    @Synchronized
    fun getCurrentSong(): SongBean? = songList.songs.getOrNull(currentIndex)

    fun currentSongId(): Long = getCurrentSong()?.resourceId ?: 0L

    /**
     * Makes the song at index current (-1 or an index outside the list clears it). Listeners hear
     * onSongChanged when a song becomes current.
     */
    fun setCurrentIndex(index: Int) {
        val song = synchronized(this) {
            currentIndex = if (index in songList.songs.indices) index else -1
            getCurrentSong()
        }
        if (song != null) listenersCopy().forEach { it.onSongChanged(song) }
    }

    /** Makes the given song current; a song not in the list is ignored. */
    fun setCurrentSong(bean: SongBean) {
        val index = indexOf(bean)
        if (index >= 0) setCurrentIndex(index)
    }

    /** Puts the full data of the current song in its place and tells the listeners. */
    fun updateCurrentSong(bean: SongBean) {
        val updated = synchronized(this) {
            if (currentIndex in songList.songs.indices && songList.songs[currentIndex].resourceId == bean.resourceId) {
                songList.songs[currentIndex] = bean
                true
            } else false
        }
        if (updated) listenersCopy().forEach { it.onSongPrepared(bean) }
    }

    /** Whether the shared audio player is playing now. */
    fun isPlaying(): Boolean = try {
        AppPlayer.getPlayer().isPlaying
    } catch (e: Exception) {
        false
    }
}
