/*
 * Buffers the bytes written to it and, on flush, sends them as one binary WebSocket frame over the
 * network module's socket. The buffer is copied and reset under the stream's lock, so writes after
 * that start a new frame, and the frame is then encoded and written outside the lock.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.eclipse.paho.client.mqttv3.internal.websocket.WebSocketFrame;
import org.eclipse.paho.client.mqttv3.internal.websocket.WebSocketSecureNetworkModule;

public class WebSocketFrameOutputStream extends ByteArrayOutputStream {
    public final WebSocketSecureNetworkModule networkModule;

    public WebSocketFrameOutputStream(WebSocketSecureNetworkModule webSocketSecureNetworkModule) {
        this.networkModule = webSocketSecureNetworkModule;
    }

    @Override
    public void flush() throws IOException {
        ByteBuffer wrap;
        synchronized (this) {
            wrap = ByteBuffer.wrap(toByteArray());
            reset();
        }
        // Opcode 2 marks a binary frame and true the final fragment, so each flush sends one
        // complete message, even an empty one when nothing was buffered.
        byte[] encodeFrame = new WebSocketFrame((byte) 2, true, wrap.array()).encodeFrame();
        this.networkModule.getSocketOutputStream().write(encodeFrame);
        this.networkModule.getSocketOutputStream().flush();
    }
}
