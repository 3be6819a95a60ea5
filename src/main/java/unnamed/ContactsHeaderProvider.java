package unnamed;

import com.obnezo.app.home.funds.imtu.ImtuFragment;
import com.obnezo.app.home.funds.imtu.PromoHeaderItem;

/**
 * Listener of the promo banner at the top of the top-up contact list: a click opens the list of
 * all promos. columns is the number of promos the banner row shows.
 */
public final class ContactsHeaderProvider implements PromoHeaderItem.PromoBannerListener {
    public final ImtuFragment fragment;
    public final int columns;

    public ContactsHeaderProvider(ImtuFragment fragment, int columns) {
        this.fragment = fragment;
        this.columns = columns;
    }

    public void onBannerClick() {
        fragment.showPromoList();
    }
}
