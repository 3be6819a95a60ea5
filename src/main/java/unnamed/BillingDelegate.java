/*
 * Declares the abstract billing surface that subclasses implement: the connection lifecycle,
 * listener registration, the purchase and price-change flows, queries for details, purchases and
 * history, and acknowledge and consume calls. The two flow launchers are marked @UiThread, take an
 * Activity and report their outcome through a returned BillingResult. getSkuDetails also returns a
 * BillingResult directly, while the remaining queries and the acknowledge and consume calls
 * deliver results through a listener argument. Nothing here enforces a call order; all behavior
 * comes from subclasses.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.google.android.gms.common.annotation.KeepForSdk;

public abstract class BillingDelegate {

    @AnyThread @KeepForSdk
    abstract public void setBillingConfigListener(@NonNull io.flutter.plugins.inapppurchase.d listener);

    @AnyThread @KeepForSdk
    abstract public void setPurchasesUpdatedListener(@NonNull io.flutter.plugins.inapppurchase.b listener);

    @AnyThread
    abstract public boolean isReady();

    @AnyThread
    abstract public void endConnection();

    /**
     * Reports problems through the returned BillingResult, which is declared non-null.
     */
    @UiThread @NonNull
    abstract public BillingResult launchPriceChangeFlow(@NonNull Activity currentActivity, @NonNull io.flutter.plugins.inapppurchase.c listener);

    /**
     * The BillingResult is returned synchronously, so a caller on the UI thread learns the outcome
     * without waiting for a listener.
     */
    @UiThread @NonNull
    abstract public BillingResult launchBillingFlow(@NonNull Activity currentActivity, @NonNull BillingParams params);

    /**
     * Returns its result directly, unlike the listener-based query methods below, even though it
     * is allowed on any thread.
     */
    @AnyThread @NonNull
    abstract public BillingResult getSkuDetails(@NonNull String skuDetails);

    /**
     * Deprecated; queryProductDetailsAsync is the non-deprecated query taking a params object.
     */
    @Deprecated
    @AnyThread
    abstract public void querySkuDetails(@NonNull SkuDetailsParams params, @NonNull SkuDetailsResponseListener listener);

    @AnyThread
    abstract public void queryProductDetailsAsync(@NonNull ProductDetailsParams params, @NonNull io.flutter.plugins.inapppurchase.f listener);

    /**
     * Deprecated string-typed form; queryPurchasesAsync takes a StringHolder instead and reports
     * to the same listener type.
     */
    @Deprecated
    @AnyThread
    abstract public void queryPurchases(@NonNull String skuType, @NonNull PurchasesResponseListener listener);

    @AnyThread
    abstract public void queryPurchasesAsync(@NonNull StringHolder params, @NonNull PurchasesResponseListener listener);

    @AnyThread
    abstract public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params, @NonNull AcknowledgePurchaseResponseListener listener);

    @AnyThread
    abstract public void consumeAsync(@NonNull ConsumeParams params, @NonNull ConsumeResponseListener listener);

    @AnyThread
    abstract public void queryPurchaseHistory(@NonNull PurchaseHistoryParams params, @NonNull io.flutter.plugins.inapppurchase.e listener);

    @AnyThread
    abstract public void queryPurchaseHistoryAsync(@NonNull QueryPurchaseHistoryParams params, @NonNull PurchaseHistoryResponseListener listener);

    @AnyThread
    abstract public void startConnection(@NonNull ConnectionStateListener listener);

}
