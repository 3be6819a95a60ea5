// Stand-in for webview_flutter_android's io.flutter.plugins.webviewflutter.WebChromeClientFlutterApiImpl (renamed reply callbacks kept).
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BinaryMessenger;

/** Calls from the host's WebChromeClient to the Dart side. The letters are the empty-reply callbacks. */
public class WebChromeClientFlutterApiImpl extends GeneratedAndroidWebView.WebChromeClientFlutterApi {
    public WebChromeClientFlutterApiImpl(BinaryMessenger binaryMessenger) {
        super(binaryMessenger);
    }

    public static void l(Void reply) {
    }

    public static void n(Void reply) {
    }

    public static void p(Void reply) {
    }

    public static void q(Void reply) {
    }

    public static void r(Void reply) {
    }
}
