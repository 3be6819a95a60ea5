// Stand-in for Flutter's io.flutter.embedding.engine.plugins.PluginRegistry.
package io.flutter.embedding.engine.plugins;

/** The plugins attached to one engine. */
public interface PluginRegistry {
    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);

    void remove(Class<? extends FlutterPlugin> pluginClass);

    void removeAll();
}
