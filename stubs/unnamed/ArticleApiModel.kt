// Stand-in for the Zoho SalesIQ Mobilisten SDK's fetched article (the SDK is not served): one article as the
// knowledge base answers a list request (here from the articles kept on the device).
package unnamed

data class ArticleApiModel(val id: String?, val title: String?, val categoryId: String?, val departmentId: String?)
