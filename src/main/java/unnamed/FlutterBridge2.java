/*
 * Wraps one target object behind three unrelated callback interfaces. Each method casts the target
 * to the type it needs, so an instance works only through the interface that matches the object it
 * was built with.
 */
package unnamed;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;
import androidx.compose.ui.graphics.colorspace.TransferParameters;

import com.obnezo.calling.internal.CallService;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class FlutterBridge2 implements DoubleFunction, SingleSource2, BasicMessageChannel.MessageHandler {
    public final Object target;

    public FlutterBridge2(Object obj) {
        this.target = obj;
    }

    @Override
    public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // Forwards each channel message, together with its reply, to the web chrome client
        // handler.
        WebViewHostApiHandlers.handleWebChromeClientMessage((GeneratedAndroidWebView.WebChromeClientHostApi) this.target, obj, reply);
    }

    @Override
    public double invoke(double d) {
        return Rgb.d((TransferParameters) this.target, d);
    }

    @Override
    public void subscribe(SingleEmitter singleEmitter) {
        // Without a call service the emitter receives false; otherwise it receives the
        // microphone's current mute state.
        CallService callService = ((CallSessionHolder) this.target).callService;
        if (callService != null) {
            singleEmitter.onSuccess(Boolean.valueOf(callService.bluetoothRouter.audioManager.isMicrophoneMute()));
        } else {
            singleEmitter.onSuccess(Boolean.FALSE);
        }
    }
}
