package unnamed;

import com.android.billingclient.api.BillingResult;

import androidx.annotation.NonNull;

public interface ResultListener {

    /**
     * Invoked with a non-null BillingResult (Play Billing's; the copy calls it InAppErrorInfo)
     * describing the result.
     */
    void onResult(@NonNull BillingResult result);
}
