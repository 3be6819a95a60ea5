package unnamed;

import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Resolves tracked (optimail) links: the tracking host answers with a redirect whose target is the
 * app link itself.
 */
public final class LinkResolvers {
    private LinkResolvers() {
    }

    /**
     * Follows the redirects of a link (at most five) and emits the last location; a link that does
     * not redirect is emitted unchanged. Runs the request when subscribed, so subscribe off the
     * main thread.
     */
    public static final Function<String, ObservableSource<String>> RESOLVE = link -> Observable.fromCallable(() -> resolve(link));

    static String resolve(String link) throws Exception {
        String current = link;
        for (int i = 0; i < 5; i++) {
            HttpURLConnection connection = (HttpURLConnection) new URL(current).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (code < 300 || code >= 400 || location == null) {
                    return current;
                }
                current = new URL(new URL(current), location).toString();
            } finally {
                connection.disconnect();
            }
        }
        return current;
    }
}
