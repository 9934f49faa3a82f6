/*
 * Serializable type with no fields, declaring only its serialVersionUID.
 */
package com.ss.android.ex.base.model.bean

import java.io.Serializable

class SongAlbumInfo : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
