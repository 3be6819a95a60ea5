/*
 * Watches a card item's completable action. The subscription is parked on the owner while the
 * action runs, then disposed and cleared when it ends, whichever way it ends. Both outcomes
 * deselect the reveal menu, and a failure also shows a generic network error notification.
 */
package unnamed;

import com.obnezo.app.utils.custom_views.SlidingNotification;

import io.reactivex.disposables.Disposable;

import net.synovo.um.android.bossrevapp.R;

public class ConversationCompletionObserver implements CompletionObserver2 {
    public final BaseCardItem owner;

    public ConversationCompletionObserver(BaseCardItem owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Throwable th) {
        // Cleared first, so the owner does not keep a finished subscription.
        if (owner.subscription != null) {
            owner.subscription.dispose();
            owner.subscription = null;
        }
        SlidingNotification.Builder builder = SlidingNotification.newBuilder(owner.activity);
        builder.message = new SlidingNotification.MessageTemplate(owner.activity.getString(R.string.error_network_generic));
        builder.skipIfShowing = true;
        builder.show();
        if (owner.revealMenu != null) {
            owner.revealMenu.setSelected(false);
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        owner.subscription = disposable;
    }

    @Override
    public void onComplete() {
        if (owner.subscription != null) {
            owner.subscription.dispose();
            owner.subscription = null;
        }
        if (owner.revealMenu != null) {
            owner.revealMenu.setSelected(false);
        }
    }
}
