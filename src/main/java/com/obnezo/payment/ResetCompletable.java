package com.obnezo.payment;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;


/**
 * On each subscription, schedules a reset with refetch and completes at once, without waiting for
 * the reset.
 */
public final class ResetCompletable extends Completable {
    final PaymentController controller;

    public ResetCompletable(PaymentController controller) {
        this.controller = controller;
    }

    @Override
    public final void subscribeActual(CompletableObserver observer) {
        controller.scheduleReset(true);
        observer.onComplete();
    }
}
