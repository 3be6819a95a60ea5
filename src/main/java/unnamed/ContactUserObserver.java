/*
 * Stores users emitted for a contact detail view model and notifies bound properties when the
 * first user arrives or the mobile number changes. Completion and errors are ignored.
 */
package unnamed;

import com.obnezo.sdk.data.User;

public class ContactUserObserver extends DisposableObserverBase {
    public final ContactDetailViewModel viewModel;

    public ContactUserObserver(ContactDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onNext(Object object) {
        User user = (User) object;
        boolean changed = false;
        // For the first user, this stores it, registers a DispatchHandler with the view model's
        // registry, and notifies property 335.
        if (viewModel.currentUser == null) {
            viewModel.currentUser = user;
            changed = true;
            viewModel.observerRegistry.register(viewModel, new DispatchHandler(viewModel, 0), TopUpPredicate.enabledInstance);
            viewModel.notifyPropertyChanged(335);
        } else if (viewModel.currentUser.mobileNumber == null ? user.mobileNumber != null : !viewModel.currentUser.mobileNumber.equals(user.mobileNumber)) {
            viewModel.currentUser = user;
            changed = true;
        }
        // Both paths notify 610 and 612 so that dependent bindings refresh.
        if (changed) {
            viewModel.notifyPropertyChanged(610);
            viewModel.notifyPropertyChanged(612);
        }
    }
}
