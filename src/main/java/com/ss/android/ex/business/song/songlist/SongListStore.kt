/*
 * createEmptyList returns a new SongList over a new empty ArrayList, with 0 as its second
 * argument.
 */
package com.ss.android.ex.business.song.songlist

import com.ss.android.ex.exsong.songlist.SongBean
import com.ss.android.ex.exsong.songlist.SongList

object SongListStore {
    fun createEmptyList(): SongList {
        return SongList(ArrayList(), 0)
    }

    fun setSongList(beanList: List<SongBean>, songListId: Long) {

    }
}
