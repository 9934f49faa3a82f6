/*
 * Feeds a single edit row into an Epoxy list. The activity assigns data, and the setter stores it
 * and asks for a rebuild. buildModels then adds one InfoModel that carries the presenter, is keyed
 * by the data's id and is bound to that data.
 */
package com.ss.android.ex.business.mine.editname

import com.airbnb.epoxy.AsyncEpoxyController
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class EditController(private val editNamePresenter: EditNamePresenter) : AsyncEpoxyController() {

    companion object{
        @JvmField
        var changeQuickRedirect:ChangeQuickRedirect? = null
    }

    var data: InfoData = InfoData(1,-1,"","")
        set(value) {
            // If the proxy reports the call as supported, both the assignment and the rebuild are
            // skipped.
            if(PatchProxy.proxy(arrayOf(value),this,changeQuickRedirect,false,18297).isSupported){
                return
            }
            field = value
            // Without this request, the list would keep showing the old data until some other
            // rebuild happened.
            requestModelBuild()
        }

    override fun buildModels() {
        if(PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,18298).isSupported){
            return
        }
        InfoModel(editNamePresenter)
                .apply {
                    id(this@EditController.data.id)
                    bind(this@EditController.data)
                }
                .addTo(this)
    }
}
