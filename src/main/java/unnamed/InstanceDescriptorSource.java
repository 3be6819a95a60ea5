package unnamed;

import com.obnezo.app.poppers.sdk.data.PoppersInstanceDescriptor;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits the descriptor of one poppers app: the stored one when it is fresh (AppDescriptorObserver),
 * else one fetched from the server. The stored copy is read on the io scheduler.
 */
public final class InstanceDescriptorSource implements ObservableOnSubscribe<PoppersInstanceDescriptor> {
    public final PoppersInstanceManager manager;
    public final String instanceId;

    public InstanceDescriptorSource(PoppersInstanceManager manager, String instanceId) {
        this.manager = manager;
        this.instanceId = instanceId;
    }

    @Override
    public void subscribe(ObservableEmitter<PoppersInstanceDescriptor> emitter) {
        TypedCallback<PoppersInstanceDescriptor> callback = new TypedEmitter<>(emitter);
        new SingleFromCallable<>(new CacheTask(manager.settings, instanceId, 0))
                .subscribeOn(AppSchedulers.io)
                .subscribe(new AppDescriptorObserver(manager, callback, instanceId));
    }
}
