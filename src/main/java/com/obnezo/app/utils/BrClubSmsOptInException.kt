/*
 * Internal exception that carries a BrClubSmsOptInExceptionType beside its message.
 */
package com.obnezo.app.utils

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
internal class BrClubSmsOptInException(
    val type: BrClubSmsOptInExceptionType,
    msg: String,
) : Exception(msg)
