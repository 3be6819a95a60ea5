package unnamed;

import androidx.databinding.Bindable;

import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.user.UserController;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import java.util.List;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class ContactsViewModel extends SettingsViewModel {

    /**
     * Pushes each list into setConversations. Error and completion both replace
     * conversationsSubject with a new instance.
     */
    public class ListObserver extends DisposableObserverBase<List<DisplayDetails>> {

        public ListObserver(UserResultObserver userResultObserver) {
        }

        @Override
        public void onNext(List<DisplayDetails> list) {
            ContactsViewModel.this.setConversations(list);
        }

        @Override
        public void onError(Throwable th) {
            ContactsViewModel.this.initialize();
        }

        @Override
        public void onComplete() {
            ContactsViewModel.this.initialize();
        }
    }
    public ConversationController conversationManager;
    public Disposable disposable;
    public DisposableObserverBase<List<DisplayDetails>> conversationsObserver;
    public SingleLiveEvent<List<DisplayDetails>> conversationsSubject;
    public List<DisplayDetails> conversations;

    @Inject
    public ContactsViewModel(BaseActivity hostActivity, UserController userController,
                             AuthSessionManager configStore, ConversationController conversationManager) {
        super(hostActivity, userController, configStore);
        this.conversationManager = conversationManager;
    }

    /** Whether the list's empty state is shown (set when a delivered list is empty). */
    public boolean emptyStateVisible;

    @Bindable
    public boolean isEmptyStateVisible() {
        return emptyStateVisible;
    }

    /** Shows the list's empty state. */
    public void showEmptyState() {
        emptyStateVisible = true;
        notifyChange();
    }

    @Bindable
    public int getConversationCount() {
        // conversations stays null until the first list arrives, and null counts as 0.
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public boolean isCallSettingsScreen() {
        return true;
    }

    @Override
    public void initialize() {
        conversationsSubject = new SingleLiveEvent<>();
    }

    /**
     * Order matters: the old observer is dropped, a new observer subscribes to the subject, then
     * the query is subscribed into that subject. The work runs on the computation scheduler and
     * delivers on the main thread.
     */
    @Override
    public void subscribe2() {
        super.subscribe2();
        DisposableObserverBase<List<DisplayDetails>> observer = conversationsObserver;
        if (observer != null) {
            observer.dispose();
            conversationsObserver = null;
        }
        conversationsObserver = new ListObserver(null);
        // The observer is attached before the query starts feeding the subject.
        conversationsSubject.subscribeWith(conversationsObserver);
        ConversationController manager = conversationManager;
        // take(1L) uses only the first cache emission, so the list updates again only when
        // subscribe2 runs again.
        // The cache's list is taken apart so that the filter tests each contact (the contacts
        // transformer would hand on one list, and only the unblocked contacts).
        ObservableWrapper.wrap(manager.conversationCacheEvents.take(1L).map(ConversationExtractor.MESSAGE_EXTRACTOR))
                .flatMapIterable(Functions.identity())
                .filter(DispatchHandler2.HANDLER_FIVE).toList().toObservable()
                .subscribeOn(Schedulers.computationScheduler).observeOn(MainThreadSchedulers.mainThread())
                .subscribe(conversationsSubject);
    }

    @Override
    public void onStop() {
        // Stopping drops both the base subscriptions and the conversation observer.
        disposeSubscriptions();
    }

    @Override
    public void disposeSubscriptions() {
        super.disposeSubscriptions();
        DisposableObserverBase<List<DisplayDetails>> observer = conversationsObserver;
        if (observer != null) {
            observer.dispose();
            conversationsObserver = null;
            // A query still running completes the old subject with no observer left to replace
            // it, so the next subscribe2 starts on a new one.
            initialize();
        }
    }

    @Override
    public void setUser(User user) {
        this.user = user;
        notifyPropertyChanged(610);
        Disposable disposable = this.disposable;
        // Properties 104 and 105 are notified only while no disposable is active, meaning it is
        // null or already disposed.
        if (disposable == null || disposable.isDisposed()) {
            notifyPropertyChanged(104);
            notifyPropertyChanged(105);
        }
        notifyPropertyChanged(213);
        notifyPropertyChanged(625);
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.settings_privacy_title);
    }

    public void setConversations(List<DisplayDetails> conversations) {
        // Store the list first, then notify 392, so bound getters read the new list.
        this.conversations = conversations;
        notifyPropertyChanged(392);
    }
}
