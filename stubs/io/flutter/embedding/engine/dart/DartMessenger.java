// Stand-in for the Flutter engine's message routing (io.flutter.embedding.engine.dart.DartMessenger); runs in process, no Dart.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Joins two ends, the platform side (the app's handlers) and the Dart side (what Dart code would do; here
 * whoever plays that part, such as a test or another host). A message sent from one end reaches the handler
 * that the other end set on the same channel name, and its reply comes back to the sender. With no handler
 * there, the sender gets a null reply, as Flutter answers an unhandled message.
 */
final class DartMessenger {
    final End platform = new End();
    final End dart = new End();

    DartMessenger() {
        platform.peer = dart;
        dart.peer = platform;
    }

    static final class End implements BinaryMessenger {
        private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
        End peer;

        @Override
        public void send(String channel, ByteBuffer message) {
            send(channel, message, null);
        }

        @Override
        public void send(String channel, ByteBuffer message, BinaryReply callback) {
            BinaryMessageHandler handler;
            synchronized (peer.handlers) {
                handler = peer.handlers.get(channel);
            }
            if (message != null) {
                message.rewind();
            }
            if (handler == null) {
                if (callback != null) {
                    callback.reply(null);
                }
                return;
            }
            final boolean[] replied = {false};
            handler.onMessage(message, reply -> {
                if (replied[0]) {
                    throw new IllegalStateException("Reply already submitted");
                }
                replied[0] = true;
                if (callback != null) {
                    if (reply != null) {
                        reply.rewind();
                    }
                    callback.reply(reply);
                }
            });
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            synchronized (handlers) {
                if (handler == null) {
                    handlers.remove(channel);
                } else {
                    handlers.put(channel, handler);
                }
            }
        }

        boolean hasHandler(String channel) {
            synchronized (handlers) {
                return handlers.containsKey(channel);
            }
        }
    }
}
