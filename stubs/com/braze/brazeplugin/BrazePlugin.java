// Stand-in for braze_plugin's com.braze.brazeplugin.BrazePlugin (companion member under the renamed name "a").
package com.braze.brazeplugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/** The Braze plugin: passes Braze data to the Dart side over the "braze_plugin" channel. */
public class BrazePlugin implements FlutterPlugin {
    public static final Companion Companion = new Companion();

    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "braze_plugin");
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel = null;
    }

    public static final class Companion {
        private Companion() {
        }

        /** Sends the data to the Dart side of the plugin, if it is attached. */
        public static void a(BrazePlugin plugin, HashMap<String, Object> arguments) {
            if (plugin.channel != null) {
                plugin.channel.invokeMethod("handleBrazeData", arguments);
            }
        }
    }
}
