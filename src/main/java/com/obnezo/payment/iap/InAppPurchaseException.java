/*
 * Throwable that carries either an integer response code or a text message, each set by its own
 * constructor.
 */
package com.obnezo.payment.iap;

public class InAppPurchaseException extends Throwable {

    /**
     * Left at 0 when the message constructor is used.
     */
    private int responseCode;

    public InAppPurchaseException(int responseCode) {
        this.responseCode = responseCode;
    }

    public InAppPurchaseException(String message) {
        super(message);
    }

    public int getResponseCode() {
        return responseCode;
    }

}
