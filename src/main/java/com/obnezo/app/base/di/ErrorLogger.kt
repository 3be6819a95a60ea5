/*
 * Error callback for fire-and-forget subscriptions; it prints the stack trace.
 */
package com.obnezo.app.base.di

internal object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
