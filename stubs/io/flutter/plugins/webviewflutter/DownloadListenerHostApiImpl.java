// Stand-in for webview_flutter_android's io.flutter.plugins.webviewflutter.DownloadListenerHostApiImpl (renamed reply callback kept).
package io.flutter.plugins.webviewflutter;

import android.webkit.DownloadListener;

/** Host side of DownloadListener. */
public class DownloadListenerHostApiImpl {
    /** The listener given to web views: each download start goes to the Dart side. */
    public static class DownloadListenerImpl implements DownloadListener {
        private final GeneratedAndroidWebView.DownloadListenerFlutterApi flutterApi;

        public DownloadListenerImpl(GeneratedAndroidWebView.DownloadListenerFlutterApi flutterApi) {
            this.flutterApi = flutterApi;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            flutterApi.send("onDownloadStart", java.util.Arrays.asList(url, userAgent, contentDisposition, mimetype, contentLength),
                    reply -> a(null));
        }

        public static void a(Void reply) {
        }
    }
}
