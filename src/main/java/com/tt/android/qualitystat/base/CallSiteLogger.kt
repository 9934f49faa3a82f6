/*
 * In debug mode, logs which SDK method was entered and which outside code called it, using the
 * stack trace of a freshly created exception. It anchors on the first frame whose class name
 * contains "UserStatDebugUtil", steps past frames from the SDK's own package, and writes one
 * tagged line through QualityLogger.
 */
package com.tt.android.qualitystat.base

import com.tt.android.qualitystat.QualityStat

object CallSiteLogger {
    fun logCallSite(info: Any? = null) {
        if (QualityStat.isDebug()) {
            try {
                val ex = Exception()
                var startPos = -1

                val stackTraceElements = ex.stackTrace
                val size = stackTraceElements.size
                var i = 0
                while (i < size) {
                    val element = stackTraceElements[i]
                    // If no frame matches, startPos stays -1 and the walk below starts at index 1.
                    // Any index past the end of the array throws, and the catch logs that
                    // exception instead.
                    if (element.className.contains("UserStatDebugUtil")) {
                        startPos = i
                        break
                    }
                    i++
                }

                // Skip the SDK's own frames to reach the first caller outside of it
                var invokerPos = startPos + 2
                var invoker = ex.stackTrace[invokerPos]
                while (invoker.className.contains("com.tt.android.qualitystat")) {
                    invokerPos++
                    invoker = ex.stackTrace[invokerPos]
                }
                // The frame just before the first outside caller is the last SDK frame, which is
                // the method actually entered.
                val selfInvoker = ex.stackTrace[invokerPos - 1]

                // The tag is that frame's file name without its extension, so "Foo.kt" gives
                // "Foo".
                val tag = selfInvoker?.fileName?.substringBeforeLast(".") ?: ""
                val selfInvokerClassName = selfInvoker.className
                val invokerClassName = invoker.className
                val self =
                    "${selfInvokerClassName.substringAfterLast(".")}::${selfInvoker.methodName}(${selfInvoker.lineNumber})"
                val call =
                    "${invokerClassName.substringAfterLast(".")}::${invoker.methodName}(${invoker.lineNumber})"
                QualityLogger.logTagged(tag, "call [$self] from [$call] , info: $info")
            } catch (exception: Exception) {
                QualityLogger.error(exception.toString())
            }
        }
    }
}
