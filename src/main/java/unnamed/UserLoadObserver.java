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
        // The user is stored before refreshList so the refresh sees it.
        this.presenter.currentUser = user;
        this.presenter.refreshList();

        // Only success decrements the idling counter, and onError leaves it unchanged.
        EspressoIdlingResource.decrement(UserLoadObserver.class.getName());
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "unexpected error, load user");
    }
}
