/*
 * Closes a dialog: it sets the shared flag to false first, then runs onDismiss.
 */
package com.obnezo.app.login

import androidx.compose.runtime.MutableState

class DismissAuthDialog(
    private val flagState: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        flagState.value = false
        onDismiss()
    }
}
