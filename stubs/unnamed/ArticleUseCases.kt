// Stand-in for the Zoho SalesIQ Mobilisten SDK's article use cases (the SDK is not served): what the article screens
// ask for an article, the knowledge-base repository.
package unnamed

class ArticleUseCases(val repository: ArticlesRepository)
