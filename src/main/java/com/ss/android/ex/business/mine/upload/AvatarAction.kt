/*
 * One step of the avatar flow, run against an ImageUploadHelper.
 */
package com.ss.android.ex.business.mine.upload

interface AvatarAction {

    fun perform(context: ImageUploadHelper, params: AvatarParams?)
}
