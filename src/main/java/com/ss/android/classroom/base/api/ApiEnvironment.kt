/*
 * Holds two mutable flags and recomputes the base URL from isBoeEnabled on every read, passing it
 * through NetworkDebug.resolveBaseUrl.
 */
package com.ss.android.classroom.base.api

import com.ss.android.ex.network.NetworkDebug

object ApiEnvironment {
  var isBoeEnabled = false

  val baseUrl: String
    get() = NetworkDebug.resolveBaseUrl(if (isBoeEnabled) "https://boe-www.learning.example" else "https://www.learning.example")

  var isLoggingEnabled = false
}
