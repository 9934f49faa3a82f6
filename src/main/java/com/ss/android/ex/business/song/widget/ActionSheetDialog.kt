/*
 * Action sheet that takes a context and content view and forwards only whether to show a cancel
 * button, which is shown by default.
 */
package com.ss.android.ex.business.song.widget

import android.content.Context
import android.view.View
import com.ss.android.ex.component.widget.actionsheet.ActionSheet

class ActionSheetDialog constructor(
    context: Context, contentView: View, showCancelButton: Boolean = true
) : ActionSheet(context, contentView, ActionSheet.ActionSheetOptions(showCancelButton = showCancelButton))
