/*
 * Immutable holder for the list of in-app purchase tiers.
 */
package unnamed

import com.obnezo.app.payment.iap.model.InAppTier

data class InAppProducts(val tiers: List<InAppTier>)
