package unnamed

/**
 * Holds one ArticlesRepositorySAAS, fixed at construction.
 */
class ArticlesRepositoryHolder(val articlesRepository: ArticlesRepositorySAAS)
