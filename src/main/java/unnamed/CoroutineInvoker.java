/*
 * Captures a ChatRepository2, a list and a force flag so the call can be passed as a Function1.
 * invoke takes the Continuation as its one argument and forwards all four values to
 * ArticleDao.Companion.mergeArticles, returning its result.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class CoroutineInvoker implements Function1 {
    public final ChatRepository2 target; public final List items;
    public final boolean force;

    @Override
    public final Object invoke(Object arg) {
        ChatRepository2 target = this.target; List items = this.items;
        boolean force = this.force;
        Continuation continuation = (Continuation) arg;
        // A null target throws NullPointerException here, before mergeArticles runs.
        Objects.requireNonNull(target);
        return ArticleDao.Companion.mergeArticles(
                target,
                items,
                force,
                continuation
        );
    }

    public CoroutineInvoker(ChatRepository2 target, List items, boolean force) {
        this.target = target;
        this.items = items;
        this.force = force;
    }
}
