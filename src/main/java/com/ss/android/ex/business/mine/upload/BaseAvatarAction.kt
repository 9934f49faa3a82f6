/*
 * Base for actions that need the host screen: perform gets a HostContext from the helper. If it is
 * gone, perform reports an error; otherwise it passes it to doPerform.
 */
package com.ss.android.ex.business.mine.upload

abstract class BaseAvatarAction : AvatarAction {

    override fun perform(context: ImageUploadHelper, params: AvatarParams?) {
        val systemContext = context.getHostContext()
        if (systemContext == null) {
            context.reportError(RuntimeException("system context is recycled"))
            return
        }
        doPerform(context, systemContext, params)
    }

    abstract fun doPerform(context: ImageUploadHelper, systemContext: HostContext, params: AvatarParams?)

}
