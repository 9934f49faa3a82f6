package com.ss.android.classroom.base.api

object ApiEnvironment {
  /**
   * Only affects baseUrl reads made after it is changed.
   */
  var boeEnabled = false

  val baseUrl: String
    get() = if (boeEnabled) "https://boe-www.learning.example" else "https://www.learning.example"

  var loggingEnabled = false
}
