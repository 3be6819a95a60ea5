// Stand-in for Flutter's io.flutter.embedding.engine.systemchannels.PlatformChannel (the handler type the code names).
package io.flutter.embedding.engine.systemchannels;

/** The "flutter/platform" system channel. */
public class PlatformChannel {
    public interface PlatformMessageHandler {
        void popSystemNavigator();
    }
}
