/*
 * Consumes a stream of DisplayDetails on behalf of a ChatTokenObserver; it acts on values only and
 * holds no subscription to dispose.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Errors, completion and subscription are ignored. Only non-empty DisplayDetails are passed, with
 * this.owner.owner, to ConversationListViewModel.openConversation.
 */
public class ResultObserver implements Observer
{
    public final ChatTokenObserver owner;

    public ResultObserver(final ChatTokenObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(final Throwable obj) {
    }

    @Override
    public void onNext(final Object o) {
        // Each emitted item must be a DisplayDetails, or onNext throws ClassCastException; its
        // conversation field is what gets opened.
        DisplayDetails displayDetails = (DisplayDetails) o;
        if (!displayDetails.isEmpty()) {
            ConversationListViewModel.openConversation(this.owner.owner, displayDetails.conversation);
        }
    }

    @Override
    public void onSubscribe(final Disposable disposable) {
    }
}
