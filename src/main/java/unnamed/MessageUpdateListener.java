/*
 * A two-argument Kotlin callback for an audio message holder. The first argument is a Boolean flag
 * and the second a Message. When the flag is true, the holder rebinds itself to its current chat
 * with that message. It always returns Unit, and it throws at once if the holder reference is
 * null.
 */
package unnamed;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MessageUpdateListener implements Function2 {
    public final AudioMessageViewHolder owner;

    public MessageUpdateListener(AudioMessageViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object changed, Object value) {
        AudioMessageViewHolder holder = this.owner;
        Message message = (Message) value;
        boolean booleanValue = ((Boolean) changed).booleanValue();
        Objects.requireNonNull(holder);
        // A false flag leaves the holder unchanged.
        if (booleanValue) {
            holder.bindMessage(holder.chat, message);
        }
        return Unit.INSTANCE;
    }
}
