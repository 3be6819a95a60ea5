// Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewRegistry.
package io.flutter.plugin.platform;

/** Where plugins register the factories of their platform view types. */
public interface PlatformViewRegistry {
    /** Returns false when a factory is already registered under viewTypeId (the first one stays). */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
