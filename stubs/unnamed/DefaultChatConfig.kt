// Stand-in for the Zoho SalesIQ Mobilisten SDK's default chat configuration (the SDK is not served): the value
// ChatManager.appConfig holds (DataModule.defaultConfig). No code reads a member of it, so it carries none.
package unnamed

class DefaultChatConfig
