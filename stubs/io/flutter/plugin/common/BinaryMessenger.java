// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger (embedding API); no engine, messages stay in process.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Sends binary messages over named channels and takes handlers for incoming ones. */
public interface BinaryMessenger {
    void send(String channel, ByteBuffer message);

    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }
}
