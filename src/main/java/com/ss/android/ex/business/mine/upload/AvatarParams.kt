/*
 * Carries the avatar image between actions as a file, a URI or a bitmap.
 */
package com.ss.android.ex.business.mine.upload

import android.graphics.Bitmap
import android.net.Uri
import java.io.File

class AvatarParams(
    public val file: File?,
    public val uri: Uri?,
    private val bitmap: Bitmap?
)
