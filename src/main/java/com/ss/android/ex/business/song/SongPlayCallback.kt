/*
 * Serves as the callback for the play-song user action; both overrides only defer to
 * SimpleCallback, so the result is not used here.
 */
package com.ss.android.ex.business.song

import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback

class SongPlayCallback internal constructor() : SimpleCallback<Any?>() {
    override fun onSuccess(o: Any?) {
        super.onSuccess(o)
    }

    override fun onError(error: IExCallback.ERROR?, code: Int, errTips: String?) {
        super.onError(error, code, errTips)
    }
}
