/*
 * Holds two untyped captured values and reads them by whichever callback fires. As a promo
 * listener it treats them as the order view model and the promo, and pushes a promo details
 * fragment. As a listener-set event it treats them as an event time and a list and passes them to
 * an analytics listener's onCues. A callback whose casts don't match the captured values throws
 * ClassCastException.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;
import com.obnezo.app.home.funds.imtu.IMTUOrderViewModel;
import com.obnezo.app.home.funds.imtu.ImtuPromoViewModel;
import com.obnezo.app.payment.imtu.api.response.IMTUPromo;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

/**
 * Shared callback holding two captured values: either opens the promo details screen
 * for a selected promo, or forwards an analytics event to a listener.
 */
public final class PromoDetailsHandler implements ListenerSet.Event, ImtuPromoViewModel.PromoListener {

    public final Object viewModel;
    public final Object promo;

    public PromoDetailsHandler(Object viewModel, Object promo) {
        this.viewModel = viewModel;
        this.promo = promo;
    }

    @Override
    public void onPromoClick(IMTUPromo item) {
        // The clicked item is ignored; the promo captured at construction is the one shown. The
        // fragment is added, not replaced, and put on the back stack as FundsImtuPromoDetails so
        // back pops it.
        IMTUOrderViewModel orderViewModel = (IMTUOrderViewModel) viewModel;
        IMTUPromo orderPromo = (IMTUPromo) promo;
        SharedAdapter.beginTransactionWithAnimations(orderViewModel.activity, R.anim.slide_in_from_end, R.anim.slide_out_to_start, R.anim.slide_in_from_start, R.anim.slide_out_to_end)
                .add(orderViewModel.getContainerId(), PromoFragmentFactory.newInstance(orderPromo), PromoFragmentFactory.TAG)
                .addToBackStack("FundsImtuPromoDetails")
                .commit();
    }

    @Override
    public void invoke(Object listener) {
        ((AnalyticsListener) listener).onCues((AnalyticsListener.EventTime) viewModel, (List) promo);
    }
}
