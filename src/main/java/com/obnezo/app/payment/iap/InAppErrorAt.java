/*
 * Enum naming each in-app purchase step at which an error can be recorded.
 */
package com.obnezo.app.payment.iap;

public enum InAppErrorAt {
    CONNECT_BILLING_CLIENT,
    QUERY_SKUS,
    QUERY_PURCHASES,
    LAUNCH_BILLING_FLOW,
    CONSUME_PURCHASE,
    SUBMIT_TO_API
}
