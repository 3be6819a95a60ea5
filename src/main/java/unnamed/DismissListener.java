/*
 * Turns a dialog dismissal into a single event on a subject, followed by completion.
 */
package unnamed;

import android.content.DialogInterface;

import com.obnezo.app.payment.iap.Ignore;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final EventSubject<Object> subject;

    public DismissListener(EventSubject<Object> subject) {
        this.subject = subject;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        EventSubject<Object> subject = this.subject;
        // Skips a subject that has already terminated, so a dismissal after completion or error
        // emits nothing and never calls onNext or onComplete again.
        if (subject.hasComplete() || subject.hasThrowable()) {
            return;
        }
        subject.onNext(Ignore.EMPTY);
        subject.onComplete();
    }
}
