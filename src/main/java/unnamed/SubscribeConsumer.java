/*
 * On accept, casts the received value to a Disposable and wraps it, with the controller, in a
 * PendingCallsFlush inside CallActions. It then subscribes the result on the controller's
 * scheduler after a 20 ms delay.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public final class SubscribeConsumer implements Consumer {
    public final CallingController controller;

    @Override
    public final void accept(final Object o) {
        // A value that is not a Disposable throws ClassCastException.
        RxSubscriber.subscribe(new CallActions(new PendingCallsFlush(this.controller, (Disposable) o)).subscribeOn(this.controller.scheduler).observeOn(this.controller.scheduler).delay(20L, TimeUnit.MILLISECONDS));
    }

    public SubscribeConsumer(final CallingController callingController) {
        this.controller = callingController;
    }
}
