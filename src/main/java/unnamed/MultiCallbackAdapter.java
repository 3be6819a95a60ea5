/*
 * Groups three callbacks in one class with no fields. It restores a CueGroup from a Bundle through
 * CueGroup.CREATOR, forwards a web chrome client reply to WebChromeClientImpl.d, and maps an
 * object through the static method y of class ie. Because no instance holds state, the three
 * shared instances behave the same.
 */
package unnamed;

import android.os.Bundle;

import androidx.arch.core.util.Function;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.text.CueGroup;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebChromeClientHostApiImpl;

public final class MultiCallbackAdapter
    implements Function,
        Bundleable.Creator,
        GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply {
  public static final MultiCallbackAdapter primary = new MultiCallbackAdapter();
  public static final MultiCallbackAdapter secondary = new MultiCallbackAdapter();
  public static final MultiCallbackAdapter tertiary = new MultiCallbackAdapter();

  @Override // com.google.android.exoplayer2.Bundleable$Creator
  public Bundleable fromBundle(Bundle bundle) {
    return CueGroup.CREATOR.fromBundle(bundle);
  }

  @Override
  public void reply(Object obj) {
    WebChromeClientHostApiImpl.WebChromeClientImpl.d((Void) obj);
  }

  @Override // androidx.arch.core.util.Function
  public Object apply(Object obj) {
    return com.applovin.impl.ie.y((com.applovin.impl.wl) obj);
  }
}
