/*
 * Observer of an untyped Single that reaches through the handler's controller and nulls its
 * pendingTimer on success. Subscription and errors are ignored, so after an error the timer field
 * stays set.
 */
package com.obnezo.app.payment;

import io.reactivex.disposables.Disposable;

import io.reactivex.SingleObserver;

/**
 * Clears the controller's pending timer once the result arrives.
 */
public class PaymentResultObserver implements SingleObserver {
    public final PaymentController.ResultHandler holder;

    public PaymentResultObserver(final PaymentController.ResultHandler profileHolder) {
        holder = profileHolder;
    }

    @Override
    public void onSubscribe(final Disposable disposable) { }

    @Override
    public void onSuccess(final Object nextTickInSeconds) {
        // The emitted value is unused; only success clears the field.
        holder.controller.pendingTimer = null;
    }

    @Override
    public void onError(final Throwable throwable) { }
}
