/*
 * Kotlin Function1 that takes a Continuation and runs
 * ArticleDao.ArticleDaoTransactions.incrementArticleStat with the captured repository, key and
 * request. This lets that call be passed wherever a one-argument function is expected.
 */
package unnamed;

import java.util.Objects;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class RepositoryCall implements Function1 {
    public final ArticleDatabaseImpl repository;
    public final String key;
    public final ArticleStatKey request;

    public RepositoryCall(ArticleDatabaseImpl repository, String key, ArticleStatKey request) {
        this.repository = repository;
        this.key = key;
        this.request = request;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ArticleDatabaseImpl repository = this.repository;
        String key = this.key;
        ArticleStatKey request = this.request;
        Continuation continuation = (Continuation) obj;
        // A null repository throws NullPointerException here, before the transaction helper is
        // reached. The helper's result is returned unchanged to the caller.
        Objects.requireNonNull(repository);
        return ArticleDao.ArticleDaoTransactions.incrementArticleStat(repository, key, request, continuation);
    }
}
