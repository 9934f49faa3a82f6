/*
 * Process-wide Handler bound to the main looper, so anything posted through it runs on the UI
 * thread.
 */
package com.ss.android.ex.base

import android.os.Handler
import android.os.Looper

object MainHandler : Handler(Looper.getMainLooper())
