/*
 * A page of payment history entries bounded by the from and to values. The constructor sets
 * entries to an empty list, so it is not null unless a null is assigned later.
 */
package com.obnezo.app.payment.common.response;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PaymentHistory {
    private List<PaymentHistoryItem> entries;
    private long from;
    private long to;

    /**
     * The empty list gives the entries a non-null value when the JSON has no entries key.
     */
    public PaymentHistory() {
        entries = new ArrayList<>();
    }

    public List<PaymentHistoryItem> getEntries() {
        return entries;
    }

    public long getFrom() {
        return from;
    }

    public long getTo() {
        return to;
    }

    public void setEntries(List<PaymentHistoryItem> entries) {
        this.entries = entries;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public void setTo(long to) {
        this.to = to;
    }
}
