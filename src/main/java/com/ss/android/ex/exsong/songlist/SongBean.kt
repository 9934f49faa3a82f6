package com.ss.android.ex.exsong.songlist

/**
 * One song of a play list. Songs are the same song when their resourceId is the same.
 * mediaId is the engine's media id, lrcUrl the lyric file, coverImageUrl the cover picture.
 */
open class SongBean(var resourceId: Long) {
    var name: String? = ""
    var mediaId: String? = null
    var lrcUrl: String? = null
    var coverImageUrl: String? = ""

    override fun equals(other: Any?): Boolean {
        return other is SongBean && other.resourceId == resourceId
    }

    override fun hashCode(): Int {
        return resourceId.hashCode()
    }

    override fun toString(): String {
        return "SongBean(resourceId=$resourceId, name=$name, mediaId=$mediaId)"
    }
}
