/*
 * A Completable that, on each subscription, calls scheduleReset(true) on the given controller and
 * then completes unless the subscriber has disposed in between; chained with andThen after a
 * mutating call, it starts a cache reset and refetch.
 */
package com.obnezo.payment;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;


public final class ResetCompletable extends Completable {
    final PaymentController controller;

    public ResetCompletable(PaymentController controller) {
        this.controller = controller;
    }

    @Override
    public final void subscribeActual(CompletableObserver observer) {
        final Disposable disposable = Disposables.empty();
        observer.onSubscribe(disposable);
        controller.scheduleReset(true);
        if (!disposable.isDisposed()) {
            observer.onComplete();
        }
    }
}
