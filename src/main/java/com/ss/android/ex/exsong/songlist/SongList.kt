package com.ss.android.ex.exsong.songlist

/**
 * A play list: its songs in play order and the id of the album they come from (0 for none).
 */
class SongList(val songs: MutableList<SongBean>, var albumId: Long)
