/*
 * An exception for a failed in-app billing step. It records where the step failed, the optional
 * BillingResult, amount and product, and whether a retry may help. Message and cause go to
 * Exception, and only description can change after construction.
 */
package com.obnezo.app.payment.iap

import com.obnezo.common.currency.CurrencyAmount
import com.android.billingclient.api.BillingResult

class InAppException(
    val inAppErrorAt: InAppErrorAt,
    val errorDetails: BillingResult? = null,
    var description: String? = null,
    val amount: CurrencyAmount? = null,
    val retryable: Boolean = false,
    exceptionMessage: String? = null,
    cause: Throwable? = null,
    /** The product of the failed purchase, when known. */
    val productId: String? = null,
) : Exception(exceptionMessage, cause)
