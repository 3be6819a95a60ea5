/*
 * Wraps a deep-link type string and its optional Uri, exposing query lookups, flags that test the
 * type against RouteGroups sets, and value equality over both fields. The flags are computed once
 * at construction, so they reflect the RouteGroups contents at that moment; NONE stands for no
 * link and has a null Uri.
 */
package unnamed

import android.net.Uri

  class DeepLinkResult(
      /**
       * Type of the deep link, or "none".
       */
      @JvmField val deepLink: String,
      val uri: Uri?
  ) {

    /**
     * Returns null when there is no Uri, otherwise whatever Uri.getQueryParameter yields for the
     * key.
     */
    fun getQueryParameter(key: String): String? {
      return uri?.getQueryParameter(key)
    }

    fun toUriString(): String? {
      return uri?.toString()
    }

    val isHome = deepLink in RouteGroups.fundingRoutes

    init {
      // Only the lookup is made; its result is not kept.
      RouteGroups.fundMethodRoutes.contains(deepLink)
    }

    val isCalls = deepLink in RouteGroups.settingsRoutes
    val isContacts = deepLink in RouteGroups.dialpadRoutes
    val isSettings = deepLink in RouteGroups.homeRoutes
    val isPayments = deepLink in RouteGroups.vistaRoutes
    val isRewards = deepLink in RouteGroups.promptBrClubRoutes
    val isReminders = deepLink in RouteGroups.contactsRoutes
    val isOffers = deepLink in RouteGroups.contactDetailRoutes
    val isDialpad = deepLink in RouteGroups.dialpadRoutes
    val isMessaging = deepLink in RouteGroups.homeRoutes

    override fun toString(): String {
      return "DeepLinkResult[type = $deepLink, data = $uri]"
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is DeepLinkResult) return false

      return deepLink == other.deepLink && uri == other.uri
    }

    override fun hashCode(): Int {
      var result = deepLink.hashCode()
      // A null Uri contributes 0, so NONE hashes from its type string alone, consistent with
      // equals comparing both fields.
      result = 31 * result + (uri?.hashCode() ?: 0)
      return result
    }

    companion object {
      @JvmField
      val NONE: DeepLinkResult = DeepLinkResult("none", null)
    }
  }
