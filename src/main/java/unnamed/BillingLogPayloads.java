package unnamed;

import com.android.billingclient.api.BillingResult;
import androidx.annotation.Nullable;

import com.google.android.gms.internal.play_billing.zzal;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzgg;
import com.google.android.gms.internal.play_billing.zzgh;
import com.google.android.gms.internal.play_billing.zzgk;
import com.google.android.gms.internal.play_billing.zzgl;
import com.google.android.gms.internal.play_billing.zzgn;
import com.google.android.gms.internal.play_billing.zzgr;
import com.google.android.gms.internal.play_billing.zzgv;
import com.google.android.gms.internal.play_billing.zzgw;
import com.google.android.gms.internal.play_billing.zzgy;

import java.util.List;

/**
 * Builds the payloads used for billing logging.
 */
public final class BillingLogPayloads {
  public static final int defaultCode = 0;

  static {
    // Reading the field forces BillingCallback to run its static initialization when this class
    // initializes.
    zzal actions = BillingCallback.broadcastActions;
  }

  /**
   * Looks up the broadcast action for the given name, or
   * {@code BROADCAST_ACTION_UNSPECIFIED} if it is unknown.
   */
  public static zzgv lookupAction(String result) {
    // Unknown names fall back to BROADCAST_ACTION_UNSPECIFIED instead of failing.
    return (zzgv) BillingCallback.broadcastActions.getOrDefault(result, zzgv.BROADCAST_ACTION_UNSPECIFIED);
  }

  /**
   * Creates a {@link zzgh} logging payload.
   *
   * @return the payload, or {@code null} if it could not be built.
   */
  @Nullable
  public static zzgh createLogEvent(int responseCode, int requestReason, BillingResult errorInfo) {
    zzgh payload;
    // Any exception while building, including a null errorInfo, is logged and turned into a null
    // return. Callers must handle null.
    try {
      zzgg payloadBuilder = zzgh.zzz();
      zzgn responseBuilder = zzgr.zzz();
      responseBuilder.zzk(errorInfo.code);
      responseBuilder.zzj(errorInfo.message);
      responseBuilder.zzl(responseCode);

      payloadBuilder.zzi(responseBuilder);
      payloadBuilder.zzk(requestReason);
      payload = (zzgh) payloadBuilder.zzc();
    } catch (Exception e) {
      payload = null;
      zzb.zzm("BillingLogger", "Unable to create logging payload", e);
    }
    return payload;
  }

  /**
   * Creates a {@link zzgl} logging payload.
   *
   * @return the payload, or {@code null} if it could not be built.
   */
  @Nullable
  public static zzgl createStatusPayload(int responseCode) {
    zzgl payload;
    // Failures are logged and give null, as in the other builders.
    try {
      zzgk statusBuilder = zzgl.zzz();
      statusBuilder.zzj(responseCode);
      payload = (zzgl) statusBuilder.zzc();
    } catch (Exception e) {
      payload = null;
      zzb.zzm("BillingLogger", "Unable to create logging payload", e);
    }
    return payload;
  }

  /**
   * Creates a {@link zzgy} logging payload for the given details.
   *
   * @return the payload, or {@code null} if it could not be built.
   */
  @Nullable
  public static zzgy createPurchasePayload(int rank, List purchaseDetails) {
    zzgy payload;
    // Failures are logged and give null. The same catch also covers a failure from
    // purchaseDetails.
    try {
      zzgw purchaseBuilder = zzgy.zzz();
      purchaseBuilder.zzn(3);
      purchaseBuilder.zzi(purchaseDetails);
      payload = (zzgy) purchaseBuilder.zzc();
    } catch (Exception e) {
      payload = null;
      zzb.zzm("BillingLogger", "Unable to create logging payload", e);
    }
    return payload;
  }
}
