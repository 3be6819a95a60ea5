/*
 * Holds one ArticlesRepository, exposed read-only through the articlesRepository property.
 */
package unnamed

class ArticlesRepositoryHolder(
    val articlesRepository: ArticlesRepository
)
