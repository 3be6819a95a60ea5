/*
 * Checked exception carrying a message string in a public field of its own.
 */
package com.obnezo.app.payment.calling_plan.api.response;

public class AddDestinationNumberException extends Exception {
    public String message;

    public AddDestinationNumberException(String message) {
        this.message = message;
    }

}
