/*
 * Flutter factory that builds a MapPlatformView for each view id, decoding creation arguments with
 * the standard message codec and sharing the messenger given at construction.
 */
package unnamed;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class MapPlatformViewFactory extends PlatformViewFactory {

    public final BinaryMessenger messenger;

    public MapPlatformViewFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {

        // The decoded arguments must be a Map or null, else the cast throws.
        final Map myArgs = (Map) args;

        return new MapPlatformView(context, messenger, viewId, myArgs);

    }

}
