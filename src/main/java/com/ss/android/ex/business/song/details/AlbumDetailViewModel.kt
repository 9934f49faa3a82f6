/*
 * Loads one album by id and publishes it as the screen's Async state. fetchData sets Loading, then
 * asks the song model for the album with a callback that holds this view model. The callback sets
 * Success with the album converted by convertAlbum, or Fail when the data is null or the request
 * errors.
 */
package com.ss.android.ex.business.song.details

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.bean.songclazz.SingerAlbumStruct
import com.ss.android.ex.base.model.impl.SongModelImpl
import com.ss.android.ex.base.mvrx.core.MvRxViewModel
import com.ss.android.ex.business.song.bean.AlbumDetailsInfo
import com.ss.android.ex.business.song.bean.SongBeanConverter
import com.ss.android.ex.business.song.bean.SongItemInfo

class AlbumDetailViewModel(state: AlbumDetailState) : MvRxViewModel<AlbumDetailState>(state) {

    fun fetchData(albumId: Long) {
        // Like every method here, returns without loading when PatchProxy reports this call
        // supported.
        if (PatchProxy.proxy(arrayOf(albumId), this, changeQuickRedirect, false, 21659).isSupported) return

        // Loading is set before the request so observers see the fetch in progress before any
        // callback result.
        setState { copy(albumDetail = Loading()) }
        SongModelImpl.getInstance().getSingerAlbum(albumId, AlbumFetchCallback(this))
    }

    class AlbumFetchCallback(private val model: AlbumDetailViewModel) : SimpleCallback<SingerAlbumStruct>() {

        override fun onSuccess(data: SingerAlbumStruct?) {
            if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 21664).isSupported) return
            super.onSuccess(data)

            if (data != null) {
                model.setState { copy(albumDetail = Success(model.convertAlbum(data))) }
            } else {
                // A null payload on the success path is still reported as Fail.
                model.setState { copy(albumDetail = Fail(Throwable("Data is null"))) }
            }
        }

        override fun onError(error: IExCallback.ERROR?, code: Int, msg: String?) {
            if (PatchProxy.proxy(arrayOf(error, code, msg), this, changeQuickRedirect, false, 21665).isSupported) return
            super.onError(error, code, msg)
            // The error's msg becomes the Throwable message and may be null.
            model.setState { copy(albumDetail = Fail(Throwable(msg))) }
        }

        companion object {
            @Volatile
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    private fun convertAlbum(data: SingerAlbumStruct): AlbumDetailsInfo {
        val result = PatchProxy.proxy(
            arrayOf(data),
            this,
            changeQuickRedirect,
            false,
            21660
        )
        if (result.isSupported) {
            // A patched call returns the proxy's result instead of building the album.
            return result.result as AlbumDetailsInfo
        }
        val album = AlbumDetailsInfo().apply {
            albumId = data.albumId
            coverUrl = data.coverUrl
            description = data.description
            albumName = data.name
        }
        val infos = mutableListOf<SongItemInfo>().apply {
            // A null songList leaves the list empty; withIndex keeps each song's position.
            data.songList?.withIndex()?.forEach {
                add(SongBeanConverter.toSongItemInfo(it.value).apply {
                    // Each song takes the album's id; the third song, index 2, gets number 3.
                    albumId = album.albumId
                    // Track numbers are 1-based
                    index = it.index + 1
                })
            }
        }

        album.songList = infos
        return album
    }

    companion object {
        @Volatile
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
