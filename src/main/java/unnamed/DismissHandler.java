/*
 * Finishes a ResultSubject when a dialog is dismissed, unless the subject has already terminated.
 * Kind 0 reports a CallException with reason "REASON_DISMISSED". Any other kind completes normally
 * and dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.obnezo.calling.internal.CallException;

public final class DismissHandler implements DialogInterface.OnDismissListener {
  public final int kind;
  public final ResultSubject subject;

  public DismissHandler(ResultSubject resultSubject, int i) {
    this.kind = i;
    this.subject = resultSubject;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    switch (this.kind) {
      case 0:
        ResultSubject resultSubject = this.subject;
        // Because of the isTerminated check, a dismissal that comes after an earlier result does
        // not signal the subject a second time.
        if (!resultSubject.isTerminated()) {
          CallException callException = new CallException("REASON_DISMISSED");
          callException.debugInfo = "showNumberSelectorDialog but dialog dismissed";
          resultSubject.onError(callException);
          resultSubject.onComplete();
        }
        break;
      default:
        ResultSubject resultSubject2 = this.subject;
        if (!resultSubject2.isTerminated()) {
          resultSubject2.onComplete();
          dialogInterface.dismiss();
        }
        break;
    }
  }
}
