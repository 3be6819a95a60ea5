/*
 * Adapts one wrapped object to three callback interfaces: a Flutter message handler, a Flutter
 * reply and a Media3 adaptive track selection factory. Each call is forwarded to a static method,
 * with delegate cast to a different type per method. An instance therefore works only through the
 * interface that matches the object it was built with; calling any other method throws
 * ClassCastException.
 */
package unnamed;

import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class ApiDelegate
        implements TrackSelectionUtil.AdaptiveTrackSelectionFactory,
        BasicMessageChannel.MessageHandler,
        BasicMessageChannel.Reply {
  /**
   * Set once at construction; its runtime type decides which of the three methods can be called
   * without a failed cast.
   */
  public final Object delegate;

  public ApiDelegate(Object obj) {
    this.delegate = obj;
  }

  @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
  public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
    GeneratedAndroidFirebaseAuth.MultiFactorTotpSecretHostApi.c(
        (GeneratedAndroidFirebaseAuth.MultiFactorTotpSecretHostApi) this.delegate, obj, reply);
  }

  @Override // androidx.media3.exoplayer.trackselection.TrackSelectionUtil.AdaptiveTrackSelectionFactory
  public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
    return RandomTrackSelection.Factory.a(
        (RandomTrackSelection.Factory) this.delegate, definition);
  }

  @Override // io.flutter.plugin.common.BasicMessageChannel.Reply
  public void reply(Object obj) {
    GeneratedAndroidWebView.WebChromeClientFlutterApi.e(
        (GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply) this.delegate, obj);
  }
}
