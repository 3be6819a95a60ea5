/*
 * Shared do-nothing callback, passed where a () -> Unit is required.
 */
package com.obnezo.app.login

object EmptyClickAction : () -> Unit {
    override fun invoke() {}
}
