package com.obnezo.app.payment;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Ends the life of a loaded invite-a-friend configuration: when its timer fires, the controller's
 * subject is dropped, so the next getInviteFriendConfig call fetches it again.
 */
public final class InviteConfigRefreshObserver implements SingleObserver<Long> {
    public final PaymentController controller;

    public InviteConfigRefreshObserver(PaymentController controller) {
        this.controller = controller;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(Long ignored) {
        synchronized (controller) {
            controller.inviteFriendSubject = null;
        }
    }

    @Override
    public void onError(Throwable e) {
    }
}
