package com.obnezo.sdk.util;

/**
 * Thrown by {@link AddressBookManager} when a row of the device address book cannot be read.
 */
public class AddressBookException extends Exception {

    public AddressBookException(String message) {
        super(message);
    }

    public AddressBookException(Throwable cause) {
        super(cause);
    }
}
