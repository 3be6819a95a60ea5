/*
 * Defers one of three ad mediation calls into a Runnable; each call passes target and argument to
 * a static method chosen by type.
 */
package unnamed;

import android.app.Activity;

import com.applovin.mediation.adapters.NimbusMediationAdapter;
import com.applovin.sdk.AppLovinAd;

public final class MediationCallbackRunnable implements Runnable
{
    public final int type;
    public final Object target;
    public final Object argument;

    public MediationCallbackRunnable(Object target, Object argument, int type)
    {
        super();
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run()
    {
        // Type 0 needs a mediation.g target and an Activity argument, and type 1 a vb target and
        // an AppLovinAd. Any other type needs a NimbusAdapterAdViewListener and an AppLovinAd.
        // Mismatched objects throw ClassCastException on run.
        switch (this.type)
        {
            case 0:
                {
                    com.applovin.impl.mediation.g.w(((com.applovin.impl.mediation.g)this.target), ((Activity)this.argument));
                    return;
                }
            case 1:
                {
                    com.applovin.impl.vb.b(((com.applovin.impl.vb)this.target), ((AppLovinAd)this.argument));
                    return;
                }
            default:
                {
                    NimbusMediationAdapter.NimbusAdapterAdViewListener.a(((NimbusMediationAdapter.NimbusAdapterAdViewListener)this.target), ((AppLovinAd)this.argument));
                    return;
                }
        }
    }
}
