/*
 * Handles a deep-link result for the rates screen. A "ratedetail" link with a non-empty country
 * parameter opens RateDetailFragment in the left panel and adds it to the back stack. The link is
 * cleared from the activity in every case, whether or not it was handled.
 */
package unnamed;

import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import io.reactivex.functions.Consumer;

import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

public final class RateDetailConsumer implements Consumer {
	public final RatesViewModel host;

	public RateDetailConsumer(RatesViewModel host) {
		this.host = host;
	}

	@Override
	public final void accept(Object o) {
		RatesViewModel host = this.host;
		DeepLinkResult result = (DeepLinkResult) o;
		Objects.requireNonNull(host);
		if ("ratedetail".equals(result.deepLink)) {
			String country = result.getQueryParameter("country");
			// No fragment is added while the activity is finishing or when the country is missing
			// or empty.
			if (!TextUtils.isEmpty(country) && !host.activity.isFinishing()) {
				FragmentTransaction transaction = host.activity.getSupportFragmentManager().beginTransaction();
				RateDetailFragment fragment = new RateDetailFragment();
				// The country value becomes the fragment's pending number, with no pending
				// contact.
				fragment.pendingNumber = country;
				fragment.pendingContact = null;
				transaction.replace(R.id.boss_left_panel_content, fragment, RateDetailFragment.TAG)
				           .addToBackStack("Settings")
				           .commit();
			}
		}
		host.eventBus.clearLinkFromActivity(host.activity);
	}
}
