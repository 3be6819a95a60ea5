package unnamed;

import android.content.DialogInterface;

import com.obnezo.app.payment.iap.Ignore;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final EventEmitter subject;

    public DismissListener(EventEmitter subject) {
        this.subject = subject;
    }

    /**
     * Emits one EMPTY and then completes. Nothing is emitted once the subject has terminated, so a
     * second dismissal adds no events.
     */
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        EventEmitter subject = this.subject;
        if (subject.isTerminated()) {
            return;
        }
        subject.onNext(Ignore.EMPTY);
        subject.onComplete();
    }
}
