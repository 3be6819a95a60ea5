/*
 * Holds one ArticlesRepository and exposes it read-only as articlesRepository.
 */
package unnamed

class ArticlesRepositoryHolder(val articlesRepository: ArticlesRepository)
