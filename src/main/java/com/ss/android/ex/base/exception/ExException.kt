/*
 * Serializable exception type with no message or fields of its own.
 */
package com.ss.android.ex.base.exception

import java.io.Serializable

class ExException : Exception(), Serializable {

    companion object {

        private const val serialVersionUID = 1L
    }
}
