/*
 * Holds composable lambdas built from fixed sample data: images, two challenge screens, a dialog
 * and a progress indicator. None of them reads outside state.
 */
package com.obnezo.app.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/** Shared instances of the screen's composable lambdas that capture nothing. */
internal object AuthChallengeSingletons {

    /**
     * lambda1 and lambda2 are identical, and each draws BossSadImage.
     */
    val lambda1: @Composable () -> Unit =
        { BossSadImage() }

    val lambda2: @Composable () -> Unit =
        { BossSadImage() }

    /**
     * A sample screen with fieldType "cvv" and callbacks that always report success.
     */
    val lambda3: @Composable () -> Unit = {
        AuthChallengeScreen(
            fieldType = "cvv",
            fieldLabel = "VISA",
            initialValue = "4343",
            onVerifyCvv = { Result2.SuccessResult(payload = true) },
            onVerifyCCLastDigits = { Result2.SuccessResult(payload = true) },
            onOpenSupportScreen = EmptyClickAction
        )
    }

    /**
     * remember keeps the same flag across recompositions, and starting it at true shows the dialog
     * at once.
     */
    val lambda4: @Composable () -> Unit = {
        val isDialogVisible = remember { mutableStateOf(true) }
        ErrorDialogAccountBlocked(
            openDialogCustom = isDialogVisible,
            customerSupportTap = EmptyAction
        )
    }

    /**
     * A "digits" variant whose support callback does nothing.
     */
    val lambda5: @Composable () -> Unit = {
        AuthChallengeScreen(
            fieldType = "digits",
            fieldLabel = "MASTERCARD",
            initialValue = "4343",
            onVerifyCvv = { _ -> Result2.SuccessResult(payload = true) },
            onVerifyCCLastDigits = { _ -> Result2.SuccessResult(payload = true) },
            onOpenSupportScreen = {}
        )
    }

    val lambda6: @Composable () -> Unit = { Progress() }
}
