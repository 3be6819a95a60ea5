/*
 * Completion action for an add-card request: it disposes the view model's request subscription and
 * then updates its loading state.
 */
package unnamed;

import io.reactivex.functions.Action;

public final class DisposeAction implements Action {
    public final AddCreditCardViewModel owner;
    public DisposeAction(AddCreditCardViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AddCreditCardViewModel owner = this.owner;
        owner.requestSubscription.dispose();
        owner.setLoading(false);
        if (owner.isLoading) {
            owner.handleNavigation();
        }
    }
}
