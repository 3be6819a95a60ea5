// Stand-in for the Zoho SalesIQ Mobilisten SDK's server-side articles repository (the SDK is not served), the type
// ArticlesRepositoryHolder2 holds; no file calls a member of it, and the knowledge base here is kept on the device
// (ArticlesRepository).
package unnamed

class ArticlesRepositorySAAS
