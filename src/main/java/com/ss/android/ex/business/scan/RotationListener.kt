/*
 * Callback that receives the new display rotation value whenever it changes.
 */
package com.ss.android.ex.business.scan

interface RotationListener {

    fun onRotationChanged(rotation: Int)

}
