package com.obnezo.app.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/** Shared instances of the screen's composable lambdas that capture nothing. */
internal object AuthChallengeSingletons {

    /**
     * Holding these in an object keeps one lambda instance for each, with no per-call allocation.
     */
    val lambda1: @Composable () -> Unit =
        { BossSadImage() }

    val lambda2: @Composable () -> Unit =
        { BossSadImage() }

    /**
     * Sample screen whose callbacks always report success, so it never reaches an error dialog.
     */
    val lambda3: @Composable () -> Unit = {
        AuthChallengeScreen(
            challengeFieldType = "cvv",
            reason = "VISA",
            step = "4343",
            onVerifyClicked = { Result2.SuccessResult(payload = true) },
            onResendClicked = { Result2.SuccessResult(payload = true) },
            onBackClicked = EmptyClickAction
        )
    }

    val lambda4: @Composable () -> Unit = {
        val isDialogVisible = remember { mutableStateOf(true) }
        ErrorDialogAccountBlocked(
            isDialogVisible = isDialogVisible,
            onRetry = EmptyAction
        )
    }

    val lambda5: @Composable () -> Unit = {
        AuthChallengeScreen(
            challengeFieldType = "digits",
            reason = "MASTERCARD",
            step = "4343",
            onVerifyClicked = { _ -> Result2.SuccessResult(payload = true) },
            onResendClicked = { _ -> Result2.SuccessResult(payload = true) },
            onBackClicked = {}
        )
    }

    val lambda6: @Composable () -> Unit = { Progress() }
}
