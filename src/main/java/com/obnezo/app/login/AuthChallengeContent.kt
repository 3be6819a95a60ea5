/*
 * Renders an authentication challenge as a reusable composable lambda, with all its state held in
 * the MutableState objects passed in. While loadingState is true it draws only a progress
 * indicator. Otherwise it draws a card entry form, and each submitted code is checked in scope
 * through verifyAndUpdateState, which receives the visible, loading and result states. When
 * visibleState is true, a dialog is drawn over the form, chosen from resultState.
 */
package com.obnezo.app.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AuthChallengeContent(
    private val fieldType: String?,
    private val initialValue: String?,
    private val fieldLabel: String?,
    private val visibleState: MutableState<Boolean>,
    private val onRetry: () -> Unit,
    private val loadingState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val onVerify: suspend (String) -> Result2<Boolean>,
    private val resultState: MutableState<Result2.ErrorResult>,
    private val onResend: suspend (String) -> Result2<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Returning early means no form or dialog is composed while a check is running.
        if (loadingState.value) {
            Progress()
            return
        }
        // Only the exact string "cc_cvv" gets the CVV field, which shows the card's last four
        // digits (initialValue). Every other type uses the digit entry, which is wired to onResend.
        if (fieldType == "cc_cvv") {
            CreditCardCvvVerification(
                cardType = fieldLabel,
                lastFour = initialValue,
                onSubmitCvv = { code ->
                    scope.launch {
                        verifyAndUpdateState(visibleState, loadingState, resultState) {
                            onVerify(code)
                        }
                    }
                },
            )
        } else {
            CreditCardDigitVerification(cardType = fieldLabel) { code ->
                scope.launch {
                    verifyAndUpdateState(visibleState, loadingState, resultState) {
                        onResend(code)
                    }
                }
            }
        }
        if (visibleState.value) {
            // A blocked account gets the dialog that offers onRetry. Any other failure shows
            // resultState's own message.
            if (resultState.value.accountBlocked) {
                ErrorDialogAccountBlocked(visibleState, onRetry)
            } else {
                ErrorDialogVerificationFailed(visibleState, resultState.value.message)
            }
        }
    }
}
