// Stand-in for the Zoho SalesIQ Mobilisten SDK's visitor-details model (the SDK is not served): what the chat server
// knows of the visitor, filled from its visitor map by ChatManager.getVisitorInfo.
package unnamed

import java.util.Date

class VisitorInfo {
    var name: String? = null
    var email: String? = null
    var phone: String? = null
    var browser: String? = null
    var os: String? = null
    var ip: String? = null
    var countryCode: String? = null
    var searchEngine: String? = null
    var searchKeyword: String? = null
    var region: String? = null
    var state: String? = null
    var city: String? = null
    var chats: Long = 0L
    var visits: Long = 0L
    var noOfDays: Long = 0L
    var totalTime: String? = null
    var firstVisitTime: Date? = null
    var lastVisitTime: Date? = null
}
