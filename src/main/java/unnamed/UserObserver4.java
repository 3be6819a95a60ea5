/*
 * Feeds user emissions into the contacts list view model. The first user is stored and starts
 * setup: filters are built, a deep link consumer is registered on the event bus with the top-up
 * predicate, and contacts are loaded or loading is turned off, depending on shouldLoadContacts.
 */
package unnamed;

import com.obnezo.sdk.data.User;

public class UserObserver4 extends DisposableObserverBase {
    public final ContactsListViewModel viewModel;

    public UserObserver4(ContactsListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onNext(@io.reactivex.annotations.NonNull Object o) {
        User user = (User) o;
        boolean changed = false;

        // A null currentUser marks the first emission, so the event bus registration runs only
        // while no user has been stored.
        if (viewModel.currentUser == null) {
            viewModel.currentUser = user;
            changed = true;

            viewModel.buildFilters();

            viewModel.eventBus.register(viewModel,
                    new DeepLinkConsumer(viewModel),
                    TopUpPredicate.INSTANCE);

            if (viewModel.shouldLoadContacts) {
                viewModel.loadContacts();
            } else {
                viewModel.setLoading(false);
            }
        } else {
            String number = viewModel.currentUser.mobileNumber;
            // Later emissions update only when the mobile number changes, including from or to
            // null.
            if (number == null ? user.mobileNumber != null : !number.equals(user.mobileNumber)) {
                changed = true;
                viewModel.currentUser = user;
                viewModel.buildFilters();
            }
        }

        // Both properties are notified together whenever the stored user changes, and not for
        // repeats with the same number.
        if (changed) {
            viewModel.notifyPropertyChanged(610);
            viewModel.notifyPropertyChanged(612);
        }
    }

    @Override
    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
        // Stop the spinner if no user ever arrived.
        if (viewModel.currentUser == null) {
            viewModel.setLoading(false);
        }
    }

    @Override
    public void onComplete() {
        // do nothing
    }
}
