/*
 * Adapts one stored target object to three unrelated callbacks: a chat action, a Flutter message
 * reply and a WebRTC video sink. Each method casts target to the type it needs. An instance
 * therefore works only through the interface that matches the object it was built with, and any
 * other call throws ClassCastException.
 */
package unnamed;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;

public final class CallbackAdapter5 implements ChatActionCallback, BasicMessageChannel.Reply, VideoSink {
    public final Object target;

    public CallbackAdapter5(Object obj) {
        this.target = obj;
    }

    @Override
    public void onAction(String key, Message.e kind, String text, String extra) {
        MessageActionListener messageActionListener = ((ActionCardHolder.ButtonsAdapter) this.target).outer.listener;
        if (messageActionListener != null) {
            // Only key, kind and text are passed on, with null in place of extra. Nothing happens
            // when the outer listener is unset.
            messageActionListener.onMessageReceived(key, kind, text, null);
        }
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        VideoSource.b((VideoSource) this.target, videoFrame);
    }

    @Override
    public void reply(Object obj) {
        GeneratedAndroidWebView.WebViewClientFlutterApi.h((GeneratedAndroidWebView.WebViewClientFlutterApi.Reply) this.target, obj);
    }
}
