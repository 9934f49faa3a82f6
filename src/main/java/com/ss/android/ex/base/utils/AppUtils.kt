package com.ss.android.ex.base.utils

/**
 * The app helpers (toasts, image urls, fonts, clipboard) are AppUtils2.
 */
typealias AppUtils = AppUtils2
