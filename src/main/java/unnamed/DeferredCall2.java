/*
 * Packages a call as a Runnable so it can run later or on another thread; kind selects which of
 * two static ad helpers receives the stored target, event and view.
 */
package unnamed;

import android.app.Activity;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinAd;

public final class DeferredCall2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object event;
    public final Object view;

    /**
     * The three objects are cast only in run, so they must fit the chosen branch: a listener, ad
     * and ad view for kind 0, or a mediation object, response parameters and activity otherwise.
     */
    public DeferredCall2(Object target, Object event, Object view, int kind) {
        this.kind = kind;
        this.target = target;
        this.event = event;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.applovin.impl.ic.q((AppLovinAdViewEventListener) this.target, (AppLovinAd) this.event, (AppLovinAdView) this.view);
                return;
            default:
                com.applovin.impl.mediation.g.r((com.applovin.impl.mediation.g) this.target, (MaxAdapterResponseParameters) this.event,
                        (Activity) this.view);
                return;
        }
    }
}
