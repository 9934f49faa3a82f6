/*
 * Runs play-count requests on a background IntentService. A caller builds a ServiceData, start or
 * enqueue packs it into the intent as the serializable "KEY_DATA" extra, and onHandleIntent
 * unpacks it on the worker thread and sends ADD_COUNT requests to addPlayCount. addPlayCount asks
 * BookModelImpl for the video's play count, and PlayCountCallback turns a non-null answer into an
 * OnVideoPlayCountUpdate event on ExEventBus. Every method first lets PatchProxy handle the call
 * through changeQuickRedirect and returns early when the call is reported as supported.
 */
package com.ss.android.ex.base.services

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.event.ExEventBus
import com.ss.android.ex.base.model.bean.VideoPlayCountStruct
import com.ss.android.ex.base.model.impl.BookModelImpl

internal class ApiWorkService : IntentService("ApiWorkService") {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun start(context: Context?, data: ServiceData?) {
            if (PatchProxy.proxy(arrayOf(context, data), null, changeQuickRedirect, true, 14581).isSupported) {
                return
            }
            enqueue(context, data)
        }

        fun enqueue(context: Context?, data: ServiceData?) {
            if (PatchProxy.proxy(arrayOf(context, data), this, changeQuickRedirect, false, 14582).isSupported) {
                return
            }
            // Requests without a context, data or service type are dropped silently, so intents
            // started from here always carry a typed request.
            if (context != null && data != null && data.mServiceType != null) {
                val intent = Intent(context, ApiWorkService::class.java)
                intent.putExtra("KEY_DATA", data)
                context.startService(intent)
            }
        }
    }

    public override fun onHandleIntent(intent: Intent?) {
        if (PatchProxy.proxy(arrayOf(intent), this, changeQuickRedirect, false, 14579).isSupported) {
            return
        }
        // The key must match the one written in enqueue, and the cast fails if the extra is
        // missing or holds another type.
        val data = intent!!.getSerializableExtra("KEY_DATA") as ServiceData
        if (data.mServiceType == ServiceType.ADD_COUNT) {
            addPlayCount(data)
        }
    }

    private fun addPlayCount(data: ServiceData) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 14580).isSupported) {
            return
        }
        // A null or empty video id skips the query, so no update event is posted.
        if (TextUtils.isEmpty(data.mVideoId)) {
            return
        }
        BookModelImpl.getInstance().queryPlayCount(data.mVideoId, PlayCountCallback())
    }

    private class PlayCountCallback internal constructor() : IExCallback<VideoPlayCountStruct?> {
        override fun isEnabled(): Boolean = false

        override fun onSuccess(playCountStruct: VideoPlayCountStruct?) {
            if (PatchProxy.proxy(arrayOf(playCountStruct), this, changeQuickRedirect, false, 14583).isSupported) {
                return
            }
            // A null result is ignored, and onError does nothing after its PatchProxy check, so a
            // failed query produces no event.
            if (playCountStruct != null) {
                ExEventBus.post(EventManager.OnVideoPlayCountUpdate(playCountStruct))
            }
        }

        override fun onError(type: IExCallback.ERROR, errCode: Int, errTips: String) {
            if (PatchProxy.proxy(arrayOf<Any>(type, errCode, errTips), this, changeQuickRedirect, false, 14584).isSupported) {
                return
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
