/*
 * Forwards callbacks from several unrelated interfaces to the single target given at construction.
 * The kind value only steers onMessage; each other interface method always casts target to its own
 * fixed type. So an adapter works only for the interface that its target type matches.
 */
package unnamed;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;
import androidx.compose.ui.graphics.colorspace.TransferParameters;

import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.obnezo.calling.internal.CallService;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

import java.util.ArrayList;

/** Shared callback whose target and behaviour are picked by {@code kind}. */
public final class CallbackAdapter9 implements DoubleFunction, Deferred.DeferredHandler, EmitterSubscriber,
        BasicMessageChannel.MessageHandler {
  public final int kind;
  public final Object target;

  public CallbackAdapter9(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onMessage(Object message, BasicMessageChannel.Reply reply) {
    // Kind 3 treats target as a multi-factor user host API. Every other kind falls through to the
    // web chrome client handler, so target must then be of that type or the cast throws
    // ClassCastException.
    switch (kind) {
      case 3:
        GeneratedAndroidFirebaseAuth.MultiFactorUserHostApi.f(
            (GeneratedAndroidFirebaseAuth.MultiFactorUserHostApi) target, message, reply);
        return;
      default:
        WebChromeClientChannel.handleMessage(
            (GeneratedAndroidWebView.WebChromeClientHostApi) target, message, reply);
        return;
    }
  }

  @Override
  public void subscribe(ResultEmitter emitter) {
    // When the holder has no call service, the emitter still succeeds, with an empty list, so
    // subscribers get a list rather than an error.
    CallService callService = ((CallServiceHolder) target).callService;
    if (callService == null) {
      emitter.onSuccess(new ArrayList<>(0));
    } else {
      emitter.onSuccess(callService.callRegistry.getCalls());
    }
  }

  @Override
  public void handle(Provider provider) {
    // Casts target unchecked and hands it, together with the provider, to a static helper on that
    // type.
    AnalyticsDeferredProxy.a((AnalyticsDeferredProxy) target, provider);
  }

  @Override
  public double invoke(double value) {
    // The double passed in goes straight through with the target cast to transfer parameters, and
    // the helper's result is returned unchanged.
    return Rgb.m((TransferParameters) target, value);
  }
}
