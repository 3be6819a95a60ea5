package com.obnezo.payment.calling_plan.api.response;

/**
 * Indicates some error occurred while trying to add destination number.
 */
public class AddDestinationNumberException extends Exception {

    private String msisdn;

    public AddDestinationNumberException(String msisdn) {
        this.msisdn = msisdn;
    }

    /**
     * True only when the stored value equals this exact code. A null value gives false.
     */
    public final boolean isInvalidMsisdn() {
        return "DNL_API_INVALID_MSISDN".equals(msisdn);
    }
}
