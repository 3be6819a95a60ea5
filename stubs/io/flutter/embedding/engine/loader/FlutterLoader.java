// Stand-in for Flutter's io.flutter.embedding.engine.loader.FlutterLoader (no native library or Dart bundle here).
package io.flutter.embedding.engine.loader;

/** Tells where the app's Dart bundle would be. */
public class FlutterLoader {
    private String flutterAssetsDir = "flutter_assets";

    public String findAppBundlePath() {
        return flutterAssetsDir;
    }

    public String getLookupKeyForAsset(String asset) {
        return flutterAssetsDir + "/" + asset;
    }
}
