/*
 * Writes labelled values as key=value lines to a wrapped PrintWriter. writeKey prints the key and
 * '=', and each typed method then prints its value and a line break.
 */
package com.ss.android.business.debug

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.Closeable
import java.io.PrintWriter

class KeyValueWriter(private val writer: PrintWriter) : Closeable {
    fun writeProperty(key: String, value: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(key, value), this, changeQuickRedirect, false, 9678).isSupported) {
            return
        }
        writeKey(key)
        // A null value prints as the text null, so writeProperty("a", null) gives the line a=null.
        writer.println(value)
    }

    fun writeInt(key: String, value: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(key, Integer.valueOf(value)), this, changeQuickRedirect, false, 9681).isSupported) {
            return
        }
        writeKey(key)
        writer.println(value)
    }

    fun writeLong(key: String, value: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(key, java.lang.Long.valueOf(value)), this, changeQuickRedirect, false, 9682).isSupported) {
            return
        }
        writeKey(key)
        writer.println(value)
    }

    /**
     * Closing this also closes the PrintWriter it was given, so only one of the two needs closing.
     */
    override fun close() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9689).isSupported) {
            return
        }
        writer.close()
    }

    /**
     * Prints no line break; each public write method follows it with println to finish the line.
     */
    private fun writeKey(key: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(key), this, changeQuickRedirect, false, 9690).isSupported) {
            return
        }
        writer.print(key)
        writer.print('=')
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
