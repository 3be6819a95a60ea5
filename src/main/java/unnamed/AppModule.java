package unnamed;

import android.content.Context;

/**
 * Application-level module. Its factories hand out app-wide constants; the one value it keeps is the
 * API base URL, a setting: the system property {@code app.api.base.url} when set (the tests and the
 * start command point it at the replacement server), else the production address.
 */
public final class AppModule {
    public static final String BASE_URL_PROPERTY = "app.api.base.url";

    /** The version name the app reports (user agent, tracking, service locator). */
    public static final String VERSION_NAME = "4.6.5799";

    public final String baseUrl = apiBaseUrl();

    /** The application context, for the bindings that need one; null in a module made without it. */
    public final Context context;

    public AppModule() {
        this(null);
    }

    public AppModule(Context context) {
        this.context = context;
    }

    /** The configured API base URL, ending in '/'. */
    public static String apiBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            return "https://api.service.example/";
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
