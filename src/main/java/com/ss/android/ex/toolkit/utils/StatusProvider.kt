/*
 * Declares two read-only Boolean states, isEnabled and isVisible2, for implementers.
 */
package com.ss.android.ex.toolkit.utils

interface StatusProvider {
    val isEnabled: Boolean

    val isVisible2: Boolean
}
