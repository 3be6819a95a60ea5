/*
 * A no-argument suspend call that runs execute with fingerprint as its receiver and returns that
 * Result2.
 */
package com.obnezo.app.login

class InvokeCallbackLambda(val execute: (suspend String.() -> Result2<Boolean>), val fingerprint: String) : suspend () -> Result2<Boolean> {
    override suspend operator fun invoke(): Result2<Boolean> {
        return this.execute.invoke(this.fingerprint)
    }
}
