// Stand-in for the Zoho SalesIQ Mobilisten SDK's conversation parameters (the SDK is not served; the tree names them without their package): the debug details a chat step reports.
package unnamed

class ConversationParams {
    /** Debug details (name to value) of a chat step, such as a bot trigger that timed out. */
    class DebugInfoData(val values: HashMap<String, String?>)
}
