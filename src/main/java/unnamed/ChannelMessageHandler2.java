/*
 * Wraps a single handler object that plays two roles: an EventChannel.EventSink when errors are
 * reported, and a Messages.AndroidVideoPlayerApi when channel messages arrive. Each method casts
 * the object, so it must match the type that the called method expects.
 */
package unnamed;

import com.baseflow.geolocator.GeolocatorLocationService;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugins.videoplayer.Messages;

public final class ChannelMessageHandler2 implements ErrorHandler2, BasicMessageChannel.MessageHandler {
    public final Object handler;

    public ChannelMessageHandler2(Object handler) {
        this.handler = handler;
    }

    @Override
    public void onError(ChannelError channelError) {
        EventChannel.EventSink eventSink = (EventChannel.EventSink) this.handler;
        int i = GeolocatorLocationService.m;
        // Uses the error's string form as the code and its description as the message, with no
        // details object.
        eventSink.error(channelError.toString(), channelError.description(), null);
    }

    @Override
    public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        io.flutter.plugins.videoplayer.a.i((Messages.AndroidVideoPlayerApi) this.handler, obj, reply);
    }
}
