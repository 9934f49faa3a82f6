package com.ss.android.ex.business.song.bean

/**
 * Every field has a default, so AlbumDetailsInfo() gives albumId 0, empty strings and an empty song
 * list.
 */
data class AlbumDetailsInfo(
    var albumId: Long = 0,
    var coverUrl: String? = "",
    var albumName: String? = "",
    var description: String? = "",
    var songList: List<SongItemInfo> = ArrayList(),
)
