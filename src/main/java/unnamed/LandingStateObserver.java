package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Receives the deep links meant for the home screen. A link that arrives before the current user
 * is loaded is kept in landingState; UserFetchObserver handles it once the user is there.
 */
public final class LandingStateObserver implements Consumer<DeepLinkResult> {
    public final HomeLandingFragment viewModel;

    public LandingStateObserver(HomeLandingFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(DeepLinkResult result) {
        if (viewModel.user == null) {
            viewModel.landingState = result;
        } else {
            viewModel.handleLandingState(result);
        }
    }
}
