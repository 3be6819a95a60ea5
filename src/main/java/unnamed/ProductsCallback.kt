/*
 * Observer that loads in-app products into the FundsInAppViewModel: success stores the tiers and
 * notifies bound properties, and failure shows an apology dialog. Both paths dispose the
 * subscription and then notify property 335.
 */
package unnamed

import io.reactivex.internal.disposables.DisposableHelper
import java.io.IOException
import net.synovo.um.android.bossrevapp.R

class ProductsCallback(private val host: FundsInAppViewModel) : DisposableObserverBase2<InAppProducts>() {
    override fun onSuccess(products: InAppProducts) {
        host.setInAppTiers(products)
        host.notifyPropertyChanged(304)
        host.notifyPropertyChanged(306)
        DisposableHelper.dispose(upstream)
        host.notifyPropertyChanged(335)
    }

    override fun onError(e: Throwable) {
        val title = host.context.getString(R.string.sorry)
        // The no-connection text appears only for an IOException while offline; any other failure
        // asks the user to retry.
        val message =
            if (e is IOException && !NetworkUtils.isOnline(host.context)) host.context.getString(R.string.no_internet_connection) else host.context.getString(
                R.string.settings_funding_retry
            )
        val iconRes = R.drawable.ic_rr_sad
        host.showDialog(title, message, iconRes)
        DisposableHelper.dispose(upstream)
        host.notifyPropertyChanged(335)
    }
}
