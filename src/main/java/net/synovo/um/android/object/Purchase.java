package net.synovo.um.android.object;

import com.android.billingclient.api.AccountIdentifiers;

import java.util.List;

/**
 * An in-app purchase as the funding screen sends it to the server: order, package, SKU, time,
 * state, the developer payload given when the purchase flow started, and the purchase token.
 */
public final class Purchase {
    private final String itemType;
    private final String orderId;
    private final String packageName;
    private final String sku;
    private final long purchaseTime;
    private final int purchaseState;
    private final String developerPayload;
    private final String token;
    private final String originalJson;
    private final String signature;

    public Purchase(String itemType, com.android.billingclient.api.Purchase purchase) {
        this.itemType = itemType;
        this.orderId = purchase.getOrderId();
        this.packageName = purchase.getPackageName();
        List<String> products = purchase.getProducts();
        this.sku = products != null && !products.isEmpty() ? products.get(0) : null;
        this.purchaseTime = purchase.getPurchaseTime();
        this.purchaseState = purchase.getPurchaseState();
        AccountIdentifiers ids = purchase.getAccountIdentifiers();
        // the payload travels as the purchase's obfuscated profile id (see InappBillingHelper)
        this.developerPayload = ids != null && ids.getObfuscatedProfileId() != null
                ? ids.getObfuscatedProfileId() : purchase.getDeveloperPayload();
        this.token = purchase.getPurchaseToken();
        this.originalJson = purchase.getOriginalJson();
        this.signature = purchase.getSignature();
    }

    public String getItemType() { return itemType; }
    public String getOrderId() { return orderId; }
    public String getPackageName() { return packageName; }
    public String getSku() { return sku; }
    public long getPurchaseTime() { return purchaseTime; }
    public int getPurchaseState() { return purchaseState; }
    public String getDeveloperPayload() { return developerPayload; }
    public String getToken() { return token; }
    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}
