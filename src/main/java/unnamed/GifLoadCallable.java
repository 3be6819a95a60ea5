package unnamed;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

/**
 * Decodes the GIF of a hub card: the attachment of its conversation's last message, read from the
 * attachment cache. Submitted off the main thread; throws when there is nothing to decode.
 */
public final class GifLoadCallable implements Callable<pl.droidsonroids.gif.GifDrawable> {
    public final GifCardItem item;

    public GifLoadCallable(GifCardItem item) {
        this.item = item;
    }

    @Override
    public pl.droidsonroids.gif.GifDrawable call() throws IOException {
        Conversation conversation = item.displayDetails.conversation;
        ChatMessage lastMessage = conversation != null ? conversation.lastMessage : null;
        ByteBuffer buffer = lastMessage != null ? item.attachmentCache.getAttachmentBuffer(lastMessage.attachment) : null;
        // A Single may not emit null, so a missing file fails the load instead.
        if (buffer == null) {
            throw new IOException("no cached GIF for the card");
        }
        return new pl.droidsonroids.gif.GifDrawable(buffer);
    }
}
