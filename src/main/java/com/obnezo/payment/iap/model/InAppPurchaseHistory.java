/*
 * Holds a list of InAppPurchase records and a continuation token, both set once in the constructor
 * and read only through getters. The list reference is stored and returned as passed, not copied.
 */
package com.obnezo.payment.iap.model;

import com.obnezo.app.payment.iap.model.InAppPurchase;
import java.util.List;

public class InAppPurchaseHistory {

    private List<InAppPurchase> inAppPurchases;
    private String continuationToken;

    public InAppPurchaseHistory(List<InAppPurchase> inAppPurchases, String continuationToken) {
        this.inAppPurchases = inAppPurchases;
        this.continuationToken = continuationToken;
    }

    public List<InAppPurchase> getInAppPurchases() {
        return inAppPurchases;
    }

    public String getContinuationToken() {
        return continuationToken;
    }

}
