package unnamed;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;

/**
 * The dialpad's deep-link consumer, registered while the dialpad is resumed (links of
 * RouteGroups.dialpadRoutes). "dialpadwithnumber" puts the link's number (msisdn) in the dialpad;
 * the dialpad itself is already shown for the others. The handled link is then cleared from the
 * activity.
 */
public final class DialpadResultConsumer implements Consumer<DeepLinkResult> {
    public final DialpadFragment fragment;

    public DialpadResultConsumer(DialpadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(DeepLinkResult result) {
        if ("dialpadwithnumber".equals(result.deepLink)) {
            String number = result.getQueryParameter("msisdn");
            if (!TextUtils.isEmpty(number)) {
                fragment.viewModel.countryRepository.selectNumber(number);
            }
        }
        fragment.eventBus.clearLinkFromActivity(fragment.getActivity());
    }
}
