/*
 * Builds a classroom dialog from a title, content and up to two buttons, then shows it as an
 * ExDialog. The setters only store values and return this for chaining, so they must be called
 * before show. Changes made after show do not reach a dialog that is already displayed. dismiss
 * acts on the dialog from the latest show call and does nothing if show was never called.
 */
package com.ss.android.ex.business.classroom

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.bytedance.common.utility.DimensionUtils
import com.ss.android.ex.base.widgets.ExDialog
import com.ss.android.ex.classroom.ClassRoomDialogInterface
import com.ss.android.ex.classroom.ClassRoomDialogInterface.OnClickListener

class ClassRoomDialogImpl : ClassRoomDialogInterface {
    /**
     * Holds the dialog created by the last show call; each show replaces it with a new instance.
     */
    private var dialog : ExDialog?= null
    private var title: String? = null
    private var content: String? = null
    private var leftText: String? = null
    private var rightText: String? = null
    private var leftListener: OnClickListener? = null
    private var rightListener: OnClickListener? = null

    override fun dismiss() {
        dialog?.apply {
            dismiss()
        }
    }

    override fun setContent(s: String?): ClassRoomDialogInterface {
        this.content = s
        return this
    }

    override fun setLeftBtn(s: String?, onClickListener: OnClickListener?): ClassRoomDialogInterface {
        this.leftText = s
        this.leftListener = onClickListener
        return this
    }

    override fun setRightBtn(s: String?, onClickListener: OnClickListener?): ClassRoomDialogInterface {
        this.rightText = s
        this.rightListener = onClickListener
        return this
    }

    override fun setSubContent(s: String?): ClassRoomDialogInterface {

        return this
    }

    override fun setTitle(s: String?): ClassRoomDialogInterface {
        this.title = s
        return this
    }

    override fun show(activity: Activity) {
        dialog = ExDialog(activity)
        dialog?.let {
            it.setTitleText(title)
                    .setContent(content)
            // A button whose text is null or empty is not set up at all, so a listener given for
            // it is ignored.
            if (!TextUtils.isEmpty(leftText)) {
                it.setLeftText(leftText)
                        .setLeftClickListener {
                            // The listener is read at click time, so a null listener turns the
                            // click into a no-op.
                            leftListener?.apply {
                                onClick()
                            }
                        }
            }
            if (!TextUtils.isEmpty(rightText)) {
                it.setRightText(rightText)
                        .setRightClickListener {
                            rightListener?.apply {
                                onClick()
                            }
                        }
            }
            it.setCanceledOnTouchOutside(false);
            it.show()
            // After show, the window width is overridden to 286 dp, converted to pixels for this
            // activity's screen density.
            val p = it.window.attributes
            val context = activity as Context
            p.width = DimensionUtils.dipToPx(context, 286F).toInt()
            it.window.attributes = p
        }
    }
}
