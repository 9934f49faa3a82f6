/*
 * Stores an Application reference in the companion object and lazily creates one private instance
 * on the first initialize call, then runs setup on it.
 */
package com.ss.android.ex.business.order.finance

import android.app.Application

class ExFinanceApplication private constructor() {
    companion object {
        private var application: Application? = null

        private val instance: ExFinanceApplication by lazy { ExFinanceApplication() }

        fun setApplication(app: Application?) {
            application = app
        }
        fun initialize(){
            instance.setup()
        }
    }

    private fun setup() {
    }

}
