package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

@Deprecated
public interface SkuDetailsListener {
  /**
   * The detail list may be null, so implementations must check it before use.
   */
  void onSkuDetailsResponse(
      @NonNull InAppErrorInfo billingResult, @Nullable List<SkuDetails> skuDetailsList);
}
