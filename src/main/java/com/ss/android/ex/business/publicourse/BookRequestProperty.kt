/*
 * Exposes PublicClassState's bookRequest as a Kotlin property reference, giving its name, owner
 * class, JVM getter signature and a reader. Both getOwner and get first hand the call to
 * PatchProxy. If an installed Robust patch reports isSupported, its result is returned; otherwise
 * the plain answer is used.
 */
package com.ss.android.ex.business.publicourse

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.business.publicourse.viewmodel.PublicClassState
import kotlin.jvm.internal.PropertyReference1
import kotlin.reflect.KDeclarationContainer

object BookRequestProperty : PropertyReference1() {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override val name: String
        get() = "bookRequest"

    override fun getOwner(): KDeclarationContainer {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20736)
        if (result.isSupported) {
            return result.result as KDeclarationContainer
        }
        return PublicClassState::class
    }

    override fun getSignature(): String = "getBookRequest()Lcom/airbnb/mvrx/Async;"

    override fun get(receiver: Any?): Any? {
        val result = PatchProxy.proxy(arrayOf<Any?>(receiver), this, changeQuickRedirect, false, 20737)
        if (result.isSupported) {
            return result.result
        }
        // The cast throws ClassCastException for any receiver that is not a PublicClassState.
        return (receiver as PublicClassState).bookRequest
    }
}
