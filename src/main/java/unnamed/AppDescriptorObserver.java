/*
 * Decides, after a descriptor lookup, whether to emit the result to a waiting callback or go back
 * to the server through PoppersInstanceManager.fetchAppDescriptor. Once the callback is disposed,
 * every path does nothing. A negative creation time or any lookup error triggers a refetch with a
 * null default. A stale descriptor triggers a refetch that carries the stale one as the default.
 * Otherwise the descriptor is emitted and the callback completed.
 */
package unnamed;

import com.obnezo.app.poppers.sdk.data.PoppersAppDescriptor;
import com.obnezo.app.poppers.sdk.data.PoppersInstanceDescriptor;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class AppDescriptorObserver implements SingleObserver {
    public final TypedCallback emitter;
    /**
     * Passed as the appId argument of each refetch.
     */
    public final String instanceId;
    public final PoppersInstanceManager manager;

    /**
     * The Disposable is not kept, so this observer cannot cancel the lookup.
     */
    @Override
    public void onSubscribe(Disposable disposable) {
    }

    public AppDescriptorObserver(PoppersInstanceManager poppersInstanceManager, TypedCallback typedCallback, String instanceId) {
        this.manager = poppersInstanceManager;
        this.emitter = typedCallback;
        this.instanceId = instanceId;
    }

    @Override
    public void onSuccess(Object result) {
        PoppersAppDescriptor appDescriptor = (PoppersAppDescriptor) result;
        if (!this.emitter.isDisposed()) {
            // A negative createdAt refetches with a null default, so nothing from this result is
            // passed on.
            if (appDescriptor.getCreatedAt() < 0) {
                PoppersInstanceManager.fetchAppDescriptor(this.manager, this.instanceId, this.emitter, null);
                return;
            }
            PoppersInstanceDescriptor instanceDescriptor = new PoppersInstanceDescriptor(appDescriptor);
            // Descriptors stored more than three hours ago are fetched again.
            if (System.currentTimeMillis() - appDescriptor.getLocalCreatedAt() > 10800000) {
                // The stale descriptor goes along as the default; e.g., one stored 4 hours ago has
                // an age of 14,400,000 ms, above 10,800,000, so this branch runs.
                PoppersInstanceManager.fetchAppDescriptor(this.manager, this.instanceId, this.emitter, instanceDescriptor);
                return;
            }
            // Reached only for a fresh descriptor: onNext, then onComplete, in that order.
            this.emitter.onNext(instanceDescriptor);
            this.emitter.onComplete();
        }
    }

    /**
     * Any lookup failure becomes a fresh fetch rather than an error passed to the emitter.
     */
    @Override
    public void onError(Throwable e) {
        if (!this.emitter.isDisposed()) {
            PoppersInstanceManager.fetchAppDescriptor(this.manager, this.instanceId, this.emitter, null);
        }
    }
}
