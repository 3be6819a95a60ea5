package unnamed;

import android.content.SharedPreferences;

/**
 * Where the live-chat SDK's visitor API is reached: its base URL, kept in the SDK's preferences
 * ("salesiq_base_url") with the public SalesIQ server as default.
 */
public final class ApiEndpoints {
    static final String DEFAULT_BASE_URL = "https://salesiq.zoho.com";

    private ApiEndpoints() {
    }

    public static String getBaseUrl() {
        SharedPreferences preferences = AppFonts.getPreferences();
        String url = preferences == null ? null : preferences.getString("salesiq_base_url", null);
        return url == null || url.isEmpty() ? DEFAULT_BASE_URL : url;
    }

    public static String baseUrl() {
        return getBaseUrl();
    }

    /** Where the images that articles name (their modifier's picture) are served: the visitor API's server. */
    public static String imageBaseUrl() {
        return getBaseUrl();
    }

    /**
     * Where an operator's (or, with isBot, a bot's) profile image is served: under the SalesIQ site
     * (the SDK's screen name) on the visitor API's server.
     */
    public static String getUserImageUrl(String userId, boolean isBot) {
        return getBaseUrl() + "/" + com.zoho.livechat.android.utils.LiveChatUtil.getScreenName()
                + (isBot ? "/bots/" : "/operators/") + userId + "/image";
    }
}
