package unnamed;

import io.reactivex.functions.Consumer;

/**
 * The follow-up of a thumbs up on the call feedback screen: two seconds after the rating (while the
 * thanks step shows) the screen closes through its view model.
 */
public final class DelayedFeedbackConsumer implements Consumer<Boolean> {
    public final CallFeedbackViewModel viewModel;

    public DelayedFeedbackConsumer(CallFeedbackViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Boolean ignored) {
        viewModel.dismiss();
    }
}
