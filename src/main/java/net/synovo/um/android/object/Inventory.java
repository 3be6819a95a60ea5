package net.synovo.um.android.object;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The products (SkuDetails) and the owned, not yet consumed purchases the billing helper found. */
public final class Inventory {
    private final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
    private final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    /** Forgets a purchase (after it was consumed). */
    public void erasePurchase(String sku) {
        purchaseMap.remove(sku);
    }

    /** The SKUs with details. */
    public List<String> getAllSkus() {
        return new ArrayList<String>(skuMap.keySet());
    }

    public List<String> getAllOwnedSkus() {
        return new ArrayList<String>(purchaseMap.keySet());
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(purchaseMap.values());
    }

    public void addSkuDetails(SkuDetails details) {
        skuMap.put(details.getSku(), details);
    }

    public void addPurchase(Purchase purchase) {
        purchaseMap.put(purchase.getSku(), purchase);
    }
}
