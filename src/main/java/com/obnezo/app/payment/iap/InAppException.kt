package com.obnezo.app.payment.iap

import com.obnezo.common.currency.CurrencyAmount
import unnamed.InAppErrorInfo

class InAppException(
    val inAppErrorAt: InAppErrorAt,
    val errorDetails: InAppErrorInfo? = null,
    var description: String? = null,
    val amount: CurrencyAmount? = null,
    val retryable: Boolean = false,
    exceptionMessage: String? = null,
    cause: Throwable? = null,
) : Exception(exceptionMessage, cause)
