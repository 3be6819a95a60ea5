/*
 * Restarts the add-card flow. It disposes the pending auto-recharge request, resets state, and
 * starts a top-up status fetch on the computation scheduler that is delivered on the main thread
 * into creditCardSubject. Finally it pops the fragment back stack.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.functions.Action;

public final class PopBackStackAction implements Action
{
    public final AddCreditCardViewModel owner;
    
    public PopBackStackAction(final AddCreditCardViewModel owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        final AddCreditCardViewModel owner = this.owner;
        owner.autoRechargeRequest.dispose();
        owner.resetState();
        // The old observer is disposed before the new one subscribes, so only one TopUpObserver
        // receives creditCardSubject events.
        if (owner.subscription != null) {
            DisposableHelper.dispose(owner.subscription.disposableRef);
            owner.subscription = null;
        }
        final FundsViewModel.TopUpObserver subscription = owner.new TopUpObserver();
        owner.subscription = subscription;
        owner.creditCardSubject.subscribe(subscription);
        owner.repository.fetchTopUpStatus().z().subscribeOn(RxSchedulers.computationScheduler).observeOn(MainSchedulers.mainThread()).subscribe(owner.creditCardSubject);
        owner.activity.getSupportFragmentManager().popBackStack(null, 1);
    }
}
