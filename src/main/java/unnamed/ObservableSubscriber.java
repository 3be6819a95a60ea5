package unnamed;

/**
 * Pushes each non-empty contact into the InviteViewModel. Errors and completion are ignored.
 */
public class ObservableSubscriber extends DisposableObserverBase {
    public final InviteViewModel observable;

    public ObservableSubscriber(final InviteViewModel observable) {
        this.observable = observable;
    }

    @Override
    public void onComplete() {
        // Nothing to do
    }

    @Override
    public void onError(Throwable e) {
        // Nothing to do
    }

    @Override
    public void onNext(Object object) {
        final DisplayDetails contact = (DisplayDetails) object;
        // An empty contact does not update the UI.
        if (!contact.isEmpty()) {
            // The contact is set before notifyChange so that observers read the new value.
            observable.contact = contact;
            observable.notifyChange();
        }
    }
}
