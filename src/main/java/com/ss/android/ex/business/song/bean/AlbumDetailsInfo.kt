package com.ss.android.ex.business.song.bean

/**
 * Every field has a default, so AlbumDetailsInfo() gives id 0, empty strings and an empty song
 * list.
 */
data class AlbumDetailsInfo(
    var id: Long = 0,
    var cover: String? = "",
    var name: String? = "",
    var description: String? = "",
    var songList: List<SongItemInfo> = ArrayList(),
)
