// Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor: runs no Dart, carries channel messages in process.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;

/**
 * The engine's messenger. As a {@link BinaryMessenger} it is the platform end: handlers set here receive what
 * the Dart end sends, and what is sent here goes to the Dart end's handlers. {@link #getDartSideMessenger()}
 * gives the Dart end, for whatever plays Dart's part in this host.
 */
public class DartExecutor implements BinaryMessenger {
    private static final String TAG = "DartExecutor";

    private final DartMessenger messenger = new DartMessenger();
    private DartEntrypoint entrypoint;

    public BinaryMessenger getBinaryMessenger() {
        return messenger.platform;
    }

    /** The Dart end of the channels (no Dart runs here; a host or test acts for it). */
    public BinaryMessenger getDartSideMessenger() {
        return messenger.dart;
    }

    /** Records the entry point. No Dart code runs in this host; only the first call counts. */
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        if (entrypoint != null) {
            Log.w(TAG, "Attempted to run a DartExecutor that is already running.");
            return;
        }
        entrypoint = dartEntrypoint;
    }

    public boolean isExecutingDart() {
        return entrypoint != null;
    }

    public DartEntrypoint getEntrypoint() {
        return entrypoint;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        messenger.platform.send(channel, message);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        messenger.platform.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        messenger.platform.setMessageHandler(channel, handler);
    }

    /** Where a Dart program would start: bundle path, library and function. */
    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointLibrary;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this(pathToBundle, null, dartEntrypointFunctionName);
        }

        public DartEntrypoint(String pathToBundle, String dartEntrypointLibrary, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointLibrary = dartEntrypointLibrary;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        @Override
        public String toString() {
            return "DartEntrypoint( bundle path: " + pathToBundle + ", library: " + dartEntrypointLibrary
                    + ", function: " + dartEntrypointFunctionName + " )";
        }
    }
}
