/*
 * Supplies ClassRoomManager with its dialogs. ExClassroomService.init registers an instance, and
 * each createClassRoomDialog call builds a new ClassRoomDialogImpl.
 */
package com.ss.android.ex.business.classroom

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.classroom.ClassRoomDialogCallback
import com.ss.android.ex.classroom.ClassRoomDialogInterface

/**
 * Description: 裸巡过程的弹框样式管理器
 *
 */
class ClassRoomDialogFactory : ClassRoomDialogCallback {

    companion object {
        /**
         * Patch hook passed to every PatchProxy.proxy call in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun createClassRoomDialog(): ClassRoomDialogInterface {
        // When PatchProxy reports the call as handled (isSupported), its result is returned in
        // place of the default implementation.
        val patch = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 15572)
        return if (patch.isSupported) {
            patch.result as ClassRoomDialogInterface
        } else ClassRoomDialogImpl()
    }
}
