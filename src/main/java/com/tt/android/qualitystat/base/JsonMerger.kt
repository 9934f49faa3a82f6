/*
 * Copies every key of source into target, overwriting keys with the same name; a null source
 * changes nothing.
 */
package com.tt.android.qualitystat.base

import org.json.JSONObject

object JsonMerger {
    fun merge(target: JSONObject, source: JSONObject?) {
        if (source == null) return
        val keys = source.keys()
        while (keys?.hasNext() == true) {
            val key = keys.next()
            target.putOpt(key, source.opt(key))
        }
    }
}
