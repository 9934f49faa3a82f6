/*
 * Database-annotated hashtag record holding an id, name, numeric tag type and item count.
 */
package com.ss.android.ex.base.model

import android.text.TextUtils
import com.ixigua.storage.database.DBData

@DBData
class HashTag{
    var  id: Long = 0
    var name: String? = null

    var tagType = 0

    var itemCount = 0//总数目

    /**
     * A tag counts as valid only with a positive id, a non-empty name and a positive type, so a
     * default-constructed instance fails.
     */
    private val isValid: Boolean
        get() = id > 0 && !TextUtils.isEmpty(name) && tagType > 0

    /**
     * Only types 1 to 3 get a label; any other value, including TYPE_KID_ALBUM (4), yields "".
     */
    private val typeName: String
        get() = when (tagType) {
            TYPE_HASHTAG -> "hashtag"
            TYPE_VIDEO_SUBJECT -> "subject"
            TYPE_ALBUM -> "album"
            else -> ""
        }

    companion object {
        private const val TYPE_HASHTAG = 1
        private const val TYPE_VIDEO_SUBJECT = 2
        private const val TYPE_ALBUM = 3
        const val TYPE_KID_ALBUM = 4
    }
}
