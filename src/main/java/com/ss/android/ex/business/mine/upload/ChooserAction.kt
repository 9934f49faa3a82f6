/*
 * Opens the library-or-camera chooser on the host activity and fragment; params are not used.
 */
package com.ss.android.ex.business.mine.upload

class ChooserAction : BaseAvatarAction() {

    override fun doPerform(context: ImageUploadHelper, systemContext: HostContext, params: AvatarParams?) {
        AvatarChooserDialog(context, systemContext.activity, systemContext.fragment).show()
    }
}
