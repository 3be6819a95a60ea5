/*
 * Looks up an Android WebView by instance id in the instance manager of the engine's
 * webview_flutter plugin. It returns null when that plugin is not registered, when the plugin has
 * no instance manager, or when the id maps to anything other than a WebView, including nothing.
 */
package unnamed;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin;

public final class WebViewLookup {
  @Nullable
  public static WebView getWebView(@NonNull FlutterEngine engine, long instanceId) {
    WebViewFlutterPlugin webViewFlutterPlugin = (WebViewFlutterPlugin)engine.getPlugins().get(WebViewFlutterPlugin.class);
    if (webViewFlutterPlugin != null && webViewFlutterPlugin
      .getInstanceManager() != null) {
      Object instance = webViewFlutterPlugin.getInstanceManager().getInstance(instanceId);
      if (instance instanceof WebView) {
        return (WebView)instance;
      }
    }
    return null;
  }
}
