/*
 * A CallingRateConfigResponse whose isEnabled answer is fixed by the constructor argument and
 * never changes afterwards.
 */
package com.obnezo.payment.common.response;

public class CallingRateConfigResponseEmpty extends CallingRateConfigResponse {

    private final boolean enabled;

    public CallingRateConfigResponseEmpty(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
