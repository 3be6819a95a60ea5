/*
 * Decodes a chat message's attachment into a GIF drawable when called, so the work can run as a
 * Callable task.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

public final class GifDecodeTask implements Callable {

    public final GifChatMessageItem source;
    
    @Override
    public final Object call() throws IOException {
        ChatMessageViewModel2 gifChatMessageItem = source;
        ByteBuffer buffer = gifChatMessageItem.actions.getAttachmentBuffer(gifChatMessageItem.chatMessage.attachment);
        // When no buffer comes back the result is null, so callers must handle a missing drawable;
        // decode errors surface as IOException.
        if (buffer == null) {
            return null;
        }
        return new pl.droidsonroids.gif.GifDrawable(buffer);
    }

    public GifDecodeTask(GifChatMessageItem gifChatMessageItem) {
        source = gifChatMessageItem;
    }
}
