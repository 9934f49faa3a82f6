/*
 * Listener contract for parent info being reset or updated; implementers must also handle destroy,
 * which comes from Destructible.
 */
package com.ss.android.ex.base.model

import com.ss.android.ex.base.destructible.Destructible
import com.ss.android.ex.base.model.bean.ParentInfo

interface ParentInfoCallback2 : Destructible {
    fun onReset()

    fun onParentInfoUpdated(parentInfo: ParentInfo?)

    /**
     * The empty bodies let a subclass override only the callbacks it needs.
     */
    abstract class ParentInfoCallbackAdapter : ParentInfoCallback2 {
        override fun onReset() {

        }

        override fun onParentInfoUpdated(parentInfo: ParentInfo?) {

        }

        override fun destroy() {

        }
    }
}
