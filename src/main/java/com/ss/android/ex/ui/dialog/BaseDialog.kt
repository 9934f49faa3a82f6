package com.ss.android.ex.ui.dialog

import android.app.Dialog
import android.content.Context
import androidx.annotation.StyleRes

/**
 * Dialog that keeps its own reference to the context it was made with, so its owner can drop it
 * (set mContext to null) once the dialog is gone and the activity is not held any longer.
 */
open class BaseDialog(context: Context, @StyleRes style: Int) : Dialog(context, style) {
    var mContext: Context? = context
}
