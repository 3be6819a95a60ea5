package unnamed;

import com.obnezo.sdk.conversations.ConversationController;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Runs when one of the controller's loads starts (kind 1: the contact and conversation load):
 * contact-list updates are held back (readySubject false) until the load completes.
 */
public final class ConversationSubscribeAction implements Consumer<Disposable> {

    public final ConversationController controller;
    public final int kind;

    public ConversationSubscribeAction(ConversationController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void accept(Disposable disposable) {
        controller.readySubject.onNext(false);
    }
}
