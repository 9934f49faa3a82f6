/*
 * Single-method, argument-free callback usable as a Kotlin lambda.
 */
package com.ss.android.ex.component.widget.adapter

fun interface AdapterCallback {
  fun onAction()
}
