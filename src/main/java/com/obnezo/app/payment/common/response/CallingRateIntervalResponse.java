/*
 * Plain holder of three public strings whose JSON keys are their field names; there are no
 * accessors.
 */
package com.obnezo.app.payment.common.response;

import androidx.annotation.Keep;

@Keep
public class CallingRateIntervalResponse {
    public String locationId;
    public String ratingintervalsubs;
    public String ratinginterval1;

    public CallingRateIntervalResponse() {
    }
}
