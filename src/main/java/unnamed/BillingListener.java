package unnamed;

import com.android.billingclient.api.BillingResult;
import androidx.annotation.NonNull;

/**
 * Callback pair for a billing client connection: setup finished with a result, or service
 * disconnected.
 */
public interface BillingListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(@NonNull BillingResult result);
}
