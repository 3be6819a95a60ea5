/*
 * One small callback class that serves several unrelated interfaces. As an ExoPlayer or Media3
 * consumer it fires a DRM key event on the dispatcher it receives. As an interpolator it delegates
 * to Transition.g, and as a Flutter WebView reply it passes the result to
 * WebChromeClientFlutterApiImpl.n. The kind field picks the DRM event, and the shared instances
 * cover kinds 0 to 3.
 */
package unnamed;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebChromeClientFlutterApiImpl;

public final class EventAdapter2
    implements com.google.android.exoplayer2.util.Consumer,
        androidx.media3.common.util.Consumer,
        Interpolator,
        GeneratedAndroidWebView.WebViewFlutterApi.Reply {
  public static final EventAdapter2 keysLoaded = new EventAdapter2(0);
  public static final EventAdapter2 keysRestored = new EventAdapter2(1);

  public static final EventAdapter2 keysLoadedAlt = new EventAdapter2(2);

  public static final EventAdapter2 keysLoadedAltTwo = new EventAdapter2(3);

  public final int kind;

  public EventAdapter2(int i) {
    this.kind = i;
  }

  @Override
  public final void accept(Object obj) {
    // Only kind 1 calls drmKeysRestored, on a Media3 dispatcher. Every other kind, including
    // keysLoadedAlt and keysLoadedAltTwo, casts to the ExoPlayer 2 dispatcher and calls
    // drmKeysLoaded, so a dispatcher of the wrong type throws ClassCastException.
    switch (this.kind) {
      case 1:
        ((DrmSessionEventListener.EventDispatcher) obj).drmKeysRestored();
        return;
      default:
        ((com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher) obj)
            .drmKeysLoaded();
        return;
    }
  }

  @Override // androidx.constraintlayout.core.state.Interpolator
  public final float getInterpolation(float input) {
    return Transition.g(input);
  }

  @Override // io.flutter.plugins.webviewflutter.GeneratedAndroidWebView.WebViewFlutterApi.Reply
  public final void reply(Object emptyResult) {
    WebChromeClientFlutterApiImpl.n((Void) emptyResult);
  }
}
