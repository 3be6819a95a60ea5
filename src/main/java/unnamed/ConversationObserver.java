package unnamed;

import com.obnezo.app.home.funds.imtu.ImtuFragment;

import io.reactivex.Observer;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.List;

/**
 * Two callers' forms: one conversation's details for a top-up flow (a single result), or, for the
 * top-up contact list, every change of the conversation list, which reloads its contacts.
 */
public class ConversationObserver extends DisposableObserverBase2 implements Observer<List<DisplayDetails>> {
    public final FundsImtuFlowViewModel callback;
    public final String conversationId;
    public final ImtuFragment contactList;

    public ConversationObserver(ImtuFragment contactList) {
        this.callback = null;
        this.conversationId = null;
        this.contactList = contactList;
    }

    @Override
    public void onNext(List<DisplayDetails> conversations) {
        contactList.loadContacts();
    }

    @Override
    public void onComplete() {
        DisposableHelper.dispose(this.upstream);
    }

    /**
     * Constructor
     *
     * @param callback          Receives the resulting state
     * @param conversationId    The conversation ID
     */
    public ConversationObserver(FundsImtuFlowViewModel callback, String conversationId) {
        this.callback = callback;
        this.conversationId = conversationId;
        this.contactList = null;
    }

    @Override
    public void onError(Throwable e) {
        if (callback == null) {
            DisposableHelper.dispose(this.upstream);
            return;
        }
        // On error, an empty DisplayDetails is published, so callback receives a state either way.
        ErrorMessageHolder holder = new ErrorMessageHolder(new DisplayDetails(), conversationId);
        callback.setState(holder);
        DisposableHelper.dispose(this.upstream);
    }

    @Override
    public void onSuccess(Object echoedDrawerState) {
        DisplayDetails details = (DisplayDetails) echoedDrawerState;
        details.isEmpty();
        String conversationId = this.conversationId;

        ErrorMessageHolder holder = new ErrorMessageHolder(details, conversationId);
        callback.setState(holder);

        // The observer disposes itself after its one result, on both the success and error paths.
        DisposableHelper.dispose(this.upstream);
    }
}
