package unnamed;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;
import androidx.compose.ui.graphics.colorspace.TransferParameters;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

/**
 * Wraps one target that serves either as a WebChromeClient message handler or as
 * the parameters of an RGB transfer function.
 */
public final class ChannelTransferFunction implements DoubleFunction, BasicMessageChannel.MessageHandler {
    public final Object target;

    /**
     * The target's type decides which method may be called. Calling the other one throws
     * ClassCastException.
     */
    public ChannelTransferFunction(final Object target) {
        this.target = target;
    }

    @Override
    public void onMessage(final Object o, final BasicMessageChannel.Reply reply) {
        // Valid only when target is a WebChromeClientHostApi.
        WebChromeClientMessages.handleMessage((GeneratedAndroidWebView.WebChromeClientHostApi) this.target, o, reply);
    }

    @Override
    public double invoke(final double x) {
        // Valid only when target is a TransferParameters.
        return Rgb.a((TransferParameters) this.target, x);
    }
}
