/*
 * Captures a repository, two strings, a flag and a list. When invoked with a Continuation, it
 * passes all of them, plus that continuation, to ArticleDao.INSTANCE.syncArticles and returns that
 * call's result. This lets the sync call be passed around as a one-argument function.
 */
package unnamed;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class ContinuationInvoker2 implements Function1 {

    public final ChatRepository2 source;
    public final String name;
    public final String path;
    public final boolean enabled;
    public final List items;

    public ContinuationInvoker2(ChatRepository2 source, String name, String path, boolean enabled, List items) {
        this.source = source;
        this.name = name;
        this.path = path;
        this.enabled = enabled;
        this.items = items;
    }

    @Override
    public final Object invoke(Object continuation) {
        ChatRepository2 source = this.source;
        String name = this.name;
        String path = this.path;
        boolean enabled = this.enabled;
        List items = this.items;
        return ArticleDao.INSTANCE.syncArticles(source, name, path, enabled, items, (Continuation) continuation);
    }
}
