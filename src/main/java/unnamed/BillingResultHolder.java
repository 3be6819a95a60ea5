/*
 * Pairs a billing library result with an int code in one immutable value.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;

public final class BillingResultHolder {
    public final BillingResult result;
    public final int code;

    public BillingResultHolder(BillingResult result, int code) {
        this.result = result;
        this.code = code;
    }
}
