/*
 * Copies song fields between SingerContentStruct, SongItemInfo and the playable ExtSongBean one by
 * one, with no checks.
 */
package com.ss.android.ex.business.song.bean

import com.ss.android.ex.base.model.bean.songclazz.SingerContentStruct
import com.ss.android.ex.exsong.songlist.SongBean

object SongBeanConverter {
  /**
   * albumId and index are not carried over, and vid becomes mediaId.
   */
  fun toSongBean(songItemInfo: SongItemInfo): SongBean {
    val bean = ExtSongBean(songItemInfo.resourceId)
    bean.name = songItemInfo.name
    bean.mediaId = songItemInfo.vid
    bean.lrcUrl = songItemInfo.lrcUrl
    bean.coverImageUrl = songItemInfo.coverImageUrl
    bean.duration = songItemInfo.duration
    bean.listenCount = songItemInfo.listenCount
    return bean
  }

  /**
   * playCount maps to listenCount and coverUrl maps to coverImageUrl; albumId and index keep their
   * default of 0.
   */
  fun toSongItemInfo(song: SingerContentStruct): SongItemInfo {
    val songBean = SongItemInfo()
    songBean.resourceId = song.resourceId
    songBean.name = song.name
    songBean.duration = song.duration
    songBean.listenCount = song.playCount
    songBean.vid = song.vid
    songBean.coverImageUrl = song.coverUrl
    songBean.lrcUrl = song.lrcUrl
    return songBean
  }

  /**
   * Sets the same fields as toSongBean(toSongItemInfo(song)), without building the intermediate
   * SongItemInfo.
   */
  fun toExtSongBean(song: SingerContentStruct) : ExtSongBean {
    val extSongBean = ExtSongBean(song.resourceId)
    extSongBean.name = song.name
    extSongBean.coverImageUrl = song.coverUrl
    extSongBean.lrcUrl = song.lrcUrl
    extSongBean.mediaId = song.vid
    extSongBean.duration = song.duration
    extSongBean.listenCount = song.playCount
    return extSongBean
  }
}
