package com.ss.android.ex.context

/**
 * The app's AppContext implementation (version, channel, device and ids) is AppInfo.
 */
typealias AppContextImpl = AppInfo
