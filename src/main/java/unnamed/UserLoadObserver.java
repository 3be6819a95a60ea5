/*
 * An observer for a single user load. On success it stores the user in the list view model and
 * refreshes the list. On failure it logs the error. Either way it decrements the idling counter.
 */
package unnamed;

import com.obnezo.app.EspressoIdlingResource;
import com.obnezo.sdk.data.User;

public class UserLoadObserver extends DisposableObserverBase2 {
    public final ConversationListViewModel presenter;

    public UserLoadObserver(ConversationListViewModel presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object value) {
        User user = (User) value;
        // The user is stored before refreshList, so the refresh sees it.
        this.presenter.currentUser = user;
        this.presenter.refreshList();

        // Success and onError both decrement the idling counter.
        EspressoIdlingResource.decrement(UserLoadObserver.class.getName());
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "unexpected error, load user");
        // Uses the same class-name key as onSuccess, so each load decrements the same counter
        // whichever way it ends.
        EspressoIdlingResource.decrement(UserLoadObserver.class.getName());
    }
}
