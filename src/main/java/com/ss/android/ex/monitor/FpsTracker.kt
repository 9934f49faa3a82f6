/*
 * Builds one object from the APM fps package for the given type, and start and stop forward their
 * calls to it.
 */
package com.ss.android.ex.monitor

import android.content.Context

class FpsTracker(context: Context, type: String) {

    private val tracer = com.bytedance.apm.trace.fps.b(type)
    private val context: Context = context

    fun start() {
        tracer.a()

    }

    fun stop() {
        tracer.b()
    }
}
