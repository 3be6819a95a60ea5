/*
 * Holds an ArticlesRepository for callers and adds no behavior of its own.
 */
package unnamed

internal class ArticlesFacade(
        val articlesRepository: ArticlesRepository
)
