/*
 * Bottom dialog that lets the user take the new avatar from the photo library or from the camera.
 * The request codes and temp directory are copied from the ImageUploadHelper when the dialog is
 * built, so later clicks do not go back to the helper. Each option starts its picker through
 * PhotoPickUtils, passing both the activity and the fragment, and then closes the dialog. The
 * picked or captured image is then matched to pickRequestCode or cameraRequestCode. Only a cancel
 * is tracked, and it is recorded as a "no change" portrait result.
 */
package com.ss.android.ex.business.mine.upload

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ss.android.ex.base.legacy.PhotoPickUtils
import com.ss.android.ex.base.legacy.common.dialog.ActivityDialog
import com.ss.android.ex.base.legacy.common.drawable.DrawableHelper
import com.ss.android.ex.base.legacy.theme.ThemeResolver
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.mine.R

class AvatarChooserDialog(context: ImageUploadHelper,
                          activity: Activity?,
                          private val fragment: Fragment?): ActivityDialog(activity) {

    /**
     * Read once in init from the helper, so the click handlers need only these values.
     */
    private val pickRequestCode: Int
    private val cameraRequestCode: Int
    private val cacheDirPath: String
    init {
        pickRequestCode = context.pickRequestCode
        cameraRequestCode = context.cameraRequestCode
        cacheDirPath = context.tempDir.absolutePath
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        // Without a window the layout and background cannot be applied, so the dialog closes
        // itself at once.
        if (window == null) {
            dismiss()
            return
        }
        setContentView(R.layout.layout_choose_pic)
        setCanceledOnTouchOutside(true)
        val theme = R.color.material_default_window_bg
        window.setBackgroundDrawableResource(theme)

        val pickText = findViewById(R.id.photo_library_text) as TextView
        pickText.setCompoundDrawablesWithIntrinsicBounds(DrawableHelper.getDrawable2(context,
                R.drawable.material_ic_photo_library_black), null, null, null)
        pickText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                PhotoPickUtils.openGallery(activity, fragment, pickRequestCode)
                dismiss()
            }
        })

        val cameraText = findViewById(R.id.camera_text) as TextView
        cameraText.setCompoundDrawablesWithIntrinsicBounds(DrawableHelper.getDrawable2(context,
                R.drawable.material_ic_camera_alt_black), null, null, null)
        cameraText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The temp directory and ImageUploadHelper.cameraFileName are passed so that the
                // captured photo is saved at a path known beforehand.
                PhotoPickUtils.openCamera(activity, fragment, cameraRequestCode, cacheDirPath,
                        ImageUploadHelper.cameraFileName)
                dismiss()
            }
        })
        // dismiss() after a choice does not fire OnCancelListener, so the event is sent only when
        // the user backs out or taps outside.
        setOnCancelListener(CancelListener)
    }

    /**
     * Stateless singleton, so one instance serves every dialog.
     */
    private object CancelListener: DialogInterface.OnCancelListener {
        override fun onCancel(dialogInterface: DialogInterface?) {
            EventTracker.clickPortraitContentResult().page(TrackingEvents.portrait)
                    .result(TrackingEvents.noChange)
                    .send()
        }
    }
}
