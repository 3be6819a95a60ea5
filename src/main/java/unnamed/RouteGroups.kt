/*
 * Holds fixed lists of navigation route strings, one per app section, shared through the companion
 * object. Some routes sit in several lists: contactdetail is in both contactsRoutes and
 * contactDetailRoutes, and every fundMethodRoutes entry is also in fundingRoutes. allRoutes is its
 * own literal list, not a union of the groups. So a new route has to be added there as well as to
 * its group, and four of its routes belong to no group.
 */
package unnamed

/**
 * Navigation route names grouped by app section.
 */
class RouteGroups {
    /**
     * Each list is built once, on first read, by lazy, whose default synchronized mode gives
     * concurrent first readers the same instance.
     */
    companion object {
        // Home routes (home, conversation list and conversation)
        val homeRoutes by lazy {
            listOf("home", "conversations", "conversation")
        }

        val vistaRoutes by lazy {
            listOf("vista")
        }

        // Contacts group
        val contactsRoutes by lazy {
            listOf("contacts", "contactdetail", "favorites", "bosscontacts", "invitefriends", "addtocontacts")
        }

        val contactDetailRoutes by lazy {
            // Repeats an entry of contactsRoutes, so checking this list alone matches only the
            // detail screen, not the wider contacts section.
            listOf("contactdetail")
        }

        val promptBrClubRoutes by lazy {
            listOf("promptbrclub")
        }

        // Dialpad group (dialpad, dialpad with number, recents)
        val dialpadRoutes by lazy {
            listOf("dialpad", "dialpadwithnumber", "recents")
        }

        // Funding group (funding methods)
        val fundingRoutes by lazy {
            // Twelve routes, including transaction status and history; the credit card, voucher
            // and in-app entries also form fundMethodRoutes below.
            listOf(
                "funds",
                "fundcreditcard",
                "fundvoucher",
                "fundinapp",
                "bossshare",
                "autorecharge",
                "callingplans",
                "fundairtime",
                "fundsendmoney",
                "managepayments",
                "txstatus",
                "txhistory"
            )
        }

        // Funding method routes
        val fundMethodRoutes by lazy {
            listOf("fundcreditcard", "fundvoucher", "fundinapp")
        }

        // Settings group
        val settingsRoutes by lazy {
            listOf(
                "settings",
                "calltypes",
                "support",
                "rates",
                "ratedetail",
                "terms",
                "fundinghistory",
                "myinfo",
                "feedback",
                "contactus",
                "notifications"
            )
        }

        // All route groups combined
        @get:JvmName("allRoutesList")
        val allRoutes by lazy {
            // Lists every grouped route in a different order, plus insurance, repatriation, egift
            // and mtusubscription, which no group contains, so membership here does not imply
            // membership in any section list.
            listOf(
                "home",
                "conversations",
                "conversation",
                "vista",
                "promptbrclub",
                "contacts",
                "contactdetail",
                "invitefriends",
                "addtocontacts",
                "favorites",
                "bosscontacts",
                "settings",
                "calltypes",
                "support",
                "rates",
                "terms",
                "fundinghistory",
                "myinfo",
                "ratedetail",
                "dialpad",
                "dialpadwithnumber",
                "recents",
                "funds",
                "fundcreditcard",
                "fundvoucher",
                "fundinapp",
                "notifications",
                "bossshare",
                "feedback",
                "autorecharge",
                "callingplans",
                "fundairtime",
                "fundsendmoney",
                "managepayments",
                "contactus",
                "txstatus",
                "txhistory",
                "insurance",
                "repatriation",
                "egift",
                "mtusubscription"
            )
        }

        // Returns all routes
        @JvmStatic
        fun getAllRoutes(): List<String> = allRoutes
    }
}
