package com.ss.android.classroom.base.api

import com.bytedance.retrofit2.w

/**
 * Listener to receive the restful response.
 */
interface ResponseListener {
  /**
   * Called by ResponseListenerInterceptor on whatever thread runs that interceptor chain.
   */
  fun onResponse(response: w<*>)
}
