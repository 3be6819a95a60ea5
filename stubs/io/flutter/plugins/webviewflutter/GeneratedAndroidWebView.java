// Stand-in for webview_flutter_android's io.flutter.plugins.webviewflutter.GeneratedAndroidWebView (pigeon API; renamed handler members kept).
package io.flutter.plugins.webviewflutter;

import android.util.Log;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The WebView API between the host and the Dart side. Host APIs are what the Dart side calls: each call arrives
 * as a list of arguments, and the answer goes back as a one-element list, or as the list from {@link #wrapError}.
 * Flutter APIs are what the host calls on the Dart side. The single-letter static members are the message
 * handlers and reply callbacks, under the names the code calls them by.
 */
public class GeneratedAndroidWebView {
    private GeneratedAndroidWebView() {
    }

    /** An error with a code, passed to the Dart side as it is. */
    public static class FlutterError extends RuntimeException {
        public final String code;
        public final Object details;

        public FlutterError(String code, String message, Object details) {
            super(message);
            this.code = code;
            this.details = details;
        }
    }

    /** An answer that comes later. */
    public interface Result<T> {
        void success(T result);

        void error(Throwable error);
    }

    /** An error as the three-element list the Dart side reads: code, message, details. */
    public static ArrayList<Object> wrapError(Throwable exception) {
        ArrayList<Object> errorList = new ArrayList<>(3);
        if (exception instanceof FlutterError) {
            FlutterError error = (FlutterError) exception;
            errorList.add(error.code);
            errorList.add(error.getMessage());
            errorList.add(error.details);
        } else {
            errorList.add(exception.toString());
            errorList.add(exception.getClass().getSimpleName());
            errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        }
        return errorList;
    }

    public static MessageCodec<Object> getCodec() {
        return StandardMessageCodec.INSTANCE;
    }

    private interface Call {
        Object run() throws Throwable;
    }

    @SuppressWarnings("unchecked")
    static ArrayList<Object> args(Object message) {
        return message == null ? new ArrayList<>() : (ArrayList<Object>) message;
    }

    static Long id(Object number) {
        return number == null ? null : ((Number) number).longValue();
    }

    /** Runs the call and replies with its result in a one-element list, or with the wrapped error. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void answer(BasicMessageChannel.Reply reply, Call call) {
        ArrayList<Object> wrapped = new ArrayList<>();
        try {
            wrapped.add(0, call.run());
        } catch (Throwable exception) {
            wrapped = wrapError(exception);
        }
        reply.reply(wrapped);
    }

    /** Like {@link #answer} for a call that answers later. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> Result<T> later(BasicMessageChannel.Reply reply) {
        return new Result<T>() {
            @Override
            public void success(T result) {
                ArrayList<Object> wrapped = new ArrayList<>();
                wrapped.add(0, result);
                reply.reply(wrapped);
            }

            @Override
            public void error(Throwable error) {
                reply.reply(wrapError(error));
            }
        };
    }

    /** A scroll position. */
    public static final class WebViewPoint {
        public Long x;
        public Long y;

        public ArrayList<Object> toList() {
            return new ArrayList<>(Arrays.asList(x, y));
        }
    }

    /** Host side of WebView: what the Dart side does with a web view, by instance id. */
    public interface WebViewHostApi {
        void create(Long instanceId);

        void loadData(Long instanceId, String data, String mimeType, String encoding);

        void loadDataWithBaseUrl(Long instanceId, String baseUrl, String data, String mimeType, String encoding, String historyUrl);

        void loadUrl(Long instanceId, String url, Map<String, String> headers);

        String getUrl(Long instanceId);

        Boolean canGoBack(Long instanceId);

        void goBack(Long instanceId);

        void goForward(Long instanceId);

        void clearCache(Long instanceId, Boolean includeDiskFiles);

        void evaluateJavascript(Long instanceId, String javascriptString, Result<String> result);

        void scrollTo(Long instanceId, Long x, Long y);

        Long getScrollX(Long instanceId);

        WebViewPoint getScrollPosition(Long instanceId);

        void setWebViewClient(Long instanceId, Long webViewClientInstanceId);

        void addJavaScriptChannel(Long instanceId, Long javaScriptChannelInstanceId);

        void removeJavaScriptChannel(Long instanceId, Long javaScriptChannelInstanceId);

        void setDownloadListener(Long instanceId, Long listenerInstanceId);

        void setWebChromeClient(Long instanceId, Long clientInstanceId);

        void setBackgroundColor(Long instanceId, Long color);

        void setWebContentsDebuggingEnabled(Boolean enabled);

        /** loadData */
        static void b(WebViewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.loadData(id(a.get(0)), (String) a.get(1), (String) a.get(2), (String) a.get(3)); return null; });
        }

        /** loadDataWithBaseUrl */
        static void c(WebViewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.loadDataWithBaseUrl(id(a.get(0)), (String) a.get(1), (String) a.get(2), (String) a.get(3), (String) a.get(4), (String) a.get(5)); return null; });
        }

        /** loadUrl */
        @SuppressWarnings("unchecked")
        static void d(WebViewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.loadUrl(id(a.get(0)), (String) a.get(1), (Map<String, String>) a.get(2)); return null; });
        }

        /** getUrl */
        static void f(WebViewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> api.getUrl(id(a.get(0))));
        }

        /** canGoBack */
        static void g(WebViewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> api.canGoBack(id(a.get(0))));
        }

        /** goBack */
        static void i(WebViewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.goBack(id(a.get(0))); return null; });
        }

        /** goForward */
        static void j(WebViewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.goForward(id(a.get(0))); return null; });
        }

        /** clearCache */
        static void l(WebViewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.clearCache(id(a.get(0)), (Boolean) a.get(1)); return null; });
        }

        /** evaluateJavascript (answers later) */
        static void m(WebViewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            api.evaluateJavascript(id(a.get(0)), (String) a.get(1), later(reply));
        }

        /** scrollTo */
        static void o(WebViewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.scrollTo(id(a.get(0)), id(a.get(1)), id(a.get(2))); return null; });
        }

        /** getScrollX */
        static void q(WebViewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> api.getScrollX(id(a.get(0))));
        }

        /** getScrollPosition */
        static void s(WebViewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> {
                WebViewPoint point = api.getScrollPosition(id(a.get(0)));
                return point == null ? null : point.toList();
            });
        }

        /** setWebViewClient */
        static void u(WebViewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.setWebViewClient(id(a.get(0)), id(a.get(1))); return null; });
        }

        /** addJavaScriptChannel */
        static void v(WebViewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.addJavaScriptChannel(id(a.get(0)), id(a.get(1))); return null; });
        }

        /** removeJavaScriptChannel */
        static void w(WebViewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.removeJavaScriptChannel(id(a.get(0)), id(a.get(1))); return null; });
        }

        /** setDownloadListener */
        static void x(WebViewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.setDownloadListener(id(a.get(0)), id(a.get(1))); return null; });
        }

        /** setWebChromeClient */
        static void y(WebViewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.setWebChromeClient(id(a.get(0)), id(a.get(1))); return null; });
        }

        /** setBackgroundColor */
        static void z(WebViewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.setBackgroundColor(id(a.get(0)), id(a.get(1))); return null; });
        }

        /** setWebContentsDebuggingEnabled */
        static void A(WebViewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.setWebContentsDebuggingEnabled((Boolean) a.get(0)); return null; });
        }
    }

    /** Host side of CookieManager. */
    public interface CookieManagerHostApi {
        void attachInstance(Long instanceIdentifier);

        void setCookie(Long identifier, String url, String value);

        void removeAllCookies(Long identifier, Result<Boolean> result);

        void setAcceptThirdPartyCookies(Long identifier, Long webViewIdentifier, Boolean accept);

        /** attachInstance */
        static void b(CookieManagerHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.attachInstance(id(a.get(0))); return null; });
        }

        /** setCookie */
        static void c(CookieManagerHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.setCookie(id(a.get(0)), (String) a.get(1), (String) a.get(2)); return null; });
        }

        /** removeAllCookies (answers later) */
        static void d(CookieManagerHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            api.removeAllCookies(id(a.get(0)), later(reply));
        }

        /** setAcceptThirdPartyCookies */
        static void e(CookieManagerHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.setAcceptThirdPartyCookies(id(a.get(0)), id(a.get(1)), (Boolean) a.get(2)); return null; });
        }
    }

    public interface WebViewClientHostApi {
        void create(Long instanceId);

        void setSynchronousReturnValueForShouldOverrideUrlLoading(Long instanceId, Boolean value);
    }

    public interface JavaScriptChannelHostApi {
        void create(Long instanceId, String channelName);
    }

    public interface DownloadListenerHostApi {
        void create(Long instanceId);
    }

    public interface CustomViewCallbackHostApi {
        void onCustomViewHidden(Long identifier);
    }

    public interface FlutterAssetManagerHostApi {
        List<String> list(String path);

        String getAssetFilePathByName(String name);
    }

    public interface InstanceManagerHostApi {
        void clear();
    }

    public interface WebChromeClientHostApi {
        void create(Long instanceId);
    }

    public interface WebSettingsHostApi {
        void create(Long instanceId, Long webViewInstanceId);
    }

    public interface WebStorageHostApi {
        void create(Long instanceId);
    }

    public interface JavaObjectHostApi {
        void dispose(Long identifier);
    }

    public interface PermissionRequestHostApi {
        void grant(Long instanceId, List<String> resources);
    }

    public interface GeolocationPermissionsCallbackHostApi {
        void invoke(Long instanceId, String origin, Boolean allow, Boolean retain);
    }

    public interface HttpAuthHandlerHostApi {
        void cancel(Long instanceId);
    }

    /** Calls from the host to the Dart side of WebViewClient. */
    public static class WebViewClientFlutterApi {
        private final BinaryMessenger binaryMessenger;

        public WebViewClientFlutterApi(BinaryMessenger binaryMessenger) {
            this.binaryMessenger = binaryMessenger;
        }

        public interface Reply<T> {
            void reply(T reply);
        }

        /** Sends one call (its arguments as a list); the callback gets the answer, or null when nobody answers. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void send(String method, List<Object> arguments, Reply callback) {
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClientFlutterApi." + method, getCodec())
                    .send(new ArrayList<>(arguments), channelReply -> {
                        if (callback == null) {
                            return;
                        }
                        Object value = channelReply instanceof List && ((List) channelReply).size() == 1
                                ? ((List) channelReply).get(0) : channelReply;
                        callback.reply(value);
                    });
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void a(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void b(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void d(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void e(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void f(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void g(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void h(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void i(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }
    }

    /** Calls from the host to the Dart side of WebChromeClient. */
    public static class WebChromeClientFlutterApi {
        private final BinaryMessenger binaryMessenger;

        public WebChromeClientFlutterApi(BinaryMessenger binaryMessenger) {
            this.binaryMessenger = binaryMessenger;
        }

        public interface Reply<T> {
            void reply(T reply);
        }

        /** Sends one call (its arguments as a list); the callback gets the answer, or null when nobody answers. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void send(String method, List<Object> arguments, Reply callback) {
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClientFlutterApi." + method, getCodec())
                    .send(new ArrayList<>(arguments), channelReply -> {
                        if (callback == null) {
                            return;
                        }
                        Object value = channelReply instanceof List && ((List) channelReply).size() == 1
                                ? ((List) channelReply).get(0) : channelReply;
                        callback.reply(value);
                    });
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void a(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void b(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void e(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void f(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void h(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void j(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void k(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }
    }

    /** Calls from the host to the Dart side of WebView. */
    public static class WebViewFlutterApi {
        private final BinaryMessenger binaryMessenger;

        public WebViewFlutterApi(BinaryMessenger binaryMessenger) {
            this.binaryMessenger = binaryMessenger;
        }

        public interface Reply<T> {
            void reply(T reply);
        }

        /** Sends one call (its arguments as a list); the callback gets the answer, or null when nobody answers. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void send(String method, List<Object> arguments, Reply callback) {
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewFlutterApi." + method, getCodec())
                    .send(new ArrayList<>(arguments), channelReply -> {
                        if (callback == null) {
                            return;
                        }
                        Object value = channelReply instanceof List && ((List) channelReply).size() == 1
                                ? ((List) channelReply).get(0) : channelReply;
                        callback.reply(value);
                    });
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void a(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }
    }

    /** Calls from the host to the Dart side of CustomViewCallback. */
    public static class CustomViewCallbackFlutterApi {
        private final BinaryMessenger binaryMessenger;

        public CustomViewCallbackFlutterApi(BinaryMessenger binaryMessenger) {
            this.binaryMessenger = binaryMessenger;
        }

        public interface Reply<T> {
            void reply(T reply);
        }

        /** Sends one call (its arguments as a list); the callback gets the answer, or null when nobody answers. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void send(String method, List<Object> arguments, Reply callback) {
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.CustomViewCallbackFlutterApi." + method, getCodec())
                    .send(new ArrayList<>(arguments), channelReply -> {
                        if (callback == null) {
                            return;
                        }
                        Object value = channelReply instanceof List && ((List) channelReply).size() == 1
                                ? ((List) channelReply).get(0) : channelReply;
                        callback.reply(value);
                    });
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void a(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }
    }

    /** Calls from the host to the Dart side of GeolocationPermissionsCallback. */
    public static class GeolocationPermissionsCallbackFlutterApi {
        private final BinaryMessenger binaryMessenger;

        public GeolocationPermissionsCallbackFlutterApi(BinaryMessenger binaryMessenger) {
            this.binaryMessenger = binaryMessenger;
        }

        public interface Reply<T> {
            void reply(T reply);
        }

        /** Sends one call (its arguments as a list); the callback gets the answer, or null when nobody answers. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void send(String method, List<Object> arguments, Reply callback) {
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.GeolocationPermissionsCallbackFlutterApi." + method, getCodec())
                    .send(new ArrayList<>(arguments), channelReply -> {
                        if (callback == null) {
                            return;
                        }
                        Object value = channelReply instanceof List && ((List) channelReply).size() == 1
                                ? ((List) channelReply).get(0) : channelReply;
                        callback.reply(value);
                    });
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void a(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }
    }

    /** Calls from the host to the Dart side of JavaObject. */
    public static class JavaObjectFlutterApi {
        private final BinaryMessenger binaryMessenger;

        public JavaObjectFlutterApi(BinaryMessenger binaryMessenger) {
            this.binaryMessenger = binaryMessenger;
        }

        public interface Reply<T> {
            void reply(T reply);
        }

        /** Sends one call (its arguments as a list); the callback gets the answer, or null when nobody answers. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void send(String method, List<Object> arguments, Reply callback) {
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.JavaObjectFlutterApi." + method, getCodec())
                    .send(new ArrayList<>(arguments), channelReply -> {
                        if (callback == null) {
                            return;
                        }
                        Object value = channelReply instanceof List && ((List) channelReply).size() == 1
                                ? ((List) channelReply).get(0) : channelReply;
                        callback.reply(value);
                    });
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void a(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }
    }

    /** Calls from the host to the Dart side of JavaScriptChannel. */
    public static class JavaScriptChannelFlutterApi {
        private final BinaryMessenger binaryMessenger;

        public JavaScriptChannelFlutterApi(BinaryMessenger binaryMessenger) {
            this.binaryMessenger = binaryMessenger;
        }

        public interface Reply<T> {
            void reply(T reply);
        }

        /** Sends one call (its arguments as a list); the callback gets the answer, or null when nobody answers. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void send(String method, List<Object> arguments, Reply callback) {
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannelFlutterApi." + method, getCodec())
                    .send(new ArrayList<>(arguments), channelReply -> {
                        if (callback == null) {
                            return;
                        }
                        Object value = channelReply instanceof List && ((List) channelReply).size() == 1
                                ? ((List) channelReply).get(0) : channelReply;
                        callback.reply(value);
                    });
        }

        public void postMessage(Long instanceId, String message, Reply<Void> callback) {
            send("postMessage", java.util.Arrays.asList(instanceId, message), callback);
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void a(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }
    }

    /** Calls from the host to the Dart side of PermissionRequest. */
    public static class PermissionRequestFlutterApi {
        private final BinaryMessenger binaryMessenger;

        public PermissionRequestFlutterApi(BinaryMessenger binaryMessenger) {
            this.binaryMessenger = binaryMessenger;
        }

        public interface Reply<T> {
            void reply(T reply);
        }

        /** Sends one call (its arguments as a list); the callback gets the answer, or null when nobody answers. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void send(String method, List<Object> arguments, Reply callback) {
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.PermissionRequestFlutterApi." + method, getCodec())
                    .send(new ArrayList<>(arguments), channelReply -> {
                        if (callback == null) {
                            return;
                        }
                        Object value = channelReply instanceof List && ((List) channelReply).size() == 1
                                ? ((List) channelReply).get(0) : channelReply;
                        callback.reply(value);
                    });
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void a(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }
    }

    /** Calls from the host to the Dart side of View. */
    public static class ViewFlutterApi {
        private final BinaryMessenger binaryMessenger;

        public ViewFlutterApi(BinaryMessenger binaryMessenger) {
            this.binaryMessenger = binaryMessenger;
        }

        public interface Reply<T> {
            void reply(T reply);
        }

        /** Sends one call (its arguments as a list); the callback gets the answer, or null when nobody answers. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void send(String method, List<Object> arguments, Reply callback) {
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.ViewFlutterApi." + method, getCodec())
                    .send(new ArrayList<>(arguments), channelReply -> {
                        if (callback == null) {
                            return;
                        }
                        Object value = channelReply instanceof List && ((List) channelReply).size() == 1
                                ? ((List) channelReply).get(0) : channelReply;
                        callback.reply(value);
                    });
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void a(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }
    }

    /** Calls from the host to the Dart side of HttpAuthHandler. */
    public static class HttpAuthHandlerFlutterApi {
        private final BinaryMessenger binaryMessenger;

        public HttpAuthHandlerFlutterApi(BinaryMessenger binaryMessenger) {
            this.binaryMessenger = binaryMessenger;
        }

        public interface Reply<T> {
            void reply(T reply);
        }

        /** Sends one call (its arguments as a list); the callback gets the answer, or null when nobody answers. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void send(String method, List<Object> arguments, Reply callback) {
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.HttpAuthHandlerFlutterApi." + method, getCodec())
                    .send(new ArrayList<>(arguments), channelReply -> {
                        if (callback == null) {
                            return;
                        }
                        Object value = channelReply instanceof List && ((List) channelReply).size() == 1
                                ? ((List) channelReply).get(0) : channelReply;
                        callback.reply(value);
                    });
        }

        /** Hands the other side's answer to the caller's callback. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void a(Reply callback, Object channelReply) {
            callback.reply(channelReply);
        }
    }

    /** Calls from the host to the Dart side of DownloadListener. */
    public static class DownloadListenerFlutterApi {
        private final BinaryMessenger binaryMessenger;

        public DownloadListenerFlutterApi(BinaryMessenger binaryMessenger) {
            this.binaryMessenger = binaryMessenger;
        }

        public interface Reply<T> {
            void reply(T reply);
        }

        /** Sends one call (its arguments as a list); the callback gets the answer, or null when nobody answers. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void send(String method, List<Object> arguments, Reply callback) {
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.DownloadListenerFlutterApi." + method, getCodec())
                    .send(new ArrayList<>(arguments), channelReply -> {
                        if (callback == null) {
                            return;
                        }
                        Object value = channelReply instanceof List && ((List) channelReply).size() == 1
                                ? ((List) channelReply).get(0) : channelReply;
                        callback.reply(value);
                    });
        }
    }

    /** Calls from the host to the Dart side of FileChooserParams. */
    public static class FileChooserParamsFlutterApi {
        private final BinaryMessenger binaryMessenger;

        public FileChooserParamsFlutterApi(BinaryMessenger binaryMessenger) {
            this.binaryMessenger = binaryMessenger;
        }

        public interface Reply<T> {
            void reply(T reply);
        }

        /** Sends one call (its arguments as a list); the callback gets the answer, or null when nobody answers. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void send(String method, List<Object> arguments, Reply callback) {
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.FileChooserParamsFlutterApi." + method, getCodec())
                    .send(new ArrayList<>(arguments), channelReply -> {
                        if (callback == null) {
                            return;
                        }
                        Object value = channelReply instanceof List && ((List) channelReply).size() == 1
                                ? ((List) channelReply).get(0) : channelReply;
                        callback.reply(value);
                    });
        }
    }
}
