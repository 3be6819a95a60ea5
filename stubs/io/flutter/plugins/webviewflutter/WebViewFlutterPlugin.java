// Stand-in for webview_flutter_android's io.flutter.plugins.webviewflutter.WebViewFlutterPlugin (renamed member "b" kept).
package io.flutter.plugins.webviewflutter;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** The WebView plugin: owns the instance manager of the engine it is attached to. */
public class WebViewFlutterPlugin implements FlutterPlugin {
    private InstanceManager instanceManager;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        GeneratedAndroidWebView.JavaObjectFlutterApi javaObjectApi =
                new GeneratedAndroidWebView.JavaObjectFlutterApi(binding.getBinaryMessenger());
        instanceManager = InstanceManager.create(identifier ->
                javaObjectApi.send("dispose", java.util.Collections.singletonList(identifier), null));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        if (instanceManager != null) {
            instanceManager.stopFinalizationListener();
            instanceManager = null;
        }
    }

    public InstanceManager getInstanceManager() {
        return instanceManager;
    }

    /** The Dart side's "clear": forgets every instance. */
    public static void b(WebViewFlutterPlugin plugin) {
        if (plugin.instanceManager != null) {
            plugin.instanceManager.clear();
        }
    }
}
