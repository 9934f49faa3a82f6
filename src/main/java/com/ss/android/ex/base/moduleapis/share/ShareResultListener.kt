/*
 * Callback receiving a share's success flag and an optional message.
 */
package com.ss.android.ex.base.moduleapis.share

interface ShareResultListener {
    fun onShareResult(success: Boolean, message: String?)
}
