/*
 * Receives the asynchronous list of matches found for one message and writes it back into the
 * owning view model. On success it replaces mentionSpans, clears requestSent, clears spansLoaded
 * only when resetFlag is set, and resets contentChanged. On error it clears only requestSent and
 * contentChanged and leaves the earlier spans in place.
 */
package unnamed;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class MatchesObserver implements SingleObserver {
    public final ChatMessageViewModel2 owner;
    public final MessageItem message;
    public final boolean resetFlag;

    public MatchesObserver(ChatMessageViewModel2 owner, MessageItem message, boolean resetFlag) {
        this.owner = owner;
        this.message = message;
        this.resetFlag = resetFlag;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onSuccess(Object o) {
        List spans = (List) o;
        owner.logTag();
        String.format("MW processed: messageId=%s,matches=%s,isProcessingMws=%b,mwAdded=%b", message.id, spans, owner.requestSent, owner.spansLoaded);
        owner.mentionSpans = spans;
        owner.requestSent = false;
        if(resetFlag) {
            owner.spansLoaded = false;
        }
        // An empty list still replaces mentionSpans but fires no property change for id 72.
        if (spans.size() > 0) {
            owner.notifyPropertyChanged(72);
        }
        owner.contentChanged = false;

    }

    @Override
    public void onError(Throwable throwable) {
        owner.logTag();
        throwable.getMessage();
        owner.requestSent = false;
        owner.contentChanged = false;
    }
}
