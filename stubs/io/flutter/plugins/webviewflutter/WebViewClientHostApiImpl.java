// Stand-in for webview_flutter_android's io.flutter.plugins.webviewflutter.WebViewClientHostApiImpl (renamed reply callbacks kept).
package io.flutter.plugins.webviewflutter;

import android.webkit.WebViewClient;

import androidx.webkit.WebViewClientCompat;

/** Host side of WebViewClient. */
public class WebViewClientHostApiImpl {
    /** The WebViewClient given to web views; the letters are its empty-reply callbacks. */
    public static class WebViewClientImpl extends WebViewClient {
        public static void a(Void reply) {
        }

        public static void b(Void reply) {
        }

        public static void c(Void reply) {
        }

        public static void d(Void reply) {
        }

        public static void e(Void reply) {
        }

        public static void f(Void reply) {
        }

        public static void h(Void reply) {
        }
    }

    /** The androidx-compat WebViewClient; the letters are its empty-reply callbacks. */
    public static class WebViewClientCompatImpl extends WebViewClientCompat {
        public static void c(Void reply) {
        }

        public static void d(Void reply) {
        }

        public static void e(Void reply) {
        }
    }
}
