/*
 * Immutable image height, width and URL built from ImageInfoStruct, one at a time or by list;
 * toString prints it as ImageInfo.
 */
package com.ss.android.ex.base.model.bean.image

import com.ss.android.ex.base.model.bean.cls.ImageInfoStruct
import java.io.Serializable

data class ImageInfo2(val height: Int, val width: Int, val url: String) : Serializable {

    constructor(image: ImageInfoStruct): this(image.height, image.width, image.url)

    override fun toString(): String {
        return "ImageInfo(height=$height, width=$width, url=$url)"
    }

    companion object {
        /**
         * Keeps the source order, and an empty list yields an empty list.
         */
        fun fromStructList(src: List<ImageInfoStruct>): List<ImageInfo2> {
            val instance = ArrayList<ImageInfo2>()
            src.forEach {
                instance.add(ImageInfo2(it))
            }
            return instance
        }
    }
}
