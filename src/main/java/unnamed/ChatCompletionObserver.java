/*
 * Handles the end of a chat completion: success closes the host's activity, while an error leaves
 * the activity open and shows a sliding notification with the generic network error text.
 */
package unnamed;

import com.obnezo.app.chat.ChatViewModel2;
import com.obnezo.app.utils.custom_views.SlidingNotification;

import io.reactivex.disposables.Disposable;

import net.synovo.um.android.bossrevapp.R;

public class ChatCompletionObserver implements CompletionObserver2 {
    public final ChatViewModel2 host;

    public ChatCompletionObserver(ChatViewModel2 host) {
        this.host = host;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
        host.activity.finish();
    }

    @Override
    public void onError(Throwable e) {
        SlidingNotification.Builder builder = SlidingNotification.newBuilder(host.activity);
        builder.message = new SlidingNotification.SimpleMessage(
                host.activity.getString(R.string.error_network_generic));
        // The builder is flagged to skip when a notification is already showing.
        builder.skipIfShowing = true;
        builder.build();
    }
}
