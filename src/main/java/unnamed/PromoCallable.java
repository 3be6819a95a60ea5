package unnamed;

import java.util.concurrent.Callable;

/**
 * Whether the post-signup promotion should still be looked up: none was handed over with the
 * sign-up and the "show_post_signup_promotion" config allows it.
 */
public final class PromoCallable implements Callable<Boolean> {
    public final HomeLandingFragment viewModel;

    public PromoCallable(HomeLandingFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Boolean call() {
        return viewModel.signUpPromo == null
                && viewModel.sessionState.getBooleanConfig("show_post_signup_promotion", false);
    }
}
