package net.synovo.um.android.object;

/**
 * A product of the Play store as the funding screen reads it (the in-app billing helper's
 * inventory): SKU, title, the price as shown, its amount in micros and its currency.
 */
public final class SkuDetails {
    private final String sku;
    private final String type;
    private final String title;
    private final String description;
    private final String price;
    private final String priceAmountMicros;
    private final String priceCurrencyCode;
    private final String json;

    public SkuDetails(com.android.billingclient.api.SkuDetails details) {
        this.sku = details.getSku();
        this.type = details.getType();
        this.title = details.getTitle();
        this.description = details.getDescription();
        this.price = details.getPrice();
        this.priceAmountMicros = String.valueOf(details.getPriceAmountMicros());
        this.priceCurrencyCode = details.getPriceCurrencyCode();
        this.json = details.getOriginalJson();
    }

    public String getSku() { return sku; }
    public String getType() { return type; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getPrice() { return price; }
    /** The price in micros of the currency, as a decimal string. */
    public String getPriceAmountMicros() { return priceAmountMicros; }
    public String getPriceCurrencyCode() { return priceCurrencyCode; }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
