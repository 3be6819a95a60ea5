/*
 * Registers a platform view factory with Flutter's registry when the plugin attaches, so Dart code
 * can embed that view type; the factory receives the engine's binary messenger.
 */
package unnamed;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Pdfview */
public class PdfViewPlugin implements FlutterPlugin {
  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
      binding.getPlatformViewRegistry().registerViewFactory("plugins.endigo.io/pdfview", new MapPlatformViewFactory(binding.getBinaryMessenger()));
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
  }
}
