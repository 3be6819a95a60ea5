// Stand-in for google_mobile_ads' io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin (native ad factory registry).
package io.flutter.plugins.googlemobileads;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.HashMap;
import java.util.Map;

/** The ads plugin: keeps, per engine, the factories that turn a loaded native ad into its view, by factory id. */
public class GoogleMobileAdsPlugin implements FlutterPlugin {
    private final Map<String, NativeAdFactory> nativeAdFactories = new HashMap<>();

    /** Makes the view for one native ad. */
    public interface NativeAdFactory {
        NativeAdView createNativeAd(NativeAd nativeAd, Map<String, Object> customOptions);
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }

    /** The plugin of this engine, attached now if it was not yet. */
    private static GoogleMobileAdsPlugin pluginOf(FlutterEngine engine) {
        GoogleMobileAdsPlugin plugin = (GoogleMobileAdsPlugin) engine.getPlugins().get(GoogleMobileAdsPlugin.class);
        if (plugin == null) {
            plugin = new GoogleMobileAdsPlugin();
            engine.getPlugins().add(plugin);
        }
        return plugin;
    }

    /** Registers a factory under an id; false if the id is taken. */
    public static boolean registerNativeAdFactory(FlutterEngine engine, String factoryId, NativeAdFactory nativeAdFactory) {
        GoogleMobileAdsPlugin plugin = pluginOf(engine);
        if (plugin.nativeAdFactories.containsKey(factoryId)) {
            return false;
        }
        plugin.nativeAdFactories.put(factoryId, nativeAdFactory);
        return true;
    }

    /** Removes and returns the factory registered under the id. */
    public static NativeAdFactory unregisterNativeAdFactory(FlutterEngine engine, String factoryId) {
        GoogleMobileAdsPlugin plugin = (GoogleMobileAdsPlugin) engine.getPlugins().get(GoogleMobileAdsPlugin.class);
        return plugin == null ? null : plugin.nativeAdFactories.remove(factoryId);
    }

    /** Makes the view for an ad with the factory registered under the id (null if there is none). */
    public NativeAdView createNativeAd(String factoryId, NativeAd nativeAd, Map<String, Object> customOptions) {
        NativeAdFactory factory = nativeAdFactories.get(factoryId);
        return factory == null ? null : factory.createNativeAd(nativeAd, customOptions);
    }
}
