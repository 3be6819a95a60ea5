/*
 * Holds a single ArticlesRepositorySAAS reference as a read-only property.
 */
package unnamed

class ArticlesRepositoryHolder2(val articlesRepository: ArticlesRepositorySAAS)
