package com.ss.android.ex.component.web.offline

import android.webkit.WebResourceResponse
import com.bytedance.ies.weboffline.a_2
import com.ss.android.ex.base.model.settings.ExAppSettings

/**
 * Builds the offline loader over GeckoManager's folder for the channels named in the remote
 * settings; null while the settings turn offline packages off or name no channel.
 */
fun createOfflineLoader(): a_2? {
    val geckoSettings = ExAppSettings.getInstance().geckoSettings
    val channels = geckoSettings.channels
    if (!geckoSettings.isWebOfflineEnabled || channels.isNullOrEmpty()) {
        return null
    }
    return a_2(GeckoManager.getInstance().offlineDir, channels)
}

/**
 * The offline copy of url, or null when there is no loader or no copy, so the page loads it from
 * the network.
 */
fun loadOfflineResponse(loader: a_2?, url: String): WebResourceResponse? {
    return loader?.a(url)
}
