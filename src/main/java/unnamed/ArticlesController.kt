/*
 * Holds an articles repository reference but declares no members of its own.
 */
package unnamed

internal class ArticlesController(private val articlesRepository: ArticlesRepository) {
}
