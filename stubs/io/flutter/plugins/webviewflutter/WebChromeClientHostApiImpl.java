// Stand-in for webview_flutter_android's io.flutter.plugins.webviewflutter.WebChromeClientHostApiImpl (renamed callbacks kept).
package io.flutter.plugins.webviewflutter;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;

/** Host side of WebChromeClient. */
public class WebChromeClientHostApiImpl {
    /** The WebChromeClient given to web views; the letters are its reply callbacks. */
    public static class WebChromeClientImpl extends WebChromeClient {
        /** Answer to a JavaScript prompt: the text, or cancel when there is none. */
        public static void a(JsPromptResult result, String value) {
            if (value != null) {
                result.confirm(value);
            } else {
                result.cancel();
            }
        }

        public static void d(Void reply) {
        }

        /** Answer to a JavaScript confirm dialog. */
        public static void f(JsResult result, Boolean confirmed) {
            if (Boolean.TRUE.equals(confirmed)) {
                result.confirm();
            } else {
                result.cancel();
            }
        }

        /** Answer to a JavaScript alert: dismissed. */
        public static void g(JsResult result, Void reply) {
            result.confirm();
        }

        public static void h(Void reply) {
        }

        public static void j(Void reply) {
        }

        public static void k(Void reply) {
        }
    }
}
