/*
 * Defers one of two library callbacks and carries its three arguments as untyped fields, with kind
 * picking the callback. Kind 0 casts the fields to an h5 instance, an ad and a CustomTabsSession,
 * then calls h5.b. Any other kind casts them to an ad service, an error and a load listener, then
 * calls AppLovinAdServiceImpl.b.
 */
package unnamed;

import androidx.browser.customtabs.CustomTabsSession;

import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.impl.sdk.AppLovinError;
import com.applovin.sdk.AppLovinAdLoadListener;

public final class AdLoadTask implements Runnable {
    /**
     * Picks the branch in run; the field types must match that branch, or run throws
     * ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object event;
    public final Object listener;

    public AdLoadTask(Object target, Object event, Object listener, int kind) {
        this.kind = kind;
        this.target = target;
        this.event = event;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                com.applovin.impl.h5 h5 = (com.applovin.impl.h5)this.target;
                com.applovin.impl.sdk.ad.b ad = (com.applovin.impl.sdk.ad.b)this.event;
                CustomTabsSession session = (CustomTabsSession)this.listener;
                com.applovin.impl.h5.b(h5, ad, session);
                return;
            }
        }
        // Every kind other than 0 falls through the switch to here.
        AppLovinAdServiceImpl adService = (AppLovinAdServiceImpl)this.target;
        AppLovinError error = (AppLovinError)this.event;
        AppLovinAdLoadListener loadListener = (AppLovinAdLoadListener)this.listener;
        AppLovinAdServiceImpl.b(adService, error, loadListener);
    }
}
