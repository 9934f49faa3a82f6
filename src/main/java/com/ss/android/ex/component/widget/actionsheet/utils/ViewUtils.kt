/*
 * Toggles a view between VISIBLE and GONE, freeing its layout space.
 */
package com.ss.android.ex.component.widget.actionsheet.utils

import android.view.View

fun View.setVisible(visible: Boolean) {
  visibility = if (visible) View.VISIBLE else View.GONE
}
