// Stand-in for the Zoho SalesIQ Mobilisten SDK's listed article (the SDK is not served): one row of an articles list.
package unnamed

data class Article(val id: String?, val title: String?)
