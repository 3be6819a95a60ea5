package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Shows each new unread-badge count on the home screen.
 */
public final class BadgeCountConsumer implements Consumer<Integer> {
    public final HomeLandingFragment viewModel;

    public BadgeCountConsumer(HomeLandingFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Integer count) {
        viewModel.setBadgeCount(count);
    }
}
