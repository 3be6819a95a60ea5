/*
 * Three package-private string fields with no accessors and no JSON annotations.
 */
package com.obnezo.payment.common.response;

public class CallingRateIntervalResponse {
    String locationId;
    String ratinginterval1;
    String ratingintervalsubs;
}
