/*
 * Parameterless callback singleton that does nothing when it is invoked.
 */
package com.obnezo.app.login

object NoOpLambda : () -> Unit {
    override fun invoke() {
        // Empty
    }
}
