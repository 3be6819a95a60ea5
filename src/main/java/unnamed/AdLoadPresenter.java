/*
 * Wires an injected loader, state holder and renderer into the UI. After injection, the
 * constructor subscribes to two streams: each is subscribed on a single-thread scheduler and
 * delivered on the main thread, and failures go to a shared error consumer.
 */
package unnamed;

import android.widget.FrameLayout;

import javax.inject.Inject;

public class AdLoadPresenter {
    @Inject
    public DrawerController adLoader;
    @Inject
    public DrawerStateHolder adState;
    @Inject
    public PanelRenderer adRenderer;
    public FrameLayout container;

    public AdLoadPresenter(AdComponent component) {
        // Injection must run first, because the subscriptions below read adState and adLoader,
        // which stay unset until the component fills them.
        component.inject(this);

        adState.stateSubject
                .subscribeOn(AppSchedulers.singleThreadScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new StateChangeConsumer(this), ErrorConsumers.instance);
        adLoader.loadEvents
                .subscribeOn(AppSchedulers.singleThreadScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new DrawerOffsetConsumer(this), ErrorConsumers.instance);
    }
}
