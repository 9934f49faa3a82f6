/*
 * Installs a process-wide uncaught-exception handler that logs a crash, tries to write a report
 * file, and then ends the process. install registers the handler at most once. On a crash,
 * uncaughtException finds the "ex_debug" storage directory and creates a log file named with
 * fileNameFormat. writeHeader then writes key=value crash details through KeyValueWriter, and the
 * stack trace is appended to the same PrintWriter. The two date formats are shared companion
 * state, built when the class loads.
 */
package com.ss.android.business.debug

import android.content.Context
import android.os.Process
import android.text.TextUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.log.LogDispatcher
import com.ss.android.ex.base.log.LogUtils
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.ExDateTimeUtils
import com.ss.android.ex.base.utils.ResourceReleaser
import com.ss.android.ex.framework.storage.CacheDirUtils
import com.ss.android.ex.framework.storage.FileUtils
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.text.DateFormat
import java.util.Date
import java.util.Locale

class DebugCrashHandler private constructor(private val context: Context, private val defaultHandler: Thread.UncaughtExceptionHandler) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        // If a hot patch registered in changeQuickRedirect handles this call, the whole body is
        // skipped, including the exit.
        if (PatchProxy.proxy(arrayOf<Any?>(thread, ex), this, changeQuickRedirect, false, 9652).isSupported) {
            return
        }
        LogDispatcher.error("_un_caught_exception_", ex.toString())

        ExLog.logTagInfo("DebugCrashHandler", ex.toString() ?: "")
        var writer: PrintWriter? = null
        try {
            // Any of these guards skips the report without an error: an empty storage path, a log
            // directory that is not writable, or a file that cannot be created.
            val exDebugBaseDir = CacheDirUtils.getStoragePath("ex_debug")
            if (!TextUtils.isEmpty(exDebugBaseDir)) {
                val logDir = File(exDebugBaseDir, "log")
                if (FileUtils.isWritableDir(logDir)) {
                    val now = Date()
                    // The milliseconds and zone offset in the name keep two crashes in the same
                    // second from sharing one file.
                    val logFileName = "EXP-" + fileNameFormat.format(now) + ".log"
                    val logFile = File(logDir, logFileName)
                    if (FileUtils.createFile(logFile)) {
                        writer = PrintWriter(BufferedWriter(FileWriter(logFile)))
                        writeHeader(now, thread, writer)
                        LogUtils.appendStackTrace(ex, writer)
                        // Flushes the buffered text so the report reaches the file before the
                        // process exits.
                        writer.flush()
                    }
                }
            }
        } catch (e: Throwable) {
            // ignored: the process exits below in any case
        } finally {
            // writer is still null here when no file was opened.
            ResourceReleaser.close2(writer)
        }
        // Runs whether or not the report was written, ending the process with status 0.
        System.exit(0)
    }

    /**
     * Writes one key=value line per field, then a blank line that separates the header from the
     * stack trace; a crash on thread 1 named main gives the lines crash.thread.id=1 and
     * crash.thread.name=main.
     */
    private fun writeHeader(now: Date, thread: Thread, writer: PrintWriter) {
        if (PatchProxy.proxy(arrayOf<Any?>(now, thread, writer), this, changeQuickRedirect, false, 9653).isSupported) {
            return
        }
        val header = KeyValueWriter(writer)
        header.writeProperty("crash.timestamp", logTimeFormat.format(now))
        header.writeLong("crash.thread.id", thread.id)
        header.writeProperty("crash.thread.name", thread.name)
        header.writeInt("crash.process.id", Process.myPid())
        header.writeProperty("crash.process.name", AppUtils2.getPackageName(context))
        writer.println()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private val fileNameFormat: DateFormat
        private val logTimeFormat: DateFormat
        fun install(context: Context) {
            if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 9654).isSupported) {
                return
            }
            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            // Returns early when a DebugCrashHandler is already the default, so calling install
            // twice never wraps the handler in itself.
            if (defaultHandler is DebugCrashHandler) return
            Thread.setDefaultUncaughtExceptionHandler(DebugCrashHandler(context, defaultHandler))
        }

        init {
            // Both formats use the device's default locale; the file-name pattern leaves out the
            // colons and spaces that the log-time pattern contains.
            fileNameFormat = ExDateTimeUtils.getSimpleDateFormat("yyyy-MM-dd＠HH-mm-ss@SSSZ", Locale.getDefault())
            logTimeFormat = ExDateTimeUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.getDefault())
        }
    }
}
