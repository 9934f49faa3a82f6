/*
 * Holds the album detail as one Async value, Uninitialized until the view model moves it through
 * Loading to Success or Fail.
 */
package com.ss.android.ex.business.song.details

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.meituan.robust.ChangeQuickRedirect
import com.ss.android.ex.business.song.bean.AlbumDetailsInfo

data class AlbumDetailState(
    val albumDetail: Async<AlbumDetailsInfo> = Uninitialized
) : MvRxState {
    companion object {
        @Volatile
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
