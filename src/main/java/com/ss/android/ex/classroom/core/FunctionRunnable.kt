/*
 * Adapts a Kotlin lambda to Runnable; run simply invokes the lambda.
 */
package com.ss.android.ex.classroom.core

/**
 * 方法Runnable
 * @param runnableFunction
 */
class FunctionRunnable(private val runnableFunction: () -> Unit) : Runnable {
    override fun run() {
        runnableFunction()
    }
}
