/*
 * Subclass whose inherited fields stay at their defaults; it adds only an enabled flag fixed at
 * construction.
 */
package com.obnezo.app.payment.common.response;

public class CallingRateConfigResponseEmpty
    extends CallingRateConfigResponse {

    private final boolean enabled;

    public CallingRateConfigResponseEmpty( boolean enabled ) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
