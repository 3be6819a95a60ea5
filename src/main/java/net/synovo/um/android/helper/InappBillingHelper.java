package net.synovo.um.android.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.object.Inventory;
import net.synovo.um.android.object.Purchase;
import net.synovo.um.android.object.SkuDetails;

/**
 * The funding screen's in-app billing helper (the classic IabHelper calls) on the Play Billing
 * library: setup connects the billing client, the inventory lists the products asked for and the
 * owned in-app purchases, the purchase flow buys one product with the caller's payload (carried as
 * the purchase's obfuscated profile id), and consuming frees a bought product. Every purchase must
 * carry a valid signature of the app's license key, else it is refused (verification failed).
 * Where Play billing is unavailable (no store on the device) setup answers so, and nothing is paid.
 */
public final class InappBillingHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_MISSING_TOKEN = -1007;

    public static final String ITEM_TYPE_INAPP = BillingClient.SkuType.INAPP;

    private final Context context;
    private final String signatureBase64;
    private BillingClient billingClient;
    private boolean setupDone;
    private boolean disposed;
    private OnIabPurchaseFinishedListener purchaseListener;
    private String purchasingSku;
    private final List<com.android.billingclient.api.SkuDetails> knownDetails =
            new ArrayList<com.android.billingclient.api.SkuDetails>();

    public InappBillingHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
        this.signatureBase64 = base64PublicKey;
    }

    // ---------------------------------------------------------------- results and listeners

    public static final class IabResult {
        private final int response;
        private final String message;

        public IabResult(int response, String message) {
            this.response = response;
            this.message = TextUtils.isEmpty(message) ? getResponseDesc(response)
                    : message + " (response: " + getResponseDesc(response) + ")";
        }

        public int getResponse() {
            return response;
        }

        public String getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return response == BILLING_RESPONSE_RESULT_OK;
        }

        public boolean isFailure() {
            return !isSuccess();
        }

        @Override
        public String toString() {
            return "IabResult: " + message;
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static String getResponseDesc(int code) {
        switch (code) {
            case BILLING_RESPONSE_RESULT_OK: return "0:OK";
            case BILLING_RESPONSE_RESULT_USER_CANCELED: return "1:User Canceled";
            case 2: return "2:Service Unavailable";
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: return "3:Billing Unavailable";
            case 4: return "4:Item unavailable";
            case 5: return "5:Developer Error";
            case BILLING_RESPONSE_RESULT_ERROR: return "6:Error";
            case 7: return "7:Item Already Owned";
            case 8: return "8:Item not owned";
            case IABHELPER_REMOTE_EXCEPTION: return "-1001:Remote exception during initialization";
            case IABHELPER_BAD_RESPONSE: return "-1002:Bad response received";
            case IABHELPER_VERIFICATION_FAILED: return "-1003:Purchase signature verification failed";
            case IABHELPER_USER_CANCELLED: return "-1005:User cancelled";
            case IABHELPER_MISSING_TOKEN: return "-1007:Missing token";
            default: return code + ":Unknown";
        }
    }

    // ---------------------------------------------------------------- setup

    private final PurchasesUpdatedListener purchasesUpdated = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult result,
                List<com.android.billingclient.api.Purchase> purchases) {
            OnIabPurchaseFinishedListener listener = purchaseListener;
            purchaseListener = null;
            String sku = purchasingSku;
            purchasingSku = null;
            if (listener == null || disposed) {
                return;
            }
            int code = result.getResponseCode();
            if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
                return;
            }
            if (code != BillingClient.BillingResponseCode.OK || purchases == null) {
                listener.onIabPurchaseFinished(new IabResult(code, "Problem purchasing item."), null);
                return;
            }
            for (com.android.billingclient.api.Purchase bought : purchases) {
                if (sku != null && !bought.getProducts().contains(sku)) {
                    continue;
                }
                if (!verifyPurchase(signatureBase64, bought.getOriginalJson(), bought.getSignature())) {
                    listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
                            "Signature verification failed for sku " + sku), null);
                    return;
                }
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                        new Purchase(ITEM_TYPE_INAPP, bought));
                return;
            }
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE,
                    "No purchase data for sku " + sku), null);
        }
    };

    /** Connects to Play billing; the listener learns whether billing can be used. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        if (setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        billingClient = BillingClient.newBuilder(context).setListener(purchasesUpdated)
                .enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            private boolean answered;

            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (disposed || answered) {
                    return;
                }
                answered = true;
                int code = result.getResponseCode();
                setupDone = code == BillingClient.BillingResponseCode.OK;
                if (listener != null) {
                    listener.onIabSetupFinished(new IabResult(code, setupDone ? "Setup successful."
                            : "Error checking for billing v3 support."));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                setupDone = false;
                if (!disposed && !answered && listener != null) {
                    answered = true;
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                }
            }
        });
    }

    public void dispose() {
        disposed = true;
        setupDone = false;
        purchaseListener = null;
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    private boolean ready() {
        return setupDone && !disposed && billingClient != null;
    }

    // ---------------------------------------------------------------- inventory

    /** Owned in-app purchases (signature checked) and, when asked, the details of the SKUs given. */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
            final QueryInventoryFinishedListener listener) {
        if (!ready()) {
            if (listener != null) {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                        "IAB helper is not set up."), null);
            }
            return;
        }
        final Inventory inventory = new Inventory();
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build(),
                (result, purchases) -> {
                    if (disposed) {
                        return;
                    }
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        if (listener != null) {
                            listener.onQueryInventoryFinished(new IabResult(result.getResponseCode(),
                                    "Error refreshing inventory (querying owned items)."), null);
                        }
                        return;
                    }
                    if (purchases != null) {
                        for (com.android.billingclient.api.Purchase owned : purchases) {
                            if (verifyPurchase(signatureBase64, owned.getOriginalJson(), owned.getSignature())) {
                                inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, owned));
                            }
                        }
                    }
                    List<String> skus = new ArrayList<String>(inventory.getAllOwnedSkus());
                    if (moreSkus != null) {
                        for (String sku : moreSkus) {
                            if (!skus.contains(sku)) {
                                skus.add(sku);
                            }
                        }
                    }
                    if (!querySkuDetails || skus.isEmpty()) {
                        if (listener != null) {
                            listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
                                    "Inventory refresh successful."), inventory);
                        }
                        return;
                    }
                    billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus)
                            .setType(ITEM_TYPE_INAPP).build(), (detailsResult, detailsList) -> {
                                if (disposed) {
                                    return;
                                }
                                int code = detailsResult.getResponseCode();
                                if (code == BillingClient.BillingResponseCode.OK && detailsList != null) {
                                    synchronized (knownDetails) {
                                        knownDetails.clear();
                                        knownDetails.addAll(detailsList);
                                    }
                                    for (com.android.billingclient.api.SkuDetails details : detailsList) {
                                        inventory.addSkuDetails(new SkuDetails(details));
                                    }
                                }
                                if (listener != null) {
                                    listener.onQueryInventoryFinished(new IabResult(code,
                                            code == BillingClient.BillingResponseCode.OK
                                                    ? "Inventory refresh successful."
                                                    : "Error refreshing inventory (querying prices of items)."),
                                            inventory);
                                }
                            });
                });
    }

    // ---------------------------------------------------------------- purchase

    /**
     * Starts buying the SKU (its details must have come with the last inventory); extraData is the
     * payload the purchase carries back. requestCode is the classic helper's: the answer comes to
     * the listener, not through onActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        if (!ready()) {
            if (listener != null) {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                        "IAB helper is not set up."), null);
            }
            return;
        }
        com.android.billingclient.api.SkuDetails details = null;
        synchronized (knownDetails) {
            for (com.android.billingclient.api.SkuDetails known : knownDetails) {
                if (known.getSku().equals(sku)) {
                    details = known;
                }
            }
        }
        if (details == null) {
            if (listener != null) {
                listener.onIabPurchaseFinished(new IabResult(4, "Unknown sku " + sku), null);
            }
            return;
        }
        BillingFlowParams.Builder params = BillingFlowParams.newBuilder().setSkuDetails(details);
        if (!TextUtils.isEmpty(extraData)) {
            params.setObfuscatedProfileId(extraData);
        }
        purchaseListener = listener;
        purchasingSku = sku;
        BillingResult result = billingClient.launchBillingFlow(activity, params.build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            purchaseListener = null;
            purchasingSku = null;
            if (listener != null) {
                listener.onIabPurchaseFinished(new IabResult(result.getResponseCode(),
                        "Unable to buy item"), null);
            }
        }
    }

    /** The Play billing answers reach the listener directly: no activity result is this helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    // ---------------------------------------------------------------- consume

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        if (purchase == null) {
            return;
        }
        if (!ready() || TextUtils.isEmpty(purchase.getToken())) {
            if (listener != null) {
                listener.onConsumeFinished(purchase, new IabResult(ready() ? IABHELPER_MISSING_TOKEN
                        : BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Can't consume " + purchase.getSku()));
            }
            return;
        }
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getToken()).build(),
                (result, token) -> {
                    if (listener != null && !disposed) {
                        int code = result.getResponseCode();
                        listener.onConsumeFinished(purchase, new IabResult(code,
                                code == BillingClient.BillingResponseCode.OK
                                        ? "Successful consume of sku " + purchase.getSku()
                                        : "Error consuming sku " + purchase.getSku()));
                    }
                });
    }

    // ---------------------------------------------------------------- signature

    /** True when signature is the app key's SHA1withRSA signature of signedData. */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
