/*
 * Flutter plugin that opens a method channel named "native_shared_preferences" and passes its
 * calls to a SharedPreferencesCallHandler. The channel is created on attach and released on
 * detach, so calls are served only while the plugin is attached.
 */
package unnamed;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class NativeSharedPreferencesPlugin implements FlutterPlugin {
    public MethodChannel channel;

    @Override // io.flutter.embedding.engine.plugins.FlutterPlugin
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        BinaryMessenger messenger = binding.getBinaryMessenger();
        Context context = binding.getApplicationContext();
        this.channel = new MethodChannel(messenger, "native_shared_preferences");
        // The handler gets the application context, so it holds no activity.
        SharedPreferencesCallHandler sharedPreferencesCallHandler = new SharedPreferencesCallHandler(context);
        this.channel.setMethodCallHandler(sharedPreferencesCallHandler);
    }

    @Override // io.flutter.embedding.engine.plugins.FlutterPlugin
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Removing the handler before dropping the channel stops further calls from reaching it.
        this.channel.setMethodCallHandler(null);
        this.channel = null;
    }
}
