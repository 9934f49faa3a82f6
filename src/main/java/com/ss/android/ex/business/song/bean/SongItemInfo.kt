/*
 * A mutable song record: numbers default to 0, vid and lrcUrl to null, and name and coverImageUrl
 * to empty strings.
 */
package com.ss.android.ex.business.song.bean

data class SongItemInfo(
    var resourceId: Long = 0L,
    var vid: String? = null,
    var albumId: Long = 0L,
    var index: Int = 0,
    var name: String? = "",
    var duration: Int = 0,
    var listenCount: Int = 0,
    var lrcUrl: String? = null,
    var coverImageUrl: String? = "",
)
