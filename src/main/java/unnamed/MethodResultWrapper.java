package unnamed;

import io.flutter.plugin.common.MethodChannel;

public class MethodResultWrapper implements InternalAd {
    public MethodChannel.Result result;

    public MethodResultWrapper(MethodChannel.Result result2) {
        this.result = result2;
    }

    public void onSuccess(boolean value) {
        this.result.success(Boolean.valueOf(value));
    }

    public void onError(ChannelError channelError) {
        // The error code is the error's toString() and the message is its description(). No details
        // object is sent.
        this.result.error(channelError.toString(), channelError.description(), (Object) null);
    }
}
