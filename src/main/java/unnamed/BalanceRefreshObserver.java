package unnamed;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.CallingRate;
import com.obnezo.app.payment.iap.Ignore;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import net.synovo.um.android.bossrevapp.R;

/**
 * Gets why the balance is low before a call (LowBalanceFilter) and asks the user: calling anyway
 * lets the call go on (subject emits once), adding funds opens the top-up options instead, and
 * dismissing the dialog drops the call. Without a call screen, or when the reason can't be read,
 * the call goes on.
 */
public final class BalanceRefreshObserver implements SingleObserver<Object> {
    public final CallViewModel2 presenter;
    public final PublishSubject<Ignore> subject;
    public final CallingRate callingRate;
    public Disposable upstream;

    public BalanceRefreshObserver(CallViewModel2 presenter, PublishSubject<Ignore> subject, CallingRate callingRate) {
        this.presenter = presenter;
        this.subject = subject;
        this.callingRate = callingRate;
    }

    @Override
    public void onSubscribe(Disposable d) {
        upstream = d;
    }

    @Override
    public void onSuccess(Object value) {
        PaymentController.LowMoneyReason reason = (PaymentController.LowMoneyReason) value;
        CallContract callView = presenter.callView;
        BaseActivity activity = callView != null ? callView.getRouter() : null;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            proceed();
            return;
        }
        String amount = presenter.balance != null ? presenter.balance.getDisplayAmount() : "";
        String message = reason == PaymentController.LowMoneyReason.NO_CARD
                ? activity.getString(R.string.pre_call_low_funds_no_card_message, amount)
                : activity.getString(R.string.pre_call_low_funds_message);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.pre_call_low_funds_title)
                .setMessage(message)
                .setPositiveButton(R.string.pre_call_low_funds_call_button, (dialog, which) -> proceed())
                .setNegativeButton(R.string.pre_call_low_funds_add_funds_button, (dialog, which) -> {
                    // The funds screen's own deep link ("managepayments": the top-up options).
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("brum://managepayments"), activity, HomeActivity.class));
                    subject.onComplete();
                })
                .setOnCancelListener(dialog -> subject.onComplete())
                .show();
    }

    @Override
    public void onError(Throwable e) {
        proceed();
    }

    public void proceed() {
        subject.onNext(Ignore.EMPTY);
        subject.onComplete();
    }
}
