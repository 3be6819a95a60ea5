/*
 * Lets one object act for several callback interfaces by storing an untyped target and casting it
 * to the type each callback needs. The channel id matters only in onMessage, where it picks which
 * static helper handles a channel message. The target's runtime type must match whichever callback
 * is actually invoked, or the cast throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import com.baseflow.geolocator.GeolocatorLocationService;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugins.videoplayer.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class ChannelMessageHandler3 implements LocationCallback, SynchronizationGuard.CriticalSection, BasicMessageChannel.MessageHandler {
    /**
     * Checked only by onMessage, where 3 selects the video player handler and any other value the
     * web view one.
     */
    public final int channelId;
    public final Object target;

    public ChannelMessageHandler3(Object target, int channelId) {
        this.channelId = channelId;
        this.target = target;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The target must be an event sink; each location is converted to a map and sent as a
        // success event.
        EventChannel.EventSink sink = (EventChannel.EventSink) target;
        int locationServiceMode = GeolocatorLocationService.m;
        sink.success(LocationMapper.toMap(location));
    }

    public String filterPayload(String payload) {
        // Parses the payload and expects the target to be a router whose delegate holds the host
        // context and the config.
        JsonObjectStore jsonObjectStore = JsonObjectStore.parse(payload);
        MessageRouter2 messageRouter = (MessageRouter2) target;

        // Filter payload
        FilterablePayload filterablePayload = PayloadValidator.wrap(jsonObjectStore);
        // The wrapped payload is later cast to PayloadValidator, so wrap must return that type for
        // the filtering to work.
        ConfigHolder configHolder = (ConfigHolder) messageRouter.delegate;
        String tag = PrivacyConfig.tag;
        Context context = configHolder.host.context;
        PayloadValidator payloadValidator = (PayloadValidator) filterablePayload;
        payloadValidator.filter(context, configHolder.config);

        // Re-check if allowed after filtering
        if (!payloadValidator.isAllowed(configHolder.host.context, configHolder.config)) {
            // Logs at level 2 and drops the payload, so the caller receives null instead of a
            // string.
            TaggedLogger logger = PrivacyConfig.logger;
            logger.sink.log(2, logger.tag, logger.scope, "Removing payload that is no longer allowed");
            filterablePayload = null;
        }

        // Return modified payload as string if valid
        return filterablePayload != null ? ((JsonObjectStore) ((PayloadValidator) filterablePayload).getPayload()).toString() : null;
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // The message and its reply object go unchanged to a static helper, together with the
        // target cast to that helper's API type.
        switch (channelId) {
            case 3:
                io.flutter.plugins.videoplayer.a.h((Messages.AndroidVideoPlayerApi) target, message, reply);
                return;
            default:
                GeneratedAndroidWebView.WebViewHostApi.A((GeneratedAndroidWebView.WebViewHostApi) target, message, reply);
                return;
        }
    }

    /**
     * Returns whatever the static helper returns for the target cast as an uploader.
     */
    @Override
    public Object execute() {
        return Uploader.i((Uploader) target);
    }
}
