/*
 * Reacts to the end of an Rx completion. Success closes the chat screen's activity; failure keeps
 * it open and shows a generic network-error sliding notification instead.
 */
package unnamed;

import com.obnezo.app.chat.ChatViewModel2;
import com.obnezo.app.utils.custom_views.SlidingNotification;

import io.reactivex.disposables.Disposable;

import net.synovo.um.android.bossrevapp.R;

public class ActivityFinishingObserver implements CompletionObserver2 {
    public final ChatViewModel2 chatScreen;

    public ActivityFinishingObserver(ChatViewModel2 chatScreen) {
        this.chatScreen = chatScreen;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onComplete() {
        chatScreen.activity.finish();
    }

    @Override
    public void onError(Throwable throwable) {
        SlidingNotification.Builder builder = SlidingNotification.newBuilder(chatScreen.activity);
        builder.message = new SlidingNotification.SimpleMessage(chatScreen.activity.getString(R.string.error_network_generic));
        // Skips this notification when one is already on screen, so repeated failures don't stack.
        builder.skipIfShowing = true;
        builder.build();
    }
}
