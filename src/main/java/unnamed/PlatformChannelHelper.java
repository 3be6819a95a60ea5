/*
 * registerHandler has an empty body, so calling it registers nothing and ignores both arguments.
 */
package unnamed;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

public final class PlatformChannelHelper {
    public static void registerHandler(PlatformChannel.PlatformMessageHandler messageHandler, boolean shouldBackupMessage) {
    }
}
