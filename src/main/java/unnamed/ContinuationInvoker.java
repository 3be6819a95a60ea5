/*
 * Captures a client, two strings, a flag and an attachment list. When invoked with a coroutine
 * Continuation, it passes all of them, with that continuation, to
 * ArticleDao.ArticleDaoTransactions.syncCategories and returns that result unchanged.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class ContinuationInvoker implements Function1 {
    public final ChatRepository2 client;
    public final String key;
    public final String path;
    public final boolean isPublic;
    public final List attachments;

    @Override
    public final Object invoke(Object echoer) {
        ChatRepository2 client = this.client;
        String key = this.key;
        String path = this.path;
        boolean isPublic = this.isPublic;
        List attachments = this.attachments;
        Continuation continuation = (Continuation)echoer;
        // A null client throws NullPointerException here, before the delegate is called.
        Objects.requireNonNull(client);
        return ArticleDao.ArticleDaoTransactions.syncCategories(client, key, path, isPublic, attachments, continuation);
    }

    public ContinuationInvoker(ChatRepository2 client, String key, String path, boolean isPublic, List attachments) {
        this.client = client;
        this.key = key;
        this.path = path;
        this.isPublic = isPublic;
        this.attachments = attachments;
    }

}
