/*
 * Runnable that dispatches on an integer kind. Kind 0 casts target to nativeAd.b and argument to
 * AppLovinNativeAdImpl, then passes both to b.e. Any other kind treats target as a BrazePlugin and
 * argument as a HashMap.
 */
package unnamed;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.braze.brazeplugin.BrazePlugin;

import java.util.HashMap;

public final class DispatchRunnable11 implements Runnable {
  /**
   * Selects the switch branch. 0 is the only explicit case, so every other value goes to default.
   */
  public final int kind;
  public final Object target;
  public final Object argument;

  public DispatchRunnable11(final Object target, final Object argument, final int n) {
    super();
    this.kind = n;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0: {
        final com.applovin.impl.sdk.nativeAd.b owner = ((com.applovin.impl.sdk.nativeAd.b) this.target);
        com.applovin.impl.sdk.nativeAd.b.e(owner, (AppLovinNativeAdImpl) this.argument);
        return;
      }
      default: {
        ((BrazePlugin.Companion) null).a((BrazePlugin) this.target, (HashMap) this.argument);
      }
    }
  }
}
