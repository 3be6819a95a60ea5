package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

public class ConversationObserver extends DisposableObserverBase2 {
    public final FundsImtuFlowViewModel callback;
    public final String conversationId;

    /**
     * Constructor
     *
     * @param callback          Receives the resulting state
     * @param conversationId    The conversation ID
     */
    public ConversationObserver(FundsImtuFlowViewModel callback, String conversationId) {
        this.callback = callback;
        this.conversationId = conversationId;
    }

    @Override
    public void onError(Throwable e) {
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
