/*
 * Adds listen count and duration to SongBean; both start at 0.
 */
package com.ss.android.ex.business.song.bean

import com.ss.android.ex.exsong.songlist.SongBean

class ExtSongBean(resourceId: Long) : SongBean(resourceId) {
    var listenCount: Int = 0
    var duration: Int = 0
}
