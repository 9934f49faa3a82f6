package com.ss.android.ex.context

/**
 * Holder of the app's environment and host tab state: AppEnvironment.
 */
typealias AppContextHolder = AppEnvironment
