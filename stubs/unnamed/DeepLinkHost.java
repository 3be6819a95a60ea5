// Stand-in for the uni_links plugin's name.avioli.unilinks.UniLinksPlugin (the plugin is not served), as the code reaches it
// under the name unnamed.DeepLinkHost: the app's VIEW links, as the first link and the latest one, and a stream of new ones.
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class DeepLinkHost implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler, PluginRegistry.NewIntentListener {
    public static final String MESSAGES_CHANNEL = "uni_links/messages";
    public static final String EVENTS_CHANNEL = "uni_links/events";

    private final Context context;
    private BroadcastReceiver changeReceiver;
    private String initialLink;
    private String latestLink;
    private boolean initialIntent = true;

    public DeepLinkHost(Context context) {
        this.context = context;
    }

    public void startListening(BinaryMessenger messenger) {
        new MethodChannel(messenger, MESSAGES_CHANNEL).setMethodCallHandler(this);
        new EventChannel(messenger, EVENTS_CHANNEL).setStreamHandler(this);
    }

    /** A VIEW intent's link becomes the latest one (the first one also the initial one) and goes to the stream. */
    public void handleIntent(Intent intent) {
        if (!Intent.ACTION_VIEW.equals(intent.getAction())) {
            return;
        }
        String link = intent.getDataString();
        if (initialIntent) {
            initialLink = link;
            initialIntent = false;
        }
        latestLink = link;
        if (changeReceiver != null) {
            changeReceiver.onReceive(context, intent);
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("getInitialLink".equals(call.method)) {
            result.success(initialLink);
        } else if ("getLatestLink".equals(call.method)) {
            result.success(latestLink);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        changeReceiver = new DeepLinkReceiver(this, events);
    }

    @Override
    public void onCancel(Object arguments) {
        changeReceiver = null;
    }

    @Override
    public boolean onNewIntent(Intent intent) {
        handleIntent(intent);
        return false;
    }
}
