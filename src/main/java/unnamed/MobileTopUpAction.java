package unnamed;

import io.reactivex.functions.Action;

/**
 * Runs when a mobile top-up request ends: the mobile top-up configuration is dropped, so the next
 * screen reads the one that holds after this top-up.
 */
public final class MobileTopUpAction implements Action {
    public final FundsTopUpViewModel2 repository;

    public MobileTopUpAction(FundsTopUpViewModel2 repository) {
        this.repository = repository;
    }

    @Override
    public void run() {
        repository.clearConfig();
    }
}
