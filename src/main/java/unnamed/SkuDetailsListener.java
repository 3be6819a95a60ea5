/*
 * Callback for a SKU details query that receives the BillingResult and a list of SkuDetails, which
 * may be null.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;
import java.util.List;

@Deprecated
public interface SkuDetailsListener {
  void onSkuDetailsResponse(
      @NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList);
}
