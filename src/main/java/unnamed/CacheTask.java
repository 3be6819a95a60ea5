/*
 * Runs one of two deferred jobs, picked by kind. Kind 0 treats target as a PoppersCache and loads
 * the PoppersAppDescriptor stored under the argument key, first from memory and then from the disk
 * cache as JSON. Any other kind treats target as a ConversationController and asks its client to
 * request the conversation whose id is the argument. Target must match kind, or the cast in call()
 * throws ClassCastException.
 */
package unnamed;

import com.obnezo.app.poppers.sdk.data.PoppersAppDescriptor;
import com.obnezo.sdk.conversations.BaseController;
import com.obnezo.sdk.conversations.ConversationController;

import java.util.concurrent.Callable;

public final class CacheTask implements Callable {
    public final int kind;
    public final Object target;
    public final String argument;

    public CacheTask(Object target, String argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                PoppersCache cache = (PoppersCache) target;
                String key = argument;
                PoppersAppDescriptor app = cache.memoryCache.get(key);
                if (app == null) {
                    DiskCache diskCache = cache.getDiskCache();
                    if (diskCache != null) {
                        try {
                            DiskCache.StringEntry entry = diskCache.get(key);
                            if (entry != null) {
                                app = PoppersJson.fromJson(entry.value, PoppersAppDescriptor.class);
                            }
                        } catch (Exception e) {
                            // A failed disk read or JSON parse is only logged; app stays null and
                            // is replaced by an empty descriptor below.
                            Logger.error(e, "load(), loading PoppersAppDescriptor from disk cache failed, key=%s", key);
                        }

                        if (app == null) {
                            app = new PoppersAppDescriptor();
                        }
                    } else {
                        // Without a disk cache a memory miss returns null, whereas with one the
                        // result is never null.
                        app = null;
                    }
                }
                return app;

            default:
                BaseController conversationController = (ConversationController) target;
                String conversationId = argument;
                conversationController.client.requestConversation(conversationId);
                return EmptyCompletable.INSTANCE;
        }
    }
}
