/*
 * Packs one deferred action into a Runnable. kind picks the branch and object is its only
 * argument. Six of the seven branches hand object to a static method elsewhere; kind 4 syncs a
 * calling data source itself.
 */
package unnamed;

import com.applovin.impl.vg;
import com.hiennv.flutter_callkit_incoming.CallkitIncomingActivity;
import com.zoho.salesiqembed.android.tracking.UTSUtil;

import io.flutter.plugins.webviewflutter.InstanceManager;

import java.util.Hashtable;

public final class SwitchRunnable2 implements Runnable {
    public final int kind;
    public final Object object;

    /**
     * obj must have the type that run casts it to for this kind, or run throws ClassCastException.
     */
    public SwitchRunnable2(Object obj, int i ) {
        this.kind = i;
        this.object = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.applovin.impl.dn.h((com.applovin.impl.dn) object);
                break;
            case 1:
                com.applovin.impl.sdk.g.h((com.applovin.impl.sdk.g) object);
                break;
            case 2:
                vg.r((vg) object);
                break;
            case 3:
                CallkitIncomingActivity.d((CallkitIncomingActivity) object);
                break;
            case 4:
                SyncPayload payload = (SyncPayload) object;
                // The store's lock is held across the read, the sync and the write-back, so other
                // code that locks the same store never sees it half updated.
                synchronized (((TrackerContext) payload.trackerContext).getConsentStore()) {
                    ConsentStore store = ((TrackerContext) payload.trackerContext).getConsentStore();
                    CallingDataSource callingDataSource;
                    synchronized (store) {
                        callingDataSource = store.callingDataSource;
                    }
                    // If no data source is set, nothing is synced or written back.
                    if (callingDataSource != null) {
                        callingDataSource.syncData(payload.request.context, payload.options);
                        ((TrackerContext) payload.trackerContext).getConsentStore().setCallingDataSource(callingDataSource);
                    }
                }
                break;
            case 5:
                UTSUtil.b((Hashtable) object);
                break;
            // default handles every kind above 5 and any negative kind.
            default:
                InstanceManager.a((InstanceManager) object);
                break;
        }
    }
}
