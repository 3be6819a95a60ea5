/*
 * Turns an in-app products response into a Single. An empty tier list gives empty InAppProducts at
 * once; otherwise tier product ids are queried for SKU details.
 */
package unnamed

import com.obnezo.app.payment.iap.api.response.InAppProductsResponse
import io.reactivex.Single

class ProductIdsMapper(val owner: InAppPurchaseManager) : (InAppProductsResponse) -> Single<*> {

    override fun invoke(response: InAppProductsResponse): Single<*> =
            if (response.tiers?.isEmpty() == true) {
                // if response has an empty tier list, return empty list
                JustSingle(InAppProducts(listOf()))
            } else {
                val ids: MutableList<String> = mutableListOf()
                // Tiers without a productId are skipped; a null tier list also reaches this branch
                // and queries an empty id list.
                response.tiers?.forEach { tier ->
                    tier.productId?.let {
                        ids.add(it)
                    }
                }

                owner.querySkuDetails(ids)
                        .map(TierDetailsMapper(response))
            }
}
