/*
 * Reports the url of each finished image load, with the exception when it failed.
 */
package com.ss.android.ex.ui.image

interface ImageLoadCallback {

    fun onLoadSuccess(url: String)

    fun onLoadFailed(url: String, exception: Exception)
}
