/*
 * An RxJava Function whose behaviour is chosen by kind. With kind 0 it turns a MobileTopUpConfig
 * into promo view models for the carrier and country selected in an IMTUOrderViewModel. Any other
 * kind calls target as a function that returns a CompletableSource.
 */
package unnamed

import android.text.TextUtils
import com.obnezo.app.home.funds.imtu.IMTUOrderViewModel
import com.obnezo.app.home.funds.imtu.ImtuPromoViewModel
import com.obnezo.app.payment.imtu.api.response.MobileTopUpConfig
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import net.synovo.um.android.bossrevapp.R

private typealias TapResultName = (Any) -> CompletableSource

class ImtuPromoMapper(val target: Any, val kind: Int) : Function<Any, Any> {

    override fun apply(t: Any): Any {
        when (kind) {
            0 -> {
                val c = target as IMTUOrderViewModel
                val config = t as MobileTopUpConfig
                val list = ArrayList<ImtuPromoViewModel>()
                val code = c.selectedCarrier?.code
                // A null or empty selected carrier code yields an empty list; all promo items
                // share the one header.
                if (!TextUtils.isEmpty(code)) {
                    val header = ContactHeaderItem(c.context.getString(R.string.imtu_available_promos_header), true, -2)
                    for (promo in config.availablePromos) {
                        // A promo is kept when its carrier code matches and either no country is
                        // selected or its ISO code matches, ignoring case.
                        if (promo.carrier != null && code == promo.carrier!!.code
                                && (c.selectedCountryIsoCode() == null
                                        || c.selectedCountryIsoCode().equals(promo.countryIsoCode, ignoreCase = true))) {
                            list.add(ImtuPromoViewModel(header, promo, PromoDetailsHandler(c, promo), null))
                        }
                    }
                }
                return list
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val tapResultName = target as TapResultName
                return tapResultName(t)
            }
        }
    }
}
