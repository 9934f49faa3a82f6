/*
 * Holds one process-wide nullable Application, set through a Java-static setter.
 */
package com.ss.android.ex.component.wallet

import android.app.Application

object ApplicationHolder {
    private var application: Application? = null

    @JvmStatic
    fun setApplication(application: Application?) {
        this.application = application
    }
}
