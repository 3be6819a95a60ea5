/*
 * Callable that sets its given Boolean state to false on every invocation.
 */
package com.obnezo.app.login

import androidx.compose.runtime.MutableState

class ClearErrorState(private val flagState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        flagState.value = false
    }
}
