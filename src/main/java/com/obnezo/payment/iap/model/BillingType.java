/*
 * Interface returning a billing type string, with constants for the values inapp and subs.
 */
package com.obnezo.payment.iap.model;

public interface BillingType {

    String IN_APP = "inapp";
    String SUB = "subs";

    String getType();

}
