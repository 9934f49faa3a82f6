/*
 * Implements both pull-to-zoom callbacks as empty methods, so pulling and releasing trigger
 * nothing here.
 */
package com.ss.android.ex.business.publicourse

import com.ecloud.pulltozoomview.PullToZoomBase

internal class PullToZoomListener : PullToZoomBase.OnPullZoomListener {

    override fun onPullZooming(newScrollValue: Int) {
    }

    override fun onPullZoomEnd() {
    }
}
