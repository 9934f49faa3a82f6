/*
 * Callback through which the frontier receiver reports connection state events.
 */
package com.ss.android.ex.classroom.connection.frontier

interface FrontierConnectStateListener {
    fun onFrontierConnectChanged(event: com.bytedance.common.wschannel.event.a)
}
