/*
 * Holds a product list for a product details query; Builder.setProductList checks the list before
 * storing it through zzco.zzk.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.play_billing.zzco;

import java.util.HashSet;
import java.util.List;

public final class ProductDetailsParams {
    public static class Builder {
        public zzco productList;

        /**
         * Sets the {@link Product} list; all products must share one product type.
         */
        @NonNull
        public Builder setProductList(@NonNull List<Product> productList) {
            // Null and empty lists are both rejected.
            if (productList == null || productList.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            final HashSet productTypes = new HashSet();
            // Types go into a set with play_pass_subs left out, so at most one other type may
            // appear. For example, subs with play_pass_subs passes, while subs with inapp throws.
            // A null element fails on reading its type.
            for (Product product : productList) {
                if (!"play_pass_subs".equals(product.productType)) {
                    productTypes.add(product.productType);
                }
            }
            if (productTypes.size() > 1) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }

            this.productList = zzco.zzk(productList);
            return this;
        }
    }

    public static class Product {
        public final String productId;
        public final String productType;

        /**
         * Copies id and type from its own Builder without any checks.
         */
        public Product(Builder builder) {
            this.productId = builder.productId;
            this.productType = builder.productType;
        }

        public static class Builder {
            public String productId;
            public String productType;
        }
    }

    public final zzco productList;

    /**
     * productList stays null if setProductList was never called on the builder.
     */
    public ProductDetailsParams(Builder builder) {
        this.productList = builder.productList;
    }
}
