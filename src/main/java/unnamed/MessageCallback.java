/*
 * Adapts a Kotlin two-argument callback to ImageMessageViewHolder: a true flag redisplays the
 * message in the holder's chat, and Unit is returned either way.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MessageCallback implements Function2 {

    public final ImageMessageViewHolder adapter;

    public MessageCallback(ImageMessageViewHolder adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ImageMessageViewHolder holder = this.adapter;
        // A null first argument throws a NullPointerException when it is unboxed in the if.
        Boolean handled = (Boolean) o;
        Message message = (Message) o1;
        if (handled) {
            holder.showMessage(holder.chat, message);
        }
        return Unit.INSTANCE;
    }

    /**
     * The deeplink result callback, a second type of the same name, kept here as a nested
     * interface.
     */
    @AnyThread
    public interface ResultListener {
        /**
         * Callers may hold the listener on any thread, but onResult is annotated to run on the UI
         * thread.
         */
        @UiThread
        void onResult(@NonNull DeepLinkResult result);

    }
}
